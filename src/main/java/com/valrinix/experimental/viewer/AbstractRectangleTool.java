/*
 * Base for layers that draw one rectangular selection frame whose extent comes from two range
 * bindings and whose depth comes from the slice position. getFrames asks createOverlay for the
 * frame and returns an empty list or a one-item list, so subclasses mainly supply getTransform.
 * The ViewerContext given at construction provides the data model, the scene data and the
 * experiment grid.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.experimental.GeoReference;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.GridRef;
import com.valrinix.experimental.viewer.model.BaseViewer;
import com.valrinix.experimental.viewer.model.SliceSettings;
import com.valrinix.experimental.viewer.model.VolumeModel;
import com.valrinix.util.Range2;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.MathUtil;

import java.util.Collections;
import java.util.List;

public abstract class AbstractRectangleTool extends AbstractWindowedLayer {
    /**
     * Computed once when the class loads, and placed between the kind and the position in every
     * frame key.
     */
    private static String separator = decodeString(decodeChars(""));
    protected final ViewerContext product;
    private final RectangleKind typeKind;
    protected GeoReference dataGrid;

    protected AbstractRectangleTool(SceneViewer viewer, ViewerContext productCollection,
                                    BaseViewer layer, SliceSettings sliceSettings, ValueWrapper valueWrapper, ValueWrapper valueWrapper2, ValueWrapper valueWrapper3,
                                    RectangleKind kind) {
        super(viewer, layer, sliceSettings, valueWrapper, valueWrapper2, valueWrapper3);
        product = productCollection;
        dataGrid = productCollection.getExperiment();
        this.typeKind = kind;
    }

    public VolumeModel getDataModel() {
        return product.getModel();
    }

    protected GridRef getGridRef() {
        AxisSpec gridData = (AxisSpec) layer.sampleMap.getValue();
        // Reads the current AxisSpec from the layer's sample map and has the scene data turn it
        // into a transform before wrapping it in a GridRef; a value of another type makes the cast
        // fail.
        return GridRef.of(product.getSceneData().toTransform(gridData));
    }

    @Override
    public abstract com.valrinix.experimental.interpolation.Matrix4Transform getTransform();

    @Override
    protected List getFrames() {
        AbstractFrame selection = this.createOverlay();
        return selection == null ? Collections.emptyList() : Collections.singletonList(selection);
    }

    protected AbstractFrame createOverlay() {
        double number = settings.getPosition();
        // Kind il at position 12.5 gives il, then the separator, then 12.5, so frames at different
        // positions or of different kinds get different keys.
        final String key = typeKind + separator + number;
        final Range2 rangeU = (Range2) startBinding.getValue();
        final Range2 rangeV = (Range2) endBinding.getValue();
        double l1 = rangeU.getLower();
        double u1 = rangeU.getUpper();
        double l2 = rangeV.getLower();
        double u2 = rangeV.getUpper();
        // If either range is empty by MathUtil's test, no frame is made and getFrames returns an
        // empty list.
        if (MathUtil.isEmptyRange(l1, u1) || MathUtil.isEmptyRange(l2, u2)) return null;
        com.valrinix.experimental.interpolation.Matrix4Transform transform = this.getTransform();
        // All four bounds and the position are narrowed to float here, so any precision beyond
        // float is lost.
        if (typeKind == RectangleKind.il)
            return new RectangleSelection(key, (float) l1, (float) u1, (float) l2, (float) u2, (float) number, transform, this);
        // Any kind other than il reaches this assert; with assertions disabled it still builds a
        // RectangleSelectionAlt.
        assert typeKind == RectangleKind.cl;
        return new RectangleSelectionAlt(key, (float) l1, (float) u1, (float) l2, (float) u2, (float) number, transform, this);
    }

    protected String getDisplayName() {
        return getDataModel().getName();
    }

    private static char[] decodeChars(String string) {
        final char[] chars = string.toCharArray();
        // A one-character input gets XOR 82 here and XOR 35 at index 0 in decodeString, a net XOR
        // of 113; longer inputs pass through unchanged.
        if (chars.length == 1) chars[0] ^= 82;
        return chars;
    }

    // Reverses the XOR encoding of the embedded strings.
    private static String decodeString(char[] chars) {
        // The key cycles with the index mod 5: indices 0 and 5 use 35, index 4 uses 82. The result
        // is interned, so equal results share one instance.
        for (int i = 0, charsLength = chars.length; i < charsLength; i++) {
            char aChar = chars[i];
            int xorCode = '\0';
            switch (i % 5) {
                case 0:
                    xorCode = 35;
                    break;
                case 1:
                    xorCode = 123;
                    break;
                case 2:
                    xorCode = 97;
                    break;
                case 3:
                    xorCode = 10;
                    break;
                case 4:
                    xorCode = 82;
                    break;
            }
            chars[i] = (char) (aChar ^ xorCode);
        }
        return new String(chars).intern();
    }
}
