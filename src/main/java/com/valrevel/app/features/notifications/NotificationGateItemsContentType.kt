/*
 * Adapts a per-item content-type function to an index: invoke(i) reads items[i] and returns that
 * item's content type.
 */
package com.valrevel.app.features.notifications

import com.valrevel.app.models.NotificationItemDTO

class NotificationGateItemsContentType(
    private val contentType: Function1<NotificationItemDTO, Any?>,
    private val items: List<NotificationItemDTO>,
) : (Int) -> Any? {
    override operator fun invoke(i: Int): Any? = contentType.invoke(items[i])
}
