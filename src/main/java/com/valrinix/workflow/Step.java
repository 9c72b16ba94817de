/*
 * One step of a process. It holds a name, a handler type, an enabled flag and an owning
 * ProcessHost, plus a transient ProcessNode and a cached entry panel. It is serialised through a
 * ProcessBuilderInfoMemento, written out by ProcessBuilderSaver and rebuilt by ProcessInfoLoader.
 */
package com.valrinix.workflow;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import ogdl.IGraph;

public class Step implements MementoProvider {

	private boolean enabled = true;

	private String name;

	private transient ProcessNode node;

	private ProcessHost parent;

	/**
	 * Built lazily by cacheFor; being transient, it is left out of Java serialisation.
	 */
	private transient WorkflowEntryPanel cache;

	private Class type;

	public Step() {
	}

	public Step(ProcessHost parent, String name) {
		this(parent, name, null);
		node = null;
	}

	public Step(ProcessHost parent, String name, Class type) {
		this.parent = parent;
		this.name = name;
		this.type = type;
		node = null;
	}

	/**
	 * The node must be non-null, because its label and handler class give the name and type.
	 */
	public Step(ProcessHost parent, ProcessNode node) {
		this(parent, node.getLabel(), node.getHandlerClass());
		this.node = node;
	}

	/**
	 * Copies parent, name, type, enabled and node but not the cached panel, so the copy builds its
	 * own.
	 */
	public Step(Step other) {
		this(other.parent, other.name, other.type);
		this.enabled = other.enabled;
		this.node = other.node;
	}

	public ProcessHost getParent() {
		return parent;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Class getType() {
		return type;
	}

	public ProcessNode getNode() {
		return node;
	}

	public boolean isTypeAssignable(Class cls) {
		return MethodLookup.sameSignature(type, cls);
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void setEnabled(boolean flag) {
		enabled = flag;
	}

	public boolean isValid() {
		return true;
	}

	/**
	 * Determines if this process step can be exported or not.
	 * 
	 * @return returns <code>true</code>, by default.
	 */
	public boolean isExportable() {
		return true;
	}

	/**
	 * Determines if this process step can be cloned or not.
	 * 
	 * @return returns <code>true</code>, by default.
	 */
	public boolean isCloneable() {
		return true;
	}

	private void setParent(ProcessHost owner) {
		parent = owner;
	}

	public ProcessBuilderInfoMemento toMemento()
			throws com.valrinix.util.serialisation.SerialisationException {
		return (com.valrinix.workflow.ProcessBuilderInfoMemento) Memento
				.getForInstance(this,
						com.valrinix.workflow.ProcessBuilderInfoMemento.class);
	}

	/**
	 * Only the first call's model is used; later calls return the same panel whatever model they
	 * pass.
	 */
	public WorkflowEntryPanel cacheFor(WorkflowModel wfm) {
		if (cache == null)
			cache = new WorkflowEntryPanel(wfm, this);
		return cache;
	}

	public void runWith(AbstractWriter os, String namespace) {
		(new ProcessBuilderSaver(this, os)).saveTo(namespace);
	}

	/**
	 * Returns the step produced by the loader, which may not be this instance.
	 */
	public Step evaluate(GraphSettingsStore configMap, IGraph ogdl,
			WorkflowCaretaker workflowCaretaker) {
		return new ProcessInfoLoader(this, configMap).load(ogdl,
				workflowCaretaker);
	}

	/**
	 * Returns this step as a serializable memento.
	 * 
	 * @return this step as a memento.
	 * @throws SerialisationException
	 */
	@Override
	public Memento getMemento() throws SerialisationException {
		return toMemento();
	}

	/**
	 * Static package-level entry point to the private setParent.
	 */
	static void attachParent(Step p, ProcessHost parent) {
		p.setParent(parent);
	}
}
