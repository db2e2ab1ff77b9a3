package com.example.avigarden.presentation.ui.screens

/**
 * Looks up the content type of the item at a given index.
 */
class ItemContentTypeLookup(private val contentType: (Any?) -> Any?, private val items: List<Any?>) : (Int) -> Any? {
    /**
     * An index outside items throws IndexOutOfBoundsException; contentType receives the element,
     * not the index.
     */
    override fun invoke(index: Int): Any? = contentType(items[index])
}
