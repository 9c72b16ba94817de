/*
 * Derives, through thunks made by Thunk.cachedOptions, the horizon models of a viewer and the
 * boundary lines and polygons drawn for them. Horizon sets come from the horizon model's threshold
 * property through a sample mapper, are turned into ExtremaModel objects together with the
 * context's list source, and from that list a lookup map, two boundary lists, two line lists and
 * two paths are selected. Each thunk is built from ones assigned before it in the constructor.
 * Static accessors let the function objects built with this instance reach its private state and
 * helpers.
 */
package com.valrinix.experimental.viewer.model;

import com.valrinix.earth.HorizonSet;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.util.Range2;
import com.valrinix.experimental.viewer.model.horizon.AbstractHorizonModel;
import com.valrinix.lib.math.Matrix;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.math.Point3D;

import fj.F;
import fj.F2;

import java.awt.geom.Path2D;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HorizonComputations {
    private final ViewerModel2 context;
    private final AbstractHorizonModel horizonModel;
    private final Thunk<List<HorizonSet>> horizonSource;
    public final Thunk<List<ExtremaModel>> horizons;
    public final Thunk<Map<HorizonSet,ExtremaModel>> horizonMap;
    public final ValueWrapper<List<Point3D>> leftBoundary;
    public final ValueWrapper<List<Point3D>> rightBoundary;
    public final ValueWrapper<List<Point3D>> leftLine;
    public final ValueWrapper<List<Point3D>> rightLine;
    public final ValueWrapper<Path2D> leftPath;
    public final ValueWrapper<Path2D> rightPath;

    public HorizonComputations(ViewerModel2 context, AbstractHorizonModel horizonModel, SeismicViewerModel model) {
        this.context = context;
        this.horizonModel = horizonModel;

        horizonSource = Thunk.cachedOptions()
                .mapOfWith(horizonModel.thresholdProperty, createSampleMapper(model));

        // The outer mapping combines the context's list source with the horizon sets after the
        // left mapper has turned them into models.
        horizons = Thunk.cachedOptions().mapOf(context.listSource,
                Thunk.cachedOptions().mapOf(horizonSource, createLeftMapper()));
        horizonMap = Thunk.cachedOptions().mapOf(horizons, createFilter());
        leftBoundary = Thunk.cachedOptions().select(horizons, createKeyMapper());
        rightBoundary = Thunk.cachedOptions().select(horizons, createValueMapper());
        leftLine = Thunk.cachedOptions().select(horizons, createMinMapper());
        rightLine = Thunk.cachedOptions().select(horizons, createMaxMapper());
        // leftPath joins the two line lists and rightPath the two boundary lists, both through
        // buildPolygon.
        leftPath = Thunk.cachedOptions().zip2Uncurried(leftLine, rightLine, createCombiner());
        rightPath = Thunk.cachedOptions().zip2Uncurried(leftBoundary, rightBoundary, createComparator());
        // The size holder is registered as one more change source of the horizon list after
        // construction.
        horizons.addDependencies(new ChangeSource[]{context.sizeHolder});
    }

    /**
     * Reading horizons may compute the list; publishExtrema is then called on each current model.
     */
    public void refreshAll() {
        for (ExtremaModel horizon : (List<ExtremaModel>) horizons.getValue()) {
            horizon.publishExtrema();
        }
    }
    public void repaintAll() {
        for (ExtremaModel horizon : (List<ExtremaModel>) horizons.getValue())
        {
            horizon.resetExtrema();
        }
    }

    /**
     * Gives null when the set has no model in the current map.
     */
    public ExtremaModel getHorizon(HorizonSet set) {
        return ((Map<HorizonSet, ExtremaModel>) horizonMap.getValue()).get(set);
    }

    private F<List<HorizonSet>, List<Point3D>> createSampleMapper(SeismicViewerModel model) {
        return new SampleFunction(this, model);
    }

    private F<List<HorizonSet>, List<ExtremaModel>> createLeftMapper() {
        return new WrappedTransform(this);
    }

    private F<List, List> createPointMapper(final Surface surface) {
        return new ListMapper(this, surface);
    }

    private List<ExtremaModel> buildHorizons(Surface surface, List<HorizonSet> input) {
        // An empty input returns the shared immutable empty list without looking at the previous
        // models.
        if (input.isEmpty())
            return Collections.emptyList();

        // The previous list may be absent (toNull gives null); mapByKey turns that into an empty
        // map, so a first build carries nothing over.
        Map<HorizonSet, ExtremaModel> oldHorizons = mapByKey((List<ExtremaModel>) horizons.peekValue().toNull());
        List<ExtremaModel> extrema = new ArrayList<ExtremaModel>(input.size());

        for (HorizonSet horizon : input) {
            Range2 range = Range2.EMPTY;

            for (Point3D point3D : (Iterable<Point3D>) horizon) {
                // Collects the z span of the horizon's points.
                range = range.extend(point3D.getZ());
            }

            // A horizon with no points, or whose z values span less than 10 (for instance 100 to
            // 105), is left out.
            if (range.isEmpty() || range.getLength() < 10)
                continue;

            ExtremaModel extremum = new ExtremaModel(horizon, surface);
            // Old models are matched by HorizonSet key, so equal sets count as the same horizon.
            ExtremaModel oldExtremum = oldHorizons.get(horizon);

            // When the same horizon had a model before, start and end signals that were on are
            // bound to the old ones, carrying those states over.
            if (oldExtremum != null) {
                if ((Boolean) oldExtremum.startProperty.getValue())
                    extremum.startSignal.bindTo(oldExtremum.startSignal);

                if ((Boolean) oldExtremum.endProperty.getValue())
                    extremum.endSignal.bindTo(oldExtremum.endSignal);
            }

            extrema.add(extremum);
        }

        return extrema;
    }

    private F<List, Map> createFilter() {
        return new ListMapFunction(this);
    }

    /**
     * Builds a lookup from each model's dataSource to the model; a later model with an equal key
     * replaces an earlier one.
     */
    private Map<HorizonSet, ExtremaModel> mapByKey(List<ExtremaModel> oldHorizons) {
        Map<HorizonSet, ExtremaModel> oldMap = new HashMap<HorizonSet, ExtremaModel>();

        if (oldHorizons != null) {
            for (ExtremaModel extremaModel : oldHorizons) {
                oldMap.put(extremaModel.dataSource, extremaModel);
            }
        }

        return oldMap;
    }

    public static F<List<ExtremaModel>, List<Point3D>> createKeyMapper() {
        return new PropertyFunction2();
    }

    public static F<List<ExtremaModel>, List<Point3D>> createValueMapper() {
        return new ProductSourceExtractor();
    }

    private static F<List<ExtremaModel>, List<Point3D>> createMinMapper() {
        return new PropertyGetter();
    }

    private static F<List<ExtremaModel>, List<Point3D>> createMaxMapper() {
        return new PropertyExtractor3();
    }

    private F2<List<Point3D>, List<Point3D>, Path2D> createCombiner() {
        return new AnyTrueCombiner(this);
    }

    private F2<List<Point3D>, List<Point3D>, Path2D> createComparator() {
        return new PathBuilderFunction(this);
    }

    /**
     * Gives null for the default type or when either list is empty. Both lists are sorted in place
     * and right is reversed, so the caller's lists change.
     */
    private Path2D buildPolygon(List<Point3D> left, List<Point3D> right) {
        if (context.isDefaultType())
            return null;

        if (left.isEmpty() || right.isEmpty())
            return null;

        sortByFit(left);
        sortByFit(right);
        Path2D path = new Path2D.Double();
        Point3D first = right.get(0);

        // For left L1, L2 and right R1, R2 the path runs R1, L1, L2, then R2, R1, ending where it
        // began without closePath; first is taken before the reverse.
        path.moveTo(first.getX(), first.getY());

        for (Point3D point3D : left) {
            path.lineTo(point3D.getX(), point3D.getY());
        }

        Collections.reverse(right);

        for (Point3D point3D : right) {
            path.lineTo(point3D.getX(), point3D.getY());
        }

        return path;
    }

    // sorts the points along the slope of a least-squares line through them
    private void sortByFit(List<Point3D> points) {
        double sx = 0, sy = 0, sxy = 0, sxx = 0;
        int n = points.size();

        for (Point3D point3D : points) {
            double x = point3D.getX();
            double y = point3D.getY();
            sx += x;
            sy += y;
            sxy += x * y;
            sxx += x * x;
        }

        // Normal equations of the fit y = a + b·x. For points (0,0), (1,2), (2,4): n=3, sx=3,
        // sxx=5, sy=6, sxy=10, giving a=0 and slope b=2.
        Matrix a = new Matrix(new double[]{n, sx, sx, sxx}, 2, 2);
        Matrix b = new Matrix(new double[]{sy, sxy}, 2, 1);
        Matrix solution;
        try {
            solution = a.solve(b);
        } catch (IllegalArgumentException e) {
            return;
        }
        // Row 1 of the solution holds the slope, row 0 the intercept.
        double slope = solution.getDoubleValue(1, 0);
        Collections.sort(points, new ScaledValueComparator(this, slope));
    }

    public static F<Point3D,Float> createHeightMapper() {
        return new PropertyExtractor2();
    }

    public static F<Point3D,Float> createDepthMapper() {
        return new KeyPropertyGetter();
    }

    public static F<Point3D,Float> createTimeMapper() {
        return new ExtractWrapperFromHorizon();
    }

    /**
     * Package-level accessors for the function objects; invokeMapByKey and mapByKeyOf both call
     * mapByKey.
     */
    static ViewerModel2 contextOf(HorizonComputations computations) {
        return computations.context;
    }

    static AbstractHorizonModel horizonModelOf(HorizonComputations computations) {
        return computations.horizonModel;
    }

    static Map<HorizonSet, ExtremaModel> invokeMapByKey(HorizonComputations computations, List<ExtremaModel> horizons) {
        return computations.mapByKey(horizons);
    }

    static F<List, List> pointMapperOf(HorizonComputations computations, Surface surface) {
        return computations.createPointMapper(surface);
    }

    static List<ExtremaModel> buildHorizonsOf(HorizonComputations computations, Surface surface, List<HorizonSet> input) {
        return computations.buildHorizons(surface, input);
    }

    static Map<HorizonSet, ExtremaModel> mapByKeyOf(HorizonComputations computations, List<ExtremaModel> oldHorizons) {
        return computations.mapByKey(oldHorizons);
    }

    static Path2D buildPolygonOf(HorizonComputations computations, List<Point3D> left, List<Point3D> right) {
        return computations.buildPolygon(left, right);
    }
}
