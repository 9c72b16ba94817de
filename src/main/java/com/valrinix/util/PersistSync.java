/*
 * Whenever an ObservableValue changes, writes its current value as text into the shared
 * ProxySettings preferences under one fixed key.
 */
package com.valrinix.util;

import com.valrinix.util.serialisation.Memento;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class PersistSync
	implements ChangeListener
{
	final ObservableValue source;
	final String key;

	PersistSync(ObservableValue observablevalue, String s)
	{
		source = observablevalue;
		key = s;
	}

	@Override
	public void stateChanged(ChangeEvent changeevent)
	{
		int l = ProxySettings.changeCount;
		String s = null;
		Object obj = source.getValue();
		// A null value leaves the text null, and it is still passed to setProperty.
		if(obj != null)
			s = obj.toString();
		ProxySettings.preferences.setProperty(key, s);
		if(l != 0)
			Memento.counter++;
	}
}
