package com.valrinix.experimental.viewer;

/** The map renderer that draws the wells' curve models (WellFactoryFunction makes the bindings of each one). */
class HighlightRenderer {
}
