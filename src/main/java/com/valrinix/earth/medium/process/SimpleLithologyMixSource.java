/*
 * Builds a SimpleLithologyComposite from two lithologies found in the incoming workflow data and a
 * volume fraction for B. It stores the composite under elasticKey and returns the same data
 * object. The selectors and the fraction are set beforehand through the setters. Each process call
 * locates A and B again and keeps them in fields so getHistory can report them. getHistory lists
 * A, B, the fraction and its absolute error, and it calls toString on the fraction, so the
 * fraction must be set first.
 */
package com.valrinix.earth.medium.process;

import com.valrinix.earth.medium.LithologyLabel;
import com.valrinix.earth.medium.SimpleLithologyComposite;
import com.valrinix.earth.medium.workflow.WorkflowDataAccess;
import com.valrinix.earth.medium.workflow.WorkflowKeys;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.math.units.VolumetricRatio;
import com.valrinix.workflow.IndexedValue;
import com.valrinix.workflow.FormattedNode;
import com.valrinix.workflow.Locatable;

/**
 * Creates a lithology composite of the given two lithologies.
 *
 */
public class SimpleLithologyMixSource implements
		com.valrinix.workflow.Process {
	
	/**
	 * Sets the volume fraction of lithology B in the composite.
	 * 
	 * @param fraction
	 */
	public void setFractionLithologyB(VolumetricRatio fraction) {
		// The ratio is passed as is into every composite built afterwards.
		this.fractionLithologyB = fraction;
	}

	public WorkflowDataAccess process(WorkflowDataAccess previousProcessData) {
		// create also overwrites the lithologyA and lithologyB fields that getHistory reads.
		SimpleLithologyComposite lithologyMixComposite = create(previousProcessData);
		
		// The composite is added to the passed-in data object, and that same object is returned.
		previousProcessData.addValue(new IndexedValue(
				WorkflowKeys.elasticKey, lithologyMixComposite));
		
		return previousProcessData;
	}
	
	/**
	 * Fetch lithologies A and B from the workflow, and create a mix from them.
	 * 
	 * @param previousProcessData Source of data
	 * @return the lithology composite
	 */
	SimpleLithologyComposite create(WorkflowDataAccess previousProcessData) {
		// The located value is cast to LithologyLabel, so a value of any other type throws
		// ClassCastException.
		lithologyA = (LithologyLabel)lithologyASelection.locate(previousProcessData);

		lithologyB = (LithologyLabel)lithologyBSelection.locate(previousProcessData);
		
		SimpleLithologyComposite lithologyMixComposite = new SimpleLithologyComposite(
				lithologyA, lithologyB, fractionLithologyB);
		
		return lithologyMixComposite;
	}

	@Override
	public FormattedNode getHistory() {
		// Label and value pairs; before the first process run, A and B show the placeholder
		// strings[5] instead of their text.
		String[][] fields = new String[][] {
				{strings[1], lithologyA == null ? strings[5] : lithologyA.toString() },
				{strings[2], lithologyB == null ? strings[5] : lithologyB.toString() },
				{strings[0], fractionLithologyB.toString() },
				{strings[4], Double.toString(NumberFormatter2.absoluteErrorIn(fractionLithologyB)) }
		};

		FormattedNode historyNode = new FormattedNode(
				strings[3],
				fields);

		return historyNode;
	}

	public void setLithologyASelector(Locatable lithologyAIndex) {
		this.lithologyASelection = lithologyAIndex;
	}

	public void setLithologyBSelector(Locatable lithologyBIndex) {
		this.lithologyBSelection = lithologyBIndex;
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
			chars[0] = (char)(chars[0] ^ 60);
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
				nextXor = 0x53;
				break;
			case 1:
				nextXor = 0x69;
				break;
			case 2:
				nextXor = 0x6B;
				break;
			case 3:
				nextXor = 0x77;
				break;
			default:
				nextXor = 0x3C;
				break;
			}
			
			chars[index] = (char)(chars[index] ^ nextXor);
		}
		
		return new String(chars).intern();
	}
	
	/**
	 * Decoded once at class load. Index 1 labels A, 2 labels B, 0 the fraction, 4 its error, 3 is
	 * the node title and 5 the placeholder.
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
	 * The mixing proportions.
	 */
	private VolumetricRatio fractionLithologyB;
	
	/**
	 * Lithology A.
	 */
	private LithologyLabel lithologyA;

	/**
	 * Lithology B.
	 */
	private LithologyLabel lithologyB;
	
	/**
	 * Location of lithology A.
	 */
	private Locatable lithologyASelection;

	/**
	 * Location of lithology B.
	 */
	private Locatable lithologyBSelection;
}
