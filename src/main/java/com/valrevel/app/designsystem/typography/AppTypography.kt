package com.valrevel.app.designsystem.typography
