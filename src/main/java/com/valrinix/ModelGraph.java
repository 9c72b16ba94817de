/*
 * Wires a dependency graph of observable values around one root list of tracks. The grouped list,
 * the chained results and the selected, mapped and filtered values are each built from root or
 * from another node, so replacing the root list through setGraphs feeds all of them. A millisecond
 * sample axis is set up once and shared by the whole class.
 */
package com.valrinix;

import com.valrinix.experimental.sample.Axis2;
import com.valrinix.experimental.seismic.MillisecondUnit;
import com.valrinix.util.ChainedObservable;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

import java.util.Collections;

public class ModelGraph {
    private static final Axis2 sampleSet;

    /** The tracks (TrackSettings); callers name root also target, tracks, items and changeSource. */
    public final ObservableValue root = new ObservableValue(encodedStrings[3], Collections.emptyList()), target = root, tracks = root, items = root, changeSource = root;
    /**
     * Instance fields initialize in declaration order, so root must stay above every node that
     * reads it, or those nodes would be built from null.
     */
    public final ObservableList group = new ListProvider(this, encodedStrings[1], new Observable2[]{root});
    /** group, and this graph, as the session reader walks its axes and sets its graphs (setGraphs: root). */
    public final ObservableList axisNames = group;
    public final ModelGraph layout = this;

    /**
     * Replaces root's value, and every alias of root sees the same change because they are one
     * object.
     */
    public void setGraphs(java.util.List graphs) { root.set(graphs); }
    public Thunk filterNode = Thunk.writeValue(encodedStrings[2]).andThen(root, new LineCollector(this));
    public final Observable2 resultA = ChainedObservable.wrap(root, new FieldSelector(this));
    public final Observable2 resultB = ChainedObservable.wrap(root, new FieldExtractor(this));
    public final Observable2 resultC = ChainedObservable.wrap(root, new FieldSelector2(this));
    public final ValueWrapper combined = new MaxRadiusTask(this, new ChangeSource[]{resultC});
    public final ValueWrapper source = Thunk.writeValue(encodedStrings[0]).select(root, TrackSettings.createRangeFunction());
    /**
     * derived, derivedB and derivedC form a chain in which each is built from the one before, so
     * their order matters too.
     */
    public final ValueWrapper derived = source.map(new TraceSelector(this));
    public final ValueWrapper derivedB = derived.filter(new ValueExtractor2(this));
    public final ValueWrapper derivedC = derivedB.filter(new ReciprocalScaleFunction(this));
    public final ValueWrapper finalNode = new DatasetLookup(this, encodedStrings[4], new ChangeSource[]{resultB, root});

    static {
        // Axis from 0 to 10000 milliseconds in 4 ms steps, shared through getSampleSet.
        Axis2 axis = Axis2.ofStep(MillisecondUnit.INSTANCE, 0.0f, 10000.0f, 4.0f);
        sampleSet = axis;
    }

    static Axis2 getSampleSet() {
        return sampleSet;
    }


    private static char[] decodeChars(String s) {
        char[] ca = s.toCharArray();
        if (ca.length == 1) ca[0] ^= 0x46;
        return ca;
    }

    private static String decodeString(char[] cs) {
        int K = 0, i = 0, len = cs.length;
        while (i < len) {
            switch (i % 5) {
                case 0: K = 0x4e; break;
                case 1: K = 0x7c; break;
                case 2: K = 0x05; break;
                case 3: K = 0x0b; break;
                default: K = 0x46; break;
            }
            cs[i] = (char) (cs[i] ^ K);
            i++;
        }
        return new String(cs).intern();
    }

    /**
     * Set after the axis block in textual order; class initialization finishes before any
     * constructor reads these strings.
     */
    private static String[] encodedStrings = {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))
    };
}
