package com.example.avigarden.presentation.ui.screens

/**
 * Content type selector that always returns null.
 */
object NullContentTypeSelector : (Any?) -> Nothing? {
    /**
     * Every item reports the same null content type, which matches the lazy-list default.
     */
    override fun invoke(item: Any?): Nothing? = null
}
