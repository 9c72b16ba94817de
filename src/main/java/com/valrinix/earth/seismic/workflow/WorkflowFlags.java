package com.valrinix.earth.seismic.workflow;

/**
 * The switch the workflow loops read to stop after their first pass; off unless set.
 */
public final class WorkflowFlags {
	/**
	 * Shared by every workflow loop in the JVM, so setting it stops each of them after one pass.
	 */
	public static boolean singleLayerMode;

	private WorkflowFlags() {
	}
}
