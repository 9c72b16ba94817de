/*
 * Function that labels a named sample with the name of the ScaleMode held second in its pair; for
 * example, label "A" with Relative gives "A Relative".
 */
package com.valrinix;

import fj.F;
import fj.P2;

class EnumNameFormatter implements F {
	final P2 pair;
	final ResultBuilder builder;

	EnumNameFormatter(ResultBuilder owner, P2 p2) {
		builder = owner;
		pair = p2;
	}

	public String formatWithEnum(NamedSample namedsample) {
		return namedsample.label + " " + ((ScaleMode) pair._2()).name();
	}

	@Override
	public Object f(Object obj)
	{
		return formatWithEnum((NamedSample)obj);
	}
}
