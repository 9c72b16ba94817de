package com.valrinix.earth.properties.source;

import com.valrinix.earth.properties.PropertyDimension;
import cern.colt.list.DoubleArrayList;

import com.valrinix.earth.extents.Extent2;
import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.extents.SampleSetFactory;
import com.valrinix.earth.properties.AbstractProperty2;
import com.valrinix.lib.math.Matrix;
import com.valrinix.lib.math.kriging.DoubleTreeBuilder;
import com.valrinix.lib.math.kriging.KrigingPredictor2;
import com.valrinix.lib.math.kriging.SamplePoints;
import com.valrinix.util.IntPair;
import com.valrinix.util.math.DoubleRange;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.math.vector.VectorMath;

import java.util.BitSet;
import java.util.Set;

/**
 * Interpolates a grid source bicubically across easting and northing and returns whole depth
 * columns. Each direction uses up to four vertices. Missing vertices are handled by fitting
 * lower-order polynomials through whichever vertices are populated.
 */
public class CubicGridProperty extends AbstractProperty2 {
    private GridPropertySource grid;

    // The axes of the grid and the spacing between known vertices
    private DoubleRange xAxis;
    private DoubleRange yAxis;
    private int xSpacing;
    private int ySpacing;

    // The interpolator used for extrapolation
    private DoubleTreeBuilder interpolator;

    // Keeps track of whether or not the last used normal value was extrapolated
    boolean extrapolated = false;

    // The polynomial coefficients for each combination of present samples (four sample positions per direction).
    // The combination without any samples has no coefficients.
    private static final double[][][] coefficients = new double[15][4][4];

    // Expresses, for each of the 16 combinations, which points are present
    private static final BitSet[] cornerMasks = new BitSet[16];

    // The collection of IntPairs that indicate the coordinates of populated vertices within this property's grid.
    private final Set validCells;

    // Builds the corner masks and the polynomial coefficients for each mask
    static {
        // Fill the BitSet array so that each position's bits are set in a manner that represents whether there is
        // populated data at that value.
        for (int i = 0; i < 16; i++) {
            // Bit j is set when bit j of i is clear, so mask 0 has all four positions and mask 15
            // has none. For example, i = 5 gives positions 1 and 3.
            cornerMasks[i] = new BitSet();
            if ((i & 1) == 0) {
                cornerMasks[i].set(0);
            }
            if ((i & 2) == 0) {
                cornerMasks[i].set(1);
            }
            if ((i & 4) == 0) {
                cornerMasks[i].set(2);
            }
            if ((i & 8) == 0) {
                cornerMasks[i].set(3);
            }
        }

        // Aquire coefficients for each combination
        for (int i = 0; i < 16; i++) {
            // Build out a table of whether or not there is populated data
            boolean[] present = new boolean[4];
            for (int j = 0; j < 4; j++) {
                present[j] = cornerMasks[i].get(j);
            }

            // And a translation from indices in that table into indices in the eventual matrix
            int length = cornerMasks[i].cardinality();
            // Mask 15 has no samples and no matrix to invert, so it keeps no coefficients.
            if (length == 0) {
                continue;
            }
            Matrix matrix = new Matrix(length, length);
            int idx = 0;

            // Construct the matrix, because we know the x values, we just need to raise them.
            for (int j = 0; j < 4; j++) {
                if (present[j]) {
                    // Sample positions run from -1 to 2
                    for (int d = 0; d < length; d++) {
                        // Entry (sample, d) is the sample position raised to power d. The matrix
                        // is square because there are as many powers as present samples.
                        matrix.set(idx, d, MathUtil.powerOf(j - 1, d));
                    }
                    idx++;
                }
            }

            // Take the inverse
            Matrix inverse = matrix.invert().toFloat();

            // Then, for each possible sample that could be included, if it is included, lets keep it
            idx = 0;
            for (int c = 0; c < 4; c++) {
                if (present[c]) {
                    for (int d = 0; d < length; d++) {
                        // Absent positions keep zero coefficients. The weighted sum relies on this
                        // to skip them.
                        coefficients[i][c][d] = inverse.getDoubleValue(idx, d);
                    }
                    idx++;
                }
            }
        }
    }

    public CubicGridProperty(GridPropertySource source, Set validCells) {
        // The first two extents are simplified and the third is kept as is.
        super(SampleSetFactory.fromHeaders(new Extent[]{(Extent) source.getExtents().simplify().get(0),
                (Extent) source.getExtents().simplify().get(1), (Extent) source.getExtents().get(2)}));
        grid = source;
        xAxis = ((Extent) grid.getExtents().get(0)).getSequence();
        yAxis = ((Extent) grid.getExtents().get(1)).getSequence();
        xSpacing = (int) MathUtil.roundToLong(xAxis.getAbsStep());
        ySpacing = (int) MathUtil.roundToLong(yAxis.getAbsStep());
        this.validCells = validCells;
    }

    @Override
    public double getValue(double easting, double northing, double depth) {
        return valueAt(easting, northing, depth);
    }

    public Extent2 getGridExtents() {
        return grid.getExtents();
    }

    @Override
    protected double[] getRawValuesAlong(PropertyDimension dim, double easting, double northing) throws UnsupportedOperationException {
        // Only depth interpolation is supported
        if (!dim.equals(PropertyDimension.DIMENSION3)) {
            return super.getRawValuesAlong(dim, easting, northing);
        }

        // Clamp north and east, because we're trying to find corners
        int east = (int) MathUtil.roundToLong(xAxis.clamp(easting));
        int north = (int) MathUtil.roundToLong(yAxis.clamp(northing));

        // If we're at a point where there isn't extrapolation necessary
        if (MathUtil.nearlyEqual(easting, east) && MathUtil.nearlyEqual(northing, north) &&
                validCells.contains(new IntPair(east, north))) {
            extrapolated = false;
            // The clone keeps the source's array out of reach of any caller that mutates the
            // result.
            return grid.getRawValuesAlong(dim, east, north).clone();
        }

        // Find the locations at which there are actually points we can use.
        int xMinus = (int) MathUtil.roundToLong(xAxis.snapOpposite(easting));
        int yMinus = (int) MathUtil.roundToLong(yAxis.snapOpposite(northing));
        int xPlus = xMinus + xSpacing;
        int yPlus = yMinus + ySpacing;
        int xmm = xPlus + xSpacing;
        int ymm = yPlus + ySpacing;

        // Also compute the valid coordinates that can be used for sampling
        int[] fetches = new int[]{xMinus - xSpacing, xMinus, xPlus, xmm};
        int[] ordinates = new int[]{yMinus - ySpacing, yMinus, yPlus, ymm};

        // Also build a matrix of which combinations we're currently considering
        IntPair[][] specForValues = new IntPair[4][4];
        boolean[][] validCombinations = new boolean[16][16];

        // Assume all non-empty combinations are valid to begin with
        for (int i = 0; i < 16; i++) {
            for (int j = 0; j < 16; j++) {
                // Pairs that use mask 15 are excluded because that mask has no coefficients.
                validCombinations[i][j] = cornerMasks[i].cardinality() > 0 && cornerMasks[j].cardinality() > 0;
            }
        }

        // Compute the valid combinations and which points are present
        boolean[][] present = new boolean[4][4];
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j < 4; j++) {
                // First check if the point exists
                specForValues[i][j] = new IntPair(fetches[i], ordinates[j]);
                present[i][j] = validCells.contains(specForValues[i][j]);

                // If this point isn't populated, then we need to ensure that we don't use combinations with it
                if (!present[i][j]) {
                    for (int k = 0; k < 16; k++) {
                        for (int l = 0; l < 16; l++) {
                            // Any x-mask and y-mask pair that includes this missing vertex would
                            // read a value that does not exist, so that pair is disqualified.
                            if (cornerMasks[k].get(i) && cornerMasks[l].get(j)) {
                                validCombinations[k][l] = false;
                            }
                        }
                    }
                }
            }
        }

        // Where we are between grid points
        double[] offsets = new double[]{(easting - xMinus) / (xPlus - xMinus),
                (northing - yMinus) / (yPlus - yMinus)};

        // Now we just need to find which combinations can be used in the weighted interpolation.
        BitSet[] set = null;
        // All 225 non-empty pairs are compared in order. The first valid pair is the seed, and
        // each later pair must beat the current choice.
        for (int i = 0; i < 16; i++) {
            for (int j = 0; j < 16; j++) {
                // If this combination isn't valid at all just keep moving along
                if (!validCombinations[i][j]) {
                    continue;
                }

                // If we haven't computed a combination before, we pick whatever is first.
                if (set == null) {
                    set = new BitSet[]{cornerMasks[i], cornerMasks[j]};
                    continue;
                }

                // Pick a combination that is more "centered" and uses points across cells where possible
                set = pickBetterSets(set, new BitSet[]{cornerMasks[i], cornerMasks[j]}, offsets);
            }
        }

        // No usable combination, so fall back to the nearest populated vertex.
        if (set == null) {
            // The kriging tree is used only to find the nearest populated vertex. Its first
            // returned point is taken.
            SamplePoints nearest = buildInterpolator().predict(easting, northing);
            extrapolated = true;
            return grid.getRawValuesAlong(dim, nearest.xs[0], nearest.ys[0]).clone();
        }

        // The result counts as extrapolated when either direction does not span the cell
        extrapolated = !spansCell(set[0]) || !spansCell(set[1]);

        // Now, let's pick the coefficient matrices
        int[] matrixIndexes = new int[]{-1, -1};
        for (int i = 0; i < 16; i++) {
            for (int j = 0; j <= 1; j++) {
                if (set[j].equals(cornerMasks[i])) {
                    matrixIndexes[j] = i;
                }
            }
        }

        // Now we can go ahead and build the projected coefficient vector
        double[][] projectedCoefficients = new double[2][4];

        // Evaluate each sample's polynomial at the offset (Horner's method)
        for (int i = 0; i < 4; i++) {
            for (int j = 0; j <= 1; j++) {
                // Horner's method runs from the highest power down, so each sample's weight at the
                // offset ends up in projectedCoefficients.
                for (int o = coefficients[matrixIndexes[j]][i].length - 1; o >= 0; o--) {
                    projectedCoefficients[j][i] *= offsets[j];
                    projectedCoefficients[j][i] += coefficients[matrixIndexes[j]][i][o];
                }
            }
        }

        // And then do a regular weighted sum
        double[] accumulator = null;
        for (int x = 0; x < 4; x++) {
            // A zero weight means the sample is absent or contributes nothing. Skipping it also
            // avoids fetching vertices that do not exist.
            if (projectedCoefficients[0][x] == 0) {
                continue;
            }
            for (int y = 0; y < 4; y++) {
                if (projectedCoefficients[1][y] == 0) {
                    continue;
                }
                double scale = projectedCoefficients[0][x] * projectedCoefficients[1][y];
                int[] values = specForValues[x][y].toArray();
                // The clone is needed because scaleInPlace would otherwise change the array the
                // source returned.
                double[] sample = grid.getRawValuesAlong(dim, values[0], values[1]).clone();
                VectorMath.scaleInPlace(sample, scale);

                // Then add the sample to the accumulator, so long as its scale isn't zero
                if (accumulator == null) {
                    accumulator = sample;
                } else { // Only other option
                    VectorMath.addInPlace(accumulator, sample);
                }
            }
        }

        // Now just return the accumulator
        return accumulator;
    }

    /**
     * Chooses between two mask pairs, one mask per direction. A direction is settled outright by
     * spanning the cell with more points, or by keeping the nearest sample while the other side
     * does not span. Otherwise the score decides.
     */
    private BitSet[] pickBetterSets(BitSet[] current, BitSet[] option, double[] offsets) {
        // If its our first time
        if (current == null) {
            return option;
        }

        // Anything always beats nothing
        if (option == null) {
            return current;
        }

        // Check to see if we're set on either
        boolean[] over = new boolean[2];
        boolean[] under = new boolean[2];
        for (int i = 0; i <= 1; i++) {
            over[i] = (spansCell(current[i]) && current[i].cardinality() > option[i].cardinality()) ||
                    (!spansCell(option[i]) && current[i].get((int) (MathUtil.roundToLong(offsets[i]) + 1L)) &&
                            current[i].cardinality() < option[i].cardinality()) || current[i].equals(option[i]);
            under[i] = (spansCell(option[i]) && option[i].cardinality() > current[i].cardinality()) ||
                    (!spansCell(current[i]) && option[i].get((int) (MathUtil.roundToLong(offsets[i]) + 1L)) &&
                            option[i].cardinality() < current[i].cardinality()) || current[i].equals(option[i]);
        }

        // If we're totally set on current, pick it
        if (over[0] && over[1]) {
            return current;
        }

        // Maybe we're set on the option instead
        if (under[0] && under[1]) {
            return option;
        }

        // Okay, we need to go by score in that case
        double[] optionScores = new double[]{1, 1};
        double[] currentScores = new double[]{1, 1};
        for (int i = 0; i <= 1; i++) {
            // A score is the inverse product of the distances to the used samples, so closer
            // samples score higher. An exact hit on a sample scores infinity.
            for (int j = 0; j < 4; j++) {
                if (option[i].get(j)) {
                    if (offsets[i] - (j - 1) == 0) {
                        optionScores[i] = Double.POSITIVE_INFINITY;
                    } else {
                        optionScores[i] /= MathUtil.scaleOf(offsets[i] - (j - 1));
                    }
                }

                if (current[i].get(j)) {
                    if (offsets[i] - (j - 1) == 0) {
                        currentScores[i] = Double.POSITIVE_INFINITY;
                    } else {
                        currentScores[i] /= MathUtil.scaleOf(offsets[i] - (j - 1));
                    }
                }
            }

            // The score is then multiplied by (n - 1)! for n samples. Four samples, for example,
            // multiply it by 6.
            for (int j = 1; j < option[i].cardinality(); j++) {
                optionScores[i] *= j;
            }

            for (int j = 1; j < current[i].cardinality(); j++) {
                currentScores[i] *= j;
            }
        }

        // If we have better scores per direction than we need to make sure we're using the best one
        if (optionScores[0] * optionScores[1] > currentScores[0] * currentScores[1]) {
            return option;
        } else {
            return current;
        }
    }

    /**
     * True when at least one sample lies at or before offset 0 and at least one at or after offset
     * 1, so the query point lies between samples rather than beyond them.
     */
    private boolean spansCell(BitSet bitSet) {
        return (bitSet.get(0) || bitSet.get(1)) && (bitSet.get(2) || bitSet.get(3));
    }

    public boolean isExtrapolated() {
        return extrapolated;
    }

    private KrigingPredictor2 buildInterpolator() {
        // The tree is built lazily once from validCells. Later changes to that set are not
        // reflected in it.
        if (interpolator == null) {
            DoubleArrayList easts = new DoubleArrayList();
            DoubleArrayList norths = new DoubleArrayList();
            DoubleArrayList ups = new DoubleArrayList();
            for (Object pairObj : validCells) {
                IntPair pair = (IntPair) pairObj;
                easts.add(pair.toArray()[0]);
                norths.add(pair.toArray()[1]);
                // Depth is fixed at 0, so the search is purely in plan view.
                ups.add(0.0);
            }

            interpolator = new DoubleTreeBuilder(new SamplePoints(easts, norths, ups),
                    1, 0);
        }

        return interpolator;
    }

    @Override
    public boolean containsPoint(PropertyDimension dimension, double easting, double northing) {
        // Values are only provided as columns along depth. Other dimensions go to the superclass.
        return dimension == PropertyDimension.DIMENSION3;
    }
}
