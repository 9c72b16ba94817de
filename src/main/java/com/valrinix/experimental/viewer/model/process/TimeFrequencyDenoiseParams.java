/*
 * Holds the options of the time-frequency denoise process as observable values and wires them to
 * the function objects that build denoised volumes. Window size, threshold and smoothing are
 * grouped in one DenoiseProcessBuilder, whose value DenoiseProcessFunction reads each time it
 * wraps a volume. Each of the other bindings wraps one such function object around this instance.
 * getSource exposes a thunk that combines the label option with an update value built from a
 * VolumeProductCopier. Option names come from a static table built at class initialization.
 */
package com.valrinix.experimental.viewer.model.process;

import com.valrinix.experimental.viewer.model.NamedModelItem;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Property;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

public class TimeFrequencyDenoiseParams extends NamedModelItem implements ProcessSource
{
	private static final int DEFAULT_WINDOW_SIZE = 32;

	public final SeismicViewerModel model;

	public final ObservableValue labelOption = new ObservableValue(keys[11]);
	
	public final ObservableValue rangeOption = new ObservableValue(keys[2], keys[9]);
	public final ObservableValue offsetOption = new ObservableValue(keys[5], 0);
	public final ObservableValue frequencyOption = new ObservableValue(keys[12], (Integer) null);
	public final ObservableValue windowSizeOption = new ObservableValue(keys[3], DEFAULT_WINDOW_SIZE);
	public final ObservableValue thresholdOption = new ObservableValue(keys[6], (Integer) null);
	public final ObservableValue smoothingOption = new ObservableValue(keys[1], (Integer) null);

	@SuppressWarnings("unchecked")
	private ValueWrapper parameterGroup = new DenoiseProcessBuilder(this, new ChangeSource[]{windowSizeOption, thresholdOption, smoothingOption});

	@SuppressWarnings("unchecked")
	private ValueWrapper timeRangeBinding = new ObservableValue(keys[0], new MapWrapFunction(this));
	private ValueWrapper freqRangeBinding = new ObservableValue(keys[0], new DenoiseFunction(this));

	@SuppressWarnings("unchecked")
	private ValueWrapper thresholdBinding = new ObservableValue(keys[4], new DenoisedMapFunction(this));
	@SuppressWarnings("unchecked")
	private ValueWrapper denoiseBinding = new ObservableValue(keys[10], new DenoisedVolumeFunction(this));

	@SuppressWarnings("unchecked")
	private ValueWrapper outputBinding= new ObservableValue(keys[7], new DenoiseProcessFunction(this));

	@SuppressWarnings("unchecked")
	private ValueWrapper lowCutBinding = new ObservableValue(keys[10], new Volume3DDenoiseMapper(this));
	@SuppressWarnings("unchecked")
	private ValueWrapper highCutBinding = new ObservableValue(keys[10], new Volume3DFilterMapper(this));

	private final ObservableValue updateOption = new ObservableValue(keys[8], new VolumeProductCopier(this));
	
	/**
	 * Field initializers run in textual order, so updateOption already exists when this binding is
	 * built.
	 */
	public final Thunk settings = labelOption.writeBooleanBinding(updateOption);

	/**
	 * Only a one-character string has its character XORed; a longer string comes back as an
	 * unchanged copy of its characters.
	 */
	private static char[] xorChars(String str)
	{
		char[] chars = str.toCharArray();
		if (str.toCharArray().length == 1)
		{
			chars[0] ^= 0x59;
		}
		return chars;
	}
	
	/**
	 * XORs each character in place with a key chosen by its position modulo 5, then interns the
	 * result so equal strings share one instance.
	 */
	private static String xorToString(char[] chars)
	{
		char[] source = chars;
		int length = source.length;
		char[] result = source;
		for (int i = 0; i < (length = length); ++i)
		{
			char[] target = result;
			int index = i;
			target[index] = (char)(target[index] ^ xorKey(i % 5));
		}
		return new String(result).intern();
	}
	
	/**
	 * Positions 0 to 3 have their own cases, and position 4 falls through to the default.
	 */
	private static int xorKey(int position)
	{
		switch (position)
		{
			case 0:
			{
				return 66;
			}
			case 1:
			{
				return 79;
			}
			case 2:
			{
				return 1;
			}
			case 3:
			{
				return 60;
			}
		}
		return 89;
	}
	

	public TimeFrequencyDenoiseParams(SeismicViewerModel model)
	{
		this.model = model;
	}

	// Settings accessor
	@Override
	public ValueWrapper getSource()
	{
		return settings;
	}

	@Override
	public ProcessType getSettings()
	{
		// Identifies this source as the time-frequency denoise type.
		return ProcessType.TimeFrequencyDenoise;
	}

	@Override
	public String getLabel()
	{
		return null;
	}

	static ValueWrapper getParameterGroup(TimeFrequencyDenoiseParams params)
	{
		return params.parameterGroup;
	}

	static ValueWrapper getFreqRangeBinding(TimeFrequencyDenoiseParams params)
	{
		return params.freqRangeBinding;
	}

	static ValueWrapper getThresholdBinding(TimeFrequencyDenoiseParams params)
	{
		return params.thresholdBinding;
	}

	static ValueWrapper getDenoiseBinding(TimeFrequencyDenoiseParams params)
	{
		return params.denoiseBinding;
	}

	static ValueWrapper getLowCutBinding(TimeFrequencyDenoiseParams params)
	{
		return params.lowCutBinding;
	}

	static ValueWrapper getHighCutBinding(TimeFrequencyDenoiseParams params)
	{
		return params.highCutBinding;
	}

	static ValueWrapper getOutputBinding(TimeFrequencyDenoiseParams params)
	{
		return params.outputBinding;
	}
	/**
	 * Although declared last, this static table is filled during class initialization, before any
	 * instance initializer reads keys, so the lookups above see a complete table with indices 0 to
	 * 12.
	 */
	private static String[] keys = new String[] {
			xorToString(xorChars("")),
			xorToString(xorChars("")),
			xorToString(xorChars("")),
			xorToString(xorChars("")),
			xorToString(xorChars("")),
			xorToString(xorChars("")),
			xorToString(xorChars("")),
			xorToString(xorChars("")),
			xorToString(xorChars("")),
			xorToString(xorChars("")),
			xorToString(xorChars("")),
			xorToString(xorChars("")),
			xorToString(xorChars(""))
	};

}
