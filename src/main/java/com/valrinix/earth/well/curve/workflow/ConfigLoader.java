/*
 * Fills a WellCurveParameter from a settings store. Inside one outer section it reads alias,
 * shortName, a list of parameter strings, description, code, name and label. The list comes from a
 * nested section whose entries are keyed by a shared prefix plus their index. All keys come from
 * the static strings table, which is built once when the class loads. If the outer section is
 * absent, the owner is left unchanged.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.GraphSettingsStore;

import java.util.ArrayList;
import java.util.List;

class ConfigLoader extends DelegatingGraphSource {
	final WellCurveParameter owner;
	public ConfigLoader(WellCurveParameter wcp,GraphSettingsStore gss) 
	{
		super(gss);		
		this.owner = wcp;
	}
	public void load() 
	{
		// The try is the body of the if, so closeSection runs only when the section was actually
		// entered.
		if(this.openSection(strings[5])) try
		{
			owner.alias = readString(strings[4]);
			owner.shortName = readString(strings[2]);
			// A fresh list replaces any earlier one, so loading twice does not append duplicate
			// entries.
			owner.parameters = new ArrayList();
			loadItems(owner.parameters);
			owner.description = readString(strings[1]);
			owner.code=readString(strings[3]); 
			owner.name=readString(strings[6]); 
			owner.label=readString(strings[0]);
		} 
		finally 
		{
			closeSection();
		}		
	}
	private void loadItems(List to) 
	{
		int index = 0;
		// The number of child nodes decides how many indexed keys are read; three children read
		// prefix+0, prefix+1 and prefix+2, in that order. A missing section leaves the list empty.
		if(openSection(strings[7])) try 
		{
			List nodes = getChildNodes();
			int count = nodes.size();
			for(;count>index;++index) 
			{
				String string3 = strings[8] + index;
				to.add(readString(string3));
			}
		} finally {
			closeSection();
		}
	}
	static private String[] strings =  new String[]{xorDecode(toXorChars("")),xorDecode(toXorChars("")),xorDecode(toXorChars("")),xorDecode(toXorChars("")),xorDecode(toXorChars("")),xorDecode(toXorChars("")),xorDecode(toXorChars("")),xorDecode(toXorChars("")),xorDecode(toXorChars(""))};
	private static char[] toXorChars(String randomString) {
		char[] xorString = randomString.toCharArray();
		if(xorString.length ==  1)
		{
			int $j = 0;
			xorString[$j] = (char)(xorString[$j]^0x7e);
		}
		return xorString;
	}
	private static String xorDecode(char[] cryptic) {
		for(int $j = 0,$s = cryptic.length;$s>$j;++$j) 
		{
			switch($j % 5) 
			{
				case 0: cryptic[$j] ^= 44; break; // ','
				case 1: cryptic[$j] ^= 119; break; // 'w'
				case 2: cryptic[$j] ^= 96; break;
				case 3: cryptic[$j] ^= 33; break; // '!'
				default: cryptic[$j] ^= 126; break; // '~'
			}
		}
		return new String(cryptic).intern();
	}
}
