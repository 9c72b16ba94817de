/*
 * For every source, projects its receiver velocity fit at each whole degree from -180 to 180 and
 * caches three curves. The curves are the first projected component alone, and that component plus
 * and minus the scale times the second component. The scale is read from an observable value on
 * each load, and the constructor registers a change listener on it. The curves are stored under
 * the source's name and under that name with one of two suffixes, which the static initializer
 * builds. The range, descriptor and distribution accessors forward to the left or right medium
 * type.
 */
package com.valrinix.nostradamus;

import com.valrinix.earth.MediumProperties;
import com.valrinix.earth.medium.MediumPair2;
import com.valrinix.earth.medium.MediumType;
import com.valrinix.util.Interpolation2;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueSpec;
import com.valrinix.util.math.CovarianceEllipse;
import com.valrinix.util.math.Range2;

import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

import javax.swing.event.ChangeListener;

/**
 * For each source, creates the fitted curve over -180 to 180 degrees together with two curves shifted by the
 * observed scale times the second fit component, one upwards and one downwards.
 */
public final class ScaledRangeSeries extends ValueSource {

    public static Logger logger = Logger.getLogger(ScaledRangeSeries.class.getName());
    private final MediumType left, right;
    private final ObservableValue scale;
    /**
     * Created during field initialization, so it already exists when the constructor registers it
     * with the scale.
     */
    private ChangeListener refreshListener = new ChangeRefreshListener(this);
    /**
     * Two label suffixes, built once in the static initializer. Index 1 labels the plus curve and
     * index 0 labels the minus curve.
     */
    private static final String[] strings;

    public ScaledRangeSeries(MediumType left, MediumType right, ObservableValue scale) {
        this.left = left;
        this.right = right;
        this.scale = scale;
        scale.addChangeListener(refreshListener);
    }

    @Override
    protected void loadEntries() {
        final int singleIteration = ValueSource.count;
        final Collection<MediumPair2> pairs = (Collection<MediumPair2>) this.data.getSources();
        // The scale's value must be a Float. Any other type fails the cast, and a null value
        // throws a NullPointerException when it is unboxed.
        final double halfFactor = (Float)scale.getValue();
        int i = -1;
        for (MediumPair2 pair : pairs) {
            i++;
            String name = pair.toString();
            List separate = this.data.getReceiverRays(pair);
            // The ray list only decides whether a source is drawn; its contents are not used. A
            // null list always skips the source.
            if (separate == null || separate.size() == 0 && singleIteration == 0) {
                continue;
            }
            // The fit that drives all three curves comes from this summary, not from the
            // individual rays.
            MediumProperties summary = this.data.getReceiverRay(pair);
            if (summary == null && singleIteration == 0) {
                continue;
            }
            CovarianceEllipse ellipse = summary.getVelocityFit();
            if (ellipse == null && singleIteration == 0) {
                continue;
            }
            final int LEFT = -180;
            final int RIGHT = 180;
            // Gives 361 columns, one per whole degree: k=0 is -180, k=180 is 0 and k=360 is 180.
            // Row 0 holds the degree and row 1 the value.
            double angular[][] = new double[2][RIGHT - LEFT + 1];
            double lo[][] = new double[2][angular[0].length];
            double hi[][] = new double[2][angular[0].length];
            for (int k = 0; k < angular[0].length; k++) {
                int degree = LEFT + k;
                // Takes radians. Element 0 is used as the centre value and element 1 as the spread
                // that the scale multiplies.
                double polar[] = ellipse.projectAtAngle(Math.toRadians(degree));
                double sin = polar[1];
                double cos = polar[0];
                // For example, cos 2.0, sin 0.5 and scale 3 give pos 3.5 and neg 0.5.
                double pos = cos + halfFactor * sin;
                double neg = cos - halfFactor * sin;
                angular[0][k] = degree;
                angular[1][k] = cos;
                lo[0][k] = degree;
                lo[1][k] = pos;
                hi[0][k] = degree;
                hi[1][k] = neg;
                // With the count flag set, only the column for -180 is filled before the loop
                // stops.
                if (singleIteration != 0) {
                    break;
                }
            }
            final Map<String, double[][]> map = this.cache;
            // The centre curve uses the bare name, the plus curve (lo) uses name + strings[1] and
            // the minus curve (hi) uses name + strings[0]. Sources whose names are equal overwrite
            // each other.
            map.put(name, angular);
            String label = name + strings[1];
            double[][] factor = lo;
            map.put(label, factor);
            String label1 = name + strings[0];
            double[][] factor1 = hi;
            map.put(label1, factor1);
            if (singleIteration != 0) {
                break;
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Range2 getFirstCurve() {
        return left.getInitialRange();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Range2 getSecondCurve() {
        return right.getInitialRange();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ValueSpec getFirstDescriptor() {
        return left;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public ValueSpec getSecondDescriptor() {
        return right;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Range2 getThirdCurve() {
        return left.getReasonableRange();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Range2 getCurve() {
        return right.getReasonableRange();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Interpolation2 getSecondRange() {
        return left.getValueDistribution();
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Interpolation2 getFirstRange() {
        return right.getValueDistribution();
    }

    // Decodes the label suffixes.
    static {
        // Each suffix passes through toXorChars and then xorToString, which XORs every character
        // with a key that cycles every five positions and then interns the result.
        strings = new String[]{xorToString(toXorChars("")), xorToString(toXorChars(""))};
    }

    /**
     * A one-character input is first XORed with the fifth key; longer inputs pass through
     * unchanged.
     */
    private static char[] toXorChars(String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x42;
        }
        return chars;
    }

    private static String xorToString(char[] chars) {
        for (int i = 0, stop = chars.length; i < stop; i++) {
            int value;
            int oddsDegree = i % 5;
            switch (oddsDegree) {
                case 0: value = 0x2d; break;
                case 1: value = 0x08; break;
                case 2: value = 0x02; break;
                case 3: value = 0x2b; break;
                default: value = 0x42;
            }
            chars[i] ^= value;
        }
        return new String(chars).intern();
    }

}
