/*
 * ThreadLocal whose initial value, computed once per thread on the first get, is a new
 * DoubleTreeBuilder over the shared samples. Each thread therefore gets its own predictor over the
 * same SamplePoints. The build time is measured and logged at fine level through
 * FallbackInterpolator's logger.
 */
package com.valrinix.earth.geostat;

import com.valrinix.lib.math.kriging.DoubleTreeBuilder;
import com.valrinix.lib.math.kriging.KrigingPredictor2;
import com.valrinix.lib.math.kriging.SamplePoints;

/**
 * Builds a separate kriging model for each thread.
 */
class KrigingThreadLocal extends ThreadLocal {
    final FallbackInterpolator log;
    final SamplePoints kriging;

    KrigingThreadLocal(FallbackInterpolator log, SamplePoints kriging) {
        this.log = log;
        this.kriging = kriging;
    }

    protected KrigingPredictor2 createModel() {
        long now = System.nanoTime();
        DoubleTreeBuilder interpolator = new DoubleTreeBuilder(kriging, 1, 0);
        // The nanosecond difference times 1e-6 gives milliseconds, e.g. 3,500,000 ns is logged as
        // 3.5.
        double nanos = 1e-6 * (System.nanoTime() - now);
        FallbackInterpolator.logger().fine(String.format(logFormat, nanos));
        return interpolator;
    }

    @Override
    protected Object initialValue() {
        return createModel();
    }

    /**
     * Format string for the timing message, built once at class load.
     */
    private static String logFormat = decodeChars(toXorChars(""));

    private static char[] toXorChars(String data) {
		char[] chars = data.toCharArray();
		if(chars.length== 1) {
			chars[0] ^= 0x5;
		}
		return chars;
	}

	private static String decodeChars(char[] data) {
		for (int j = 0, len = data.length; j < len; j++) {
			data[j] ^= ((j % 5 == 0) ? 0x7 : ((j % 5 == 1) ? 0x57 : ((j % 5 == 2) ? 0x69 : ((j % 5 == 3) ? 0x20 : 0x5))));
		}
		return new String(data).intern();
	}
}
