package com.valrinix.nostradamus;

import com.valrinix.util.ChainedObservable;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ItemValueSink;
import com.valrinix.util.SeriesStyleMap;
import com.valrinix.util.ValueWrapper;

import java.util.Collection;
import java.util.List;
import java.util.Set;

public class SimulationModel {
	/**
	 * The entries that this model covers.
	 */
	public final Set entries;

	/**
	 * The value descriptors that describe the model.
	 */
	public final Collection values;

	/**
	 * The ordered list of descriptors.
	 */
	public final List orderedList;
	
	/**
	 * The underlying model.
	 */
	public final ValueWrapper model;
	
	public final ValueWrapper firstView;
	
	public final ValueWrapper secondView, thirdView;

	private ItemValueSink handler;

	/**
	 * The change sources observed by the underlying model.
	 */
	public final ChainedObservable sources = new ChainedObservable(new ChangeSource[0]);

	/**
	 * Construct the object from the given data.
	 * @param entries the entries.
	 * @param values the value descriptors.
	 * @param orderedList the ordered descriptors.
	 * @param configuration the Configuration object.
	 */
	public SimulationModel(final Set entries, final Collection values, final List orderedList, final SeriesStyleMap configuration) {
		this.entries = entries;
		this.values = values;
		this.orderedList = orderedList;
		
		this.handler = new ModelValueSink(this);
		configuration.addChangeListener(handler);
		
		this.model = new GradientTask(this,new ChangeSource[] { sources },entries,configuration); 

		secondView = model.map(new Tuple3FirstFunction(this));
		thirdView = model.map(new SecondValueExtractor(this)); 
		firstView = model.map(new MapFromP3Function(this));
	} // end of SimulationModel()
} // end of class SimulationModel
