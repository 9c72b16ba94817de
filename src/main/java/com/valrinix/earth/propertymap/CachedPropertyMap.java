/*
 * Wraps another property map and memoises its lookups. Single-point values go into one static map
 * shared by every instance, keyed by instance and point. Filled grids per extent and point lists
 * per range go into per-instance maps with soft keys and values. The sample points from getX are
 * fetched once and kept. On a miss each method asks the source and stores its answer, so a null
 * answer is never remembered and is fetched again on the next call.
 */
package com.valrinix.earth.propertymap;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.lib.math.kriging.SamplePoints;
import com.valrinix.util.CacheRegistry;
import com.valrinix.util.CompositeKey;
import com.valrinix.util.DoublePoint;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.map.ReferenceMap;

/**
 * Property map that caches the values of another property map.
 */
public class CachedPropertyMap extends AbstractPropertyMap2 {
	private final PropertyMap2 source;
	private static final Map sharedCache = Collections.synchronizedMap(CacheRegistry.createMemoryScaledMap(decodeString(toXorChars("")), 10000));
	/**
	 * Soft references let the collector clear keys and values under memory pressure; a later
	 * lookup then misses and the source is asked again.
	 */
	private Map valuesCache = Collections.synchronizedMap(new ReferenceMap(ReferenceMap.SOFT, ReferenceMap.SOFT, true));
	private Map listCache = Collections.synchronizedMap(new ReferenceMap(ReferenceMap.SOFT, ReferenceMap.SOFT, true));
	private SamplePoints kriging = null;

	public CachedPropertyMap(PropertyMap2 source) {
		super(source.getExtents(), source.getName(), source.getType(), source.getUnit());
		this.source = source;
	}

	@Override
	protected double interpolate(final double inline, final double crossline) {
		// Pairing this instance with the point keeps maps that share the static cache from reading
		// each other's values.
		CompositeKey composite = CompositeKey.of(new Object[] { this, new DoublePoint(inline, crossline, 3) });
		Double result = (Double) sharedCache.get(composite);
		if (result == null) {
			result = source.valueAt(new double[] { inline, crossline });
			sharedCache.put(composite, result);
		}
		return result.doubleValue();
	}
	
	@Override
	public double[][] fillValues(final Extent2 extent, final double[][] buff) {
		// A caller-supplied buffer bypasses the cache: the source fills it and nothing is stored.
		if(buff != null) 
			return source.fillValues(extent, buff);
		
		// Every caller asking for the same extent with a null buffer gets the same cached array,
		// so changes made to it are seen by later callers.
		double[][] result = (double[][]) valuesCache.get(extent);
		if (result == null) {
			result = source.fillValues(extent, buff);
			valuesCache.put(extent, result);
		}
		return result;
	}

	@Override
	public List extentPoints(Extent2 range) {
		List result = (List) listCache.get(range);
		if (result == null) {
			result = source.extentPoints(range);
			listCache.put(range, result);
		}
		return result;
	}
	
	@Override
	public SamplePoints getX() {
		// Loaded on first use; if the source returns null the field stays null and the source is
		// asked again next time.
		if(kriging == null){
			kriging = source.getX(); 
		}
		return kriging;
	}
	
	private static char[] toXorChars(String source) {
		char[] chs = source.toCharArray();
        if(chs.length == 1)
            chs[0] ^= '8';
        return chs;
	}
	private static String decodeString(char[] chs) {
		int len = chs.length;
		for (int pos = 0; pos < len; pos++) {
			char c3;
			switch (pos % 5) {
			case 0:
				c3 = 'c';
				break;

			case 1:
				c3 = 20;
				break;

			case 2:
				c3 = 'F';
				break;

			case 3:
				c3 = '4';
				break;

			default:
				c3 = '8';
				break;
			}
			chs[pos] = (char) (chs[pos] ^ c3);
		}
		return (new String(chs)).intern();
	}
}
