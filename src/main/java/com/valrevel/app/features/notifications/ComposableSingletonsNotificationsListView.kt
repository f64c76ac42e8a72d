/*
 * Holds fourteen prebuilt composable lambdas for the notifications list view, each created once by
 * wrapping a block object's shared INSTANCE with composableLambdaInstance. Ten take only a
 * Composer and an Int, and four take a RowScope first, so they fit slots that run inside a row.
 * Callers read these fields instead of building new lambdas, so every read returns the same
 * wrapper. The fields hold no mutable state and need no particular call order.
 */
package com.valrevel.app.features.notifications

import androidx.compose.foundation.layout.RowScope
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.composableLambdaInstance

/**
 * The suppression is needed because each composableLambdaInstance result is cast to a plain
 * function type the compiler cannot check. A Kotlin object builds all its fields on first access
 * and keeps them afterwards.
 */
@Suppress("UNCHECKED_CAST")
internal object `ComposableSingletons$NotificationsListViewKt` {

    /**
     * The key is handed to the Compose runtime to identify this lambda's group. With tracked set
     * to false, the wrapper does not record the scopes that invoke it.
     */
    internal val lambda_1: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            key = -132858704,
            tracked = false,
            block = `ComposableSingletons$NotificationsListViewKt$1`.INSTANCE,
        ) as Function2<Composer, Int, Unit>

    internal val lambda_2: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            key = 1590082777,
            tracked = false,
            block = `ComposableSingletons$NotificationsListViewKt$7`.INSTANCE,
        ) as Function2<Composer, Int, Unit>

    /**
     * The RowScope parameter comes first, so this lambda can only be invoked where a RowScope is
     * available.
     */
    internal val lambda_3: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            key = -257394081,
            tracked = false,
            block = `ComposableSingletons$NotificationsListViewKt$8`.INSTANCE,
        ) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_4: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            key = -2026865695,
            tracked = false,
            block = `ComposableSingletons$NotificationsListViewKt$9`.INSTANCE,
        ) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_5: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            key = -2140320730,
            tracked = false,
            block = `ComposableSingletons$NotificationsListViewKt$10`.INSTANCE,
        ) as Function2<Composer, Int, Unit>

    internal val lambda_6: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            key = 1269910759,
            tracked = false,
            block = `ComposableSingletons$NotificationsListViewKt$11`.INSTANCE,
        ) as Function2<Composer, Int, Unit>

    internal val lambda_7: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            key = -775141209,
            tracked = false,
            block = `ComposableSingletons$NotificationsListViewKt$12`.INSTANCE,
        ) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_8: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            key = 1439242409,
            tracked = false,
            block = `ComposableSingletons$NotificationsListViewKt$13`.INSTANCE,
        ) as Function3<RowScope, Composer, Int, Unit>

    internal val lambda_9: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            key = 2016185646,
            tracked = false,
            block = `ComposableSingletons$NotificationsListViewKt$14`.INSTANCE,
        ) as Function2<Composer, Int, Unit>

    /**
     * The block suffixes do not follow the field numbers: lambda_10 through lambda_14 wrap blocks
     * $2 through $6, and lambda_2 through lambda_9 wrap $7 through $14.
     */
    internal val lambda_10: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            key = -1609274210,
            tracked = false,
            block = `ComposableSingletons$NotificationsListViewKt$2`.INSTANCE,
        ) as Function2<Composer, Int, Unit>

    internal val lambda_11: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            key = 297970200,
            tracked = false,
            block = `ComposableSingletons$NotificationsListViewKt$3`.INSTANCE,
        ) as Function2<Composer, Int, Unit>

    internal val lambda_12: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            key = -30851065,
            tracked = false,
            block = `ComposableSingletons$NotificationsListViewKt$4`.INSTANCE,
        ) as Function2<Composer, Int, Unit>

    internal val lambda_13: Function2<Composer, Int, Unit> =
        composableLambdaInstance(
            key = -1481643216,
            tracked = false,
            block = `ComposableSingletons$NotificationsListViewKt$5`.INSTANCE,
        ) as Function2<Composer, Int, Unit>

    /**
     * This is the last row-scoped lambda, built the same way as the others with its own key.
     */
    internal val lambda_14: Function3<RowScope, Composer, Int, Unit> =
        composableLambdaInstance(
            key = 150133480,
            tracked = false,
            block = `ComposableSingletons$NotificationsListViewKt$6`.INSTANCE,
        ) as Function3<RowScope, Composer, Int, Unit>
}
