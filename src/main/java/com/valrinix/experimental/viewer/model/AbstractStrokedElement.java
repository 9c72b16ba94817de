/*
 * Base for viewer elements drawn with a line stroke. An observable store holds the element's
 * value, and two holders are mapped from it (through ChannelSourceGetter and SurfaceMapper), so
 * they follow each change to the store; seriesHolder gives the seismic location. The selected
 * outline is dashed and the hover outline is solid, and both take their width from
 * getLineThickness.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.seismic.SeismicUnit;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.serialisation.Memento;

import java.awt.BasicStroke;
import java.awt.Stroke;

public abstract class AbstractStrokedElement extends BaseViewerAction {
    public static boolean strokeToggle;
    /**
     * The viewer model this element belongs to; it is assigned last in the constructor, after the
     * holders derived from the store exist.
     */
    protected final SeismicViewerModel host;
    public final ObservableValue store;
    public final ValueWrapper seriesHolder;
    public final ValueWrapper styleHolder;
    private static final float[] dashPattern2;
    private static String key;

    static {
        key = decodeChars(charsOf(""));
        dashPattern2 = new float[] { 2.0F, 6.0F };
    }

    public AbstractStrokedElement(final SeismicViewerModel host) {
        // The store starts from the shared static key; seriesHolder and styleHolder are mapped
        // from it, so both recompute whenever the store's value changes.
        store = ObservableValue.of(AbstractStrokedElement.key);
        seriesHolder = store.map(new ChannelSourceGetter(this));
        styleHolder = store.map(new SurfaceMapper(this));
        this.host = host;
        if (strokeToggle){
            Memento.counter++;
        }
    }

    public SeismicUnit getSeismicLocation() {
        return (SeismicUnit)seriesHolder.getValue();
    }

    /**
     * Solid stroke at the element's line width; the two 1 arguments are BasicStroke's round cap
     * and round join.
     */
    public BasicStroke createStroke() {
        return new BasicStroke(this.getLineThickness(), 1, 1);
    }

    public BasicStroke createDashedStroke() {
        final boolean strokeToggle1 =strokeToggle;
        // Same round cap and join with a miter limit of 10 and dashPattern2: 2 units drawn, then 6
        // skipped, starting at phase 0.
        final BasicStroke basicStroke = new BasicStroke(this.getLineThickness(), 1, 1, 10.0f, AbstractStrokedElement.dashPattern2, 0.0f);
        if (Memento.counter!=0){
            strokeToggle=!strokeToggle1;
        }
        return basicStroke;
    }

    /**
     * Casts the store's own current value, not the mapped styleHolder, to InterpolatedGrid; a
     * value of any other type throws ClassCastException.
     */
    public InterpolatedGrid getStyle() {
        return (InterpolatedGrid)this.store.getValue();
    }

    @Override
    public Stroke getSelectedStroke() {
        return this.createDashedStroke();
    }

    @Override
    public Stroke getHoverStroke() {
        return this.createStroke();
    }



    private static char[] charsOf(final String s) {
        final char[] charArray = s.toCharArray();
        if (charArray.length ==  1) {
            final int n = 0;
            charArray[n] ^= 'N';
        }
        return charArray;
    }

    private static String decodeChars(final char[] array) {
        int length;
        char[] array2;
        int i;
        for (length = (array2 = array).length, i = 0; i < length; ++i) {
            final char[] array3 = array2;
            final int n = i;
            // Each char is XORed with maskAt(i), whose mask repeats every five positions; the
            // resulting string is interned.
            array3[n] ^= maskAt(i);
        }
        return new String(array2).intern();
    }

    private static char maskAt(final int n) {
        int n2 = 0;
        switch (n % 5) {
            case 0: {
                n2 = 3;
                break;
            }
            case 1: {
                n2 = 44;
                break;
            }
            case 2: {
                n2 = 118;
                break;
            }
            case 3: {
                n2 = 43;
                break;
            }
            default: {
                n2 = 78;
                break;
            }
        }
        return (char) n2;
    }
}
