/*
 * Saves and restores the settings of an AvoAngleModellingProcessBuilder. refresh reads the
 * builder's depth range, mementos of its three curve sources' latest results, its near and mid
 * angles, angle count and wavelet settings into fields. buildOriginator_3 creates a fresh builder
 * for a caretaker and pushes those fields back into it. The curve and angle mementos must be
 * filled before rebuilding, or it throws NullPointerException. Wavelet state is kept both as a
 * file path and as Ricker parameters, and the stored wavelet type picks which set is applied last.
 */
package com.valrinix.earth.seismic.workflow;

import com.valrinix.util.math.units.QuantityOriginator$QuantityMemento;
import com.valrinix.earth.seismic.ui.WaveletType;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.VfsUtils;
import com.valrinix.util.math.units.QuantityOriginator;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowCaretakerAwareMemento;
import com.valrinix.workflow.WorkflowLatestResultMemento;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.URL;

import org.jscience.physics.quantities.Angle;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.units.NonSI;
import org.jscience.physics.units.SI;

public class AVOAngleModellingProcessBuilderMemento extends WorkflowCaretakerAwareMemento {

    /**
     * Optional depth source read by buildOriginator_3 in place of the plain value and unit fields;
     * refresh never writes these, so they keep whatever they held.
     */
    private QuantityOriginator$QuantityMemento topDepth;
    private QuantityOriginator$QuantityMemento bottomDepth;

    /**
     * Depth as a bare number plus unit text, copied from the builder by refresh and handed back
     * unchanged unless a depth memento overrides it.
     */
    private double topDepthValue;
    private String topDepthUnit;
    private double bottomDepthValue;
    private String bottomDepthUnit;

    /**
     * Mementos of the latest results of the builder's first, second and third curve sources.
     */
    private WorkflowLatestResultMemento dt;
    private WorkflowLatestResultMemento dts;
    private WorkflowLatestResultMemento rho;

    private QuantityOriginator$QuantityMemento minAngle;
    private QuantityOriginator$QuantityMemento maxAngle;
    private int numberOfAngles;

    /**
     * Ordinal of WaveletType; indexing values() with a value outside the enum's range throws
     * ArrayIndexOutOfBoundsException.
     */
    private int waveletType;

    // parms for a wavelet from File
    private String wavelet;
    private double waveletScale;
    // parms for a Ricker wavelet
    private double waveletFreq;
    /**
     * Used only while correctWaveletPhaseDeg is NaN, and then with its sign flipped.
     */
    private double waveletPhase;
    /**
     * Phase in degrees, written by refresh; NaN, the initial value, means no degree value was
     * captured.
     */
    private double correctWaveletPhaseDeg = Double.NaN;
    private double waveletLag;

    /**
     * labels[0] is the suffix for temporary wavelet copies and labels[1] the URL protocol that is
     * loaded without copying.
     */
    private static String[] labels = {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))
    };

    public AVOAngleModellingProcessBuilderMemento(AvoAngleModellingProcessBuilder original) throws SerialisationException {
        super(original);
    }

    public AvoAngleModellingProcessBuilder buildOriginator_3(WorkflowCaretaker diverseCaretaker) {
        AvoAngleModellingProcessBuilder originator = new AvoAngleModellingProcessBuilder(diverseCaretaker);

        // A present depth memento replaces the stored value and unit; when its unit is foot, the
        // value goes through the meter-to-foot converter, so 100 becomes about 328.08.
        if (topDepth != null) {
            topDepthValue = ((Length) ((QuantityOriginator) topDepth.getOriginator()).getQuantity()).doubleValue();
            topDepthUnit = ((Length) ((QuantityOriginator) topDepth.getOriginator()).getQuantity()).getUnit().toString();
            if (((Length) ((QuantityOriginator) topDepth.getOriginator()).getQuantity()).getUnit().equals(NonSI.FOOT)) {
                topDepthValue = SI.METER.getConverterTo(NonSI.FOOT).convert(topDepthValue);
            }
        }
        if (bottomDepth != null) {
            bottomDepthValue = ((Length) ((QuantityOriginator) bottomDepth.getOriginator()).getQuantity()).doubleValue();
            bottomDepthUnit = ((Length) ((QuantityOriginator) bottomDepth.getOriginator()).getQuantity()).getUnit().toString();
            if (((Length) ((QuantityOriginator) bottomDepth.getOriginator()).getQuantity()).getUnit().equals(NonSI.FOOT)) {
                bottomDepthValue = SI.METER.getConverterTo(NonSI.FOOT).convert(bottomDepthValue);
            }
        }
        // The setters receive the fields whether or not a memento overrode them, so a builder
        // restored without depth mementos gets the values refresh captured.
        originator.setEndDepth(bottomDepthValue);
        originator.setEndDepthText(bottomDepthUnit);
        originator.setStartDepth(topDepthValue);
        originator.setStartDepthText(topDepthUnit);

        // Each curve memento builds its own originator against the same caretaker, which becomes
        // the source of the matching curve input.
        originator.firstCurveInput.setSource(
                dt.buildOriginator_3(diverseCaretaker)
        );
        originator.secondCurveInput.setSource(
                dts.buildOriginator_3(diverseCaretaker)
        );
        originator.thirdCurveInput.setSource(
                rho.buildOriginator_3(diverseCaretaker)
        );

        // minAngle restores the near angle and maxAngle the mid angle, matching how refresh filled
        // them.
        originator.setNearAngle(
                (Angle) ((QuantityOriginator) minAngle.getOriginator()).getQuantity()
        );
        originator.setMidAngle(
                (Angle) ((QuantityOriginator) maxAngle.getOriginator()).getQuantity()
        );
        originator.setAngleCount(numberOfAngles);

        // the wavelet type decides which parameter set is applied last
        if (waveletType == WaveletType.FROM_FILE.ordinal()) {
            setWaveletRickerParms(originator);
            setWaveletFileParms(originator);
        } else {
            setWaveletFileParms(originator);
            setWaveletRickerParms(originator);
        }
        // The stored type is applied after both parameter calls, as the last setting made on the
        // chart.
        WaveletType type = WaveletType.values()[waveletType];
        originator.waveletChart.setWaveletType(type);
        return originator;
    }

    private void setWaveletFileParms(AvoAngleModellingProcessBuilder originator) {
        // With a path the file is loaded; with none the chart is given a null file and the stored
        // scale.
        if (wavelet != null) {
            String wavelet = this.wavelet;
            // A path that resolves to no URL leaves the chart untouched.
            URL url = VfsUtils.resolveUrl(wavelet);
            if (url != null) {
                try {
                    // A URL with another protocol is first copied to a temporary file named from
                    // the path text and labels[0]. That local copy is loaded instead and is
                    // removed when the JVM exits.
                    if (!url.getProtocol().equals(labels[1])) {
                        File tmp = File.createTempFile(wavelet, labels[0]);
                        tmp.deleteOnExit();
                        VfsUtils.copyStream(url.openStream(), new FileOutputStream(tmp));
                        wavelet = tmp.getAbsolutePath();
                    }
                    originator.waveletChart.loadFile(wavelet);
                } catch (IOException e) {
                    // the wavelet is left unloaded
                }
            }
        } else {
            originator.waveletChart.setFileAndScale((String) null, Double.valueOf(waveletScale));
        }
    }

    private void setWaveletRickerParms(AvoAngleModellingProcessBuilder originator) {
        WaveletType type = WaveletType.values()[waveletType];
        // Example: a phase of 90 captured by refresh is used as is; with it NaN and waveletPhase
        // 90, the chart gets -90.
        double phase = correctWaveletPhaseDeg;
        if (Double.isNaN(phase)) {
            phase = -waveletPhase;
        }
        // All four values are passed for every type, including FROM_FILE, where they are applied
        // before the file settings.
        originator.waveletChart.setWaveletParams(type,
                Double.valueOf(waveletFreq),
                Double.valueOf(phase),
                Double.valueOf(waveletLag),
                Double.valueOf(waveletScale));
    }

    @Override
    public void refresh() throws SerialisationException {

        try {
            // Depth value and unit text are copied as the builder holds them, with no unit
            // conversion.
            bottomDepthValue = ((AvoAngleModellingProcessBuilder) getOriginator()).getEndDepth();
            bottomDepthUnit = ((AvoAngleModellingProcessBuilder) getOriginator()).getEndDepthText();
            topDepthValue = ((AvoAngleModellingProcessBuilder) getOriginator()).getStartDepth();
            topDepthUnit = ((AvoAngleModellingProcessBuilder) getOriginator()).getStartDepthText();

            // Each angle is wrapped in a new QuantityOriginator so that it can be stored as a
            // quantity memento.
            minAngle = new QuantityOriginator(
                    ((AvoAngleModellingProcessBuilder) getOriginator()).getNearAngle()
            ).createMemento();
            maxAngle = new QuantityOriginator(
                    ((AvoAngleModellingProcessBuilder) getOriginator()).getMidAngle()
            ).createMemento();
            numberOfAngles = ((AvoAngleModellingProcessBuilder) getOriginator()).getAngleCount();

            // Each curve input must have a source with a latest result; a missing one throws
            // NullPointerException here.
            dt =
                    ((AvoAngleModellingProcessBuilder) getOriginator()).firstCurveInput
                    .getSource()
                    .getLatestResult()
                    .getMemento();
            dts =
                    ((AvoAngleModellingProcessBuilder) getOriginator()).secondCurveInput
                    .getSource()
                    .getLatestResult()
                    .getMemento();
            rho =
                    ((AvoAngleModellingProcessBuilder) getOriginator()).thirdCurveInput
                    .getSource()
                    .getLatestResult()
                    .getMemento();

            // Cleared first so that a chart without a file does not keep a path from an earlier
            // refresh.
            wavelet = null;
            waveletType = ((AvoAngleModellingProcessBuilder) getOriginator()).waveletChart.getType().ordinal();
            if (((AvoAngleModellingProcessBuilder) getOriginator()).waveletChart.getFile() != null) {
                wavelet = ((AvoAngleModellingProcessBuilder) getOriginator()).waveletChart.getFile().getAbsolutePath();
            }
            waveletFreq = ((AvoAngleModellingProcessBuilder) getOriginator()).waveletChart.getFrequency();
            // Example: a phase of pi/2 radians is stored as 90.
            correctWaveletPhaseDeg = ((AvoAngleModellingProcessBuilder) getOriginator()).waveletChart.getPhase() * 180d / Math.PI; // rad to deg conversion
            // Example: a shift of 0.004 is stored as 4.
            waveletLag = ((AvoAngleModellingProcessBuilder) getOriginator()).waveletChart.getTimeShift() * 1000d; // s to ms conversion
            waveletScale = ((AvoAngleModellingProcessBuilder) getOriginator()).waveletChart.getScale();
        } catch (ValidationException2 e1) {
            // A validation failure from the builder's getters is rethrown as
            // SerialisationException, and fields read before the failure stay updated.
            throw new SerialisationException(e1);
        }
    }

    @Override
    public MementoProvider buildOriginator(WorkflowCaretaker diverseCaretaker) {
        // Generic entry point returning the same rebuilt builder as buildOriginator_3.
        return buildOriginator_3(diverseCaretaker);
    }

    private static char[] toXorChars(String s) {
        char[] r = s.toCharArray();
        if (r.length == 1) {
            r[0] ^= 25;
        }
        return r;
    }

    /**
     * XORs each char, in place, with the key entry at its index modulo the key length and interns
     * the result; a one-char input is first XORed with 25 by toXorChars.
     */
    private static String xorDecode(char[] es) {
        final char[] k = {92, 77, 95, 61, 25};
        char[] ds = es;
        for (int i = 0; i < ds.length; i++) {
            ds[i] = (char) (ds[i] ^ k[i % k.length]);
        }
        return new String(ds).intern();
    }

}
