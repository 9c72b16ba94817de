package com.valrinix.experimental.viewer;

/** The depth a well marker is matched in (WellSelection.matchDepth). */
public enum DepthMode {
	TRUE_VERTICAL_DEPTH, TRUE_VERTICAL_THICKNESS, APPARENT_VERTICAL_DEPTH
}
