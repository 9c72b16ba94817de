/*
 * Workflow step that turns a name, a velocity and a density into a TrendyFluid and publishes it
 * under the medium key of the workflow data. The velocity and density become template functions
 * through one shared FunctionFactory. getHistory reports the same three inputs as labelled rows.
 * The fields are set once in the constructor, so each process call builds a new fluid from the
 * same inputs.
 */
package com.valrinix.earth.medium.process;

import com.valrinix.earth.medium.FunctionFactory;
import com.valrinix.earth.medium.TrendyFluid;
import com.valrinix.earth.medium.workflow.WorkflowDataAccess;
import com.valrinix.earth.medium.workflow.WorkflowKeys;
import com.valrinix.util.ProcessingException;
import com.valrinix.util.TextFormats;
import com.valrinix.util.ValidationException;
import com.valrinix.util.math.function.TemplateFunction;
import com.valrinix.workflow.FormattedNode;
import com.valrinix.workflow.WorkflowResult;

import org.jscience.physics.quantities.Velocity;
import org.jscience.physics.quantities.VolumetricDensity;

public class EditableTrendyFluidSource implements com.valrinix.workflow.Process {
    /**
     * Static, so a single factory serves every instance.
     */
    private static final FunctionFactory defaultFluid = new FunctionFactory();
    private final String name;
    private final Velocity velocity;
    private final VolumetricDensity density;
    /**
     * Indexes 0 to 2 label the history rows, 3 titles the history node and 4 is the message for a
     * missing name.
     */
    private static String[] labels = {fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars("")), fromXorChars(toXorChars("")),
            fromXorChars(toXorChars(""))};

    public EditableTrendyFluidSource(final String name, final Velocity indexedVelocity,
                                     final VolumetricDensity indexedDensity) {
        this.name = name;
        velocity = indexedVelocity;
        density = indexedDensity;
    }

    /**
     * A null or empty name is rejected before any function is built. The passed data object is
     * updated in place and then returned, so the caller's reference and the result are the same
     * object.
     */
    public WorkflowDataAccess process(final WorkflowDataAccess data) {
        if (name == null || name.length() == 0) {
            throw new ValidationException(labels[4]);
        }
        final TemplateFunction vfn = defaultFluid.createVelocityFunction(velocity);
        final TemplateFunction dfn = defaultFluid.createDensityFunction(density);
        final TrendyFluid fluid = new TrendyFluid(name, vfn, dfn);
        data.addEntry(new WorkflowResult(WorkflowKeys.mediumKey, fluid));
        return data;
    }

    public FormattedNode getHistory() {
        // Each row pairs a label with the name or with the formatted velocity or density.
        final String values[][] = {
                { labels[0], name },
                { labels[2], TextFormats.formatQuantity(velocity) },
                { labels[1], TextFormats.formatQuantity(density) } };
        return new FormattedNode(labels[3], values);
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
            chars[0] = (char) (chars[0] ^ 0x63);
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
            output[i] = (char) (output[i] ^ (int) (i % 5 == 0 ? 0x31 : i % 5 == 1 ? 0x25 : i % 5 == 2 ? 0x32 : i % 5 == 3 ? 0x2c : 0x63));
        }
        return new String(output).intern();
    }
}
