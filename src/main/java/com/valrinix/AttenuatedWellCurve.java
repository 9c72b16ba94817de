/*
 * Defines a model attribute for a rock property whose value pairs a resolved seismic source with
 * the domain's scale source through a weighted misfit function. The misfit reads the rock and the
 * scale factor through the static accessors. The scale factor depends on the mode: none gives 1,
 * and plateau gives exp(-attenuation * |d|). The display name and error text come from a static
 * table built once when the class loads.
 */
package com.valrinix;

import com.valrinix.earth.rock.ElasticProperty;
import com.valrinix.earth.seismic.Settings;
import com.valrinix.util.TextFormats;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

public class AttenuatedWellCurve extends ModelAttribute
{

	/**
	 * Defaults to plateau mode, so the given attenuation takes effect.
	 */
	public AttenuatedWellCurve(ElasticProperty rockProperty, Settings seismicProvider, double atten)
	{
		this(rockProperty, seismicProvider, Mode.plateau, atten);
	}

	public AttenuatedWellCurve(ElasticProperty p, Settings c, Mode m, double atten)
	{
		rock = p;
		seismicSource = c;
		mode = m;
		attenuation = atten;
	}

	@Override
	public String getName()
	{
		String name = texts[2] + rock + texts[1];
		// Only plateau names show the attenuation, since in none mode it has no effect on the
		// value.
		if (mode.equals(Mode.plateau))
			name = (new StringBuilder()).append(name).append(texts[0]).append(TextFormats.formatNumber(attenuation)).append("").toString();
		return name;
	}

	@Override
	public ValueWrapper getValue(SeismicViewerModel viewModel)
	{
		return Thunk.defaultOptions().zip2Uncurried(resolve(viewModel, seismicSource), getDomain(viewModel).scaleSource, new WeightedMisfit(this));
	}

	/**
	 * Divides the attenuated magnitude by the raw magnitude, so none yields 1 and plateau yields
	 * exp(-attenuation * |d|). With attenuation 0.5 and d = 2 that is exp(-1), about 0.368. Zero
	 * returns 1 before any division by zero can happen.
	 */
	private double scaleValue(double d)
	{
		if (d == 0.0D)
			return 1.0D;
		else
			return attenuate(d) / Math.abs(d);
	}

	private double attenuate(double origVal)
	{
		switch (mode)
		{
		case none:
			return Math.abs(origVal);

		case plateau:
		{
			double abs = Math.abs(origVal);
			return abs * Math.exp(-attenuation * abs);
		}

		default:
			throw new UnsupportedOperationException((new StringBuilder()).append(texts[3]).append(mode).append(texts[4]).toString());
		}
	}

	/** How the misfit weights a relative error: not at all, or damped by exp(-attenuation * |error|). */
	public enum Mode { none, plateau }

	private final double attenuation;
	private ElasticProperty rock;
	private Settings seismicSource;
	private final Mode mode;
	public static int instanceCount;

	static ElasticProperty rockOf(AttenuatedWellCurve curve) {
		return curve.rock;
	}

	static double scaleValue(AttenuatedWellCurve curve, double d) {
		return curve.scaleValue(d);
	}

	private static final String texts[];

	private static char[] function(String text) { char[] chars = text.toCharArray(); if (chars.length ==  1) { chars[0] = (char) (chars[0] ^ '&'); } return chars; }

	// XORs each character with a rotating five-character key.
	private static String function(char[] chars) { 
	char[] array = chars;
	int length = array.length;
	for (int i = 0; i < length; ++i) {
			char c = array[i];
			array[i] = (char) (c ^ ("\013\032F6&").charAt(i % 5));
		}
		return (new String(array)).intern();
	}
	static 
	{
		
		texts = (new String[] {
			function(function("")), function(function("")), function(function("")), function(function("")), function(function(""))
		});
	}


}
