package com.valrinix.earth.well;

import com.valrinix.earth.DepthRange;
import com.valrinix.earth.SeismicBuilder;
import com.valrinix.earth.curve.Curve;
import com.valrinix.earth.curve.CurveGroup;
import com.valrinix.earth.curve.Resettable;
import com.valrinix.earth.seismic.SeismicFileIo;
import com.valrinix.earth.seismic.UniformSampleCurve;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.identifiers.Mnemonic;

import com.valrinix.util.Visitable;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

/**
 * Adapter class to expose a well as an <code>CurveGroup</code>.
 */
public class WellCurveProvider implements CurveGroup {

    public WellCurveProvider(Well3 well) {
        this(well, WellMeta.CONVERSION_SAMPLING_INTERVAL);
    }

    public WellCurveProvider(Well3 well, Duration samplingInterval) {
        this.well = well;
        this.samplingInterval = samplingInterval;
    }

    /**
     * Return the named well curve converted to time, caching the result.
     *
     * @param mnemonic the identifier
     * @return the trace equivalent to the requested curve
     */
    @Override
    public Curve getCurveByMnemonic(Mnemonic mnemonic) {
        if (!cache.containsKey(mnemonic)) {
            synchronized (cache) {
                if (!cache.containsKey(mnemonic)) {
                    cache.put(mnemonic, addCurve(mnemonic, samplingInterval));
                }
            }
        }
        return (Curve) cache.get(mnemonic);
    }

    /**
     * Convert the named curve to a <code>Curve</code> object, using the specified time domain sampling interval.
     *
     * @param mnemonic         the identifier of the log to convert
     * @param samplingInterval the time domain sampling interval
     * @return the <code>Curve</code> object
     */
    @Override
    public Curve addCurve(Mnemonic mnemonic, Quantity samplingInterval) {
        return createCurve(well.getCurve(mnemonic), (Duration) samplingInterval);
    }

    /**
     * Create a trace from a log. The log may be an existing trace or a depth log that requires depth to time
     * conversion. If depth to time conversion is required, the conversion is performed using the named time
     * domain sampling interval.
     *
     * @param currentCurve     the log to convert
     * @param samplingInterval the time domain sampling interval
     * @return the resulting <code>UniformSampleCurve</code>
     */
    private UniformSampleCurve createCurve(LogCurve currentCurve, Duration samplingInterval) {
        UniformSampleCurve seismicFile = null;
        DepthRange depthTimeConverter = well.getDepthToTimeConverter();
        if (currentCurve != null) {
            if (currentCurve.getDisplayUnit().isCompatible(SI.METER)) {
                Length wellPathLimit = (Length) well.getCachedDepthRange().getLowerBound();
                if (wellPathLimit.isLessThan(currentCurve.getDisplayQuantity(0))) {
                    wellPathLimit = (Length) currentCurve.getDisplayQuantity(0);
                }
                seismicFile = SeismicBuilder.buildSeismicFromCurve(depthTimeConverter,
                        well.depthToTimeRounded(wellPathLimit, samplingInterval), samplingInterval, currentCurve);
            } else {
                seismicFile = SeismicFileIo.getInstance().readTrace(currentCurve.getDataSet());
            }
            seismicFile.setTrace(well.createTraceHeader());
            seismicFile.setUnit(currentCurve.getUnit());
        }
        return seismicFile;
    }

    public void onCurveAdded(Resettable curve) {
    }

    public void onCurveRemoved(Resettable curve) {
    }

    @Override
    public void addListener(Visitable listener) {
        onCurveAdded((Resettable) listener);
    }

    @Override
    public void removeListener(Visitable listener) {
        onCurveRemoved((Resettable) listener);
    }

    @Override
    public List getCurves() {
        return well.getAllCurves();
    }

    @Override
    public void fireChanged() {
    }

    @Override
    public String getName() {
        return well.getName();
    }

    @Override
    public Unit getUnit() {
        return SI.SECOND;
    }

    private Well3 well;
    private Map cache = new HashMap();
    private final Duration samplingInterval;
}
