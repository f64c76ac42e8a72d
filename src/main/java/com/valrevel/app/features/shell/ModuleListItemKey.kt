/*
 * Turns a per-item key function into an index lookup over the list.
 */
package com.valrevel.app.features.shell

class ModuleListItemKey<T, R>(
    private val key: Function1<T, R>,
    private val items: List<T>
) : Function1<Int, R> {
    override fun invoke(index: Int): R {
        return key.invoke(items[index])
    }
}
