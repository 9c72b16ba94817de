/*
 * An Observable2 that listens to a set of ChangeSources and passes each ChangeEvent it receives on
 * to its own listeners. The constructors attach it to every source given, and attachAll and its
 * aliases can add more sources later. The fire, notify and refresh methods raise a fresh event
 * with this object as source. The static factories build mappings over a ValueWrapper, each named
 * with the wrapper's name plus one shared suffix.
 */
package com.valrinix.util;

import fj.F;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

public class ChainedObservable extends Observable2
	implements ChangeListener
{
	/**
	 * This hides Observable2.combine, which returns a CompositeChangeListener instead; Java picks
	 * the static method from the type named at the call site.
	 */
	public static ChainedObservable combine(Observable2 aobservable2[])
	{
		return new ChainedObservable(aobservable2);
	}

	public ChainedObservable(String s, ChangeSource achangesource[])
	{
		name = s;
		sources = achangesource;
		// Because sources are attached in the constructor, an event from any of them reaches this
		// object as soon as it is built.
		attachAll(achangesource);
	}

	public ChainedObservable(ChangeSource achangesource[])
	{
		// The name is fixed: the first entry of the strings table.
		this(strings[0], achangesource);
	}

	public void attachAll(ChangeSource achangesource[])
	{
		ChangeSource achangesource1[];
		int j;
		int k;
		// Calls each source's addChangeListener with this object; when a source is an Observable2,
		// a listener that is already present is not added a second time.
		k = (achangesource1 = achangesource).length;
		for(j = 0; j < k; j++)
		{
			ChangeSource changesource = achangesource1[j];
			changesource.addChangeListener(this);
		}
	}

	/** Callers name attachAll also addSources and addListener. */
	public void addListener(ChangeSource achangesource[])
	{
		attachAll(achangesource);
	}

	/** Callers name attachAll also addSources. */
	public void addSources(ChangeSource achangesource[])
	{
		attachAll(achangesource);
	}

	/** Callers name attachAll also listenTo. */
	public void listenTo(ChangeSource[] sources) { attachAll(sources); }

	/** Callers name fireStateChanged also fire and refresh. */
	public void fire()
	{
		fireStateChanged();
	}

	public void notifyChanged()
	{
		fireStateChanged();
	}

	/** refresh, as the model's refresh listener names it. */
	public void notifyDirty() { fireStateChanged(); }

	public void refresh()
	{
		fireStateChanged();
	}

	@Override
	public void stateChanged(ChangeEvent changeevent)
	{
		// The received event object is passed on as it is, so listeners see the original source as
		// the event source, not this object.
		fireChangeEvent(changeevent);
	}

	public static Observable2 createMapping(ValueWrapper valuesource, F f)
	{
		// The mapping gets an empty array of extra sources. Its name is the wrapper's name
		// followed by the same suffix that the other two factories use.
		return new ListeningMapping((new StringBuilder()).append(valuesource.name).append(strings[1]).toString(), new ChangeSource[0], valuesource, f);
	}

	/** Changes when the list the source holds or the observable any of its elements maps to changes. */
	public static Observable2 wrap(ValueWrapper valuesource, F f)
	{
		return new ElementsMapping(valuesource.name + strings[1], valuesource, f);
	}

	public static Observable2 createAttachedMapping(ValueWrapper valuesource, F f)
	{
		return new AttachedChangeSource((new StringBuilder()).append(valuesource.name).append(strings[1]).toString(), new ChangeSource[0], valuesource, f);
	}

	private static char[] prepareChars(String s)
	{
		char ac[] = s.toCharArray();
		if(ac.length == 1)
			ac[0] ^= 0x42;
		return ac;
	}

	private static String decodeString(char ac[])
	{
		int i = ac.length;
		char ac1[] = ac;
		for(int index = 0; (i = ac1.length) > index; index++) {
			char ac2[] = ac1;
			int position = index;
			char c = ac2[position];
			int l;
			switch(index%5) {
			case 0:
				l = 68;
				break;
			case 1:
				l = 101;
				break;
			case 2:
				l = 104;
				break;
			case 3:
				l = 58;
				break;
			default:
				l = 66;
			}
			ac2[position] = (char)(c ^ l);
		}
		return (new String(ac)).intern();
	}

	public final String name;
	private final ChangeSource sources[];
	/**
	 * Filled once when the class loads. Index 0 is the default name and index 1 is the suffix
	 * added by the mapping factories.
	 */
	private static String strings[];

	static 
	{
		strings = (new String[] {
			decodeString(prepareChars("")), decodeString(prepareChars(""))
		});
	}
}
