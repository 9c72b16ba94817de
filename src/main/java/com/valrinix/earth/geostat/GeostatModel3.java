/*
 * Holds the state of one geostatistical model: kriging samples, extents, neighbour and smoothing
 * parameters, a table of variogram providers with the selected one, and a horizon that can be
 * loaded lazily by name. Providers must be registered with putVariogram before their key is
 * selected. Extents should be set before the horizon is first read, because loading uses them.
 * propertiesAt builds a property from the selected provider's model and, when a horizon exists,
 * combines it with one of the horizon's maps. computeErrorStats checks a prediction against the
 * samples.
 */
package com.valrinix.earth.geostat;

import com.valrinix.earth.propertymap.PropertyWorkflowClass;
import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.location.core.CoordinateFactory;
import com.valrinix.earth.propertymap.PropertyMap2;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.apache.commons.lang.NotImplementedException;

/**
 * Model state: kriging data, extents, variograms and horizon.
 *
 */
public class GeostatModel3 extends com.valrinix.util.ui.WeakListenerSupport implements MementoProvider
{
	private com.valrinix.lib.math.kriging.SamplePoints krigingData;
	private Memento memento;
	private Extent2 extents;
	private GeostatModelProvider variogramByKey;
	private NeighbourFindingParameters model = new NeighbourFindingParameters();
	private SmoothingParameters properties = new SmoothingParameters();
	private VariogramKey variogramKey;
	private com.valrinix.earth.horizon.MultiPropertyMap horizon;
	private String horizonName;
	private Map variogramByKeyMap = new HashMap();

	public void setKrigingData(com.valrinix.lib.math.kriging.SamplePoints krigingData) {
		this.krigingData = krigingData;
	}
	
	public void setMemento(Memento memento) {
		this.memento = memento;
	}

	public com.valrinix.lib.math.kriging.SamplePoints getKrigingData()
	{
		return krigingData;
	}
	
	public Extent2 getExtents() {
		return extents;
	}

	public void setExtents(Extent2 extents) {
		this.extents = extents;
	}

	public SmoothingParameters getProperties() {
		return properties;
	}

	public NeighbourFindingParameters getModel() {
		return model;
	}

	public void setVariogramKey(VariogramKey variogramKey) {
		this.variogramKey = variogramKey;
		// The key is stored before the lookup, so after a failed call getVariogramKey returns the
		// unknown key while getVariogram returns null.
		this.variogramByKey = (GeostatModelProvider)variogramByKeyMap.get(variogramKey);
		if (variogramByKey == null) throw new NotImplementedException(strings +variogramKey);
	}
	
	public void putVariogram(VariogramKey key, GeostatModelProvider variogram) 
	{
		variogramByKeyMap.put(key, variogram);
	}

	public VariogramKey getVariogramKey() {
		return variogramKey;
	}

	public GeostatModelProvider getVariogram() {
		return variogramByKey;
	}

	public void setHorizon(com.valrinix.earth.horizon.MultiPropertyMap horizon) {
		this.horizon = horizon;
	}

	public com.valrinix.earth.horizon.MultiPropertyMap getHorizon() {
		// Loads only when no horizon is held but a name is. The loaded map is kept through
		// setHorizon so later calls reuse it, while a failed load throws again on each retry, with
		// the IOException wrapped unchecked.
		if (horizon == null && horizonName != null) {
			com.valrinix.earth.horizon.MultiPropertyMap fileIo;
            try {
                fileIo = new com.valrinix.earth.horizon.PropertyFactory().loadWithExtent(extents, horizonName, GeophysicsUnits.millisecond);
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
            setHorizon(fileIo);
		}
		return horizon;
	}

	public InterpolatedVolAppModelMemento getMemento() throws SerialisationException {
		return (InterpolatedVolAppModelMemento)Memento.getForInstance(this, InterpolatedVolAppModelMemento.class);
	}
	
	public void setProperties(SmoothingParameters properties) 
	{
		this.properties = properties;
	}

	public void setModel(NeighbourFindingParameters model) {
		this.model = model;
	}
	
	public void setHorizonName(String horizonName) {
		this.horizonName = horizonName;
	}
	
	public String getHorizonName() {
		return horizonName;
	}
	
	/**
	 * Get the properties measured at the given location. If a horizon is available, the result is combined with the horizon's property map. 
	 */
	public com.valrinix.earth.properties.FixedDimensionResult propertiesAt(Extent2 fibreExtent) {
		// Requires a variogram key to have been selected successfully; otherwise getVariogram
		// returns null here.
		com.valrinix.earth.properties.FixedDimensionResult answer = getVariogram().getModel().createPropertyFor(fibreExtent);
		com.valrinix.earth.horizon.MultiPropertyMap loadedHorizon = getHorizon();
		if (loadedHorizon != null) {
			List pMaps = loadedHorizon.getPropertiesOfClass(PropertyWorkflowClass.VELOCITY);
			PropertyMap2 propertyMap;
			// The first velocity-class map is preferred, and the horizon's primary property is
			// used when there are none; a nonzero GeostatFlags.mode also forces the primary
			// property.
			if (pMaps != null && pMaps.size() >0) {
				propertyMap = (PropertyMap2)pMaps.get(0);
				if (GeostatFlags.mode != 0) propertyMap = loadedHorizon.getPrimaryProperty();
			} else {
				propertyMap = loadedHorizon.getPrimaryProperty();
			}
			answer = new MinimumValueProperty(answer, propertyMap, 1500);
		}
		return answer;
	}

	public com.valrinix.earth.location.core.Space getCoordinateSpace() {
		// Requires extents to have been set.
		return getExtents().getCentre();
	}
	
	/**
	 * Compare the predictions with up to 1000 randomly chosen samples and return the mean, minimum and maximum absolute error.
	 */
	public double[] computeErrorStats(com.valrinix.earth.properties.FixedDimensionResult preds)
	{
		double av = 0;
		double min = 1e9;
		double max = 0;
		int count = 0;
		int n = this.krigingData.size();
		// Indices are drawn with replacement from a generator seeded with the sample count, so the
		// same count always yields the same indices and a sample may be checked twice. For 250
		// samples, 250 draws are made; for 5000 samples, only 1000.
		int limit = Math.min(1000, n);
		Random r = new Random(n);

		for (int i = 0; i < limit; i++)
		{
			int index = r.nextInt(n);
			double easting = krigingData.xs[index];
			double northing = krigingData.ys[index];
			double depth =	krigingData.zs[index];
			double x = krigingData.values[index];

			double y = preds.getValueAt(CoordinateFactory.defaultSpace().toPoint(new double[]{easting, northing,
					depth}));
			double mineral = Math.abs(x - y);
			av += mineral;
			min = Math.min(min, mineral);
			max = Math.max(max, mineral);
			++count;
			// A nonzero GeostatFlags.mode stops after the first sample.
			if (GeostatFlags.mode != 0) break;
		}

		// With no samples the loop never runs, so the mean is 0/0 = NaN, the minimum stays at 1e9
		// and the maximum stays at 0.
		return new double[]{av/count, min, max};
	}

	//-----------------------------------------------------------------------------
	//MementoProvider methods
	public Memento provideMemento() throws SerialisationException
	{
		return this.getMemento();
	}

	/**
	 * Used as the message prefix for the exception thrown by setVariogramKey.
	 */
	private static String strings = decode(toChars(""));

	// masked message text is unmasked by xor with a repeating key
	private static char[] toChars(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length == 1)
		{
			chars[0] ^= 0x22;
		}
		return chars;
	}

	private static String decode(char[] chars)
	{
		// Each character is XORed with one of five keys chosen by its position modulo 5; a
		// one-character input has already had toChars' extra XOR applied.
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 18;
					break;
				case 1:
					key = 111;
					break;
				case 2:
					key = 35;
					break;
				case 3:
					key = 51;
					break;
				default:
					key = 34;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
