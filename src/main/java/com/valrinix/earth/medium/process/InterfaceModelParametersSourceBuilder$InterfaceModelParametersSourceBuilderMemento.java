/*
 * Saves and rebuilds an InterfaceModelParametersProcess from its editor fields. It keeps the near
 * and far angles as quantity mementos with their absolute errors stored beside them, the
 * approximation type by enum name, and the two noise values. refresh reads the process's current
 * field values and must run before buildOriginator. buildOriginator creates a new process in the
 * given caretaker context and sets each value back.
 */
package com.valrinix.earth.medium.process;

import com.valrinix.earth.rays.ApproximationType;
import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.math.units.QuantityOriginator;
import com.valrinix.util.math.units.QuantityOriginator$QuantityMemento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowCaretakerAwareMemento;

import org.jscience.physics.quantities.Angle;
import org.jscience.physics.quantities.Quantity;

public class InterfaceModelParametersSourceBuilder$InterfaceModelParametersSourceBuilderMemento extends WorkflowCaretakerAwareMemento {
    private QuantityOriginator$QuantityMemento near;
    private double nearError;
    private QuantityOriginator$QuantityMemento far;
    private double farError;
    private double noiseNear;
    private double noiseFar;
    private String zoeppritz;

    public InterfaceModelParametersSourceBuilder$InterfaceModelParametersSourceBuilderMemento(InterfaceModelParametersProcess process) throws SerialisationException {
        super(process);
    }

    public void refresh() throws SerialisationException {
        final InterfaceModelParametersProcess originator = (InterfaceModelParametersProcess) getOriginator();
        final Angle aNear = (Angle) originator.nearAngleField.getValue();
        near = new QuantityOriginator(aNear).createMemento();
        // The absolute error is kept in its own field and recombined with the amount and unit when
        // the process is rebuilt.
        nearError = NumberFormatter2.absoluteErrorIn(aNear);

        final Angle aFar = (Angle) originator.farAngleField.getValue();
        far = new QuantityOriginator(aFar).createMemento();
        farError = NumberFormatter2.absoluteErrorIn(aFar);

        // Stored by enum name so it can be restored through ApproximationType.valueOf; the field
        // must hold a non-null ApproximationType.
        zoeppritz = ((ApproximationType) originator.zoeppritzField.getValue()).name();
        // Both noise values are unboxed, so each field must hold a non-null Double.
        noiseNear = (Double) originator.noiseNearField.getValue();
        noiseFar = (Double) originator.noiseFarField.getValue();
    }

    public InterfaceModelParametersProcess buildOriginator(WorkflowCaretaker context) {
        final InterfaceModelParametersProcess originator = new InterfaceModelParametersProcess(context);

        final Angle aNear = (Angle) ((QuantityOriginator) near.getOriginator()).getQuantity();
        // Each angle is rebuilt from the memento's amount and unit plus the saved error; for
        // example, amount 10 with error 0.5 comes back as 10 ± 0.5 in the same unit.
        originator.setNearAngle((Angle) Quantity.valueOf(aNear.getAmount(), nearError, aNear.getUnit()));
        final Angle aFar = (Angle) ((QuantityOriginator) far.getOriginator()).getQuantity();
        originator.setFarAngle((Angle) Quantity.valueOf(aFar.getAmount(), farError, aFar.getUnit()));

        // A null or empty name leaves the new process's approximation as its constructor set it.
        // An unknown name makes valueOf throw IllegalArgumentException.
        if (zoeppritz != null && zoeppritz.length() > 0) {
            originator.setZoeppritzCalculationStrategy(ApproximationType.valueOf(zoeppritz));
        }
        originator.setNoiseNear(noiseNear);
        originator.setNoiseFar(noiseFar);

        return originator;
    }
}
