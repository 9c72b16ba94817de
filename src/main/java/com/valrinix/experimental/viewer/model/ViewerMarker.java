package com.valrinix.experimental.viewer.model;

/**
 * Marker interface.
 */
public interface ViewerMarker
{
}
