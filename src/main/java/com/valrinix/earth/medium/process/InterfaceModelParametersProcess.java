/*
 * Collects near and far angles, a noise level for each, and a choice of reflection approximation,
 * then packs them into one InterfaceModelParametersSource. The constructor creates the bindings,
 * and each call to getProcessDataEntryPanel lays their components out in a new panel. buildProcess
 * reads the bindings back, casting each value to its expected type. loadFrom copies an
 * AvoParameters object into the bindings through the public setters. getMemento and
 * getSerialisableMemento both return the builder memento for this instance.
 */
package com.valrinix.earth.medium.process;

import com.valrinix.earth.medium.workflow.AvoParameters;
import com.valrinix.earth.rays.ApproximationFactory;
import com.valrinix.earth.rays.ApproximationType;
import com.valrinix.earth.rays.ReflectionApproximation;
import com.valrinix.earth.rays.ShueyTwoTermApproximation;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.util.ui.components.ComboBoxBinding;
import com.valrinix.util.ui.components.SpinnerBinding;
import com.valrinix.workflow.AbstractWorkflow;
import com.valrinix.workflow.WorkflowCaretaker;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Container;
import java.util.Collections;
import java.util.List;

import org.jscience.physics.quantities.Angle;

public class InterfaceModelParametersProcess
    extends AbstractWorkflow
{
    /**
     * The combo box offers just these two approximation types; the three-term one is listed first
     * and is also the initial selection.
     */
    private static final ApproximationType[] ZOEPPRITZ_OPTIONS = {
        ApproximationType.SHUEY_THREETERM, ApproximationType.SHUEY_TWOTERM };

    /**
     * The one-argument QuantityComponentField constructor gives one decimal and units compatible
     * with the starting value. The far angle starts from AvoParameters.defaultIncidence and the
     * near angle from AvoParameters.defaultAzimuth.
     */
    final QuantityComponentField farAngleField = new QuantityComponentField(AvoParameters.defaultIncidence);
    final QuantityComponentField nearAngleField = new QuantityComponentField(AvoParameters.defaultAzimuth);
    final ComboBoxBinding zoeppritzField;
    final SpinnerBinding noiseNearField;
    final SpinnerBinding noiseFarField;
    /**
     * Seven strings built once when the class is initialised. Indices 0 to 4 caption the form
     * rows, 5 is the FormLayout column specification and 6 is the process title.
     */
    private static String[] labels = {
        unmaskString(toCharArrayMasked("")), 
        unmaskString(toCharArrayMasked("")), 
        unmaskString(toCharArrayMasked("")), 
        unmaskString(toCharArrayMasked("")), 
        unmaskString(toCharArrayMasked("")), 
        unmaskString(toCharArrayMasked("")), 
        unmaskString(toCharArrayMasked("")) };

    public InterfaceModelParametersProcess(WorkflowCaretaker caretaker)
    {
        super(caretaker);
        this.zoeppritzField = new ComboBoxBinding(ApproximationType.SHUEY_THREETERM,
            ZOEPPRITZ_OPTIONS);
        this.noiseNearField = new SpinnerBinding(0.0D, 0.0D, 10000.0D, 3, false);
        this.noiseFarField = new SpinnerBinding(0.0D, 0.0D, 10000.0D, 3, false);
    }

    @Override
    public List buildProcess()
        throws ValidationException2
    {
        // A new source is built on every call, so later edits to the form never change a list
        // returned earlier.
        InterfaceModelParametersSource source = new InterfaceModelParametersSource();
        // The casts assume the angle bindings hold Angle values; anything else throws
        // ClassCastException.
        source.setNearAngle((Angle)this.nearAngleField.getValue());
        source.setFarAngle((Angle)this.farAngleField.getValue());
        // Builds a new approximation object from whichever type is selected at build time.
        source.setZoeppritz(getZoeppritzStrategy());
        // The spinner values are unboxed from Double, so the bindings must return Double objects.
        source.setNoiseNear(((Double)this.noiseNearField.getValue()).doubleValue());
        source.setNoiseFar(((Double)this.noiseFarField.getValue()).doubleValue());

        return Collections.singletonList(source);
    }

    private ReflectionApproximation getZoeppritzStrategy() {
        // The concrete ReflectionApproximation returned depends entirely on ApproximationFactory
        // for the selected type.
        return ApproximationFactory.create((ApproximationType)this.zoeppritzField.getValue());
    }

    @Override
    public Container getProcessDataEntryPanel() {
        // A fresh layout and builder are made on every call, while the components come from the
        // same bindings each time.
        FormLayout layout = new FormLayout(labels[5]);

        DefaultFormBuilder formBuilder = new DefaultFormBuilder(layout);
        // Rows are added in this order: near angle, near noise, far angle, far noise,
        // approximation.
        formBuilder.append(labels[3], this.nearAngleField.getComponent());
        formBuilder.append(labels[2], this.noiseNearField.getComponent());
        formBuilder.append(labels[0], this.farAngleField.getComponent());
        formBuilder.append(labels[1], this.noiseFarField.getComponent());
        formBuilder.append(labels[4], this.zoeppritzField.getComponent());

        return formBuilder.getPanel();
    }

    public String getProcessTitle()
    {
        return labels[6];
    }

    public void setNearAngle(Angle angle) {
        this.nearAngleField.setValue(angle);
    }

    public void setFarAngle(Angle angle) {
        this.farAngleField.setValue(angle);
    }

    public void loadFrom(AvoParameters avo)
    {
        setNearAngle(avo.getAzimuth());
        setFarAngle(avo.getIncidence());
        // Only a ShueyTwoTermApproximation model selects the two-term type. Any other model
        // selects three-term, and so does null, because instanceof is false for null.
        setZoeppritzCalculationStrategy((avo.getModel() instanceof ShueyTwoTermApproximation) ? ApproximationType.SHUEY_TWOTERM : ApproximationType.SHUEY_THREETERM);

        // The gradient goes into the near-noise binding and the intercept into the far-noise
        // binding.
        setNoiseNear(avo.getGradient());
        setNoiseFar(avo.getIntercept());
    }

    public InterfaceModelParametersSourceBuilder$InterfaceModelParametersSourceBuilderMemento getMemento() throws SerialisationException
    {
        return (InterfaceModelParametersSourceBuilder$InterfaceModelParametersSourceBuilderMemento)Memento.getForInstance(this, InterfaceModelParametersSourceBuilder$InterfaceModelParametersSourceBuilderMemento.class);
    }

    public void setZoeppritzCalculationStrategy(ApproximationType type)
    {
        this.zoeppritzField.setValue(type);
    }

    public void setNoiseNear(double noise) {
        this.noiseNearField.setValue(Double.valueOf(noise));
    }

    public void setNoiseFar(double noise) {
        this.noiseFarField.setValue(Double.valueOf(noise));
    }

    public Memento getSerialisableMemento()
        throws SerialisationException
    {
        // Returns the same memento as getMemento, typed as the general Memento.
        return getMemento();
    }

    /**
     * XORs the character only when the string has exactly one character; any other length is
     * returned unchanged.
     */
    private static char[] toCharArrayMasked(String s) {
        char[] arr = s.toCharArray();
        if (arr.length ==  1) {
            arr[0] = (char)(arr[0] ^ 0x19);
        }
        return arr;
    }

    // Reverses the XOR mask applied to the string constants
    private static String unmaskString(char[] s) {
        // The key is picked by i % 5 and repeats every five characters; the interned result lets
        // equal labels share one instance.
        for (int i = 0; i < s.length; i++) {
            int b;
            switch (i % 5) {
            case 0:
                b = 106;
                break;
            case 1:
                b = 41;
                break;
            case 2:
                b = 82;
                break;
            case 3:
                b = 17;
                break;
            default:
                b = 25;
            }
            s[i] = (char)(s[i] ^ b);
        }
        return new String(s).intern();
    }
}
