/*
 * Builds a new derived curve by evaluating an expression function once per sample of a source
 * curve, then stores it in the log blocking configuration under a workflow class. The process call
 * first gives the configuration to the expression as context. It then takes the first registered
 * sub-function, which must be a CurveResultFunction, and uses the source curve of that
 * sub-function's curve to fix the sample count. Each index is evaluated in turn, with an
 * interruption check after each one, and the values, unit and source curve are attached to the new
 * curve. getHistory reports the expression and every named sub-function as label/value rows.
 */
package com.valrinix.earth.well.curve.workflow;

import com.valrinix.earth.well.curve.DerivedLogCurve;
import com.valrinix.earth.well.curve.LogCurve;
import com.valrinix.earth.well.identifiers.Mnemonic;
import com.valrinix.earth.well.log.workflow.LogBlockingConfig;
import com.valrinix.process.function.BivariateFunction;
import com.valrinix.process.function.ExpressionFunction;
import com.valrinix.util.ProcessingException;
import com.valrinix.util.ValidationException;
import com.valrinix.workflow.FormattedNode;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.jscience.physics.units.Unit;

public class CurveCreationProcess implements com.valrinix.workflow.Process{

    private ExpressionFunction function;

    private final WellCurveWorkflowClass workflowClass;

    private final String name, description;

    private final Unit units;

    public CurveCreationProcess(String name, String description, Unit units, WellCurveWorkflowClass workflowClass,
                                ExpressionFunction function){
        this.name = name;
        this.description = description;
        this.units = units;
        this.workflowClass = workflowClass;
        this.function = function;

    }

    /**
     * funcs[0] is whichever value the function map yields first, so when there are several
     * sub-functions the curve that sets the sample count depends on that map's ordering.
     */
    public LogBlockingConfig process(LogBlockingConfig config){
        Object[] funcs = function.getFunctions().values().toArray();
        CurveResultFunction function1 = (CurveResultFunction) funcs[0];
        this.function.setContext(config);
        LogCurve curve = function1.getCurve();
        // A null curve aborts with a ValidationException carrying the sub-function's text, before
        // any output curve is built.
        if (curve == null){
            throw new ValidationException(function1.toString());
        }
        LogCurve sourceCurve = curve.getSourceCurve();
        // The count comes from the source curve, not from the curve itself; e.g. a source curve of
        // 500 samples leads to evaluate calls with indices 0 to 499.
        int count = sourceCurve.getSize();

        LogCurve newCurve = new DerivedLogCurve(new Mnemonic(name, description));
        double[] data = new double[count];
        for (int a = 0; a < count; a++){
            data[a] = function.evaluate(a, Double.NaN);
            // Checking inside the loop lets a cancelled thread stop a long evaluation, and because
            // the new curve is only added after the loop, an interrupted run adds nothing to
            // config.
            if (Thread.currentThread().isInterrupted()){
                throw new RuntimeException(labels[0]);
            }
        }
        newCurve.setValues(data);
        newCurve.setUnit(units);
        newCurve.setSourceCurve(sourceCurve);
        // The same config is changed and returned, so a process run after this one sees the added
        // curve.
        config.addValue(workflowClass, newCurve);

        return config;
    }

    @Override
    public FormattedNode getHistory(){
        // Each row is a String pair: first the expression, then one row per sub-function name with
        // its string form, in the map's key order.
        List info = new ArrayList();
        info.add(new String[]{labels[2], ""+
                function.getExpression()});
        Map map = function.getFunctions();
        Iterator kiter = map.keySet().iterator();
        while (kiter.hasNext()){
            String name = (String) kiter.next();
            BivariateFunction function = (BivariateFunction) map.get(name);
            info.add(new String[] {name, ""+function});
        }
        return new FormattedNode(
                labels[1],
                (String[][]) info.toArray(new String[0][0]));
    }

    @Override
    public Object process(Object o) throws ProcessingException {
        return process((LogBlockingConfig) o);
    }

    /**
     * Text for the interruption message (index 0), the history node title (index 1) and the
     * expression row label (index 2).
     */
    private static String[] labels = new String[] {xorDecode(toXorChars("")),
                                xorDecode(toXorChars("")),
                                xorDecode(toXorChars(""))};
    private static char[] toXorChars(String source){
        char[] data = source.toCharArray();
        if (data.length == (1 | 0x00000000)){
            data[0] ^= 0x00000055;
        }
        return data;
    }
    private static String xorDecode(char[] data){
        for (int x = 0, y = data.length; x < y; x++)
            data[x] ^= new char[] {125, 123, 63, 54, 85}[x % 5];
        return new String(data).intern();
    }
}
