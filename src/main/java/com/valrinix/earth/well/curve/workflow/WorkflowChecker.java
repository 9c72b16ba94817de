/*
 * Rebuilds a CurveSet's curve name and class lists from a section of a settings store, then opens
 * two further subsections. For each child node it reads a name and a class name and resolves the
 * class through WellCurveWorkflowClass.byName. It appends both values, so the two lists stay
 * aligned by index. Sections are closed in finally blocks, so the store's nesting stays balanced
 * when a read throws.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.GraphSettingsStore;

import java.util.ArrayList;
import java.util.List;

import ogdl.IGraph;

class WorkflowChecker extends DelegatingGraphSource {
	final CurveSet owner;
	public WorkflowChecker(CurveSet owner,GraphSettingsStore delegate) 
	{
		super(delegate);	
		this.owner = owner;
	}
	public void collectGraphs(String rootObject) 
	{
		if(openSection(rootObject)) try
		{
			// Fresh lists replace any earlier ones, so running this twice does not duplicate
			// entries.
			CurveSet.setCurveNames(owner, new ArrayList());
			CurveSet.setCurveClasses(owner, new ArrayList());
			
			for(Object o: (List<IGraph>)getChildNodes()) 
			{
				IGraph eachElement = (IGraph)o;
				this.applyNode(eachElement);
				// The closeSection in finally leaves the child entered through applyNode, even
				// when a read or byName throws.
				try
				{
					String name = readString(strings[2]);
					String clazz = readString(strings[1]);
					// Both adds come after byName, so a name is stored only when its class has
					// resolved without throwing.
					WellCurveWorkflowClass elementClass = WellCurveWorkflowClass.byName(clazz);
					CurveSet.curveNamesOf(owner).add(name);
					CurveSet.getCurveClasses(owner).add(elementClass);
				}
				finally
				{
					closeSection();
				}

			}
			checkNames(CurveSet.curveNamesOf(owner));
			checkWorkflows(CurveSet.getCurveClasses(owner));
		}
		finally
		{
			closeSection();
		}
		
	}
	private void checkNames(List curveRoot) 
	{
		if(openSection(strings[3])) try
		{
			for(int i = 0,length = getChildNodes().size();i<length;++i) 
			{
			}		
		}
		finally 
		{
			closeSection();
		}		
	}
	private void checkWorkflows(List root) 
	{
		if(openSection(strings[0])) try
		{
			for(int $j = 0,zoneIndex = getChildNodes().size();zoneIndex>$j;++$j) {
			}
		}
		finally 
		{
			closeSection();
		}
	}	
	static private String[] strings =  new String[]{xorDecode(toXorChars("")),xorDecode(toXorChars("")),xorDecode(toXorChars("")),xorDecode(toXorChars("")),};
	private static char[] toXorChars(String randomString) {
		char[] xorString = randomString.toCharArray();
		if(xorString.length ==  1)
		{
			int $j = 0;
			xorString[$j] = (char)(xorString[$j]^0x7a);
		}
		return xorString;
	}
	private static String xorDecode(char[] cryptic) {
		for(int $j = 0,$s = cryptic.length;$s>$j;++$j) 
		{
			switch($j % 5) 
			{
				case 0: cryptic[$j] ^= 23; break;
				case 1: cryptic[$j] ^= 49; break; 
				case 2: cryptic[$j] ^= 35; break; 
				case 3: cryptic[$j] ^= 107; break; 
				default: cryptic[$j] ^= 122; break;
			}
		}
		return new String(cryptic).intern();
	}
}
