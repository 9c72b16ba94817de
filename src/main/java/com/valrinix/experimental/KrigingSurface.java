/*
 * Builds a kriging estimate over a surface of sample points and serves it through the
 * AttributeSampler hooks. The main constructor tests each caller-supplied trace function against
 * the sample points, keeps those that pass (mostly wrapped in OffsetFunction) and records the rest
 * as excluded. It then packs the sample coordinates, the three residual arrays and the kept
 * functions into a CovarianceModel. computeGrid evaluates that model at a map location, computeRow
 * and computeColumn take its first and second rows, and takeExcluded hands out the rejected
 * functions.
 */
package com.valrinix.experimental;

import com.valrinix.CovarianceModel;
import com.valrinix.earth.rock.ElasticProperty;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.lib.math.Matrix;
import com.valrinix.lib.math.kriging.KrigingInterpolator;
import com.valrinix.lib.math.kriging.SamplePoints;
import com.valrinix.lib.math.kriging.variograms.VariogramModel;
import com.valrinix.process.function.ConstantOneFunction;
import com.valrinix.process.function.Function2;
import com.valrinix.process.function.GaussianFunction;
import com.valrinix.process.function.ProductFunction;
import com.valrinix.process.function.VectorFunction;
import com.valrinix.util.Comparator2;
import com.valrinix.util.Interpolation3;
import com.valrinix.util.math.NumArrays;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class KrigingSurface extends AttributeSampler {

    public static final boolean ENABLED = true;


    private KrigingInterpolator krigingModel;
    private Set excludedTraces;
    private CovarianceModel interpolator;
    /**
     * Returned as both rows when no model was built, so the two rows share this one static array
     * and must not be written into.
     */
    private static final double[] NAN_VECTOR = new double[]{Double.NaN, Double.NaN, Double.NaN};


    public KrigingSurface(Surface primaryPoints, Surface measurements, VariogramModel variogramModel, List customTraces, DepthWindow[] lowerCeiling, double range, double sill, double nugget, boolean[] uniquenessFlags, Function2[] errorFunctions) {
        // Derives the covariance matrix from range and sill; sill is then passed on in the radius
        // slot and nugget in the omega slot.
        this(primaryPoints, measurements, variogramModel, customTraces, lowerCeiling, ElasticProperty.buildPSRCovarianceMatrix(range, sill), range, sill, nugget, uniquenessFlags, errorFunctions);
    }


    public KrigingSurface(Surface primaryPoints, Surface measurements, VariogramModel variogramModel, List customTraces, DepthWindow[] lowerCeiling, Matrix covarianceMatrix, double range, double radius, double omega, boolean[] uniquenessFlags, Function2[] errorFunctions) {
        // Supplies three zero functions as the functions handed to the superclass; the caller's
        // errorFunctions arrive at the next constructor as its upperCeiling.
        this(primaryPoints, measurements, variogramModel, customTraces, lowerCeiling, new Function2[]{Function2.ZERO, Function2.ZERO, Function2.ZERO}, covarianceMatrix, range, radius, omega, uniquenessFlags, errorFunctions);
    }


    public KrigingSurface(Surface primaryPoints, Surface measurements, VariogramModel variogramModel, List customTraces, DepthWindow[] lowerCeiling, Function2[] errorFunctions, Matrix covarianceMatrix, double range, double radius, double omega, boolean[] uniquenessFlags, Function2[] upperCeiling) {
        // xCoords, yCoords, residuals and the three named residual arrays used below are inherited
        // fields, read only after this call.
        super(primaryPoints, measurements, lowerCeiling, errorFunctions, uniquenessFlags, true);
        ArrayList customFunctions = new ArrayList();
        this.excludedTraces = new HashSet();


        for (int i = 0; i < customTraces.size(); i++) {
            Function2 r = (Function2) customTraces.get(i);
            Function2 r2 = r;


            // A Gaussian factor is stripped so the remaining operand is tested on its own
            if ((r instanceof ProductFunction)) {
                VectorFunction[] operands = ((ProductFunction) r).getOperands();


                if ((operands[0] instanceof GaussianFunction)) {
                    r2 = (Function2) operands[1];
                } else if ((operands[1] instanceof GaussianFunction)) {
                    r2 = (Function2) operands[0];
                }
            }


            // A bare constant-one function is kept once, unwrapped. A repeat of it, or a Gaussian
            // times constant one, goes to the next branch and is kept only if its offset form
            // gives a real non-zero value at some sample point.
            if ((r.equals(ConstantOneFunction.INSTANCE)) && (!customFunctions.contains(ConstantOneFunction.INSTANCE))) {
                customFunctions.add(r);
            } else if (r2.equals(ConstantOneFunction.INSTANCE)) {
                r2 = new OffsetFunction(this, r, primaryPoints, null);
                boolean broke = false;

                for (int j = 0; (!broke) && (j < this.xCoords.length); j++) {
                    double y = r2.evaluate(new double[]{this.xCoords[j], this.yCoords[j], this.residuals[j]});


                    // y == y is false only for NaN, so only a real non-zero value ends the loop;
                    // with no sample points the function is excluded.
                    if ((y == y) && (y != 0)) {
                        broke = true;

                    }
                }


                if (broke) {
                    customFunctions.add(r2);

                } else {
                    this.excludedTraces.add(r);
                }


            } else {

                // The full function is what gets kept, but the stripped operand is what gets
                // compared across samples.
                OffsetFunction functor = new OffsetFunction(this, r, primaryPoints, null);


                r2 = new OffsetFunction(this, r2, primaryPoints, null);
                boolean differentValues = false;
                double referenceValue = Double.NaN;

                for (int j = 0; (!differentValues) && (j < this.xCoords.length); j++) {
                    double y = r2.evaluate(new double[]{this.xCoords[j], this.yCoords[j], this.residuals[j]});


                    // The first value sets the reference: values 2, 2, 2 leave the function
                    // excluded, while 2, 2, 3 keep it at the third sample. Any NaN counts as
                    // different because NaN != NaN, a NaN first value included.
                    if (Double.isNaN(referenceValue)) {
                        referenceValue = y;
                    }


                    if (y != referenceValue) {
                        differentValues = true;
                    }
                }


                if (differentValues) {
                    customFunctions.add(functor);

                } else {
                    this.excludedTraces.add(r);
                }
            }
        }

        new SamplePoints(this.xCoords, this.yCoords, this.residuals, this.pimpResiduals);
        new SamplePoints(this.xCoords, this.yCoords, this.residuals, this.simpResiduals);
        new SamplePoints(this.xCoords, this.yCoords, this.residuals, this.rhoResiduals);
        List functions = new ArrayList(upperCeiling.length);

        for (int j = 0; j < upperCeiling.length; j++) {
            functions.add(new OffsetFunction(this, upperCeiling[j], primaryPoints, null));

        }

        Interpolation3 qx;
        // Variogram types mapped to 1 or 2 choose DEFAULT or FAST interpolation; any other type
        // passes null.
        switch (VariogramTypeMap.switchMap[variogramModel.getType().ordinal()]) {
            case 1 -> qx = Interpolation3.DEFAULT;
            case 2 -> qx = Interpolation3.FAST;
            default -> qx = null;
        }

        Comparator2 vm = variogramModel.getModel();
        double radiusRy = omega;
        double radiusRx = omega;
        double nug = omega;


        List sampleValues = new ArrayList(this.xCoords.length);
        // Three rows, one per residual kind, each holding one value per sample point in the same
        // order as sampleValues.
        double[][] roTi = new double[3][this.xCoords.length];


        for (int i = 0; i < this.xCoords.length; i++) {
            sampleValues.add(new double[]{this.xCoords[i], this.yCoords[i], this.residuals[i]});
            roTi[0][i] = this.pimpResiduals[i];
            roTi[1][i] = this.simpResiduals[i];
            roTi[2][i] = this.rhoResiduals[i];
        }


        // A NaN in any residual array leaves the model unbuilt, and every later computeGrid call
        // returns NaN rows.
        if ((NumArrays.anyNaN(this.pimpResiduals)) || (NumArrays.anyNaN(this.simpResiduals)) || (NumArrays.anyNaN(this.rhoResiduals))) {
            this.interpolator = null;

        } else {
            this.interpolator = new CovarianceModel(qx, vm, range, radius, radiusRy, radiusRx, nug, sampleValues, customFunctions, roTi, functions);
        }
    }


    @Override
    protected double[] computeRow(double easting, double northing) {
        return computeGrid(easting, northing)[0];
    }


    @Override
    protected double[] computeColumn(double easting, double northing) {
        return computeGrid(easting, northing)[1];
    }


    @Override
    protected double[][] computeGrid(double easting, double northing) {
        if (this.interpolator == null) {
            return new double[][]{NAN_VECTOR, NAN_VECTOR};
        }

        // Evaluated at depth 0; computeRow and computeColumn each make this call, so fetching both
        // rows does the work twice.
        return this.interpolator.computeMatrix(new double[]{easting, northing, 0.0});
    }


    /**
     * Returns the excluded set; with takeAmbiguous true the field is also cleared, so later calls
     * return null.
     */
    public Set takeExcluded(boolean takeAmbiguous) {
        Set t = this.excludedTraces;

        if (takeAmbiguous) {
            this.excludedTraces = null;
        }

        return t;
    }
}
