/*
 * A ScrollView that lets stylus, eraser and mouse gestures pass through to its children; finger
 * touches still scroll.
 */
package com.valrevel.app.features.user

import android.content.Context
import android.view.MotionEvent
import android.widget.ScrollView

private class StylusScrollView(context: Context) : ScrollView(context) {
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // The actionIndex is clamped so that getToolType never gets a negative pointer index.
        val toolType = ev.getToolType(ev.actionIndex.coerceAtLeast(0))
        return if (
            toolType == MotionEvent.TOOL_TYPE_STYLUS ||
            toolType == MotionEvent.TOOL_TYPE_ERASER ||
            toolType == MotionEvent.TOOL_TYPE_MOUSE
        ) false else super.onInterceptTouchEvent(ev)
    }
}
