package com.valrinix.survey;

/**
 * Marker type that selects the memento's package-visible constructor.
 */
class SyntheticMarker
{
}
