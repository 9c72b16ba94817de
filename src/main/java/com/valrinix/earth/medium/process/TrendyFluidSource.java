/*
 * Workflow process that puts a preset TrendyFluid into the workflow data under mediumKey and
 * returns the same data object. The fluid is set through setFluid. process and getHistory both
 * read it, and getHistory calls toString on it, so it must be set before the history is requested.
 * name starts as strings[0], and in this class only setName changes it.
 */
package com.valrinix.earth.medium.process;

import com.valrinix.earth.medium.TrendyFluid;
import com.valrinix.earth.medium.workflow.WorkflowDataAccess;
import com.valrinix.earth.medium.workflow.WorkflowKeys;
import com.valrinix.util.ValidationException2;
import com.valrinix.workflow.IndexedValue;
import com.valrinix.workflow.FormattedNode;

/**
 * Workflow process that supplies a trendy fluid.
 *
 */
public class TrendyFluidSource implements
		com.valrinix.workflow.Process{

	/**
	 * @param name the name to set
	 */
	public void setName(String name) {
		this.name = name;
	}

	public WorkflowDataAccess process(WorkflowDataAccess previousProcessData) {
		// The value returned is not used; the fluid added below is read straight from the field.
		getFluid();
		
		// Added to the passed-in data, which is then returned as the result.
		previousProcessData.addValue(new IndexedValue(
				WorkflowKeys.mediumKey, fluid));
		
		return previousProcessData;
	}

	@Override
	public FormattedNode getHistory() {
		// A single row pairing label strings[1] with the fluid's text, under the title strings[2].
		String[][] fields = new String[][] {

				{strings[1], getFluid().toString() },
		};
				
		FormattedNode historyNode = new FormattedNode(
				strings[2],
				fields);

		return historyNode;
	}

	/**
	 * @return the fluid
	 */
	public TrendyFluid getFluid() {
		return fluid;
	}

	/**
	 * @param fluid the fluid to set
	 */
	public void setFluid(TrendyFluid fluid) {
		this.fluid = fluid;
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
			chars[0] = (char)(chars[0] ^ 9);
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
				nextXor = 0x1B;
				break;
			case 1:
				nextXor = 0x31;
				break;
			case 2:
				nextXor = 0x63;
				break;
			case 3:
				nextXor = 0x1D;
				break;
			default:
				nextXor = 0x09;
				break;
			}
			
			chars[index] = (char)(chars[index] ^ nextXor);
		}
		
		return new String(chars).intern();
	}
	
	/**
	 * Static, so it is filled before any instance's name initializer reads strings[0].
	 */
	private static String[] strings = {
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
		decodeString(toXorChars("")),
	};
	
	private String name = strings[0];
	
	private TrendyFluid fluid;

}
