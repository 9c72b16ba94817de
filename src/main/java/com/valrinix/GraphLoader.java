/*
 * Loads a graph into its owning NamedGroup. loadGraphs applies the top node, takes its name,
 * clears the group's items and exports each child node into a new ExportSummary that is added to
 * the group; the graph is released whenever the load finishes.
 */
package com.valrinix;

import java.util.Iterator;

import ogdl.IGraph;

class GraphLoader extends com.valrinix.util.DelegatingGraphSource {

    final NamedGroup owner;

    public GraphLoader(NamedGroup parent, com.valrinix.util.GraphSettingsStore source) {
        super(source);
        owner = parent;
    }

    public boolean loadGraphs(IGraph top) {
        boolean flag = UpdateChecker.verbose;
        applyNode(top);
        try {
            NamedGroup.setName(owner, top.getName());
            NamedGroup.getItemsOf(owner).clear();
            for (Iterator iter = getChildNodes().iterator(); iter.hasNext();) {
                IGraph loaded = (IGraph) iter.next();
                ExportSummary summary = new ExportSummary();
                // The first child that fails to export ends the load with false, and summaries
                // already added stay in the group.
                if (!summary.export(delegate, loaded))
                    return false;
                NamedGroup.getItemsOf(owner).add(summary);
                // A set verbose flag returns false right after the first summary is added.
                if (flag)
                    return false;
                if (flag)
                    break;
            }
            return true;
        } finally {
            // Runs on every exit, including the early returns and exceptions.
            releaseGraph();
        }
    }
}
