package com.example.avigarden.presentation.ui.screens

import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.ui.input.pointer.PointerInputScope

/**
 * No-op tap gesture handler for the radar canvas.
 */
internal object RadarTapHandler {
    /**
     * Taps are detected but ignored; the call suspends for as long as the pointer input is active.
     */
    suspend operator fun invoke(scope: PointerInputScope): Unit = scope.detectTapGestures { _ -> }
}
