package com.valrinix.experimental.viewer;

/** The depth a well-curve view is plotted against: measured depth below the kelly bushing, or true vertical depth. */
public enum CurveKind {
	MDKB, TVD
}
