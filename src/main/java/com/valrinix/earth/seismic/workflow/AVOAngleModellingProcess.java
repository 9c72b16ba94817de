/*
 * Runs one synthetic-seismic step on a LogBlockingConfig. process builds a ray model from the
 * config and wraps it, together with the seismic model, the log curves and the config's beta
 * curve, in an AvoSeismicWorkflow. It then synthesizes over the fixed top-to-bottom depth range
 * and adds the result to the same config as a seismic target. The calculator is kept so that the
 * getters and getHistory can read its wavelet, timing, depth converter and summary afterwards;
 * each of them needs process to have run first, or the null calculator throws
 * NullPointerException.
 */
package com.valrinix.earth.seismic.workflow;

import com.valrinix.earth.DepthRange;
import com.valrinix.earth.rays.RayModelFactory;
import com.valrinix.earth.seismic.UniformSampleCurve;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass;
import com.valrinix.earth.well.log.workflow.LogBlockingConfig;
import com.valrinix.util.TextFormats;
import com.valrinix.util.ValidationException2;
import com.valrinix.workflow.FormattedNode;

import java.util.List;

import org.jscience.physics.quantities.Duration;
import org.jscience.physics.quantities.Length;

public class AVOAngleModellingProcess implements com.valrinix.workflow.Process {

    private final List logCurves;

    private final UniformSampleCurve seismicModel;

    private final RayModelFactory rayTracer;

    private final Length topDepth;

    private final Length bottomDepth;

    /**
     * Replaced on every process call, so the getters report on the most recent run only.
     */
    private AvoSeismicWorkflow calculator;

    private static String[] labels = {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))
    };

    public AVOAngleModellingProcess(RayModelFactory rayTracer,
                         List logCurves,
                         UniformSampleCurve seismicModel,
                         Length topDepth,
                         Length bottomDepth) {

        this.rayTracer = rayTracer;
        this.logCurves = logCurves;
        this.seismicModel = seismicModel;
        this.topDepth = topDepth;
        this.bottomDepth = bottomDepth;
    }

    public LogBlockingConfig process(LogBlockingConfig input) {

        // The curve stored under typeBeta is cast to LogCurve, so a config holding another curve
        // type there fails with ClassCastException.
        calculator = new AvoSeismicWorkflow(
                rayTracer.build(input),
                seismicModel,
                logCurves,
                (LogCurve) input.getCurve(WellCurveWorkflowClass.typeBeta)
            );

        input.addSeismicTarget(calculator.synthesize(input, topDepth, bottomDepth));
        // The config is changed in place and returned itself, so later steps work on the same
        // object.
        return input;
    }

    Duration getFirstDuration() {
        return calculator.getSampleInterval();
    }

    Duration getSecondDuration() {
        return calculator.getStartTime();
    }

    /**
     * Returns the calculator's wavelet, not the seismicModel passed to the constructor.
     */
    public UniformSampleCurve getSeismicModel() {
        return calculator.getWavelet();
    }

    public DepthRange getWaveModel() {
        return calculator.getDepthConverter();
    }

    @Override
    public FormattedNode getHistory() {

        // Name/value rows are appended after the calculator's own summary rows: top depth, bottom
        // depth, then the seismic model's text form.
        List results = calculator.getSummary();
        results.add(new String[]{labels[0], "" + TextFormats.formatQuantity(topDepth)});
        results.add(new String[]{labels[3], "" + TextFormats.formatQuantity(bottomDepth)});
        results.add(new String[]{labels[2], "" + seismicModel});

        return new FormattedNode(labels[1],
                (String[][]) results.toArray(new String[0][]));
    }

    @Override
    public Object process(Object input) throws ValidationException2 {
        // Untyped entry point for the workflow; input that is not a LogBlockingConfig throws
        // ClassCastException.
        return (Object) process((LogBlockingConfig) input);
    }

    private static char[] toXorChars(String s) {
        char[] r = s.toCharArray();
        if (r.length == 1) {
            r[0] ^= 111;
        }
        return r;
    }

    /**
     * XORs each char, in place, with the key entry at its index modulo the key length and interns
     * the result; a one-char input is first XORed with 111 by toXorChars.
     */
    private static String xorDecode(char[] es) {
        final char[] k = {40, 10, 41, 125, 111};
        char[] ds = es;
        for (int i = 0; i < ds.length; i++) {
            ds[i] = (char) (ds[i] ^ k[i % k.length]);
        }
        return new String(ds).intern();
    }

}
