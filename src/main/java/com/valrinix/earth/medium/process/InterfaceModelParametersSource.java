/*
 * Workflow step that packs two angles, a reflection approximation and two noise values into an
 * AvoParameters object and publishes it under the angle key. Setters only store the inputs. create
 * builds the parameter object and also rebuilds the rows that getHistory reports. Until create or
 * process has run, getHistory returns a node with no rows, and after later setter calls it still
 * shows the values from the last create.
 */
package com.valrinix.earth.medium.process;

import com.valrinix.earth.medium.workflow.AvoParameters;
import com.valrinix.earth.medium.workflow.WorkflowDataAccess;
import com.valrinix.earth.medium.workflow.WorkflowKeys;
import com.valrinix.earth.rays.ReflectionApproximation;
import com.valrinix.util.ProcessingException;
import com.valrinix.util.TextFormats;
import com.valrinix.workflow.FormattedNode;
import com.valrinix.workflow.WorkflowResult;

import java.util.ArrayList;
import java.util.List;

import org.jscience.physics.quantities.Angle;

public class InterfaceModelParametersSource implements com.valrinix.workflow.Process {
    /**
     * History rows, which stay empty until the first create.
     */
    String parameters[][] = new String[0][];
    private Angle nearAngle;
    private Angle farAngle;
    private ReflectionApproximation zoeppritz;
    private double noiseFar;
    private double noiseNear;
    private static String[] labels = { fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")) };

    public WorkflowDataAccess process(final WorkflowDataAccess data) {
        final AvoParameters params = create();
        data.addEntry(new WorkflowResult(WorkflowKeys.angleKey, params));
        return data;
    }

    /**
     * Precondition: zoeppritz must be set, because its toString is called here. The two noise
     * values are not recorded in the history.
     */
    private void updateHistory() {
        final List rows = new ArrayList();
        rows.add(new String[] {labels[2], TextFormats.formatQuantity(nearAngle) });
        rows.add(new String[] { labels[1], TextFormats.formatQuantity(farAngle) });
        rows.add(new String[] { labels[3], zoeppritz.toString() });
        parameters = (String[][]) rows.toArray(new String[0][0]);
    }

    public AvoParameters create() {
        // Builds a new object on every call, so later setter calls do not alter objects already
        // returned.
        final AvoParameters parameters = new AvoParameters();
        parameters.setAzimuth(nearAngle);
        parameters.setIncidence(farAngle);
        parameters.setModel(zoeppritz);
        parameters.setGradient(noiseNear);
        parameters.setIntercept(noiseFar);
        updateHistory();
        return parameters;
    }

    public FormattedNode getHistory() {
        return new FormattedNode(labels[0], parameters);
    }

    public void setNearAngle(final Angle indexedNear) {
        nearAngle = indexedNear;
    }

    public void setFarAngle(final Angle indexedFar) {
        farAngle = indexedFar;

    }

    public void setZoeppritz(final ReflectionApproximation indexedZoeppritz) {
        zoeppritz = indexedZoeppritz;
    }

    public void setNoiseNear(final double near) {
        this.noiseNear = near;
    }

    public void setNoiseFar(final double far) {
        this.noiseFar = far;
    }

    /**
     * Untyped entry point: the argument must be a WorkflowDataAccess, or the cast throws
     * ClassCastException.
     */
    public Object process(final Object data) throws ProcessingException {
        return process((WorkflowDataAccess) data);
    }

    /**
     * Masks the character only when the input is exactly one character long; any other input is
     * returned unchanged.
     */
    private static char[] toXorChars(final String input) {
        final char chars[] = input.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ 0x2f);
        }
        return chars;
    }

    /**
     * Masks each position in place with a constant picked by index modulo five, then interns the
     * result.
     */
    private static String fromXorChars(final char input[]) {
        final char output[] = input;
        for (int i = 0; i < output.length; i++) {
            output[i] = (char) (output[i] ^ (int) (i % 5 == 0 ? 0x5e : i % 5 == 1 ? 0xd : i % 5 == 2 ? 0x3f : i % 5 == 3 ? 0x04 : 0x2f));
        }
        return new String(output).intern();
    }
}
