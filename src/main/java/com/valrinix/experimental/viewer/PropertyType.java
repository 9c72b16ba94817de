package com.valrinix.experimental.viewer;

/** How an interactive layer's outline is stroked: solid, dashed, or not at all. */
enum PropertyType {
    FULL, DASH, NONE
}
