/*
 * Presents a slice model as a product data source. The display range comes from the viewer
 * context, while the source range is the one given at construction. Opening a product creates a
 * layer on the slice, and the data source is the slice's data set. Line and product-kind queries
 * also read through to the slice.
 */
package com.valrinix.experimental.viewer.model;


import com.valrinix.experimental.Feature;
import com.valrinix.experimental.Renderable2D;
import com.valrinix.experimental.viewer.model.picks.RMOProduct;

public class ProductModel extends ViewerElement implements ProductDataSource {

    private final AxisRangeModel sourceInfo;

    /**
     * Computed once at class initialisation by passing a literal through toXorChars and then
     * xorDecode.
     */
    private static String text = xorDecode(toXorChars(""));
    public ProductModel(SliceModel targetLine, AxisRangeModel sampleArea) {
        super(targetLine);
        this.sourceInfo = sampleArea;

        // initialize() runs last, once sourceInfo is assigned.
        initialize();
    }

    @Override
    public AxisRangeModel getDisplayRange() {
        return context.getAxisRange();
    }

    @Override
    public AxisRangeModel getSourceRange() {
        return sourceInfo;
    }

    @Override
    public String getLabel() {
        return text;
    }

    @Override
    public ProductLayer openProduct(RMOProduct source) {
        // Assumes the underlying model is a SliceModel; any other type fails the cast.
        return ((SliceModel) model).createLayer(source);
    }

    public Feature getFeature() {
        return ((SliceModel) model).getDataSet();
    }

    @Override
    public Renderable2D getDataSource() {
        return getFeature();
    }

    // Decodes the obfuscated string constant.
    private static char[] toXorChars(String input) {
        // A one-character input gets an extra XOR with 38 before the per-position pass, while
        // longer or empty inputs pass through unchanged.
        char[] chars = input.toCharArray();

        if (chars.length == 1) {
            chars[0] ^= 38;
        }
        return chars;
    }

    private static String xorDecode(char[] data) {
        char[] result = data;

        // Modifies the given array in place, XOR-ing each character with one of five values chosen
        // by index mod 5. The result is interned, so equal results share one String instance.
        for (int i = 0, len = result.length; i < len; i++) {
            result[i] = (char) (result[i] ^ switch (i % 5) {
                case 0 -> 125;
                case 1 -> 126;
                case 2 -> 74;
                case 3 -> 124;
                default -> 38;
            });
        }
        return new String(result).intern();
    }
    /** The 2-D line whose gather is shown (the slice's line), as the sync listener matches it (getSourceId, getGatherLine). */
    public com.valrinix.experimental.SeismicLine getSourceId() { return ((SliceModel) model).getView(); }

    public com.valrinix.experimental.SeismicLine getGatherLine() { return getSourceId(); }

    /** The seismic kind the gather shows. */
    public com.valrinix.experimental.seismic.SeismicKind getProduct() { return ((SliceModel) model).getSurface2(); }
}
