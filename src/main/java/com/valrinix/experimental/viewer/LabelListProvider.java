/*
 * Provides an observable list of integer labels as strings. Each recompute sets the owner's step
 * to 5 and lists the integers from the owner's limit minus ten up to, but not including, the
 * limit, then prints the list with a stored format.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableList;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the ten values below the owner's current limit as strings.
 */
class LabelListProvider extends ObservableList<String>
{
	final ViewerContext2 owner;
	private static String format = xorDecode(toXorChars(""));

	LabelListProvider(ViewerContext2 owner, Observable2[] sources)
	{
		super(sources);
		this.owner = owner;
	}

	@Override protected List<String> computeElements()
	{
		boolean stopEarly = FieldFactory.showHints;
		// The step is set on every recompute, before the labels are built.
		ViewerContext2.setStep(owner, 5);
		List<String> rval = new ArrayList<>();
		// For example, a limit of 25 gives "15" through "24". The limit is read again at each
		// iteration.
		for (int i = ViewerContext2.getLimit(owner) - 10; i < ViewerContext2.getLimit(owner);)
		{
			rval.add(i + "");
			i++;
			// When FieldFactory.showHints is true, only the first label, limit minus ten, is
			// added.
			if (stopEarly) break;
		}
		System.out.printf(format, rval);
		return rval;
	}
	// Decodes the XOR-obfuscated format string
	private static char[] toXorChars(String q) {char[] x = q.toCharArray(); if (x.length == 1) x[0] ^= 43; return x;}
	private static String xorDecode(char[] x) {		for (int i = 0, siz = x.length; i < siz; i++)
		x[i] ^= i % 5 == 0 ? 109 : i % 5 == 1 ? 85 : i % 5 == 2 ? 9 : i % 5 == 3 ? 4 : 43;
		return new String(x).intern();}
}
