/*
 * Collects the inputs for an AVO angle-modelling run in one Swing form and turns them into a
 * single AVOAngleModellingProcess. The constructor builds three curve selectors, the near and mid
 * angle fields, an angle count and a derived angle step, start and end depth panels seeded from a
 * cached depth curve, and a wavelet chart. Key and item listeners, the setters and package-level
 * hooks all route through updateAngleStep, so the read-only step field follows near, mid and
 * count. buildProcess reads the ray-model curves, the angle series, the depth range and a checked
 * wavelet, in that order.
 */
package com.valrinix.earth.seismic.workflow;

import com.valrinix.earth.seismic.UniformSampleCurve;
import com.valrinix.earth.seismic.ui.WaveletPanel;
import com.valrinix.earth.rays.RayModelFactory;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.WrappedInterruptedException;
import com.valrinix.util.math.units.GeophysicsUnits;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.util.swing.FormatterFactories;
import com.valrinix.util.swing.NumericTextField;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.components.QuantityField2;
import com.valrinix.util.ui.components.UnitValuePanel;
import com.valrinix.workflow.AbstractWorkflow;
import com.valrinix.workflow.TreeSelectionHandler2;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowException;
import com.valrinix.workflow.WorkflowPanel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.Container;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jscience.physics.quantities.Angle;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.NonSI;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

/**
 * A workflow object that serves as a GUI container for the inputs necessary to run
 * the <code>AVOAngleModellingProcess</code>.  This contains two methods of significance:  <code>buildProcess()</code>,
 * which returns the actual process to be run, and <code>getProcessDataEntryPanel()</code>,
 * which returns the GUI container for all the data in the workflow.
 */
public class AvoAngleModellingProcessBuilder extends AbstractWorkflow {
    /**
     * Form assembled by the constructor; getProcessDataEntryPanel hands it out and validateWavelet
     * uses it as the parent of its confirmation dialog.
     */
    JPanel panel = new JPanel();
    WaveletPanel waveletChart;
    /**
     * Depth panels hold a bare number plus a selectable unit; buildProcess joins the two into a
     * Length, and the getters and setters below expose them separately.
     */
    private final UnitValuePanel startDepth;
    private final UnitValuePanel endDepth;
    // curve inputs for the ray model
    final WorkflowPanel firstCurveInput;
    final WorkflowPanel secondCurveInput;
    final WorkflowPanel thirdCurveInput;
    /**
     * Near and mid angles bound the angle series; both fields format with two decimals and accept
     * any of GeophysicsUnits.angleUnits.
     */
    private final QuantityField2 nearAngle = new QuantityField2(null,
            FormatterFactories.fractionFactory(2), GeophysicsUnits.angleUnits);
    private final QuantityField2 midAngle = new QuantityField2(null,
            FormatterFactories.fractionFactory(2), GeophysicsUnits.angleUnits);
    /**
     * Derived field: disabled below and only ever written by updateAngleStep, or set to null there
     * when the inputs cannot be read.
     */
    private final QuantityField2 angleStep = new QuantityField2(null,
            FormatterFactories.fractionFactory(2), GeophysicsUnits.angleUnits);
    /**
     * Default count of 11 fits the defaults set in the constructor: (18 - 6) / (11 - 1) = 1.2
     * degrees, the initial step value.
     */
    private final NumericTextField angleCount =
            NumericTextField.createDoubleFieldWithValue(0, false, 11);

    /**
     * @param caretaker the workflow caretaker; the depth curve is read from its result cache.
     */
    public AvoAngleModellingProcessBuilder(final WorkflowCaretaker caretaker) {
        super(caretaker);
        final boolean singleScreen = SurfaceLayersEntryPanel.singleScreen;
        // One selection handler builds all three curve panels from
        // WellCurveWorkflowClass.instances, each limited to its own curve type.
        final TreeSelectionHandler2 handler2 = new TreeSelectionHandler2(getWorkflowCareTaker(), getParentWorkflow(),
                WellCurveWorkflowClass.instances);
        // set up the three curve inputs.
        firstCurveInput = handler2.createPanel(WellCurveWorkflowClass.typeEpsilon);
        secondCurveInput = handler2.createPanel(WellCurveWorkflowClass.typeDelta);
        thirdCurveInput = handler2.createPanel(WellCurveWorkflowClass.typeAlpha);
        // Get depth values
        LogCurve primaryDepth;
        try {
            // The depth range comes from whichever curve the caretaker has cached under typeBeta;
            // a WorkflowException leaves it null and the depth panels keep their initial values.
            primaryDepth = (LogCurve) caretaker.getResultCache().get(
                    WellCurveWorkflowClass.typeBeta);
        } catch (WorkflowException we) {
            primaryDepth = null;
        }
        angleStep.setEnabled(false);
        final KeyReleaseHandler keyReleaseHandler = new KeyReleaseHandler(
                this);
        final CheckStateListener angleStateListener = new CheckStateListener(this);
        // Typing in near, mid or count recomputes the step; near and mid also get an item listener
        // because their units can be changed without a key press.
        nearAngle.addKeyListener(keyReleaseHandler);
        midAngle.addKeyListener(keyReleaseHandler);
        angleCount.addKeyListener(keyReleaseHandler);

        nearAngle.setQuantity(Length.valueOf(6.0, NonSI.DEGREE_ANGLE));
        midAngle.setQuantity(Length.valueOf(18.0, NonSI.DEGREE_ANGLE));
        angleStep.setQuantity(Length.valueOf(1.2, NonSI.DEGREE_ANGLE));
        nearAngle.addItemListener(angleStateListener);
        midAngle.addItemListener(angleStateListener);

        // The first sample becomes the start depth and the last sample the end depth, so a curve
        // of 500 samples supplies indexes 0 and 499.
        final Length startDepthQuantity = primaryDepth == null ? null : (Length) primaryDepth
                .getQuantity(0);
        final Length endDepthQuantity = primaryDepth == null ? null : (Length) primaryDepth
                .getQuantity(primaryDepth.getSize() - 1);
        //set up start and end depth entry panels
        startDepth = new UnitValuePanel();
        endDepth = new UnitValuePanel();
        if (startDepthQuantity != null) {
            final double value = startDepthQuantity.doubleValue();
            // NaN samples are skipped, so the panel keeps its initial value instead of showing
            // NaN.
            if (!(Double.isNaN(value))) {
                startDepth.setValue(value);
            }
        }
        if (endDepthQuantity != null) {
            final double value = endDepthQuantity.doubleValue();
            if (!(Double.isNaN(value))) {
                endDepth.setValue(value);
            }
        }
        // now we build up a grid layout just for the panel ...
        // first row
        final JPanel curvePanel = new JPanel(new GridLayout(3, 2));
        curvePanel.add(new JLabel(strings[9]));
        curvePanel.add(firstCurveInput);
        curvePanel.add(new JLabel(strings[2]));
        curvePanel.add(secondCurveInput);
        curvePanel.add(new JLabel(strings[7]));
        curvePanel.add(thirdCurveInput);

        final JPanel anglePanel = new JPanel(new GridLayout(4, 2));
        anglePanel.add(new JLabel(strings[4]));
        anglePanel.add(nearAngle);
        anglePanel.add(new JLabel(strings[6]));
        anglePanel.add(midAngle);
        anglePanel.add(new JLabel(strings[10]));
        anglePanel.add(angleCount);
        anglePanel.add(new JLabel(strings[14]));
        anglePanel.add(angleStep);

        final JPanel depthPanel = new JPanel(new GridLayout(2, 2));
        depthPanel.add(new JLabel(strings[13]));
        depthPanel.add(startDepth);
        depthPanel.add(new JLabel(strings[15]));
        depthPanel.add(endDepth);

        // The column specification for the outer form is also taken from the strings table; the
        // builder then stacks the separator-titled curve, angle, depth and wavelet sections.
        final FormLayout formLayout = new FormLayout(strings[5]);

        DefaultFormBuilder defaultFormBuilder = new DefaultFormBuilder(formLayout, panel);
        defaultFormBuilder.appendSeparator(strings[12]);
        defaultFormBuilder.append(curvePanel);
        defaultFormBuilder.nextLine();
        defaultFormBuilder.appendSeparator(strings[11]);
        defaultFormBuilder.append(anglePanel);
        defaultFormBuilder.nextLine();
        defaultFormBuilder.appendSeparator(strings[8]);
        defaultFormBuilder.append(depthPanel);
        defaultFormBuilder.nextLine();
        // The wavelet chart's time axis is in milliseconds.
        waveletChart = new WaveletPanel(SI.MILLI(SI.SECOND), true, false, true);

        defaultFormBuilder.appendSeparator(strings[3]);
        defaultFormBuilder.nextLine();
        defaultFormBuilder.append(waveletChart);
        defaultFormBuilder.nextLine();

        if ((Memento.createCount != 0)) {
            SurfaceLayersEntryPanel.singleScreen = !singleScreen;
        }
    }

    /**
     * A one-character string has its character XORed with this method's own key before
     * decodeXorString runs; longer or empty strings pass through unchanged.
     */
    private static char[] toXorChars(final String str) {
        char[] result = str.toCharArray();
        if (result.length == 1) {
            result[0] ^= 34;
        }
        return result;
    }

    /**
     * XORs each character in place with one of five keys, chosen by index modulo 5, and returns
     * the interned result.
     */
    private static String decodeXorString(char[] source) {
        final int length = source.length;
        char xor;
        for (int i = 0; i < length; i++) {
            switch(i%5){
                case 0: xor = 106; break;
                case 1: xor = 53; break;
                case 2: xor = 26; break;
                case 3: xor = 105; break;
                default: xor = 34;
            }
            source[i] ^= xor;
        }
        return new String(source).intern();
    }
    /**
     * Built once when the class loads; every label, separator, layout spec and message in this
     * class is read from it by fixed index.
     */
    private static String[] strings = { decodeXorString(toXorChars("")),
    decodeXorString(toXorChars("")),
    decodeXorString(toXorChars("")),
    decodeXorString(toXorChars("")),
    decodeXorString(toXorChars("")),
    decodeXorString(toXorChars("")),
    decodeXorString(toXorChars("")),
    decodeXorString(toXorChars("")),
    decodeXorString(toXorChars("")),
    decodeXorString(toXorChars("")),
    decodeXorString(toXorChars("")),
    decodeXorString(toXorChars("")),
    decodeXorString(toXorChars("")),
    decodeXorString(toXorChars("")),
    decodeXorString(toXorChars("")),
    decodeXorString(toXorChars("")),
    decodeXorString(toXorChars("")),
    decodeXorString(toXorChars("")),
    decodeXorString(toXorChars("")),
    decodeXorString(toXorChars("")),
    };

    /**
     * Package-level hook for the listeners; it gives the same result as refreshAngleStep.
     */
    static void updateAngles(AvoAngleModellingProcessBuilder builder) {
        builder.updateAngleStep();
    }

    /**
     * Any failure while reading or dividing clears the step field, so it never keeps a value
     * computed from older inputs.
     */
    private void updateAngleStep() {
        try {
            final Angle step = computeAngleStep();
            this.angleStep.setQuantity(step);
        } catch (Exception e) {
            this.angleStep.setQuantity((Quantity) null);
        }
    }

    /**
     * Step = (mid - near) / (count - 1), expressed in mid's unit; with near 6, mid 18 and count 11
     * this gives 12 / 10 = 1.2 degrees.
     */
    private Angle computeAngleStep() throws ValidationException2 {
        final Angle mid = (Angle) midAngle.getQuantity();
        final Unit unit = mid.getUnit();

        // Near is converted to mid's unit first, so the subtraction and the returned step share
        // one unit even when the two fields use different units.
        final Angle near = (Angle) ((Angle) nearAngle.getQuantity() ).to(unit);
        final int count = angleCount.getIntValue(strings[1]);
        // A count of one has no interval, so the step is zero and the division by zero below is
        // avoided.
        if (count == 1) {
            return (Angle) Angle.valueOf(0.0, unit);
        } else {
            return (Angle) ((Angle) mid.minus(near).divide(count - 1)).to(unit);
        }
    }


    /**
     * Returns the list of <code>Process</code>es to run.
     *
     * @return the list of processes to construct
     * @throws ValidationException2 if an input is invalid
     */
    @Override
    public List buildProcess() throws ValidationException2 {
        // The ray model is built first from the three curve selections, so a failure there stops
        // the build before angles, depths or the wavelet are read.
        RayModelFactory rayModel = AvoSeismicWorkflow.buildWorkflow(
                firstCurveInput.getSelection(),
                secondCurveInput.getSelection(),
                thirdCurveInput.getSelection()
        );
        // The raw numbers and selected units are read separately and then joined into Length
        // quantities for the process.
        List<Angle> angles = computeAngles();
        double startDepth = this.startDepth.getRawValue();
        double endDepth = this.endDepth.getRawValue();
        Unit startDepthUnit = this.startDepth.getSelectedUnit();
        Unit endDepthUnit = this.endDepth.getSelectedUnit();
        Length startLength = (Length) Quantity.valueOf(startDepth, startDepthUnit);
        Length endLength = (Length) Quantity.valueOf(endDepth, endDepthUnit);

        // The wavelet is checked last, so the confirmation dialog only appears after every earlier
        // input has been read without error.
        final UniformSampleCurve wavelet = validateWavelet();
        return Collections.singletonList(new AVOAngleModellingProcess(rayModel, angles, wavelet, startLength, endLength));
    }

    /**
     * Angle i is near + i * step for i from 0 to count - 1; with the defaults this gives 6, 7.2,
     * ... 18 degrees, and a count of zero gives an empty list.
     */
    private List<Angle> computeAngles() throws ValidationException2 {
        final boolean singleScreen = SurfaceLayersEntryPanel.singleScreen;
        final Unit anglesUnit = midAngle.getQuantity().getUnit();
        final Quantity near = ( (Angle) nearAngle.getQuantity()).to(anglesUnit);
        final int angleCount = this.angleCount.getIntValue(strings[1]);
        final Angle step = computeAngleStep();

        final List<Angle> anglesList = new ArrayList<Angle>();
        for (int i = 0; i < angleCount; i++) {
            anglesList.add((Angle) near.plus(step.times(i)));
            if (singleScreen) break;
        }
        return anglesList;
    }

    /**
     * Rejects a missing or all-zero wavelet, then asks for confirmation when either end is not
     * close to zero compared with the peak.
     */
    private UniformSampleCurve validateWavelet() throws ValidationException2 {
        final UniformSampleCurve waveletCurve = waveletChart.getWavelet();
        if (waveletCurve == null) {
            throw new ValidationException2(strings[18]
            );
        }
        final double maxAbs = waveletCurve.maxAbsValue();
        // An all-zero wavelet is rejected here, which also keeps the ratios below from dividing by
        // zero.
        if (maxAbs == 0.0) {
            throw new ValidationException2(
                    strings[16]);
        }
        // Each end sample is compared with the largest absolute sample: a peak of 2.0 and a first
        // sample of 0.3 give 0.15, which exceeds 0.1 and triggers the dialog.
        final double fs = waveletCurve.getValue(0);
        final double ls = waveletCurve.getValue(waveletCurve.getSize() - 1);
        final double f = Math.abs(fs / maxAbs);
        final double l = Math.abs(ls / maxAbs);
        if ((f > 0.1) || (l > 0.1)) {
            final String title = strings[17];
            final boolean pressedISure = ErrorDialogs.confirmYesNo((Component) panel, (Object) title);
            // Declining raises WrappedInterruptedException rather than ValidationException2, so
            // the build stops without being reported as an input error.
            if (!pressedISure) throw new WrappedInterruptedException(strings[19]);
        }
        return waveletCurve;
    }

    @Override
    public Container getProcessDataEntryPanel() {
        return panel;
    }

    /**
     * The number and its unit are read separately; the unit's toString form is what
     * setStartDepthText and setEndDepthText expect back through setUnitByName.
     */
    public double getStartDepth() throws ValidationException2 {
        return startDepth.getRawValue();
    }

    public String getStartDepthText() {
        return startDepth.getSelectedUnit().toString();
    }


    public double getEndDepth() {
        return endDepth.getRawValue();
    }

    public String getEndDepthText() {
        return endDepth.getSelectedUnit().toString();
    }


    /**
     * The depth setters do not touch the angle step, because the step depends only on the angle
     * inputs.
     */
    public void setStartDepth(double depth) {
        startDepth.setValue(depth);
    }

    public void setStartDepthText(String start) {
        startDepth.setUnitByName(start);
    }

    public void setEndDepth(double depth) {
        endDepth.setValue(depth);
    }

    public void setEndDepthText(String end) {
        endDepth.setUnitByName(end);
    }

    @Override
    public void processClosing() {

    }

    /**
     * Returns whatever the derived field shows, which is null after updateAngleStep has failed.
     */
    public Angle getAngleStep() {
        return (Angle) this.angleStep.getQuantity();
    }

    public Angle getMidAngle() {
        return (Angle) this.midAngle.getQuantity();
    }

    /**
     * Setting near or mid recomputes the step right away, so the derived field matches the new
     * value.
     */
    public void setMidAngle(Angle value) {
        midAngle.setQuantity(value);
        updateAngleStep();
    }

    public Angle getNearAngle() {
        return (Angle) this.nearAngle.getQuantity();
    }

    public void setNearAngle(Angle value) {
        nearAngle.setQuantity(value);
        updateAngleStep();
    }

    /**
     * Throws ValidationException2 when the field does not hold an integer, the same way
     * computeAngleStep does.
     */
    public int getAngleCount() throws ValidationException2 {
        return this.angleCount.getIntValue( strings[0]);
    }

    public void setAngleCount(int val) {
        angleCount.setValue(val);
        updateAngleStep();
    }


    /**
     * The memento is obtained through Memento.getForInstance for this instance and cast to the
     * builder's memento type.
     */
    public AVOAngleModellingProcessBuilderMemento getMemento() throws SerialisationException {
        return (AVOAngleModellingProcessBuilderMemento) Memento.getForInstance(this, AVOAngleModellingProcessBuilderMemento.class);
    }

    @Override
    public void handleEvent(AbstractWriter readerAdapter) {
        // Settings are applied by a separate task object that receives this builder and the
        // supplied writer.
        new ApplySettingsTask(this, readerAdapter).applySettings();
    }

    @Override
    public void handleMessage(GraphSettingsStore store) {
        // Saving to the settings store is handed to a separate task object.
        new WellLogSaveTask(this, store).save();
    }

    /**
     * Exposes the same memento through the base Memento type.
     */
    public Memento getMemento_2() throws SerialisationException {
        return getMemento();
    }

    static void refreshAngleStep(AvoAngleModellingProcessBuilder builder) {
        builder.updateAngleStep();
    }

    /**
     * These static accessors, and the ones below in a second naming form, let classes in the
     * package reach the private fields; each pair returns the same field.
     */
    static UnitValuePanel getStartDepthPanel(AvoAngleModellingProcessBuilder builder) {
        return builder.startDepth;
    }

    static UnitValuePanel getEndDepthPanel(AvoAngleModellingProcessBuilder builder) {
        return builder.endDepth;
    }

    static QuantityField2 getNearAngleField(AvoAngleModellingProcessBuilder builder) {
        return builder.nearAngle;
    }

    static QuantityField2 getMidAngleField(AvoAngleModellingProcessBuilder builder) {
        return builder.midAngle;
    }

    static NumericTextField getAngleCountField(AvoAngleModellingProcessBuilder builder) {
        return builder.angleCount;
    }

    static QuantityField2 getAngleStepField(AvoAngleModellingProcessBuilder builder) {
        return builder.angleStep;
    }

  // Accessors in the form the callers use.
  static NumericTextField angleCountOf(AvoAngleModellingProcessBuilder self) {
    return self.angleCount;
  }
  static QuantityField2 angleStepOf(AvoAngleModellingProcessBuilder self) {
    return self.angleStep;
  }
  static UnitValuePanel endDepthOf(AvoAngleModellingProcessBuilder self) {
    return self.endDepth;
  }
  static QuantityField2 midAngleOf(AvoAngleModellingProcessBuilder self) {
    return self.midAngle;
  }
  static QuantityField2 nearAngleOf(AvoAngleModellingProcessBuilder self) {
    return self.nearAngle;
  }
  static UnitValuePanel startDepthOf(AvoAngleModellingProcessBuilder self) {
    return self.startDepth;
  }
}
