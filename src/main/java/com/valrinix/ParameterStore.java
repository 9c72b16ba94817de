/*
 * Keeps the task-graph nodes that a GraphCollector gathers and searches them for an export
 * summary. find goes from nodes matched by project, to their NamedGroup children matched by name,
 * to ExportSummary items whose version passes. It returns the first summary whose items include
 * the author, and every name test ignores case.
 */
package com.valrinix;

import com.valrinix.util.GraphSettingsStore;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class ParameterStore {
	
	private boolean loaded = false;
	private List groups = new ArrayList();
	
	public boolean isLoaded() {
		return loaded;
	}
	
	public boolean load(GraphSettingsStore factory) {
		// loaded takes the result of collect on every call, so a failed reload turns isLoaded back
		// to false.
		return (loaded = (new GraphCollector(this, factory)).collect());
	}
	
	public ExportSummary find(String project, String name, String version, String author) {
		boolean debug = UpdateChecker.verbose;
		for(Iterator it = groups.iterator(); it.hasNext(); ) {
			TaskGraphNode node = (TaskGraphNode)it.next();
			if(node.getName().equalsIgnoreCase(project) || debug)
				for(Iterator jt = node.getChildren().iterator(); jt.hasNext(); ) {
					NamedGroup group = (NamedGroup)jt.next();
					if(group.getName().equalsIgnoreCase(name) || debug) {
						for(Iterator kt = group.getItems().iterator(); kt.hasNext(); ) {
							ExportSummary summary = (ExportSummary)kt.next(); 
							// Each summary's name is parsed as a Version and compared with the
							// given version string; a summary that fails greaterThan is not
							// searched.
							if(Version.of(summary.getName()).greaterThan(version) || debug) {
								for(Iterator lt = summary.getItems().iterator(); lt.hasNext(); ) {
									String x = (String)lt.next();
									if(x.equalsIgnoreCase(author))
										return summary;
									if(debug) break;
								}
								if(debug) break;
							}
						}
						if(debug) break;
					}
				}
			if(debug) break;
		}
		// Null means that no node, group, summary and author matched together.
		return null;
	}
	
	public void refresh() {
		boolean debug = UpdateChecker.verbose;
		for(Iterator it = groups.iterator(); it.hasNext(); ) {
			((TaskGraphNode)it.next()).updateChildren();
			if(debug) break;
		}
	}
	
	static List groupsOf(ParameterStore store) {
		return store.groups;
	}
}
