/*
 * Workflow process that locates a top, a middle and a bottom lithology through three selectors and
 * writes them into the WedgeInversionParameters object set by setWedge. It wraps that object in a
 * WedgeLithofluidComposite stored under secondaryElasticKey and returns the same data object. The
 * wedge object is changed in place, so any other holder of it sees the new mediums. createWedge
 * also rebuilds historyRows, so getHistory reflects only the latest run. While
 * QuantityComponentField.enabled is true, each run also increments the static Memento.counter.
 */
package com.valrinix.earth.medium.process;

import com.valrinix.earth.medium.LithologyLabel;
import com.valrinix.earth.medium.workflow.WorkflowDataAccess;
import com.valrinix.earth.medium.workflow.WorkflowKeys;
import com.valrinix.earth.wedge.WedgeInversionParameters;
import com.valrinix.earth.wedge.WedgeLithofluidComposite;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.workflow.IndexedValue;
import com.valrinix.workflow.FormattedNode;
import com.valrinix.workflow.Locatable;

import java.util.ArrayList;
import java.util.List;

import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Quantity;

/**
 * Creates a wedge composite of the given top, middle and bottom mediums.
 *
 */
public class WedgeCombinationSource implements
		com.valrinix.workflow.Process {
		
	private static final Duration defaultDuration = (Duration) Quantity.valueOf(2500.0, GeophysicsUnits.millisecond);

	public WorkflowDataAccess process(WorkflowDataAccess previousProcessData) {
		// createWedge also replaces historyRows and may bump Memento.counter.
		WedgeLithofluidComposite mediumMixComposite = createWedge(previousProcessData);
		
		previousProcessData.addValue(new IndexedValue(
				WorkflowKeys.secondaryElasticKey, mediumMixComposite));
		
		return previousProcessData;
	}
	
	/**
	 * Fetch the T, M, and B mediums from the workflow,
	 * and create a wedge from them.
	 * 
	 * @param previousProcessData Source of data
	 * @return the wedge composite
	 */
	WedgeLithofluidComposite createWedge(WorkflowDataAccess previousProcessData) {
		// Read once, before the lookups, and used at the end of the method.
		boolean enabled = QuantityComponentField.enabled;
		// The A, B and C selectors map to top, middle and bottom. Each located value must be a
		// LithologyLabel or the cast throws ClassCastException.
		LithologyLabel topMedium = (LithologyLabel)lithologyASelector.locate(previousProcessData);

		LithologyLabel midMedium = (LithologyLabel)lithologyBSelector.locate(previousProcessData);

		LithologyLabel bottomMedium = (LithologyLabel)lithologyCSelector.locate(previousProcessData);

		// All three setters run before the composite is built, so the composite is constructed
		// from the updated wedge.
		wedge.setTopMedium(topMedium);
		
		wedge.setMiddleMedium(midMedium);
		
		wedge.setBottomMedium(bottomMedium);
		
		WedgeLithofluidComposite mediumMixComposite = new WedgeLithofluidComposite(wedge);
		
		// Rows in the order top, middle, bottom, duration, offset; their labels are strings 4, 0,
		// 2, 1 and 3.
		List<String[]> items = new ArrayList<String[]>();
		
		// toString is called on every medium, so a null medium throws NullPointerException here.
		items.add(new String[] {strings[4], topMedium.toString()});
		items.add(new String[] {strings[0], midMedium.toString()});
		items.add(new String[] {strings[2], bottomMedium.toString()});
		
		items.add(new String[] {strings[1], wedge.getDuration().toString()});
		items.add(new String[] {strings[3], Double.toString(wedge.getOffset())});

		// Passing a zero-length array makes toArray allocate one of the right size; this replaces
		// the earlier table.
		historyRows = items.toArray(new String[0][0]);
		
		if (enabled) {
			// A static counter, shared by everything that reads Memento.counter.
			Memento.counter++;
		}
		
		return mediumMixComposite;
	}

	@Override
	public FormattedNode getHistory() {
		// Uses the rows from the latest createWedge; before the first run the field is still null.
		FormattedNode historyNode = new FormattedNode(
				strings[5],
				historyRows);

		return historyNode;
	}

	public void setLithologyASelector(Locatable topMediumIndex) {
		this.lithologyASelector = topMediumIndex;
	}

	public void setLithologyBSelector(Locatable midMediumIndex) {
		this.lithologyBSelector = midMediumIndex;
	}

	public void setLithologyCSelector(Locatable bottomMediumIndex) {
		this.lithologyCSelector = bottomMediumIndex;
	}

	/**
	 * @param wedge the wedge to set
	 */
	public void setWedge(WedgeInversionParameters wedge) {
		// The reference is kept as given, and createWedge later writes the mediums into this same
		// object.
		this.wedge = wedge;
	}

	/**
	 * @return the wedge
	 */
	public WedgeInversionParameters getWedge() {
		return wedge;
	}

	@Override
	public Object process(Object obj) throws ValidationException2 {
		// Untyped entry point; the argument must be a WorkflowDataAccess or the cast throws
		// ClassCastException.
		return process((WorkflowDataAccess)obj);
	}
	
	/**
	 * Decodes the masked string constants.
	 */
	private static char[] toXorChars(String encode) {
		char[] chars = encode.toCharArray();
		
		if (chars.length ==  1) {
			chars[0] = (char)(chars[0] ^ 127);
		}
		
		return chars;
	}
	
	/**
	 * XORs each char in place with a key chosen by index % 5, then interns the result.
	 */
	private static String decodeString(char[] chars) {
		int len = chars.length;
		for (int index=0; index < len; index++) {
			char nextXor = 0;
			
			switch (index % 5) {
			
			case 0:
				nextXor = 0x29;
				break;
			case 1:
				nextXor = 0x4F;
				break;
			case 2:
				nextXor = 0x3E;
				break;
			case 3:
				nextXor = 0x0B;
				break;
			default:
				nextXor = 0x7F;
				break;
			}
			
			chars[index] = (char)(chars[index] ^ nextXor);
		}
		
		return new String(chars).intern();
	}
	
	/**
	 * Decoded once at class load. Index 4 labels top, 0 middle, 2 bottom, 1 duration, 3 offset,
	 * and 5 is the node title.
	 */
	private static String[] strings = {
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
	};
	
	/**
	 * The wedge parameters.
	 */
	private WedgeInversionParameters wedge;
	
	/**
	 * Location of the top medium.
	 */
	private Locatable lithologyASelector;

	/**
	 * Location of the middle medium.
	 */
	private Locatable lithologyBSelector;

	/**
	 * Location of the bottom medium.
	 */
	private Locatable lithologyCSelector;
	
	/**
	 * Set only by createWedge and read by getHistory.
	 */
	private String[][] historyRows;
}
