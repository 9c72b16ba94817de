/*
 * Sets up a rectangle tool of the section kind. The constructor passes in the context's primary
 * line, its bounds, a constant property holding the experiment's current value, the model's slice
 * axis and the visibility flag. The tool creates a paired-limit view model over its trace series
 * and places itself in the scene with a fixed axis permutation applied after the context's base
 * transform. It reports its computed length both as a number and inside its label.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.experimental.interpolation.Matrix4Transform;
import com.valrinix.experimental.viewer.model.AxisRangeModel;
import com.valrinix.experimental.viewer.model.TraceSeries;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.util.ConstantProperty;

public class SectionRectangleTool extends AbstractRectangleTool {
    public SectionRectangleTool(SceneViewer viewer, ViewerContext viewerContext) {
        super(viewer, viewerContext, viewerContext.primaryLine, viewerContext.getBounds(), ConstantProperty.of(viewerContext.experiment.value), viewer.getModel2().sliceAxis, viewerContext.visibleFlag, ToolKind.SECTION);
    }

    @Override
    public ViewModelBase createViewModel(AxisRangeModel rangeModelX, AxisRangeModel rangeModelY) {
        // The series is cast to TraceSeries, so a series of any other type fails here.
        return new PairedLimitModel(this, (TraceSeries) getSeries(), rangeModelX, rangeModelY);
    }

    /**
     * The context's base transform is the left operand, multiplied by the fixed permutation
     * matrix.
     */
    @Override
    public Matrix4Transform getTransform() {
        // permutes the coordinate axes
        return getContext().getBaseTransform().multiply(Matrix4Transform.of(0.0d, 1.0d, 0.0d, 0.0d, 0.0d, 0.0d, 1.0d, 0.0d, 1.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 0.0d, 1.0d));
    }

    @Override
    public String getLabel() {
        // The label is the display name, a space, the fixed text and then the length;
        // computeLength runs again here instead of going through getLength.
        return getDisplayName() + " " + strings + computeLength();
    }

    @Override
    public double getLength() {
        // The length is recomputed on every call; nothing is cached.
        return computeLength();
    }

    private static String strings = __dGameStrings(__dGameStrings(""));

    private static char[] __dGameStrings(String string) {
        char[] chars = string.toCharArray();
        if (chars.length ==  1) {
            int index = 0;
            chars[index] = (char) (chars[index] ^ 23);
        }
        return chars;
    }

    private static String __dGameStrings(char[] chars) {
        int length = chars.length;
        char[] strings = chars;

        for (int i = 0; i < length; i++) {
            strings[i] = (char) (strings[i] ^ (i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 23 : 11 : 99 : 5 : 17));
        }
        return new String(strings).intern();
    }
}
