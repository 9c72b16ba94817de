package com.valrinix.util.swing;

/**
 * States a {@link ProgressTracker} reports through its status property.
 */
public enum HorizonData {
	Ready, Started, Progressed, Cancelled, Finished
}
