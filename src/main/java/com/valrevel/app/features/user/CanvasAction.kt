/*
 * A sealed set of canvas stroke edits, each carrying the strokes it changed.
 */
package com.valrevel.app.features.user

private sealed interface CanvasAction {
    data class AddStroke(val stroke: StylusStroke) : CanvasAction
    /**
     * Each removed stroke is paired with an Int.
     */
    data class RemoveStrokes(val strokes: List<Pair<Int, StylusStroke>>) : CanvasAction
    data class ClearAll(val strokes: List<StylusStroke>) : CanvasAction
    data class ReplaceAll(val before: List<StylusStroke>, val after: List<StylusStroke>) : CanvasAction
}
