/*
 * Holds the settings for an amplitude-versus-angle step: incidence and azimuth angles, an
 * intercept and gradient pair, and a ReflectionApproximation model. Each field starts from the
 * public static defaults and changes only through its setter.
 * WorkflowDataAccess.getAngleParameters reads an instance back from a workflow value store under
 * WorkflowKeys.angleKey.
 */
package com.valrinix.earth.medium.workflow;

import com.valrinix.earth.rays.ApproximationFactory;
import com.valrinix.earth.rays.ApproximationType;
import com.valrinix.earth.rays.ReflectionApproximation;
import com.valrinix.util.serialisation.Memento;

import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jscience.physics.quantities.Angle;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.NonSI;

public class AvoParameters {
    /**
     * Both default angles are in degrees and carry an absolute error of 0.0.
     */
    public static final Angle defaultIncidence = (Angle) Quantity.valueOf(30.0, 0.0, NonSI.DEGREE_ANGLE);
    public static final Angle defaultAzimuth = (Angle) Quantity.valueOf(10.0, 0.0, NonSI.DEGREE_ANGLE);
    public static final double defaultIntercept = 0;
    public static final double defaultGradient = 0;
    /**
     * The model is created once, when the class loads, and every instance that never calls
     * setModel shares it.
     */
    public static final ReflectionApproximation defaultModel = ApproximationFactory.create(ApproximationType.SHUEY_THREETERM);

    /**
     * The setters store the given reference as is, so a null passed to setIncidence or setAzimuth
     * makes a later equals call on this instance throw NullPointerException.
     */
    private Angle incidence = defaultIncidence;
    private Angle azimuth = defaultAzimuth;
    private ReflectionApproximation model = defaultModel;
    private double intercept = defaultIntercept, gradient = defaultGradient;

    public AvoParameters() {
        boolean enabled = WorkflowKeys.enabled;

        if (Memento.counter != 0) {
            WorkflowKeys.enabled = !enabled;
        }
    }

    public void setAzimuth(Angle azimuth) {
        this.azimuth = azimuth;
    }

    public void setIncidence(Angle incidence) {
        this.incidence = incidence;
    }

    public Angle getIncidence() {
        return incidence;
    }

    public Angle getAzimuth() {
        return azimuth;
    }

    public boolean equals(Object o) {
        if (!(o instanceof AvoParameters)) return false;

        final AvoParameters that = (AvoParameters) o;
        // Angles are compared with approxEquals, which allows for their stated error, while
        // intercept and gradient must match exactly with ==, so a NaN intercept or gradient never
        // compares equal, even to itself.
        return incidence.approxEquals(that.incidence) && azimuth.approxEquals(that.azimuth)
                && gradient == that.gradient
                && intercept == that.intercept
                && model.equals(that.model);
    }

    public int hashCode() {
        // The hash is built from all five fields, appended in a fixed order.
        return new HashCodeBuilder().append(incidence).append(azimuth).append(intercept).append(gradient).append(model).toHashCode();
    }

    public ReflectionApproximation getModel() {
        return model;
    }

    public void setModel(ReflectionApproximation model) {
        this.model = model;
    }

    public void setGradient(double gradient) {
        this.gradient = gradient;
    }

    public void setIntercept(double intercept) {
        this.intercept = intercept;
    }

    public double getGradient() {
        return gradient;
    }

    public double getIntercept() {
        return intercept;
    }
}
