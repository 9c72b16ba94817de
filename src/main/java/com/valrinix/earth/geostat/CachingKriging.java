/*
 * Wraps another Kriging3 and memoizes four of its prediction calls, each in its own map keyed by
 * the query, so that repeated queries against an unchanged model skip the delegate. The other
 * methods are passed straight through. Results are held by soft reference, so entries may be
 * cleared under memory pressure and are then recomputed on the next miss.
 */
package com.valrinix.earth.geostat;

import com.valrinix.lib.math.Matrix;
import com.valrinix.lib.math.kriging.variograms.VariogramModel;
import com.valrinix.util.DoubleArrayKey;
import com.valrinix.util.DoubleMatrix;

import java.util.Collections;
import java.util.Map;

import org.apache.commons.collections.map.ReferenceMap;

/**
 * Kriging which is able to memoize previous calculations. Useful for internal iterations with kriging model fixed.
 */
public class CachingKriging extends com.valrinix.lib.math.kriging.Kriging3
{
    private final com.valrinix.lib.math.kriging.Kriging3 delegate;
    /**
     * Each map is synchronized per call only, so two threads missing on the same key both call the
     * delegate and the later put replaces the earlier one. A hit needs the key's equals and
     * hashCode to treat equal coordinates as equal.
     */
    private final Map valueCache = Collections.synchronizedMap(new ReferenceMap(ReferenceMap.SOFT, ReferenceMap.SOFT, true));
	private final Map vectorCache = Collections.synchronizedMap(new ReferenceMap(ReferenceMap.SOFT, ReferenceMap.SOFT, true));
	private final Map matrixCache = Collections.synchronizedMap(new ReferenceMap(ReferenceMap.SOFT, ReferenceMap.SOFT, true));
    private final Map scalarCache = Collections.synchronizedMap(new ReferenceMap(ReferenceMap.SOFT, ReferenceMap.SOFT, true));

	public CachingKriging(com.valrinix.lib.math.kriging.Kriging3 delegate)
    {
        this.delegate = delegate;
    }

	@Override
	public double[] predictWithVariance(double[] q)
    {
        DoubleArrayKey key = new DoubleArrayKey(q);
        double[] answer = (double[])valueCache.get(key);
        // On a hit the cached array itself is returned, so every caller with the same query shares
        // one array and must not modify it.
        if (answer != null) return answer;
        answer = delegate.predictWithVariance(q);
        valueCache.put(key, answer);
        return answer;
    }

	@Override
	public double[] predictEach(double[][] xyz)
	{
		DoubleMatrix key = new DoubleMatrix(xyz);
		// The whole point set is one key, so a batch is reused only as a whole; its single points
		// are not looked up in the other maps.
		double[] answer = (double[])matrixCache.get(key);
		if (answer != null) return answer;
		answer = delegate.predictEach(xyz);
		matrixCache.put(key, answer);
		return answer;
	}

	@Override
	public double[] predict(double[] q) {
		DoubleArrayKey key = new DoubleArrayKey(q);
		// This map is separate from the one predictWithVariance uses, so the same q keeps
		// independent results for the two methods.
		double[] answer = (double[])vectorCache.get(key);
		if (answer != null) return answer;
		answer = delegate.predict(q);
		vectorCache.put(key, answer);
		return answer;
	}

    @Override
    public double predictValue(double[] q) {
        DoubleArrayKey key = new DoubleArrayKey(q);
        Double answer = (Double)scalarCache.get(key);
        // The null test on the boxed Double is the miss test; the delegate's double is boxed on
        // put and unboxed on return.
        if (answer != null) return answer.doubleValue();
        answer = delegate.predictValue(q);
        scalarCache.put(key, answer);
        return answer;
    }

    @Override
    public Matrix getCoefficients() {
        return delegate.getCoefficients();
    }

    @Override
    public Matrix getSystemMatrix() {
        return delegate.getSystemMatrix();
    }

    @Override
    public Matrix getRhs() {
        return delegate.getRhs();
    }

    @Override
    public double predictSingle(double[] q) {
        return delegate.predictSingle(q);
    }

    @Override
    public double[] predictValues(double[][] xyz)
	{
		return delegate.predictValues(xyz);
	}

	@Override
	public VariogramModel getVariogram()
	{
		return delegate.getVariogram();
	}
}
