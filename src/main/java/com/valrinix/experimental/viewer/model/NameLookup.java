/*
 * Function that resolves a name string to a FeatureFlagValue through the config's lookup; f only
 * casts its argument to String.
 */
package com.valrinix.experimental.viewer.model;

import fj.F;

class NameLookup
	implements F
{

	public FeatureFlagValue resolve(String s)
	{
		return source.lookup(s);
	}

	@Override
	public Object f(Object obj)
	{
		return resolve((String)obj);
	}

	NameLookup(ViewerModelConfig viewermodelconfig)
	{
		source = viewermodelconfig;
	}

	final ViewerModelConfig source;
}
