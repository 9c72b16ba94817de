/*
 * Exposes a loaded well as a curve group measured in metres. Curves are requested by mnemonic and
 * sampling step, and each pair is built once: addCurve checks a resizable cache keyed on an
 * interned composite key and, on a miss, builds the curve under the instance lock. Building
 * resamples a depth-compatible log curve from a rounded start depth, or reads the trace from the
 * curve's data set otherwise. open loads metadata from a static file path and wraps it in a new
 * Well3 and Well2.
 */
package com.valrinix.earth.well;

import com.valrinix.earth.CurveBuilder;
import com.valrinix.earth.curve.Curve;
import com.valrinix.earth.curve.CurveGroup;
import com.valrinix.earth.curve.Resettable;
import com.valrinix.earth.seismic.SeismicFileIo;
import com.valrinix.earth.seismic.UniformSampleCurve;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.util.CompositeKey;
import com.valrinix.util.ResizableMapCache;
import com.valrinix.util.Visitable;

import java.io.File;
import java.io.IOException;
import java.util.List;
import java.util.Map;

import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

public class Well2 implements CurveGroup {
    private static final Length ONE_METER;
    public Well3 data;
    /**
     * Created with the well's name and 5, and read only through addCurve.
     */
    private final Map cache;
    private static String filePath;

    public Well2(final Well3 data) {
        this.data = data;
        this.cache = new ResizableMapCache(data.getName(), 5);
    }

    @Override
    public List getCurves() {
        return this.data.getAllCurves();
    }

    @Override
    public Unit getUnit() {
        return SI.METER;
    }

    /**
     * Example: a well range starting at 100 m and a curve whose first display value is 120 m give
     * a minimum of 120 m, which roundDepth then aligns to the scale. Curves whose display unit is
     * not compatible with metres are read as a trace from their data set instead.
     */
    public Curve createCurve(final LogCurve source, final Length scale) {
        UniformSampleCurve result;
        if (source.getDisplayUnit().isCompatible(SI.METER)) {
            Length min = (Length) this.data.getDepthRange().getLower();
            // Moves the start to the curve's first value when the well range begins earlier, so
            // resampling never starts before the curve has data.
            if (min.isLessThan(source.getDisplayQuantity(0))) {
                min = (Length) source.getDisplayQuantity(0);
            }
            final Length startDepth = this.data.roundDepth(min, scale);
            result = new CurveBuilder().build(this.data.getCurveSource(), startDepth, scale, source);
            if (WellBase.breakOnFirst) {
                result = SeismicFileIo.getInstance().readTrace(source.getDataSet());
            }
        }
        else {
            result = SeismicFileIo.getInstance().readTrace(source.getDataSet());
        }
        // Both branches end with a metre axis unit, matching getUnit.
        result.setAxisUnit(SI.METER);
        return result;
    }

    @Override
    public String getName() {
        return this.data.getName();
    }

    public void addCurve(final Resettable source) {
    }

    public void removeCurve(final Resettable source) {
    }

    @Override
    public void fireChanged() {
    }

    @Override
    public Curve getCurveByMnemonic(final Mnemonic mnemonic) {
        // Always uses a one-metre step, so repeated lookups of a mnemonic share one cache entry.
        return this.addCurve(mnemonic, Well2.ONE_METER);
    }

    @Override
    public Curve addCurve(final Mnemonic mnemonic, final Quantity quantity) {
        // Interning makes equal mnemonic and quantity pairs map to the same key object.
        final CompositeKey key = CompositeKey.intern3(new Object[]{mnemonic, quantity});
        if (!this.cache.containsKey(key)) {
            synchronized (this) {
                // Checking again under the lock stops two threads that both missed from building
                // the same curve; cache hits take no lock.
                if (!this.cache.containsKey(key)) {
                    final LogCurve source = this.data.getCurve(mnemonic);
                    // A quantity that is not a Length fails here with ClassCastException.
                    final Curve curve = this.createCurve(source, (Length)quantity);
                    this.cache.put(key, curve);
                }
            }
        }
        return (Curve)this.cache.get(key);
    }

    /**
     * Reads the static path set in the static initializer; an IOException while loading is
     * rethrown as an Error.
     */
    public static CurveGroup open() {
        final String filePath = Well2.filePath;
        try {
            final WellMeta meta = WellLoader.getInstance().loadMeta(new File(filePath));
            final Well3 well = new Well3(meta);
            return new Well2(well);
        }
        catch (IOException e) {
            throw new Error(e);
        }
    }

    @Override
    public void removeListener(final Visitable cExternalChild) {
        this.removeCurve((Resettable) cExternalChild);
    }

    @Override
    public void addListener(final Visitable cExternalChild) {
        this.addCurve((Resettable) cExternalChild);
    }

    /**
     * A one-character input is XORed with a constant; longer inputs come back unchanged.
     */
    private static char[] toXorChars(final String source) {
        final char[] s_chars = source.toCharArray();
        if (s_chars.length == 1) {
            s_chars[0] ^= 0x17;
        }
        return s_chars;
    }

    // Decodes an obfuscated string constant with a repeating five-value XOR key.
    private static String xorDecode(final char[] s_chars) {
        final char[] dec = s_chars;
        for (int k = 0, l = dec.length; k < l; ++k) {
            final int key;
            switch (k % 5) {
                case 0:
                    key = 24;
                    break;
                case 1:
                    key = 80;
                    break;
                case 2:
                    key = 77;
                    break;
                case 3:
                    key = 54;
                    break;
                default:
                    key = 23;
                    break;
            }
            dec[k] ^= (char) key;
        }
        return new String(dec).intern();
    }

    static {
        // ONE_METER is set before filePath, and both are ready before any instance exists.
        ONE_METER = (Length)Quantity.valueOf(1.0, SI.METER);
        {
            char[] enc;
            enc = toXorChars("");
            final char[] array = enc;
            {
                final char[] dec = array;
                filePath = xorDecode(dec);
            }
        }
    }
}
