/*
 * The four states a document chip can take, visible only inside this file.
 */
package com.valrevel.app.features.archive

private enum class DocChipState { OK, COVERED, MISSING, OPTIONAL }
