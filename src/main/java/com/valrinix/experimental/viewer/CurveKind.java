package com.valrinix.experimental.viewer;

/**
 * The depth a well-curve view is plotted against: measured depth below the kelly bushing, true vertical depth, or
 * true vertical depth below sea level (CurveSet.valueFor converts a measured depth to each).
 */
public enum CurveKind {
	MDKB, TVD, TVDSS
}
