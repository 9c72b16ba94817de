/*
 * Base for processes that turn x/y point data into a new curve tied to the depth curve. process
 * returns config unchanged when either array is empty. Otherwise it reads the curve under
 * WellCurveWorkflowClass.typeBeta, lets the subclass compute values from it through extractValues,
 * and adds the new curve under the well class.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.log.workflow.LogBlockingConfig;
import com.valrinix.util.ProcessingException;
import com.valrinix.workflow.IndexedValue;

import org.jscience.physics.units.Unit;

public abstract class PointDataInputProcess implements com.valrinix.workflow.Process{
    protected WellCurveWorkflowClass well;

    protected String name;

    protected Unit units;

    protected Unit depthUnits;

    protected double[] xValues;

    protected double[] yValues;


    public PointDataInputProcess(WellCurveWorkflowClass well, String name, Unit units, Unit depthUnits,
                            double[] xValues, double[] yValues) {
        this.well = well;
        this.name = name;
        this.units = units;
        this.depthUnits = depthUnits;
        this.xValues = xValues;
        this.yValues = yValues;
    }

    /**
     * Gets the depth curve and returns the new curve's values, which process passes to the
     * LogCurve constructor with depthUnits and the depth curve's source curve.
     */
    protected abstract double[] extractValues(LogCurve depthCurve);

    public LogBlockingConfig process(LogBlockingConfig config) {
        if (xValues.length == 0 || yValues.length == 0)
            return config;

        LogCurve depthCurve = (LogCurve) config.getCurve(
                WellCurveWorkflowClass.typeBeta);
        LogCurve curve = new LogCurve(name,
                extractValues(depthCurve), depthUnits, depthCurve.getSourceCurve());
        config.addEntry(new IndexedValue(well, curve));
        return config;
    }

    @Override
    public Object process(Object o) throws ProcessingException {
        return process((LogBlockingConfig) o);
    }
}
