/*
 * Draws one species suggestion row per index. Tapping a row writes that name into caller-owned
 * state and hides the suggestion list, so the caller sees the change and recomposes.
 */
package com.example.avigarden.presentation.ui.screens

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp

/**
 * Renders a clickable species suggestion item in the dropdown list.
 */
class SuggestionItemContent(
    private val items: List<String>,
    private val speciesName: MutableState<String>,
    private val showSpeciesSuggestions: MutableState<Boolean>
) {
    @Composable
    operator fun LazyItemScope.invoke(index: Int) {
        // An index outside items throws, so the lazy list's item count must not exceed items.size.
        val suggestion = items[index]
        Text(
            text = suggestion,
            modifier = Modifier
                .fillMaxWidth()
                .clickable {
                    speciesName.value = suggestion
                    // The name is stored before the list is hidden, so the choice is kept when the
                    // dropdown closes.
                    showSpeciesSuggestions.value = false
                }
                .padding(12.dp),
            fontWeight = FontWeight.SemiBold
        )
    }
}
