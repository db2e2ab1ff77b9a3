package com.example.avigarden.presentation.ui.screens

/**
 * Content type selector that always returns null.
 */
object NullKeySelector : (Any?) -> Nothing? {
    /**
     * Every item reports the same null content type, which matches the lazy-list default.
     */
    override fun invoke(p1: Any?): Nothing? = null
}
