/*
 * Turns a per-item key function into an index lookup: invoke(i) reads items[i] and returns its
 * key.
 */
package com.valrevel.app.features.notifications

import com.valrevel.app.models.NotificationItemDTO

class NotificationGateItemsKey(
    private val key: Function1<NotificationItemDTO, Any?>,
    private val items: List<NotificationItemDTO>,
) : (Int) -> Any? {
    override operator fun invoke(i: Int): Any? = key.invoke(items[i])
}
