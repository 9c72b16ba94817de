/*
 * Builds a ProductLayer of pick curves from a gather set or an RMO sample product, through four
 * factories that map or zip the product's observables into a Thunk model. The constructor derives
 * pickTool by applying VelocityPickTool's pick function to the model, and pickValue by an identity
 * map of pickTool.
 */
package com.valrinix.experimental.viewer.model;


import com.valrinix.experimental.ParabolicCurve;
import com.valrinix.experimental.interpolation.Functions2;
import com.valrinix.experimental.viewer.model.picks.GatherSetProduct;
import com.valrinix.experimental.viewer.model.picks.RMOProduct;
import com.valrinix.experimental.viewer.model.picks.RMOSampleProduct;
import com.valrinix.experimental.viewer.model.picks.VelocityPickTool;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

public class CurveProduct extends ProductLayer
{
    public final Thunk pickTool;
    public final Thunk secondary;
    public final Thunk pickValue;

    /**
     * From a gather set and two slice settings: both thunks map the set's gathersObservable,
     * GridFunction for the model and ProductMapFunction for secondary.
     */
    public static CurveProduct create(GatherSetProduct source, SliceSettings pause, SliceSettings stop)
    {
        Thunk c = Thunk.defaultOptions()
                .map(source.gathersObservable, new GridFunction(pause, stop, source));

        Thunk vp3 = Thunk.defaultOptions()
                .map(source.gathersObservable, new ProductMapFunction(pause, stop, source));

        return new CurveProduct(source, c, vp3);
    }

    /**
     * With a volume wrapper and one slice setting: ProductCurveMapper builds the model thunk and
     * BuildResultFunction the secondary one.
     */
    public static CurveProduct create(GatherSetProduct source, ValueWrapper volume, SliceSettings stepX)
    {
        Thunk c = Thunk.defaultOptions().map(source.gathersObservable, new ProductCurveMapper(volume, stepX, source));
        Thunk cg = Thunk.defaultOptions().map(source.gathersObservable, new BuildResultFunction(volume, stepX, source));
        return new CurveProduct(source, c, cg);
    }

    /**
     * From an RMO sample product: a cached zip of both step values and the sample cache through
     * TraceListBuilder, which also recomputes when the active flag or progress count changes; no
     * secondary thunk is made.
     */
    public static CurveProduct create(RMOSampleProduct source, SliceSettings stepX, SliceSettings stepY)
    {
        Thunk items = Thunk.cachedOptions()
                .zip3(stepX.stepValue, stepY.stepValue, source.sampleCache, new TraceListBuilder(source))
                .addDependencies(new ChangeSource[] { source.activeFlag, source.progressCount });
        return new CurveProduct(source, items, null);
    }

    /**
     * Like the factory above, with a volume wrapper in place of the second step and
     * TraceSampleLookup as the combiner.
     */
    public static CurveProduct create(RMOSampleProduct source, ValueWrapper volume, SliceSettings stepX)
    {
        Thunk items = Thunk.cachedOptions()
                .zip3(volume, stepX.stepValue, source.sampleCache, new TraceSampleLookup(source))
                .addDependencies(new ChangeSource[] { source.activeFlag, source.progressCount });
        return new CurveProduct(source, items, null);
    }

    public CurveProduct(RMOProduct source, Thunk model, Thunk group)
    {
        super(source, model, new GridSelector());

        // May be null, as both sample-product factories pass.
        this.secondary = group;

        pickTool = Thunk.cachedOptions().map(model, VelocityPickTool.newPickFunction());
        pickValue = pickTool.map(Functions2.identity());
    }

     /**
      * Casts pickValue's current value, so the pick function must produce a ParabolicCurve or
      * null.
      */
     public com.valrinix.experimental.ParabolicCurve getPickValue()
    {
        ParabolicCurve val2 = (ParabolicCurve) pickValue.getValue();

        return val2;
    }
}
