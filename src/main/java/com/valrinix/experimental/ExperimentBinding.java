/*
 * Builds a well from one row map handed over by an AccessProjectLoader. The constructor reads
 * layer, name, location, size and start and end indices, then sets the display to hidden, places
 * it at that point, sizes it and gives it a range. selectIndex records chosen indices and loads
 * the well-top list for the first one through the owner, while registerSample attaches named
 * curves backed by a DeferredFetch. Map keys and the warning pattern come from a static string
 * table filled at class initialisation.
 */
package com.valrinix.experimental;

import com.valrinix.earth.well.WellBase;
import com.valrinix.earth.well.WellTopList;
import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.experimental.sample.LazyDelegate;
import com.valrinix.util.Range2;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.serialisation.Memento;

import java.awt.Point;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

public class ExperimentBinding extends WellBase
{
	private static final Logger logger;
	
	private final AccessProjectLoader owner;
	public final int layer;
	private final String name;
	public final int pointX;
	public final int pointY;
	public final int size;
	public final int startIndex;
	private final int endIndex;
	
	/**
	 * Insertion ordered and free of duplicates; only the first entry decides which tops are
	 * loaded.
	 */
	private final List selectedIndices = new ArrayList();

	static
	{
		logger = Logger.getLogger(ExperimentBinding.class.getName());
	}
	
	public ExperimentBinding(com.valrinix.experimental.AccessProjectLoader owner, Map map) {
		super();
		int index = AccessProjectLoader.singleRowMode;
		this.owner = owner;
		layer = AccessProjectLoader.getInteger(map, (strings[5]));
		name = ((String)map.get((strings[3])));
		pointX = AccessProjectLoader.getInteger(map, (strings[4]));
		pointY = AccessProjectLoader.getInteger(map, (strings[2]));
		size = AccessProjectLoader.getInteger(map, (strings[1]));
		// Integer.MIN_VALUE marks a missing value, which defaults to 0
		int startValue = AccessProjectLoader.getInteger(map, (strings[6]));
		if(startValue == 0x80000000)
		{
			startValue = 0;
		}
		startIndex = startValue;
		int endValue = AccessProjectLoader.getInteger(map, (strings[0]));
		if(endValue == 0x80000000)
		{
			endValue = 0;
		}
		endIndex = endValue;
		display.visible.setValueNotify(Boolean.valueOf(false));
		display.location.setValueNotify(new Point(pointX, pointY));
		display.size.setValueNotify(Double.valueOf(size));
		// The range spans 0 to end minus size, e.g. end 500 and size 20 give 0 to 480.
		display.range.setValueNotify(new Range2(0.0D, endValue - size));
		if(index != 0)
		{
			Memento.counter++;
		}
	}

	@Override
	public String getName() {
		return name;
	}
	
	void selectIndex(int index)
	{
		// The int is autoboxed, so contains compares by value and a repeated index is ignored.
		if(!selectedIndices.contains(index))
		{
			selectedIndices.add(Integer.valueOf(index));
		}
			
		try 
		{
			if(!selectedIndices.isEmpty())
			{
				if(selectedIndices.size() > 1) {
					// Extra indices only cause a warning naming this well; the first index is
					// still the one loaded.
					logger.warning(String.format(strings[7], name));
				}

				final Integer selectedIndex = (Integer)selectedIndices.get(0);

				final WellTopList wellTopList = owner.loadLog(selectedIndex);
					
				data.topList.setValueNotify(wellTopList);
			}
		} 
		catch(final Exception e) 
		{
			// Load failures go to ExceptionHandler rather than to the caller, and topList keeps
			// its previous value.
			ExceptionHandler.handleError(e);
		}
	}

	void registerSample(String name, int index)
	{
		// Each curve is registered under its name as a LazyDelegate over a DeferredFetch bound to
		// this well and index.
		DeferredFetch fetch = new DeferredFetch(this, index);
		LazyDelegate delegate = new LazyDelegate(fetch);
		Mnemonic mnemonic = new Mnemonic(name);
		
		curveSet.register(mnemonic, delegate, null);
	}

	@Override
	public ValueWrapper getTitleProperty()
	{
		return ConstantProperty.getNull();
	}

	static AccessProjectLoader getOwner(ExperimentBinding binding) {
		return binding.owner;
	}

	private static char[] decodeChars(String s) {
		char[] array = s.toCharArray();
		if(array.length ==  1)
		{
			array[0] = (char)(array[0] ^ 0x15);
		}
		return array;
	}
	
	/**
	 * XORs each char in place with one of five masks picked by position modulo 5, then interns the
	 * result.
	 */
	private static String decodeString(char[] array) {
		int length = array.length;
		for(int i = 0; i < length; i++)
		{
			char data;
			switch(i % 5)
			{
				case 0:
					data = (char)6;
					break;
				case 1:
					data = (char)52;
					break;
				case 2:
					data = (char)101;
					break;
				case 3:
					data = (char)51;
					break;
				default:
					data = (char)21;
					break;
			}
			array[i] = (char)(array[i] ^ data);
			length = array.length;
		}
		return new String(array).intern();
	}

	private static String[] strings = { 
		decodeString(decodeChars(""))
		, decodeString(decodeChars("")) 
		, decodeString(decodeChars("")) 
		, decodeString(decodeChars("")) 
		, decodeString(decodeChars("")) 
		, decodeString(decodeChars("")) 
		, decodeString(decodeChars(""))
		, decodeString(decodeChars("")) 
	};
}
