package com.valrinix.earth.well;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.workflow.ProcessFactory2;

import java.util.List;

/**
 * Utility class for loading well graphs.
 */
public class WellLoader3 {

	/**
	 * Load a set of well graphs into a settings object.
	 *
	 * @param settings the settings object in which the graphs will be loaded.
	 * @param description a description for the collection of graphs.
	 * @param wells the collection of wells that have the graphs to be loaded.
	 */
	public static void loadInto(GraphSettingsStore settings, String description, List wells){
		new WellGraphLoader(settings).loadGraphs(description, wells, null);
	}

	/**
	 * Load a set of well graphs into a settings object.
	 *
	 * @param settings the settings object in which the graphs will be loaded.
	 * @param description a description for the collection of graphs.
	 * @param wells the collection of wells that have the graphs to be loaded.
	 * @param factory the workflow factory passed on to the loader.
	 */
	public static void loadIntoWithProgress(GraphSettingsStore settings, String description, List wells, ProcessFactory2 factory){
		new WellGraphLoader(settings).loadGraphs(description, wells, factory);
	}

	/**
	 * Load a set of well graphs into an output.
	 *
	 * @param output the output for the loaded graphs.
	 * @param description a description for the collection of graphs.
	 * @param wells the collection of wells that have the graphs to be loaded.
	 */
	public static void loadIntoFromSource(AbstractWriter output, String description, List wells){
		new WorkflowListRunner(output).runAll(description, wells);
	}
}
