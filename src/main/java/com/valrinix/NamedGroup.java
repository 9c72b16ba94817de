/*
 * Named holder of an item list that can be filled from a graph through a GraphLoader and later
 * printed as export summaries.
 */
package com.valrinix;

import com.valrinix.util.GraphSettingsStore;

import java.util.ArrayList;
import java.util.List;

import ogdl.IGraph;

public class NamedGroup {
	private String name;
	private List items = new ArrayList();

	NamedGroup() {
	}

	public String getName() {
		return name;
	}

	public List getItems() {
		return items;
	}

	/**
	 * Builds a GraphLoader bound to this group and the settings store, and returns whatever its
	 * loadGraphs call reports.
	 */
	public boolean parseGraph(GraphSettingsStore sp, IGraph ionode) {
		return (new GraphLoader(this, sp)).loadGraphs(ionode);
	}

	/**
	 * Each item is cast to ExportSummary. When verbose is set, only the first summary is printed.
	 */
	public void processItems() {
		boolean flag = UpdateChecker.verbose;
		for (ExportSummary exportsummary : (List<ExportSummary>) items) {
			exportsummary.printSummary();
			if (flag) {
				break;
			}
		}

	}

	/**
	 * Static accessors let package classes set the name and reach the same list object.
	 */
	static String setName(NamedGroup group, String s) {
		return group.name = s;
	}

	static List getItemsOf(NamedGroup group) {
		return group.items;
	}
}
