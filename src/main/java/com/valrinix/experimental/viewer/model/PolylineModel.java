/*
 * Holds one editable polyline in the observable state and exposes a value derived from it through
 * the binding made in the constructor. setPoints and setPolyline both route through an equality
 * check, so assigning the same points again fires nothing. File paths read or built here are given
 * the required extension and normalized through FileNames.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.PolylinePath;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.fileio.FileNames;
import com.valrinix.util.serialisation.Memento;

import java.awt.geom.Point2D;
import java.util.Iterator;
import java.util.List;

public class PolylineModel extends BaseViewerAction implements ValueProvider {
    /** Run-time switches the code reads; off unless set. */
    public static int depth;

    /**
     * The current PolylinePath; it is null until a path is set, and setPolyline writes it with
     * notification.
     */
    public final ObservableValue state = new ObservableValue();
    /** The path (state), the dashed stroke and the stroke drawn (dashed while selected) as the point series listens to them. */
    public final ValueWrapper pathBinding = state, dashBinding = strokeD, strokeBinding = enabledBinding;
    /**
     * Made in the constructor by mapping state through RangeMapFunction2; getValue hands out this
     * mapped value, not state.
     */
    private final Thunk binding;
    /** The editing switch (enabled), as the editable point layer follows it and ends the editing. */
    public final ObservableValue changeSource = enabled;
    public static int counter;

    /**
     * Rounds each coordinate to the nearest integer with Math.round, so (1.4, 2.6) gives 1 and 3.
     * It places commas only between points, after a fixed prefix. Any element that is not a
     * Point2D raises ClassCastException.
     */
    public static String toPointString(Iterable paramIterable) {
        int counter = PolylineModel.counter;
        StringBuilder builder = new StringBuilder(STRINGS[0]);
        Iterator localIterator = paramIterable.iterator();
        while (localIterator.hasNext()) {
            Point2D localPoint2D = (Point2D) localIterator.next();
            int i = (int) Math.round(localPoint2D.getX());
            int j = (int) Math.round(localPoint2D.getY());
            builder.append(String.valueOf(i) + String.valueOf(j));
            if (localIterator.hasNext()) {
                builder.append(',');
            }
            if (counter != 0) {
                break;
            }
        }
        return builder.toString();
    }

    /** The name the polyline is saved under. */
    public String getSampleMap() {
        return getName();
    }

    public PolylineModel() {
        this.binding = this.state.map(new RangeMapFunction2(this));
    }

    @Override
    public void setPath(String paramString) {
        withExtension(paramString);
        super.setPath(paramString);
    }

    /**
     * The suffix test lowercases the input, so an ending already present in any case is not
     * appended a second time; the result then passes through FileNames.normalize. A null path
     * throws NullPointerException at toLowerCase.
     */
    public static String withExtension(String paramString) {
        if (!paramString.toLowerCase().endsWith(STRINGS[1])) {
            paramString = paramString + STRINGS[1];
        }
        return FileNames.normalize(paramString);
    }

    /**
     * Reads the inherited filePath value and passes it through withExtension, so a null path
     * throws there.
     */
    public String getFilePath() {
        String str = (String) this.filePath.getValue();
        return withExtension(str);
    }

    public PolylinePath getPolyline() {
        return (PolylinePath) this.state.getValue();
    }

    /**
     * Wraps the list in a new PolylinePath and goes through setPolyline, so the same-points check
     * applies.
     */
    public void setPoints(List paramList) {
        setPolyline(new PolylinePath(paramList));
    }

    /** The context action that shows the section along this line in the given selection. */
    public javax.swing.Action setPolyline(final SeismicSelectionModel selection) {
        return new ShowLineAction(this, selection);
    }

    /**
     * Returns early only when both the old and the new path are non-null and their point copies
     * are equal, so replacing a path with an identical copy fires nothing. Setting null, or
     * replacing null, always notifies. state notifies first and fireChange(true) follows.
     */
    public void setPolyline(PolylinePath paramPolylinePath) {
        int counter = PolylineModel.counter;
        PolylinePath localPolylinePath = (PolylinePath) this.state.getValue();
        if ((localPolylinePath != null) && (paramPolylinePath != null)
                && (samePoints(localPolylinePath.getPointsCopy(),
                paramPolylinePath.getPointsCopy()))) {
            return;
        }
        this.state.setValueNotify(paramPolylinePath);
        fireChange(true);
        if (Memento.counter != 0) {
            counter++;
            PolylineModel.counter = counter;
        }
    }

    /**
     * A size mismatch fails at once; otherwise points are compared pairwise with Point2D.equals on
     * exact coordinates and in order, so the same points reversed count as different.
     */
    protected boolean samePoints(List paramList1,
                                 List paramList2) {
        int counter = PolylineModel.counter;
        if (paramList1.size() != paramList2.size()) {
            return false;
        }
        for (int i = 0; i < paramList1.size(); i++) {
            Point2D localPoint2D1 = (Point2D) paramList1.get(i);
            Object other = paramList2.get(i);
            if (!localPoint2D1.equals(other)) {
                return false;
            }
            if (counter != 0) {
                break;
            }
        }
        return true;
    }

    /**
     * Returns the mapped binding rather than the raw state.
     */
    @Override
    public ValueWrapper getValue() {
        return this.binding;
    }

    private static String[] STRINGS = {decode(toChars("")), decode(toChars(""))};

    // Prepares an encoded string constant for decoding.
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0xa;
        }
        return chars;
    }

    // Decodes an encoded string constant with a repeating five-value key.
    private static String decode(char[] chars) {
        int length = chars.length;
        for (int i = 0; length > i; i++) {
            char c = chars[i];
            int key;
            switch (i % 5) {
                case 0:
                    key = 64;
                    break;
                case 1:
                    key = 86;
                    break;
                case 2:
                    key = 63;
                    break;
                case 3:
                    key = 82;
                    break;
                default:
                    key = 10;
                    break;
            }
            chars[i] = (char) (c ^ key);
        }
        return new String(chars).intern();
    }
}
