/*
 * Turns a per-item content-type function into an index-based lookup over a fixed list.
 */
package com.valrevel.app.features.shell

class ModuleListItemContentType<T>(
    private val contentType: Function1<T, Any?>,
    private val items: List<T>
) : Function1<Int, Any?> {
    override fun invoke(index: Int): Any? {
        return contentType.invoke(items[index])
    }
}
