/*
 * Specializes ElementCache for medium pairs, with keys taken from source.getSources(). loadMaps
 * computes one RaySegment per pair at the source's distance and angle range and stores its values
 * as dimensionless near, far, intercept and gradient quantities. loadElements packs each pair's
 * element segments into four parallel arrays wrapped in MediumProperties. traceRay builds those
 * elements: one noise-free segment, then one noisy segment per matched pair of source rocks.
 * EarthController.debug cuts every loop off after its first iteration.
 */
package com.valrinix.earth;

import com.valrinix.earth.medium.IsotropicRock;
import com.valrinix.earth.medium.LithologyLabel;
import com.valrinix.earth.medium.MediumPair2;
import com.valrinix.earth.medium.MediumType;
import com.valrinix.earth.medium.RaySegment;
import com.valrinix.earth.medium.ResponseSource;
import com.valrinix.earth.rays.ReflectionApproximation;
import com.valrinix.util.Range2;
import com.valrinix.util.math.function.GaussianNoiseFunction;
import com.valrinix.util.swing.ProviderRegistry;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jscience.physics.quantities.Angle;
import org.jscience.physics.quantities.Length;
import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

public class MediumGradientComputer extends ElementCache {
    public MediumGradientComputer(EarthController controller, ProviderRegistry registry) {
        super(controller, registry);
    }

    @Override
    Collection keys() {
        return this.source.getSources();
    }

    private RaySegment computeNearFar(MediumPair2 pair) {
        ResponseSource left = pair.getFirst();
        ResponseSource right = pair.getSecond();
        // Both media are sampled at the source's distance and must be IsotropicRock. The maximum
        // angle is passed before the minimum.
        RaySegment pair2 = RaySegment.createWithModel((IsotropicRock) left.mediumAt(this.source.getDistance()), (IsotropicRock) right.mediumAt(this.source.getDistance()), this.source.getAngleMax(), this.source.getAngleMin(), this.source.getRayType());
        return pair2;
    }

    @Override
    void loadElements() {
        boolean testMode = EarthController.debug;

        for (MediumPair2 pair : (Collection<MediumPair2>) this.keys()) {
            List slist = this.getElements(pair);
            // A missing element list leaves size at zero, so the loop below is skipped and empty
            // arrays are stored.
            int size = 0;
            if (slist != null) {
                size = slist.size();
            }

            double[] nvec = new double[size];
            double[] fvec = new double[size];
            double[] ivec = new double[size];
            double[] gvec = new double[size];
            int i = 0;

            // Each array slot takes the same getter as the matching map entry in loadMaps: left
            // time, right time, left S wave, left P wave.
            while (i < gvec.length) {
                RaySegment seg = (RaySegment) slist.get(i);
                nvec[i] = seg.getLeftTime();
                fvec[i] = seg.getRightTime();
                ivec[i] = seg.getLeftSWave();
                gvec[i] = seg.getLeftPWave();
                ++i;
                // In debug mode only index 0 is filled; the rest of the full-size arrays stay 0.0.
                if (testMode) {
                    break;
                }
            }

            MediumProperties props = MediumProperties.fromFourArrays(nvec, fvec, ivec, gvec);
            this.elementCache.put(pair, props);
            if (testMode) {
                // Returns after the first pair, so in debug mode later pairs get no cache entry.
                return;
            }
        }
    }

    @Override
    void loadMaps() {
        boolean testMode = EarthController.debug;

        for (MediumPair2 pair : (Collection<MediumPair2>) this.keys()) {
            RaySegment pair2 = this.computeNearFar(pair);
            Map map = new HashMap();
            // Unit.ONE marks every value as dimensionless.
            map.put(MediumType.near, Quantity.valueOf(pair2.getLeftTime(), Unit.ONE));
            map.put(MediumType.far, Quantity.valueOf(pair2.getRightTime(), Unit.ONE));
            map.put(MediumType.intercept, Quantity.valueOf(pair2.getLeftSWave(), Unit.ONE));
            map.put(MediumType.gradient, Quantity.valueOf(pair2.getLeftPWave(), Unit.ONE));
            this.mapCache.put(pair, map);
            if (testMode) {
                break;
            }
        }

    }

    ComputedResult traceRay(Length time, int index, MediumPair2 pair, Range2 range) {
        boolean testMode = EarthController.debug;
        List geometries = new ArrayList();
        ReflectionApproximation approximation = this.source.getRayType();
        // The ratio and weight are passed on as the last two RaySegment arguments under these
        // names.
        double min = this.source.getRatio();
        double max = this.source.getWeight();
        Angle left = this.source.getAngleMax();
        Angle right = this.source.getAngleMin();
        ResponseSource first = pair.getFirst();
        ResponseSource second = pair.getSecond();
        // Pairs that are not two LithologyLabels, or whose ray lists are missing or differ in
        // length, yield an empty geometry list.
        if (first instanceof LithologyLabel && second instanceof LithologyLabel) {
            LithologyLabel source = (LithologyLabel) first;
            LithologyLabel target = (LithologyLabel) second;
            List sopt = this.source.getSourceRays(source);
            List topt = this.source.getSourceRays(target);
            if (sopt != null && topt != null && topt.size() == sopt.size()) {
                RaySegment pair2 = this.computeNearFar(pair);
                // The noise-free near/far segment always comes first, ahead of the noisy samples.
                geometries.add(pair2);
                int i = 0;

                while (i < sopt.size()) {
                    int k = i;
                    // When a label is paired with itself, rock i is matched with rock i+1 modulo
                    // the count, so no rock meets itself; with three rocks this gives (0,1),
                    // (1,2), (2,0). A single rock still pairs with itself.
                    if (source == target) {
                        ++k;
                        k %= topt.size();
                    }

                    IsotropicRock src = (IsotropicRock) sopt.get(i);
                    IsotropicRock tgt = (IsotropicRock) topt.get(k);
                    // Fresh Gaussian noise is drawn for each angle on each segment.
                    Angle lnoise = (Angle) GaussianNoiseFunction.addNoise(left);
                    Angle rnoise = (Angle) GaussianNoiseFunction.addNoise(right);
                    RaySegment segment = RaySegment.createWithNoise(src, tgt, lnoise, rnoise, approximation, min, max);
                    geometries.add(segment);
                    ++i;
                    if (testMode) {
                        break;
                    }
                }
            }
        }

        // The time, index and range arguments do not affect the result; the third list is always
        // empty.
        ComputedResult iterator = new ComputedResult(pair, geometries, new ArrayList());
        return iterator;
    }

    @Override
    ComputedResult createElement(Length time, int index, Object pair, Range2 range) {
        // Keys must be MediumPair2, or the cast throws ClassCastException.
        return this.traceRay(time, index, (MediumPair2) pair, range);
    }
}
