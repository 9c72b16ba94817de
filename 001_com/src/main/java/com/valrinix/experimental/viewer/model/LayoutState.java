package com.valrinix.experimental.viewer.model;

/** A section a paired view (LayoutPair) lays out: a trace view model. */
public interface LayoutState {
}
