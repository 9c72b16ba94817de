package com.valrinix.experimental.viewer.model;

import com.valrinix.experimental.viewer.model.picks.GatherSetProduct;
import com.valrinix.experimental.viewer.model.picks.RMOModel;
import com.valrinix.experimental.viewer.model.picks.RMOProduct;
import com.valrinix.experimental.viewer.model.picks.RMOSampleProduct;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

import fj.F;

/** What a product shows on a view: its actions (picks, curves), the one picked among them and what the selector reads from it. */
public class ProductLayer {
    /** Run-time switches the code reads; off unless set. */
    public static boolean debugFlag, enabled, lazyMode, skipInit, controlFlag, flag;
    public final RMOProduct product;
    /** The product's actions (a List of ProductAction) the layers draw; value is the same result, which the layers repaint on. */
    public final Thunk source, value;
    /** The action picked among them (a VelocityPickTool), none until picked. */
    public final ObservableValue series = new ObservableValue();
    /** What the selector reads from the picked action. */
    public final Thunk samples;

    public ProductLayer(final RMOProduct product, final Thunk actions, final F selector) {
        this.product = product;
        source = value = actions;
        samples = series.filter(selector);
    }

    /** The layer of a gather set or sample product (CurveProduct's) or of an RMO model's picks (ContourLayer's) at the
     *  two slice positions; none for other products. */
    public static ProductLayer create(final RMOProduct product, final SliceSettings x, final SliceSettings y) {
        return product instanceof GatherSetProduct ? CurveProduct.create((GatherSetProduct) product, x, y)
            : product instanceof RMOSampleProduct ? CurveProduct.create((RMOSampleProduct) product, x, y)
            : product instanceof RMOModel ? ContourLayer.create((RMOModel) product, x, y) : null;
    }

    /** The same along one slice, at the volume the given value holds. */
    public static ProductLayer create(final RMOProduct product, final ValueWrapper volume, final SliceSettings x) {
        return product instanceof GatherSetProduct ? CurveProduct.create((GatherSetProduct) product, volume, x)
            : product instanceof RMOSampleProduct ? CurveProduct.create((RMOSampleProduct) product, volume, x)
            : product instanceof RMOModel ? ContourLayer.create((RMOModel) product, volume, x) : null;
    }

    public Object getResult() {
        return value.getValue();
    }
}
