/*
 * Exposes sightings as a lazy Kotlin Grouping keyed by species name.
 */
package com.example.avigarden.presentation.ui.screens

import com.example.avigarden.domain.model.BirdSighting

/**
 * Groups bird sightings by species name.
 */
class SpeciesGrouping(private val source: Iterable<BirdSighting>) : Grouping<BirdSighting, String> {
    /**
     * Each Grouping operation, such as eachCount, iterates the source anew.
     */
    override fun sourceIterator(): Iterator<BirdSighting> = source.iterator()
    override fun keyOf(it: BirdSighting): String = it.speciesName
}
