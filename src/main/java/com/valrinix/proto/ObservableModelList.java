/*
 * Curve collection backed by an ItemList2 that subclasses lock while iterating. It registers
 * itself as change listener on observable curves, reports every entry through getCurves and
 * countValid, and can hand back and empty its contents in one step.
 */
package com.valrinix.proto;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.ItemList2;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservingBinding;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.event.ChangeListener;

public class ObservableModelList extends CurveCollection {

	protected final ItemList2 entries = new ItemList2();

	public final ObservingBinding entriesView = new ObservingBinding(entries);

	private static String message
		= decodeString(decodeChars(""));

	public ObservableModelList(String propertyKey) {
		super(propertyKey);
	}

	public void addElement(Curve prop) {

		entries.addItem(prop);
		if(prop instanceof Observable2)
			prop.addChangeListener((ChangeListener) this);

		prop.setHandle(this);
	}

	public void addAllElements(Collection all) {

		int mode = NamedCurve.mode;
		Iterator iter;
		// Curves are cast and registered one by one, but the whole collection is appended after
		// the loop, so a nonzero NamedCurve.mode limits only listener registration; a non-Curve
		// element throws before anything is appended.
		for(iter = all.iterator(); iter.hasNext();) {

			ChangeSource next = (Curve) iter.next();
			if(next instanceof Observable2)
				next.addChangeListener(this);

			if(mode != 0)
				break;
		}
		entries.appendCollection(all);
	}

	public Iterable snapshot() {

		// Reading and clearing share one lock on entries, the same lock fireChange holds while
		// iterating.
		synchronized(entries) {
			List cur = entries.getElements();
			entries.clearAll();

			return cur;
		}
	}

	public void removeElement(WellPropertyModel prop) {

		// IllegalArgumentException is thrown when the item is not found, and also after a
		// successful removal and notification if NamedCurve.mode is nonzero.
		if(entries.removeItem(prop)) {

			setValue((Object) this);
			if(NamedCurve.mode == 0)
				return;
		}

		throw new IllegalArgumentException(message);
	}

	@Override
	public Collection getCurves() {
		return entries.getElements();
	}

	@Override
	public int countValid() {
		return entries.size();
	}

	private static char[] decodeChars(String key) {

		char[] string = key.toCharArray();
		if(string.length ==  1) string[0] = (char) (string[0] ^ 0x30);
		return string;
	}

	private static String decodeString(char[] string) {

		for(int i = 0, n = (string).length; i < n; i++) {

			string[i] = (char) (string[i] ^ ((char) ((i % 5 == 0) ? 0x3c :
				(i % 5 == 1) ? 0x1c
				:
					(i % 5 == 2) ? 0x51 :
					(i % 5 == 3) ? 0x3f : 0x30)));
		}

		return new String(string).intern();

	}
}
