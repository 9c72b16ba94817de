/*
 * Reads a workflow section from a settings store into a WorkflowParser. It sets the parser's
 * state, name, curves and zone parameter names, and writes the parser's input and output curves to
 * the same store. Every section opened is closed in a finally block, so a failing read still
 * leaves the store's section nesting balanced.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.earth.well.WellLoader3;
import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.GraphSettingsStore;

import java.util.Iterator;
import java.util.List;

import ogdl.IGraph;

class NameLoader extends DelegatingGraphSource {
	final WorkflowParser owner;
	public NameLoader(WorkflowParser wp,GraphSettingsStore gss) 
	{
		super(gss);		
		this.owner = wp;
	}
	public void load() 
	{
		if(this.openSection(strings[6])) try 
		{
			
			String string7 = readString(strings[5]);
			// valueOf throws IllegalArgumentException when the stored text matches no
			// WorkflowSection constant, and NullPointerException when it is null.
			owner.state = WorkflowSection.valueOf(string7);
			
			owner.name = readString(strings[2]);
			
			WellLoader3.loadInto(this.delegate,strings[4],owner.curves);
			
			owner.inputCurves.writeTo(delegate,strings[3]);
		
			owner.outputCurves.writeTo(delegate,strings[1]);

			loadGraphNames(owner.zoneParameters);
		} 
		finally 
		{
			closeSection();
		}		
	}
	/**
	 * Appends the name of each child node in the subsection to the list, in the order
	 * getChildNodes returns them; if the section cannot be opened, the list is left unchanged.
	 */
	private void loadGraphNames(List to) 
	{
		if(openSection(strings[0])) try 
		{
			List nodes = getChildNodes();
			for(Iterator it = nodes.iterator();it.hasNext();) 
			{
				IGraph eachObject = (IGraph)it.next();
				String name = eachObject.getName();
				to.add(name);
			}					
		} 
		finally 
		{
			closeSection();
		}
	}
	static private String[] strings =  new String[]{xorDecode(toXorChars("")),xorDecode(toXorChars("")),xorDecode(toXorChars("")),xorDecode(toXorChars("")),xorDecode(toXorChars("")),xorDecode(toXorChars("")),xorDecode(toXorChars("")),};
	private static char[] toXorChars(String randomString) {
		char[] xorString = randomString.toCharArray();
		if(xorString.length ==  1)
		{
			int $j = 0;
			xorString[$j] = (char)(xorString[$j]^0x70);
		}
		return xorString;
	}
	private static String xorDecode(char[] cryptic) {
		for(int $j = 0,$s = cryptic.length;$s>$j;++$j) 
		{
			switch($j % 5) 
			{
				case 0: cryptic[$j] ^= 0x36; break; // '6'
				case 1: cryptic[$j] ^= 0x59; break; // 'Y'
				case 2: cryptic[$j] ^= 1; break;
				case 3: cryptic[$j] ^= 30; break;
				default: cryptic[$j] ^= 0x70; break; // 'p'
			}
		}
		return new String(cryptic).intern();
	}
}
