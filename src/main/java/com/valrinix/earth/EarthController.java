/*
 * Keeps three item collections (sources, receivers and selection) plus two parameter objects, and
 * feeds them to three calculators that are each built with this controller and one shared
 * LayerList. Each collection has its own ReentrantLock: setters replace the contents while holding
 * it, and getters return copies taken while holding it. Every setter, and every parameter change
 * that is not equal to the current value, ends by refreshing all three calculators. The settings
 * store observes all three calculators and writes into the MessageList returned by getSettings.
 * The remaining accessors read straight from a calculator or a parameter object.
 */
package com.valrinix.earth;

import com.valrinix.earth.medium.AbstractMedium;
import com.valrinix.earth.medium.Constraint;
import com.valrinix.earth.medium.LithologyLabel;
import com.valrinix.earth.medium.MediumPair2;
import com.valrinix.earth.medium.NamedMedium;
import com.valrinix.earth.medium.workflow.AvoParameters;
import com.valrinix.earth.medium.workflow.SurveyParameters;
import com.valrinix.earth.rays.ReflectionApproximation;
import com.valrinix.util.Range2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.LayerList;
import com.valrinix.util.swing.ProviderRegistry;
import com.valrinix.util.ui.MessageList;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.ReentrantLock;
import java.util.logging.Logger;

import org.jscience.physics.quantities.Angle;
import org.jscience.physics.quantities.Length;

public class EarthController {
	private static final Logger logger = Logger.getLogger(EarthController.class.getName());

	/**
	 * These three lists are read and written only while holding the matching lock below; callers
	 * only ever get copies of them.
	 */
	private final Collection sources;
	private final Collection receivers;
	private final Collection selection;
	
	/**
	 * The three calculators are built in the constructor with this controller and the shared view,
	 * and refreshAll refreshes them.
	 */
	private final MediumPropertyCache dataManager;
	private final MediumGradientComputer rayManager;
	private final MediumTableBuilder mapManager;
	private SurveyParameters workflowParams;
	private AvoParameters workflowConfig;
	private final MessageList settings;
	/**
	 * Wraps the settings list and is added as an observer to every calculator, so their
	 * notifications end up in that list.
	 */
	private final ItemListSynchronizer settingsStore;
	private final ProviderRegistry view;
	private final ReentrantLock receiversLock;
	private final ReentrantLock sourcesLock;
	private final ReentrantLock selectionLock;


	public EarthController() {
		final boolean debug = EarthController.debug;
		this.sources = new ArrayList();
		this.receivers = new ArrayList();
		this.selection = new ArrayList();
		this.workflowParams = new SurveyParameters();
		this.workflowConfig = new AvoParameters();
		this.settings = new MessageList();
		this.settingsStore = new ItemListSynchronizer(this.settings);
		this.view = new LayerList();
		this.receiversLock = new ReentrantLock();
		this.sourcesLock = new ReentrantLock();
		this.selectionLock = new ReentrantLock();
		// create calculators
		this.dataManager = new MediumPropertyCache(this, view);
		this.rayManager = new MediumGradientComputer(this, view);
		this.mapManager = new MediumTableBuilder(this, view);
		// register the settings store as observer
		this.dataManager.addObserver(settingsStore);
		this.rayManager.addObserver(settingsStore);
		this.mapManager.addObserver(settingsStore);
		// When the static debug flag is set, each new controller adds one to Memento.counter.
		if (debug) Memento.counter ++;
	}

	/**
	 * The refresh order is fixed: dataManager first, then rayManager, then mapManager. Each setter
	 * below calls this after storing its new state.
	 */
	private void refreshAll() {
		this.dataManager.refresh();
		this.rayManager.refresh();
		this.mapManager.refresh();
	}
	
	public List getSourceRays(LithologyLabel who) {
		return this.dataManager.getElements(who);
	}

	public List getReceiverRays(MediumPair2 who) {
		return this.rayManager.getElements(who);
	}

	public Map getStationMap(NamedMedium resolution) {
		return this.mapManager.getMap(resolution);
	}
	
	public Range2 getResolution() {
		return this.workflowParams.getVelocityModel();
	}

	/**
	 * The current medium is applied to the incoming items before they are stored. The refresh then
	 * runs while selectionLock is still held, so a concurrent getSelection waits until all
	 * calculators have refreshed.
	 */
	public void setSelection(Collection selection) {
		try {
			this.selectionLock.lock();
			this.selection.clear();
			// apply
			applyMedium(selection);
			this.selection.addAll(selection);
			refreshAll();
		} finally {
			this.selectionLock.unlock();
		}
	}

	/**
	 * Sets the current medium as the scheme on each item that is an AbstractMedium. Every element
	 * is cast to LithologyLabel, so any other type throws ClassCastException. With debug set, only
	 * the first item is visited.
	 */
	private void applyMedium(Collection selection) {
		final boolean debug = EarthController.debug;
		Constraint medium = getMedium();
		Iterator it = selection.iterator();
		while (it.hasNext()) {
			LithologyLabel next = (LithologyLabel) it.next();
			if (next instanceof AbstractMedium) 
				((AbstractMedium) next).setScheme(medium);
			if (debug) break;
		}
	}

	/**
	 * Replaces the receivers wholesale, with no merging of old and new. Like setSelection, it
	 * refreshes all calculators while still holding its lock.
	 */
	public void setReceivers(Collection reflections) {
		try {
			this.receiversLock.lock();
			this.receivers.clear();
			this.receivers.addAll(reflections);
			refreshAll();
		} finally {
			this.receiversLock.unlock();
		}
	}

	public void setSources(Collection refractions) {
		try {
			this.sourcesLock.lock();
			this.sources.clear();
			this.sources.addAll(refractions);
			refreshAll();
		} finally {
			this.sourcesLock.unlock();
		}
	}
	
	public int getWorkflowIndex() {
		return this.workflowParams.getTraceCount();
	}
	
	public MediumProperties getMapRay(NamedMedium index) {
		return this.mapManager.getElement(index);
	}
	
	public MediumProperties getSourceRay(LithologyLabel who) {
		return this.dataManager.getElement(who);
	}
	
	public MediumProperties getReceiverRay(MediumPair2 who) {
		return this.rayManager.getElement(who);
	}

	public Angle getAngleMin() {
		return this.workflowConfig.getIncidence();
	}
	
	public Angle getAngleMax() {
		return this.workflowConfig.getAzimuth();
	}

	public Constraint getMedium() {
		return this.workflowParams.getMedium();
	}
	
	public Length getDistance() {
		return this.workflowParams.getOffset();
	}

	public Map getSourceMap(LithologyLabel key) {
		return this.dataManager.getMap(key);
	}
	
	public Map getReceiverMap(MediumPair2 key) {
		return this.rayManager.getMap(key);
	}
	
	public double getWeight() {
		return this.workflowConfig.getIntercept();
	}

	public double getRatio() {
		return this.workflowConfig.getGradient();
	}
	
	public ReflectionApproximation getRayType() {
		return this.workflowConfig.getModel();
	}
	
	/**
	 * Returns a new list copied under the lock, so later changes to the controller do not show in
	 * it, and edits to the returned list do not reach the controller.
	 */
	public Collection getReceivers() {
		List receivers = new ArrayList();
		try {
			this.receiversLock.lock();
			receivers.addAll(this.receivers);
		} finally {
			this.receiversLock.unlock();
		}
        return receivers;
	}

	public Collection getSelection() {
		List selection = new ArrayList();
		try {
			this.selectionLock.lock();
			selection.addAll(this.selection);
		} finally {
			this.selectionLock.unlock();
		}
        return selection;
	}
	
	public Collection getSources() {
        List ground = new ArrayList();
        try {
			this.sourcesLock.lock();
			ground.addAll(this.sources);
		} finally {
			this.sourcesLock.unlock();
		}
        return ground;
	}
	
	/**
	 * An equal value returns early and triggers no refresh. The media are compared by reference,
	 * and when they differ the new medium is pushed onto a copy of the selection taken through
	 * getSelection, which briefly takes selectionLock. A refresh follows.
	 */
	public void setWorkflowParams(SurveyParameters workflow) {
		if (this.workflowParams != null && this.workflowParams.equals(workflow)) return;
		SurveyParameters previous = this.workflowParams;
		this.workflowParams = workflow;
		if (previous.getMedium() != workflow.getMedium())
			applyMedium(this.getSelection());
		refreshAll();
	}
	
	/**
	 * Same early return for an equal value. Unlike setWorkflowParams, it touches no selection
	 * items before refreshing.
	 */
	public void setWorkflowConfig(AvoParameters workflow) {
		if (this.workflowConfig != null && this.workflowConfig.equals(workflow)) return;
		this.workflowConfig = workflow;
		refreshAll();
	}
	
	/**
	 * Read by the constructor and by applyMedium. In applyMedium it stops the loop after the first
	 * item.
	 */
	public static boolean debug;

	public MessageList getSettings() {
		return this.settings;
	}

}
