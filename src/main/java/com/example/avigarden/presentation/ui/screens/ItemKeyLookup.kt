package com.example.avigarden.presentation.ui.screens

/**
 * Looks up the key of the item at a given index.
 */
class ItemKeyLookup(private val key: (Any?) -> Any, private val items: List<Any?>) : (Int) -> Any {
    /**
     * An index outside items throws IndexOutOfBoundsException; key receives the element, not the
     * index.
     */
    override fun invoke(index: Int): Any = key(items[index])
}
