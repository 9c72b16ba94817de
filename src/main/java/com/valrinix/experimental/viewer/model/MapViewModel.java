package com.valrinix.experimental.viewer.model;

/** A map view's model (ViewerSettings), as the horizon overlays tell map views from sections. */
public interface MapViewModel {
}
