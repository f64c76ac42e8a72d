package com.valrevel.app.features.notifications

import kotlin.jvm.internal.Lambda

object NotificationGateOverlayNotificationGateOverlayLambdaLambdaLambdaLambdaInlinedItemsDefaultClosure10x9x8x7x1 :
    Lambda<Nothing?>(1), (Any?) -> Nothing? {
    /**
     * Returns null for every element, which is the default when no content type is given.
     */
    override operator fun invoke(item: Any?): Nothing? = null
}
