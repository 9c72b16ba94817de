/*
 * Adapts a hosting AbstractViewModel into a ViewModelBase view. Most accessors cast the inherited
 * model field to AbstractViewModel and forward the call, so an instance built with any other model
 * type fails with ClassCastException on those calls. Several methods are alternate names for
 * others: getSource and getHorizontalAxis both return primaryAxis(), getDefaultRange and
 * getVerticalAxis both return secondaryAxis(), and getName returns getTitle(). The title is
 * computed once when the class loads and shared by every instance.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.GeoReference;

/**
 * Base for view models that delegate to a hosting {@link AbstractViewModel}.
 * 
 */
public abstract class AbstractViewModel2 extends ViewModelBase {

    /**
     * Computed once at class load: toChars turns the literal into a char array and decode XORs it
     * in place with a repeating key before interning the result.
     */
    private static String title = decode(toChars(""));

    @Override
    public String getTitle() {
        return title;
    }

    /**
     * Constructs the base for the hosted-model view.
     * 
     * @param model - the hosting view model
     */
    protected AbstractViewModel2(AbstractViewModel model) {
        super(model);
    }

    /** Callers name primaryAxis also getSource, secondaryAxis also getDefaultRange, getTitle also getName. */
    public AxisRangeModel getSource() {
        return primaryAxis();
    }

    /** primaryAxis and secondaryAxis, as the dual view names them. */
    public AxisRangeModel getHorizontalAxis() { return primaryAxis(); }
    public AxisRangeModel getVerticalAxis() { return secondaryAxis(); }

    public AxisRangeModel getDefaultRange() {
        return secondaryAxis();
    }

    public String getName() {
        return getTitle();
    }

    public final VolumeModel getVolumeModel() {
        // Asks the host for getProductModel, while getProduct below asks the host for getProduct,
        // so the two methods go through different host calls.
        return ((AbstractViewModel)model).getProductModel();
    }

    public final float getXScaleFactor() {
        return ((AbstractViewModel)model).getXScaleFactor();
    }

        
    public final float getYScaleFactor() {
        return ((AbstractViewModel)model).getYScaleFactor();
    }

    
    
    public AxisRangeModel getXRange() {
        return ((AbstractViewModel)model).getXRange();
    }

        
    public AxisRangeModel getYRange() {
        return ((AbstractViewModel)model).getYRange();
    }

    
    public final SliceSettings getXScale() {
        return ((AbstractViewModel)model).getXScale();
    }

    public final SliceSettings getYScale() {
        return ((AbstractViewModel)model).getYScale();
    }

    
    public final VolumeModel getProduct() {
        return ((AbstractViewModel)model).getProduct();
    }


    public final GeoReference getReference() {
        // Delegates to the host's getProductOrDefault, not to getProduct, so this and getProduct
        // can return different objects.
        return ((AbstractViewModel)model).getProductOrDefault();
    }

    /** Callers name getReference also getGeoReference, and getXRange also getPrimaryRange. */
    public final GeoReference getGeoReference() {
        return getReference();
    }

    public AxisRangeModel getPrimaryRange() {
        return getXRange();
    }

    /**
     * Only a one-character input is changed here, by XOR with 0x4a; longer inputs pass through
     * untouched before decode overwrites the array in place.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x4a;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles with period five by position: for i = 7, 7 % 5 = 2 selects 19, and i
            // = 4 or i = 9 fall to the default 74.
            switch (i % 5) {
                case 0:
                    key = 41;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 103;
                    break;
                default:
                    key = 74;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }
     
}
