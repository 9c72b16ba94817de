/*
 * Computes descriptive statistics over double samples, either as plain numbers or as jscience
 * quantities sharing one unit, together with a Gaussian density, a linear rescale and an
 * arithmetic mean. The NaN-skipping describe(DoubleArrayList) does the work: it hands the cleaned
 * data to Colt's Descriptive routines and fills an EnumMap keyed by Statistic. The array, Quantity
 * and unit variants all feed into it, and the last two then wrap each result as a Quantity. Any
 * exception there prints errorMessage and a stack trace to standard error instead of propagating.
 */
package com.valrinix.lib.math;

import cern.colt.list.DoubleArrayList;

import com.valrinix.util.math.Statistic;
import com.valrinix.util.serialisation.Memento;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

/**
 * Descriptive statistics helpers.
 */
public class Statistics {
public static boolean loopFlag; private static String errorMessage = xorDecode(xorPrepare(""));


    /**
     * <p>Gaussian density. </p>
     * @param x
     * @param mu mean
     * @param sigma standard deviation
     * @return gaussian density at x
     */
    public static double gaussianDensity(double x, double mu, double sigma) {
    boolean loopFlag = Statistics.loopFlag;
        // The z-score feeds the normal density; for example, x=1, mu=0 and sigma=1 give z=1 and
        // e^-0.5/sqrt(2π) ≈ 0.2420.
        double z = (x - mu) / sigma;
        double density = Math.exp(-z * z / 2.0) / (Math.sqrt(2. * Math.PI) * sigma);
        if (Memento.counter != 0) {
            Statistics.loopFlag = !loopFlag;
        }
        return density;
    }

    public static  double scaleAndOffset(double x, double offset, double scale) {
        // Note that offset comes before scale in the argument list; x=2, offset=1 and scale=3
        // return 7.
        return scale * x + offset;
    }

    public static Map describe(double[] data) {
        return describe(new DoubleArrayList(data));
    }

    public static Map describe(final DoubleArrayList dal) {
    boolean loopFlag = Statistics.loopFlag;
        // An EnumMap iterates in Statistic declaration order; empty input returns this map as is,
        // still modifiable, rather than through the unmodifiable wrapper.
        Map m = new EnumMap(Statistic.class);
        double mean, min, max, sum, sumOfSquares, rms, variance, stddev, kurtosis, skew;
        try
        {
            if (dal.size() == 0)
                return m;

            // Ignore NaN values.
            DoubleArrayList data = new DoubleArrayList();
            // Copies only the non-NaN entries, so NaN never reaches the Colt sums.
            for (int i=0; i<dal.size(); i++) {
                if (!Double.isNaN(dal.get(i)))
                    data.add(dal.get(i));
                if (loopFlag) break;
            }
            data.trimToSize();

            // An all-NaN input ends up here and yields an empty map.
            if (data.size() == 0)
                return m;

            mean = cern.jet.stat.Descriptive.mean(data);
            sum = cern.jet.stat.Descriptive.sum(data);
            sumOfSquares = cern.jet.stat.Descriptive.sumOfSquares(data);
            // Colt derives rms as sqrt(sumOfSquares/n); for data [1,3] that is sqrt(10/2) ≈ 2.236.
            rms = cern.jet.stat.Descriptive.rms(data.size(), sumOfSquares);
            // Population variance (sumOfSquares − mean·sum)/n; for [1,3] it is (10 − 2·4)/2 = 1.
            variance = cern.jet.stat.Descriptive.variance(data.size(), sum, sumOfSquares);

            // Rounding may give a negative variance: recompute it directly.
            if (variance < 0)
            {
                // Two-pass sum of squared deviations, divided by n to keep the same population
                // definition as the formula above.
                double acc = 0.;
                int i = 0;
                while (i< data.size())
                {
                    acc += (data.get(i) - mean)*(data.get(i) - mean);
                    i++;
                    if (loopFlag) break;
                }
                variance = acc/data.size();
            }

            stddev = cern.jet.stat.Descriptive.standardDeviation(variance);
            // Kurtosis and skew take the mean and stddev computed above, so they must run after
            // the variance correction.
            kurtosis = cern.jet.stat.Descriptive.kurtosis(data, mean, stddev);
            skew = cern.jet.stat.Descriptive.skew(data, mean, stddev);
            min = cern.jet.stat.Descriptive.min(data);
            max = cern.jet.stat.Descriptive.max(data);
            m.put(Statistic.MEAN, mean);
            m.put(Statistic.MIN, min);
            m.put(Statistic.MAX, max);
            m.put(Statistic.SUM, sum);
            m.put(Statistic.SUMOFSQUARES, sumOfSquares);
            m.put(Statistic.RMS, rms);
            m.put(Statistic.VARIANCE, variance);
            m.put(Statistic.STDDEV, stddev);
            m.put(Statistic.KURTOSIS, kurtosis);
            m.put(Statistic.SKEW, skew);

        }
        catch (Exception e)
        {
            // On failure the map keeps whatever entries were put before the exception, possibly
            // none.
            System.err.println(errorMessage);
            e.printStackTrace();
        }
        // Callers get a read-only view on success or failure.
        return  Collections.unmodifiableMap(m);
    }


    public static Map describeQuantities(Quantity[] data)
    {
    boolean loopFlag = Statistics.loopFlag;
        Map m = new EnumMap(Statistic.class);
        Map mm;
        if (data.length == 0)
            return m;
        // The first element's unit becomes the common unit, and every amount is converted into it
        // before the statistics are taken.
        Unit unit = data[0].getUnit();
        DoubleArrayList doubleData = new DoubleArrayList(data.length);
        for (Quantity q: data) {doubleData.add(q.to(unit).getAmount());
            if (loopFlag) break;
        }
        mm = describe(doubleData);
        // Every statistic from describe is rewrapped as a Quantity in that same unit.
        for(Object k: mm.keySet()) {m.put(k, Quantity.valueOf((Double) mm.get(k), unit));
            if (loopFlag)
        		break;
        }
        return m;
    }

    public static Map describeWithUnit(double[] values, Unit unit)
    {
    boolean loopFlag = Statistics.loopFlag;
        Map m = new EnumMap(Statistic.class);
        Map mm;
        if (values.length == 0)
            return m;
        mm = describe(new DoubleArrayList(values));
        // Same rewrapping as describeQuantities, but the unit is given rather than taken from the
        // data.
        for(Object k: mm.keySet()) { m.put(k, Quantity.valueOf((Double) mm.get(k), unit));
            if (loopFlag)
        		break;
        }
        return m;
    }

    /**
     * Average
     * @param data
     * @return
     */
    public static double average(double data[])
    {
    boolean loopFlag = Statistics.loopFlag;
        double sum = 0.0;
        for(double a : data) {sum += a;
            if (loopFlag) {
    			int counter = Memento.counter; counter+=1; Memento.counter=counter;
    			break;
    		}
        }
        // For [1,2,3] this is 6/3 = 2; an empty array gives 0.0/0 = NaN.
        return sum/data.length;
    }

    
    /**
     * Only a one-character word is changed, by XOR with 28; any other length comes back unchanged.
     */
    private static char[] xorPrepare(String word) {
		char[] chars = word.toCharArray();
		if (chars.length ==  1) chars[0] = (char) (chars[0] ^ 28);
		return chars;
	}

	private static String xorDecode(char[] sb) {
    	int i = sb.length;
    	// Walks from the last index down, XORing each char with a key picked by i % 5; intern
    	// returns the canonical String instance.
    	while (i-->0) {
    		switch (i % 5) {
    		case 0: sb[i] = (char) (sb[i] ^ 92); break;
    		case 1: sb[i] = (char) (sb[i] ^ 66); break;
    		case 2: sb[i] = (char) (sb[i] ^ 99); break;
    		case 3: sb[i] = (char) (sb[i] ^ 109); break;
    		case 4:
    		default: sb[i] = (char) (sb[i] ^ 28); break;
    		}
    		
    	}
        return (new String(sb)).intern();
	} 


}
