/*
 * Creates WorkflowPanels that share one result tree model, workflow and owner, and keeps the
 * selections of the panels it registers exclusive. Panels built by addNode, addRoot or
 * createSelector are kept in listeners, and this handler listens on them, so their selection
 * changes reach valueChanged. There, any other registered panel whose selected key is the same
 * object as the source's key has its selection cleared. Panels from createNode, createPanel,
 * createNamedNode, getWorkflowPanel or getWorkflow are not registered and take no part in this.
 */
package com.valrinix.workflow;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.TreeModel;

public class TreeSelectionHandler2 implements TreeSelectionListener {
	private final TreeModel model;
	/**
	 * Class set shared by every panel that createRoot builds.
	 */
	private final Set selection;
	private final List listeners = new ArrayList();
	private final WorkflowCaretaker workflow;
	private final WorkflowModel owner;

	public TreeSelectionHandler2(WorkflowCaretaker workflow, WorkflowModel owner,
			Set selection) {
		this.workflow = workflow;
		this.owner = owner;
		this.selection = selection;
		// The result tree model is read from the workflow once, here, and handed to each panel
		// created later.
		this.model = workflow.getResultTreeModel();
	}

	/**
	 * Duplicate nodes collapse into one entry of the HashSet, and the handler's workflow is taken
	 * from owner.getParent().
	 */
	public static TreeSelectionHandler2 forNodes(WorkflowModel owner,
			WorkflowClass[] nodes) {
		int guardFlag = WorkflowPanel.guardFlag;
		Set set = new HashSet();
		 WorkflowClass[] all = nodes;
		 int length = nodes.length;

		for (int i = 0; i < length; ++i) {
			WorkflowClass node = all[i];
			set.add(node);
			if (guardFlag != 0) {
				break;
			}
		}

		return new TreeSelectionHandler2(owner.getParent(), owner, set);
	}

	public WorkflowPanel addNode( WorkflowClass node) {
		WorkflowPanel panel = this.createNode(node);
		this.register(panel);
		return panel;
	}

	public WorkflowPanel addRoot() {
		 WorkflowPanel panel = this.createRoot();
		this.register(panel);
		return panel;
	}

	public WorkflowPanel createNode( WorkflowClass node) {
		return  new WorkflowPanel( node,
				this.model, this.workflow, this.owner);
	}

	// The names that the process builders use: a panel of its own, or one of the handler's exclusive selectors.
	public WorkflowPanel createPanel( WorkflowClass node) {
		return this.createNode(node);
	}

	// The name the curve loader uses (the curve file panel calls it createNode).
	public WorkflowPanel createNamedNode( WorkflowClass node) {
		return this.createNode(node);
	}

	// A panel of its own over the handler's classes (one per loaded curve or filter row).
	public WorkflowPanel createPanel() {
		return this.createRoot();
	}

	public WorkflowPanel getWorkflowPanel() {
		return this.createRoot();
	}

	public WorkflowPanel getWorkflow() {
		return this.createRoot();
	}

	public WorkflowPanel createSelector( WorkflowClass node) {
		return this.addNode(node);
	}

	public WorkflowPanel createRoot() {
		return new WorkflowPanel( this.selection,
				this.model, this.workflow, this.owner);
	}

	/**
	 * Registration goes both ways: the panel joins the list that valueChanged scans, and this
	 * handler is added as its selection listener.
	 */
	private void register( WorkflowPanel panel) {
		this.listeners.add(panel);
		panel.addSelectionListener(this);
	}

	@Override
	public void valueChanged(TreeSelectionEvent event) {
		int guardFlag = WorkflowPanel.guardFlag;
		// The event source must be a WorkflowPanel with a non-null selection, or the cast or the
		// getKey call fails.
		WorkflowPanel source = (WorkflowPanel) event.getSource();
		 WorkflowClass node = source.getSelection().getKey();
		Iterator iterator = this.listeners.iterator();

		while (iterator.hasNext()) {
			 WorkflowPanel panel = (WorkflowPanel) iterator.next();
			if (panel != source && (panel.getSelection() != null || guardFlag != 0)) {
				// Keys are compared by identity; if panels A and B both hold key K and A selects
				// K, B's selection is cleared.
				if (node == panel.getSelection().getKey()) {
					panel.clearSelection();
				}

				if (guardFlag != 0) {
					break;
				}
			}
		}

	}

	public ExecutionHistory getDescriptor() {
		return this.workflow.getResultCache();
	}
}
