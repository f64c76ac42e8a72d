/*
 * Builds the lazy-list item content for the chat: for an index it reads that message from the
 * state's current list and shows "role: content", with "?" for a missing role and empty text for
 * missing content.
 */
package com.valrevel.app.features.user

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.valrevel.app.models.AiAssistantMessageDTO

internal fun AiAssistantScreenMessageItems(
    messages: MutableState<List<AiAssistantMessageDTO>>
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val m = messages.value[index]
    Text("${m.role ?: "?"}: ${m.content ?: ""}", modifier = Modifier.padding(vertical = 6.dp))
}
