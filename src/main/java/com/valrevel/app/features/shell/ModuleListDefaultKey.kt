/*
 * Maps any list item to a null key, ignoring the item.
 */
package com.valrevel.app.features.shell

object ModuleListDefaultKey : Function1<Any?, Any?> {
    override fun invoke(item: Any?): Any? {
        return null
    }
}
