/*
 * Builds the data-entry form for an AVO modelling run and turns what is entered into one
 * AVOModellingProcess. The constructor reads a curve from the workflow's result cache to choose
 * the depth unit and seed the depth range. It then lays out the layer, selection, offset, depth
 * and wavelet panels, and wires the offset fields to one shared RunActionListener. buildProcess
 * combines a ray model factory, the offset list, the depth range and a checked wavelet. Static
 * accessors, getters and setters expose the fields to that listener, to the settings savers and to
 * the memento.
 */
package com.valrinix.earth.seismic.workflow;

import com.valrinix.earth.rays.DefaultRayModelFactory;
import com.valrinix.earth.rays.RayModelFactory;
import com.valrinix.earth.seismic.UniformSampleCurve;
import com.valrinix.earth.seismic.ui.WaveletPanel;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass;
import com.valrinix.util.AbstractWriter;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.WrappedInterruptedException;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.util.swing.FormatterFactories;
import com.valrinix.util.swing.NumericTextField;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.components.UnitSettings;
import com.valrinix.util.ui.components.UnitValuePanel;
import com.valrinix.workflow.AbstractWorkflow;
import com.valrinix.workflow.ComponentProperty;
import com.valrinix.workflow.LookupException;
import com.valrinix.workflow.TreeSelectionHandler2;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.Locatable;
import com.valrinix.workflow.WorkflowPanel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Container;
import java.awt.GridLayout;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;

import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Converter;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

public class AvoModellingProcessBuilder extends AbstractWorkflow {

    private final UnitValuePanel startDepthField;
    private final UnitValuePanel endDepthField;

    private final UnitValuePanel minOffsetField = new UnitValuePanel(FormatterFactories.fractionFactory(2));
    private final UnitValuePanel maxOffsetField = new UnitValuePanel(FormatterFactories.fractionFactory(2));
    /**
     * Shows the derived spacing between offsets. It is kept disabled, so only updateStep or the
     * setters write it.
     */
    private final UnitValuePanel offsetStepField = new UnitValuePanel(FormatterFactories.fractionFactory(2));
    /**
     * Offset count. It is created with 0, and the constructor then sets it to 11; computeStep
     * reads it as an int.
     */
    private final NumericTextField countSpinner = NumericTextField.createDoubleFieldWithValue(0, false, 11);

    JPanel dataEntryPanel = new JPanel();

    SurfaceLayersEntryPanel layersPanel;
    WaveletPanel waveletPanel;

    /**
     * Tree-selection nodes whose current selections buildRayParameters passes to the ray model
     * factory.
     */
    final WorkflowPanel startDepthParam;
    final WorkflowPanel endDepthParam;
    final WorkflowPanel curveParam;

    public AvoModellingProcessBuilder(WorkflowCaretaker careTaker) {
        super(careTaker);

        final boolean singleLayerMode_ = SurfaceLayersEntryPanel.singleLayerMode;

        // One handler creates all three selection nodes over the same set of workflow instances.
        final TreeSelectionHandler2 handler = new TreeSelectionHandler2(getWorkflowCareTaker(),
                getParentWorkflow(), WellCurveWorkflowClass.instances);

        startDepthParam = handler.createNode(WellCurveWorkflowClass.typeEpsilon);
        endDepthParam = handler.createNode(WellCurveWorkflowClass.typeDelta);
        curveParam = handler.createNode(WellCurveWorkflowClass.typeAlpha);


        LogCurve tvdCurve;

        // A failed cache lookup is handled like an absent curve: the depth fields stay blank and
        // the layers panel uses metres.
        try {
            tvdCurve = (LogCurve) careTaker.getResultCache().get(WellCurveWorkflowClass.typeBeta);
        } catch (LookupException e) {
            tvdCurve = null;
        }

        Unit outputDepthUnit = tvdCurve == null ? SI.METER : tvdCurve.getUnit();

        layersPanel = new SurfaceLayersEntryPanel(outputDepthUnit);

        // One listener instance serves all offset inputs, so editing any of them triggers the same
        // reaction.
        final RunActionListener al = new RunActionListener(this);
        minOffsetField.addActionListener(al);
        maxOffsetField.addActionListener(al);
        countSpinner.addActionListener(al);
        offsetStepField.addActionListener(al);
        offsetStepField.setEnabled(false);

        final Unit u = UnitSettings.getInstance().getUnit();

        // The default offsets are 0 and 3000 metres converted into the user's preferred unit. In
        // feet, for example, they become 0 and about 9842.5.
        final Converter conv = SI.METER.getConverterTo(u);
        final double minOffs = conv.convert(0);
        final double maxOffs = conv.convert(3000);

        minOffsetField.setValue(minOffs);
        maxOffsetField.setValue(maxOffs);
        countSpinner.setValue(11);

        minOffsetField.setSelectedUnit(u);
        maxOffsetField.setSelectedUnit(u);
        offsetStepField.setSelectedUnit(u);
        offsetStepField.setEnabled(false);

        final Length start;
        final Length end;

        if (tvdCurve == null) {
            start = null;
            end = null;
        } else {
            // The depth range is seeded from the curve's first and last samples, so the curve must
            // hold at least one sample here.
            start = (Length) tvdCurve.getQuantity(0);
            end = (Length) tvdCurve.getQuantity(tvdCurve.getSize() - 1);
        }

        startDepthField = new UnitValuePanel();
        endDepthField = new UnitValuePanel();

        if (start != null) {
            startDepthField.setValue(start.doubleValue());
        }

        if (end != null) {
            endDepthField.setValue(end.doubleValue());
        }

        JPanel topPanel = new JPanel(new GridLayout(3, 2));
        topPanel.add(new JLabel(labels[14]));
        topPanel.add(startDepthParam);
        topPanel.add(new JLabel(labels[5]));
        topPanel.add(endDepthParam);
        topPanel.add(new JLabel(labels[15]));
        topPanel.add(curveParam);

        JPanel offsetPanel = new JPanel(new GridLayout(4, 2));
        offsetPanel.add(new JLabel(labels[16]));
        offsetPanel.add(minOffsetField);
        offsetPanel.add(new JLabel(labels[7]));
        offsetPanel.add(maxOffsetField);
        offsetPanel.add(new JLabel(labels[12]));
        offsetPanel.add(countSpinner);
        offsetPanel.add(new JLabel(labels[6]));
        offsetPanel.add(offsetStepField);

        JPanel positionPanel = new JPanel(new GridLayout(2, 2));
        positionPanel.add(new JLabel(labels[9]));
        positionPanel.add(startDepthField);
        positionPanel.add(new JLabel(labels[19]));
        positionPanel.add(endDepthField);

        // The form's column specification is taken from the labels table. Each separator below is
        // followed by its panel and then a line break.
        FormLayout layout = new FormLayout(labels[10]);
        DefaultFormBuilder builder = new DefaultFormBuilder(layout, dataEntryPanel);

        builder.appendSeparator(labels[11]);
        builder.append(layersPanel);
        builder.nextLine();
        builder.appendSeparator(labels[17]);
        builder.append(topPanel);
        builder.nextLine();
        builder.appendSeparator(labels[13]);
        builder.append(offsetPanel);
        builder.nextLine();

        builder.appendSeparator(labels[18]);
        builder.append(positionPanel);

        builder.nextLine();

        // The wavelet panel works on a millisecond time axis.
        waveletPanel = new WaveletPanel(SI.MILLI(SI.SECOND), true, false, true);
        builder.appendSeparator(labels[8]);
        builder.nextLine();
        builder.append(waveletPanel);
        builder.nextLine();

        if (singleLayerMode_) {
            Memento.counter++;
        }
    }

    /**
     * Refreshes the step display. Any failure, such as an unparsable count, shows NaN instead of
     * propagating.
     */
    private void updateStep() {
        try {
            double step = computeStep();
            offsetStepField.setValue(step);
        } catch (Exception e) {
            offsetStepField.setValue(Double.NaN);
        }
    }

    /**
     * Derives the offset spacing as (max - min) / (count - 1), computed in the preferred unit and
     * converted into the step field's unit when the two differ. For example, min 0, max 3000 and
     * count 11 give 3000 / 10 = 300.
     */
    private double computeStep() throws ValidationException2 {
        final double max = maxOffsetField.getValue();
        final double min = minOffsetField.getValue();

        final int count = countSpinner.getIntValue(labels[4]);

        // A count of 0 or 1 has no spacing, and returning 0 avoids dividing by zero or by a
        // negative number.
        if (count <= 1) {
            return 0;
        }

        double step = (max - min) / (count - 1);

        final Unit unit = UnitSettings.getInstance().getUnit();

        final Unit stepUnit = offsetStepField.getSelectedUnit();

        if (unit.equals(stepUnit))
            return step;

        return unit.getConverterTo(stepUnit).convert(step);

    }

    /**
     * Validates and assembles the run in a fixed order: ray parameters first, then offsets, then
     * depths, then the wavelet. A validation failure at any step aborts the build before a process
     * is created. The result is always a one-element list.
     */
    @Override
    public List buildProcess() throws ValidationException2 {

        final RayModelFactory rayParams = buildRayParameters();

        final List offsets = buildOffsets();

        final double start = startDepthField.getRawValue();
        final double end = endDepthField.getRawValue();

        // Each depth keeps the unit selected in its own field, so the start and end may be in
        // different units.
        final Length sta = (Length) Quantity.valueOf(start, startDepthField.getSelectedUnit());
        final Length en = (Length) Quantity.valueOf(end, endDepthField.getSelectedUnit());

        final AVOModellingProcess process = new AVOModellingProcess(rayParams, offsets,
                getValidatedTrace(), sta, en);

        return Arrays.asList(new AVOModellingProcess[]{process});
    }

    /**
     * Produces count offsets of min + i * step, in the unit of the minimum-offset field. With min
     * 0, step 300 and count 3, this gives 0, 300 and 600.
     */
    private List buildOffsets() throws ValidationException2 {
        final boolean singleLayerMode_ = SurfaceLayersEntryPanel.singleLayerMode;

        final Unit unit = minOffsetField.getSelectedUnit();

        final double min = minOffsetField.getRawValue();
        final int count = countSpinner.getIntValue(labels[4]);

        final double step = computeStep();

        final List offsets = new ArrayList();

        for (int i = 0; i < count; i++) {
            final Length value = (Length) Quantity.valueOf(min + i * step, unit);
            offsets.add(value.to(unit));

            // In single-layer mode the loop stops after the first entry, so the list holds only
            // the minimum offset.
            if (singleLayerMode_)
                break;
        }

        return offsets;
    }

    /**
     * Combines the layers entered in the layers panel with the three tree selections into one ray
     * model factory.
     */
    private RayModelFactory buildRayParameters() {
        final List layers = layersPanel.collectLayers();

        final ComponentProperty range = new ComponentProperty(WellCurveWorkflowClass.typeBeta);

        final Locatable startProcess = startDepthParam.getSelection();
        final Locatable endProcess = endDepthParam.getSelection();
        final Locatable curveProcess = curveParam.getSelection();

        return new DefaultRayModelFactory(layers, range, startProcess, endProcess,
                curveProcess, true);
    }

    /**
     * Returns the wavelet only if it exists and has a nonzero peak. If its first or last sample
     * exceeds 10% of the peak absolute amplitude, it asks the user first.
     */
    private UniformSampleCurve getValidatedTrace() throws ValidationException2 {
        UniformSampleCurve wavelet = waveletPanel.getWavelet();

        if (wavelet == null) {
            throw new ValidationException2(labels[1]);
        }

        final double maxAmp = wavelet.maxAbsValue();

        // A wavelet of all zeros is rejected here. This also keeps the ratios below from dividing
        // by zero.
        if (maxAmp == 0) {
            throw new ValidationException2(labels[2]);
        }

        final double first = wavelet.getValue(0);
        final double last = wavelet.getValue(wavelet.getSize() - 1);

        final double ampFirst = Math.abs(first / maxAmp);
        final double ampLast = Math.abs(last / maxAmp);

        // For example, with a peak of 2.0 and a first sample of 0.3, the ratio is 0.15, which
        // triggers the confirmation.
        if (ampFirst > 0.1 || ampLast > 0.1) {
            final String message = labels[3];

            // Declining the prompt cancels the build with an interruption exception rather than a
            // validation error.
            if (!ErrorDialogs.confirmYesNo(dataEntryPanel, message)) {
                throw new WrappedInterruptedException(labels[0]);
            }
        }

        return wavelet;
    }

    @Override
    public Container getProcessDataEntryPanel() {
        return dataEntryPanel;
    }

    /**
     * The value getters return raw numbers, and the matching ...Text getters return the selected
     * unit's name. The String setters select a unit by that name, so each value and its unit are
     * stored and restored as separate pairs.
     */
    public double getStartDepth() {
        return startDepthField.getRawValue();
    }

    public String getStartDepthText() {
        return startDepthField.getSelectedUnit().toString();
    }

    public double getEndDepth() {
        return endDepthField.getRawValue();
    }

    public String getEndDepthText() {
        return endDepthField.getSelectedUnit().toString();
    }

    public void setStartDepth(double value) {
        startDepthField.setValue(value);
    }

    public void setStartDepth(String unitName) {
        startDepthField.setUnitByName(unitName);
    }

    public void setEndDepth(double value) {
        endDepthField.setValue(value);
    }

    public void setEndDepth(String unitName) {
        endDepthField.setUnitByName(unitName);
    }

    public double getMinOffset() {
        return minOffsetField.getRawValue();
    }

    public String getMinOffsetText() {
        return minOffsetField.getSelectedUnit().toString();
    }

    public double getMaxOffset() {
        return maxOffsetField.getRawValue();
    }

    public String getMaxOffsetText() {
        return maxOffsetField.getSelectedUnit().toString();
    }

    public void setMinOffset(double value) {
        minOffsetField.setValue(value);
    }

    public void setMinOffset(String unitName) {
        minOffsetField.setUnitByName(unitName);
    }

    public void setMaxOffset(double value) {
        maxOffsetField.setValue(value);
    }

    public void setMaxOffset(String unitName) {
        maxOffsetField.setUnitByName(unitName);
    }

    public double getOffsetStep() {
        return offsetStepField.getRawValue();
    }

    public String getOffsetStepText() {
        return offsetStepField.getSelectedUnit().toString();
    }

    public void setOffsetStep(double value) {
        offsetStepField.setValue(value);
    }

    /**
     * The builder holds nothing that needs releasing when the workflow closes.
     */
    @Override
    public void processClosing() {

    }

    public int getCount() throws ValidationException2 {
        return countSpinner.getIntValue(labels[20]);
    }

    /**
     * Changing the count changes the spacing, so the step display is recomputed right away.
     */
    public void setCount(int count) {
        countSpinner.setValue(count);
        updateStep();
    }

    /**
     * The memento is obtained from the shared Memento registry for this instance, as the
     * builder-specific type.
     */
    public AVOModellingProcessBuilderMemento getMemento() throws SerialisationException {
        return (AVOModellingProcessBuilderMemento)
                Memento.getForInstance(this, AVOModellingProcessBuilderMemento.class);
    }

    public void setOffsetStep(String offsetStepText) {
        offsetStepField.setUnitByName(offsetStepText);
    }

    /**
     * Settings are written through a WorkflowSettingsSaver bound to this builder and the given
     * writer.
     */
    @Override
    public void handleEvent(AbstractWriter writer) {
        new WorkflowSettingsSaver(this, writer).saveSettings();
    }

    /**
     * Graph settings messages are handed to a SeismicSaveTask bound to this builder.
     */
    @Override
    public void handleMessage(GraphSettingsStore message) {
        new SeismicSaveTask(this, message).save();
    }

    public Memento getMementoState() throws SerialisationException {
        return getMemento();
    }

    /**
     * These package-level static accessors let helper classes in this package reach the private
     * fields and the step refresh.
     */
    static void refreshStep(AvoModellingProcessBuilder builder) {
        builder.updateStep();
    }

    static UnitValuePanel getMinOffsetField(AvoModellingProcessBuilder builder) {
        return builder.minOffsetField;
    }

    static UnitValuePanel getMaxOffsetField(AvoModellingProcessBuilder builder) {
        return builder.maxOffsetField;
    }

    static NumericTextField getCountSpinner(AvoModellingProcessBuilder builder) {
        return builder.countSpinner;
    }

    static UnitValuePanel getOffsetStepField(AvoModellingProcessBuilder builder) {
        return builder.offsetStepField;
    }

    static UnitValuePanel getStartDepthField(AvoModellingProcessBuilder builder) {
        return builder.startDepthField;
    }

    static UnitValuePanel getEndDepthField(AvoModellingProcessBuilder builder) {
        return builder.endDepthField;
    }

    /**
     * Converts the string to a char array. A one-character string has its character XORed with 42
     * before decode runs.
     */
    private static char[] prepareChars(String chars) {
        final char[] source = chars.toCharArray();
        if (source.length == 1)
            source[0] ^= 42;
        return source;
    }

    /**
     * XORs each character in place with a mask that cycles through five values by position, then
     * returns the interned string. The input array is modified, not copied.
     */
    private static String decode(char[] source) {
        final int max = source.length;

        final char[] dest = source;

        for (int i = 0; i < max; i++) {
            int mask;
            switch (i % 5) {
                case 0:
                    mask = 118;
                    break;
                case 1:
                    mask = 101;
                    break;
                case 2:
                    mask = 45;
                    break;
                case 3:
                    mask = 93;
                    break;
                default:
                    mask = 42;
            }
            dest[i] ^= mask;
        }

        return (new String(dest)).intern();
    }

    /**
     * All UI texts and messages are taken from this table by index. It is filled once, when the
     * class loads.
     */
    private static String[] labels = new String[]{
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
            decode(prepareChars("")),
    };

}
