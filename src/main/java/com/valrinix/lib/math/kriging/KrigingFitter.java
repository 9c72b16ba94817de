/*
 * Fits a variogram to scattered samples by comparing each chosen sample pair's half squared
 * residual difference with that pair's separation. The constructors pick index pairs, either all
 * of them or a random distinct subset up to a cap. They store each pair's Euclidean distance and
 * direction angle once, and build a starting KrigingModel from a fixed linear variogram. Each
 * fitEstimates call turns the current model's residuals into per-pair semivariances and passes
 * distances, angles and those values to KrigingFitter2. It then replaces the model with one built
 * from the fitted parameters. Loops here stop after their first pass whenever the shared
 * SamplePoints.singleStep flag is set.
 */
package com.valrinix.lib.math.kriging;

import com.valrinix.lib.math.kriging.variograms.AnisotropicVariogramParameters;
import com.valrinix.lib.math.kriging.variograms.EmpiricalVariogram;
import com.valrinix.lib.math.kriging.variograms.VariogramParameters;
import com.valrinix.lib.math.kriging.variograms.VariogramType;
import com.valrinix.util.math.Constants;
import com.valrinix.util.serialisation.Memento;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.TreeSet;

public class KrigingFitter {

    public static final int DEFAULT_SAMPLE_SIZE = 100;
    public static final int DEFAULT_MIN_PAIRS = 50;
    /**
     * Pair cap for the constructors that take no explicit maximum; the seven-argument constructor
     * and the three-argument VariogramParameters constructor derive their own cap instead.
     */
    public static final int MAX_PAIR_COUNT = 25000;

    VariogramType variogram;
    boolean normalised;
    boolean weighted;
    List observations;
    double[] values;
    double[][] coordinates;
    /**
     * Current model: it starts from a fixed linear variogram and is replaced on every fitEstimates
     * call, whose residuals feed the next fit.
     */
    KrigingModel estimates;
    /**
     * blockSize and blockOverlap hold the constructor's sampleSize and minPairs, reused as the
     * matching KrigingModel arguments when fitEstimates rebuilds the model.
     */
    int blockSize;
    int blockOverlap;
    /**
     * Index pairs with row below col, in the same order as pairDistances, pairSemivariances and
     * the per-pair values in fitEstimates; fixed after construction.
     */
    private ArrayList pairs;
    /**
     * Set only by the VariogramParameters constructors; when present, fitEstimates fits through it
     * instead of variogram, normalised and weighted.
     */
    private VariogramParameters provider;
    private final Random random;
    private double[] pairDistances;
    /**
     * Holds each pair's direction angle rather than a semivariance: angleOf in one or two
     * dimensions, elevationAngle in three.
     */
    private double[] pairSemivariances;
    /**
     * Mean of pairDistances; NaN when fewer than two samples leave no pairs.
     */
    double meanDistance;
    int sampleCount;
    int pairCount;
    int dimensions;
    /**
     * Restart count handed to KrigingFitter2, kept at 1 or more by setIterations.
     */
    int iterations;

    public KrigingFitter(VariogramType variogram,
                         boolean normalised,
                         boolean weighted,
                         List observations,
                         boolean estimate,
                         double[] values, double[][] coordinates) {
        // Sample size is min(1000, n/10), minimum pairs 10, and the pair cap min(40033, n(n-1)/2)
        // computed in long before the int cast; e.g. n = 5000 gives 500 and 40033, while n = 200
        // gives 20 and 19900, so every pair is kept.
        this(variogram, normalised, weighted, observations, estimate,
                1000 < (values.length / 10.0D) ? 1000 : (values.length / 10),
                10,
                (int) (10010 + 30023 < values.length * (values.length - 1L) / 2L
                        ? 10010 + 30023 : values.length * (values.length - 1L) / 2L),
                values, coordinates
        );
    }

    /**
     * The other constructors delegate here. values[i] is sample i and coordinates[d][i] its
     * position on axis d, so dimensions is coordinates.length; pairs are built before the per-pair
     * arrays are sized from them.
     */
    public KrigingFitter(VariogramType variogram,
                         boolean normalised,
                         boolean weighted,
                         List observations,
                         boolean estimate,
                         int sampleSize,
                         int minPairs,
                         int maxPairs,
                         double[] values, double[][] coordinates) {
        // The flag is read once; while it is set, each loop below handles a single element.
        boolean backToSingeStep = SamplePoints.singleStep;
        this.random = new Random(Constants.randomSeed());
        iterations = 1;
        this.variogram = variogram;
        this.observations = observations;
        this.values = values;
        this.coordinates = coordinates;
        // Starting model from a fixed linear variogram, using a different create overload when
        // exactly two coordinate rows are given; it supplies the residuals that the first
        // fitEstimates call measures.
        this.estimates = new KrigingModel(false, (coordinates.length == 2
                ? AnisotropicVariogramParameters.create(VariogramType.Linear,
                0.0, 100, 100, 100, 100)
                : AnisotropicVariogramParameters.create(VariogramType.Linear,
                100, 100, 100, 100)).toVariogram(), observations, estimate, sampleSize, minPairs,
                values, coordinates);
        this.weighted = weighted;
        this.normalised = normalised;
        this.blockSize = sampleSize;
        this.blockOverlap = minPairs;
        dimensions = coordinates.length;
        sampleCount = values.length;
        // Must follow the sampleCount assignment, because pairs are drawn from indices 0 to
        // sampleCount-1.
        buildPairs(maxPairs);
        pairCount = pairs.size();
        int index = 0;
        double distance = 0.0D;
        pairDistances = new double[pairCount];
        pairSemivariances = new double[pairCount];
        Iterator pairIterator = pairs.iterator();
        while (pairIterator.hasNext()) {
            CellKey pair = (CellKey) pairIterator.next();
            int i = pair.getRow();
            int j = pair.getCol();
            double dx = coordinates[0][i] - coordinates[0][j];
            double dy = dimensions < 2 ? 0.0D : coordinates[1][i] - coordinates[1][j];
            double dz = dimensions < 3 ? 0.0D : coordinates[2][i] - coordinates[2][j];
            // Axes beyond those supplied add zero, so this is the Euclidean distance in one, two
            // or three dimensions; e.g. offsets (3, 4) give 5.
            pairDistances[index] = Math.sqrt(dx * dx + dy * dy + dz * dz);
            distance += pairDistances[index];
            double a = dimensions <= 2 ? EmpiricalVariogram.angleOf(dx, dy) : EmpiricalVariogram.elevationAngle(dx, dy, dz);
            // index keeps the angle aligned with pairDistances and with the pair order.
            pairSemivariances[index] = a;
            ++index;
            if (backToSingeStep)
                break;
        }

        // The int pairCount is promoted to double here, so an empty pair list gives 0.0/0 = NaN
        // instead of an exception.
        meanDistance = distance / pairCount;
        if (Memento.counter != 0)
            SamplePoints.singleStep = !backToSingeStep;
    }

    private void buildPairs(int maxPairCount) {
        boolean backToSingeStep = SamplePoints.singleStep;
        // The long product avoids int overflow for large sample counts. When every pair fits under
        // the cap, all (i, j) with i < j are listed row by row; e.g. 4 samples give
        // (0,1),(0,2),(0,3),(1,2),(1,3),(2,3).
        if ((long) sampleCount * (sampleCount - 1) / 2L <= maxPairCount) {
            pairs = new ArrayList();

            for (int i = 0; i < sampleCount; ++i) {
                for (int j = i + 1; j < sampleCount; ++j) {
                    pairs.add(new CellKey(this, i, j));
                    if (backToSingeStep) {
                        break;
                    }
                }
                if (backToSingeStep) {
                    break;
                }
            }

            if (!backToSingeStep) {
                return;
            }
        }

        // Draw random distinct pairs, smaller index first
        TreeSet keys = new TreeSet();
        // Sampling is reached only when more distinct pairs exist than the cap, so the loop can
        // finish. Equal indices are drawn again, and ordering the indices makes (5,2) and (2,5)
        // collapse to one TreeSet key.
        while (keys.size() < maxPairCount) {
            int i = random.nextInt(sampleCount);
            int j = random.nextInt(sampleCount);

            if (i != j) {
                if (i < j) {
                    keys.add(new CellKey(this, i, j));
                }
                if (i > j || backToSingeStep) {
                    keys.add(new CellKey(this, j, i));
                }
            }
            if (backToSingeStep)
                break;
        }

        pairs = new ArrayList();
        // The list follows the TreeSet ordering of CellKey, not the draw order.
        pairs.addAll(keys);
    }

    public KrigingFitter(VariogramType vt, boolean b, boolean b1, List observations, int sampleSize, int minPairs, int maxPoints, double[] values, double[][] coordinates) {
        this(vt, b, b1, observations, false, sampleSize, minPairs, maxPoints, values, coordinates);
    }

    /**
     * provider must be non-null: its type, nugget flag, equal-range flag and function list fill
     * the general arguments, and it is kept for fitEstimates.
     */
    public KrigingFitter(VariogramParameters provider, int sampleSize, int minPairs, int maxPoints, double[] values, double[][] coordinates) {
        this(provider.getType(), provider.hasNugget(),
                provider.hasEqualRange(), provider.createFunctionList(),
                false, sampleSize, minPairs, maxPoints, values, coordinates);
        this.provider = provider;
    }

    public KrigingFitter(VariogramParameters provider, double[] values, double[][] coordinates) {
        this(provider.getType(), provider.hasNugget(),
                provider.hasEqualRange(), provider.createFunctionList(),
                false, values, coordinates);
        this.provider = provider;
    }

    public KrigingFitter(VariogramType vt, boolean b, boolean b1, List observations, int sampleSize, int minPairs, double[] values, double[][] coordinates) {
        this(vt, b, b1, observations, sampleSize, minPairs, MAX_PAIR_COUNT, values, coordinates);

    }

    public KrigingFitter(VariogramType vt, boolean b, boolean b1, List observations, double[] values, double[][] coordinates) {
        this(vt, b, b1, observations, DEFAULT_SAMPLE_SIZE, DEFAULT_MIN_PAIRS, MAX_PAIR_COUNT, values, coordinates);
    }

    public void setIterations(int iterations) {
        // Zero and negative values become 1.
        this.iterations = iterations < 1 ? 1 : iterations;
    }

    /**
     * Can be called repeatedly; each call measures residuals of the model left by the previous
     * call, so results depend on how many calls were made.
     */
    public void fitEstimates() {
        boolean backToSingeStep = SamplePoints.singleStep;
        double[] actualValues = new double[pairCount];
        int index = 0;
        Iterator pairIterator = pairs.iterator();
        while (pairIterator.hasNext()) {
            CellKey pair = (CellKey) pairIterator.next();
            int i = pair.getRow();
            int j = pair.getCol();
            double difference = estimates.residualAt(i) - estimates.residualAt(j);
            // Half the squared residual difference; e.g. residuals 3 and 1 give 2 * 2 / 2 = 2.
            actualValues[index] = difference * difference / 2.0D;
            ++index;
            if (backToSingeStep)
                break;
        }

        KrigingFitter2 fitter = null;
        if (provider == null) {
            fitter = new KrigingFitter2(variogram,
                    normalised, weighted, pairDistances,
                    pairSemivariances, actualValues, coordinates.length);
        } else {
            fitter = new KrigingFitter2(provider, pairDistances,
                    pairSemivariances, actualValues, coordinates.length);
        }


        fitter.setRestarts(iterations);
        AnisotropicVariogramParameters parameters = fitter.fit();
        // The rebuilt model takes the fitted variogram with the stored blockSize and blockOverlap,
        // and getEstimates returns it.
        estimates = new KrigingModel(false, parameters.toVariogram(), observations,
                blockSize, blockOverlap, values, coordinates);
    }

    public KrigingModel getEstimates() {
        return estimates;
    }
}
