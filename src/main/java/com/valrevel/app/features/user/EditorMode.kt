package com.valrevel.app.features.user

private enum class EditorMode { CANVAS, TEXT, SPLIT }
