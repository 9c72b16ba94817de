/*
 * Rebuilds a task tree from a graph. It applies the graph node, renames the target after the
 * graph, empties the target's children, and adds one named group for each child node parsed
 * through the delegate.
 */
package com.valrinix;

import java.util.Iterator;

import com.valrinix.util.GraphSettingsStore;

import ogdl.IGraph;

class GraphImportTask extends com.valrinix.util.DelegatingGraphSource
{

	public GraphImportTask(TaskGraphNode topLevelTaskGroup, GraphSettingsStore diag)
	{
		super(diag);
		target = topLevelTaskGroup;
	}

	public boolean importGraphs(IGraph ioGraph)
	{
		boolean flag = UpdateChecker.verbose;
		applyNode(ioGraph);
		try
		{
			TaskGraphNode.setNameOf(target, ioGraph.getName());
			TaskGraphNode.childrenOf(target).clear();
			Iterator iterator = getChildNodes().iterator();
			do
			{
				if (!iterator.hasNext())
					break;
				IGraph iographNode = (IGraph)iterator.next();
				NamedGroup namedGroup = new NamedGroup();
				if (!namedGroup.parseGraph(delegate, iographNode))
					return false;
				TaskGraphNode.childrenOf(target).add(namedGroup);
				if (flag)
					return false;
			} while (!flag);
			return true;
		}
		finally
		{
			// Runs on every exit, including the early false returns, so the graph is always
			// released. A false return leaves the groups parsed so far in place.
			releaseGraph();
		}
	}

	final TaskGraphNode target;
}
