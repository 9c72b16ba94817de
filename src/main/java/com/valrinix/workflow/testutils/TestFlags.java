package com.valrinix.workflow.testutils;

/**
 * Shared flag read by the test processes.
 */
public class TestFlags {
	public static boolean enabled;
}
