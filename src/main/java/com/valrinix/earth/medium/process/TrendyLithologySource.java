/*
 * Workflow process that adds a preset lithology to the workflow data under a key chosen by its
 * type, and returns the same data object. A MediumSource goes under densityKey, rebuilt with the
 * data's velocity if it is a TrendyReservoirLithology. If QuantityComponentField.enabled is false,
 * the call stops there. Otherwise the lithology is also added under elasticKey, and a
 * TrendyNonReservoirLithology is first rebuilt with the velocity and written back into the field.
 * historyRows is replaced on each call and records which path was taken.
 */
package com.valrinix.earth.medium.process;

import com.valrinix.earth.medium.LithologyLabel;
import com.valrinix.earth.medium.MediumSource;
import com.valrinix.earth.medium.TrendyNonReservoirLithology;
import com.valrinix.earth.medium.TrendyReservoirLithology;
import com.valrinix.earth.medium.workflow.WorkflowDataAccess;
import com.valrinix.earth.medium.workflow.WorkflowKeys;
import com.valrinix.util.ValidationException2;
import com.valrinix.workflow.IndexedValue;
import com.valrinix.workflow.FormattedNode;

import org.jscience.physics.quantities.Velocity;

/**
 * Workflow process that supplies a trendy lithology, applying the
 * velocity from the workflow data where one is available.
 *
 */
public class TrendyLithologySource implements
		com.valrinix.workflow.Process{

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	public WorkflowDataAccess process(WorkflowDataAccess previousProcessData) {
		// A fresh 2 by 2 table each call, replacing the one-row table set at construction.
		historyRows = new String[2][2];
		
		// toString is called on the lithology, so it must be set before process runs.
		historyRows[1] = new String[] {strings[0], lithology.toString()};
		
		// May be null; in that case neither trendy type is rebuilt with a velocity.
		Velocity shearWaveTransitTime = previousProcessData.getVelocity();
		
		LithologyLabel myLithology = lithology;
		
		if (myLithology instanceof MediumSource) {
			MediumSource reservoirLithology = (MediumSource)myLithology;
			
			if (shearWaveTransitTime != null && reservoirLithology instanceof TrendyReservoirLithology) {
				// Only the local changes here; the field keeps the original reservoir lithology
				// for later calls.
				reservoirLithology = new TrendyReservoirLithology((TrendyReservoirLithology)reservoirLithology, shearWaveTransitTime);
			}
			
			previousProcessData.addValue(new IndexedValue(
					WorkflowKeys.densityKey, reservoirLithology));
			
			// When the flag is true, control falls through, so the same MediumSource may also be
			// added under elasticKey.
			if (!QuantityComponentField.enabled) {
				historyRows[0] = new String[] {
						strings[3], strings[2] };
				
				return previousProcessData;
			}
		}
		
		// Tests the field, not the local above, and replaces the field itself, so later calls and
		// getHistory see the velocity-adjusted copy.
		if (shearWaveTransitTime != null && lithology instanceof TrendyNonReservoirLithology) {
			lithology = new TrendyNonReservoirLithology((TrendyNonReservoirLithology)lithology, shearWaveTransitTime);
		}
		
		previousProcessData.addValue(new IndexedValue(
				WorkflowKeys.elasticKey, lithology));
		
		// Row 0 marks the elastic path with strings[4], where the density-only path uses
		// strings[2].
		historyRows[0] = new String[] {
				strings[3], strings[4] };
		
		return previousProcessData;
	}

	@Override
	public FormattedNode getHistory() {
    	// Reports only the current lithology, which after a process call may be the
    	// velocity-adjusted copy.
    	String[][] fields = {
				
				{strings[0], getLithology().toString() },
		};
		
		FormattedNode historyNode = new FormattedNode(
				strings[5],
				fields);

		return historyNode;
	}

	/**
	 * @param lithology the lithology to set
	 */
	public void setLithology(LithologyLabel lithology) {
		this.lithology = lithology;
	}

	/**
	 * @return the lithology
	 */
	public LithologyLabel getLithology() {
		return lithology;
	}

	/**
	 * Untyped entry point; the argument must be a WorkflowDataAccess or the cast throws
	 * ClassCastException.
	 */
	@Override
	public Object process(Object obj) throws ValidationException2 {
		return process((WorkflowDataAccess)obj);
	}
	
	/**
	 * Decodes the masked string constants.
	 */
	private static char[] toXorChars(String encode) {
		char[] chars = encode.toCharArray();
		
		if (chars.length ==  1) {
			chars[0] = (char)(chars[0] ^ 27);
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
				nextXor = 0x28;
				break;
			case 1:
				nextXor = 0x28;
				break;
			case 2:
				nextXor = 0x0D;
				break;
			case 3:
				nextXor = 0x6E;
				break;
			default:
				nextXor = 0x1B;
				break;
			}
			
			chars[index] = (char)(chars[index] ^ nextXor);
		}
		
		return new String(chars).intern();
	}
	
	/**
	 * Static, so it is filled before the instance initializers of name and historyRows read from
	 * it.
	 */
	private static String[] strings = {
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
	};
	
	private String name = strings[1];
	
	private LithologyLabel lithology;
	
	/**
	 * Instance fields initialise in the order they are written, so name is already set when this
	 * row reads it.
	 */
	String[][] historyRows = new String[][] {
			{ strings[0], name }
	};
}
