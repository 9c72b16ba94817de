package com.valrinix.experimental.viewer;

/** The rectangle kinds of the scene's volume tools: the section tool selects on inline slices. */
final class ToolKind {
    static final RectangleKind SECTION = RectangleKind.il;

    private ToolKind() {
    }
}
