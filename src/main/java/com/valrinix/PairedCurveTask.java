/*
 * Supplies an async task's input and output curves, both built once in the constructor and
 * returned unchanged on each call. Each curve comes from Thunk.quoteIfNeeded applied to a name
 * made from a text constant and the context's name. That result is combined through orElse with a
 * source and a function that holds this task.
 */
package com.valrinix;

import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

class PairedCurveTask extends AsyncTaskBase
{

	PairedCurveTask(SeismicViewerModel settings, WellLogModel model3, SeismicViewerModel viewer, boolean flag, boolean flag1, int opCode, SeriesBase model, ValueWrapper sampleProvider)
	{
		super(model3, viewer, flag, flag1);
		this.settings = settings;
		index = opCode;
		this.model = model;
		source = sampleProvider;

		// The input curve uses the main variable as its source and a resolver over this task.
		curveA = Thunk.quoteIfNeeded(texts[1] + settings.context.getName()).orElse(settings.mainVar, new SourceResolver(this));

		// The output name also includes the selected set. All fields are assigned above, so the
		// function built over this task already finds them set.
		curveB = Thunk.quoteIfNeeded((new StringBuilder()).append(texts[0]).append(settings.settings.selectedSet()).append("").append(settings.context.getName()).toString()).orElse(sampleProvider, new IndexedItemFunction(this));
	}

	@Override
	public ValueWrapper createInput()
	{
		return curveA;
	}

	@Override
	public ValueWrapper createOutput()
	{
		return curveB;
	}

	final ValueWrapper curveA;
	final Thunk curveB;
	final SeismicViewerModel settings;
	final int index;
	final SeriesBase model;
	final ValueWrapper source;
	private static final String texts[];

	private static char[] function(String text) { char[] chars = text.toCharArray(); if (chars.length ==  1) { chars[0] = (char) (chars[0] ^ 'i'); } return chars; }

	// XORs each character with a rotating five-character key.
	private static String function(char[] chars) { 
	char[] array = chars;
	int length = array.length;
	for (int i = 0; i < length; ++i) {
			char c = array[i];
			array[i] = (char) (c ^ ("0\177h#i").charAt(i % 5));
		}
		return (new String(array)).intern();
	}
	static 
	{
		
		texts = (new String[] {
			function(function("")), function(function(""))
		});
	}

}
