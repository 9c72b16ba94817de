package com.valrinix.experimental.viewer.model;

/** What a paired view (LayoutPair) lays out along one of its sides: an axis range. */
public interface LayoutModel {
}
