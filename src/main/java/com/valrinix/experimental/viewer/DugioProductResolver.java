/*
 * Maps a volume product to the DugioVolume header behind it, or to null when there is none. The
 * static dugioOf hands the product to the inherited dispatch, which calls the handle method for
 * that kind of product, and each handler forwards to a dugioFrom method. 2D and 2D-gather products
 * are searched for the first brick-backed line. 3D, 4D and gather products are checked for a
 * LineSource behind them. Unknown kinds resolve through noDugio.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.dugio.BrickLine2D;
import com.valrinix.experimental.dugio.DugioVolume;
import com.valrinix.experimental.dugio.GathersBrickLine;
import com.valrinix.experimental.dugio.LineSource;
import com.valrinix.experimental.seismic.Volume2DLine;
import com.valrinix.experimental.seismic.Volume2DLineGathers;
import com.valrinix.experimental.viewer.model.volume.Gather3DProduct;
import com.valrinix.experimental.viewer.model.volume.Gather3DVariantProduct;
import com.valrinix.experimental.viewer.model.volume.Volume2DGathersProduct;
import com.valrinix.experimental.viewer.model.volume.Volume2DProduct;
import com.valrinix.experimental.viewer.model.volume.Volume3DProduct;
import com.valrinix.experimental.viewer.model.volume.Volume4DProduct;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;

import java.util.Collection;
import java.util.Map;

public class DugioProductResolver extends VolumeProductDispatcher {

    /**
     * A single shared instance serves every dugioOf call; the resolver keeps no per-call state.
     */
    private static DugioProductResolver INSTANCE = new DugioProductResolver();

    /**
     * Every handle method here returns a DugioVolume or null, so the cast holds for results they
     * produce, and a null result casts without error.
     */
    public static DugioVolume dugioOf(VolumeProduct product) {
        return (DugioVolume) INSTANCE.dispatch(product);
    }

    protected DugioVolume dugioFrom2D(Volume2DProduct product) {
        // getLines is read as a raw Map and its values are cast to lines. The first BrickLine2D in
        // the map's iteration order supplies the header, so when there are several brick lines,
        // that order picks the winner. An empty map, or one with no brick line, gives null.
        for (Volume2DLine line: (Collection<Volume2DLine>) ((Map) product.getLines()).values()) {
            if (line instanceof BrickLine2D) {
                return ((BrickLine2D) line).getHeader();
            }
        }

        return null;
    }

    protected DugioVolume dugioFrom2DGathers(Volume2DGathersProduct product) {
        // Same search as dugioFrom2D, over gathers: the first GathersBrickLine in iteration order
        // wins, otherwise null.
        for (Volume2DLineGathers gathers: (Collection<Volume2DLineGathers>) ((Map) product.getGathers()).values()) {
            if (gathers instanceof GathersBrickLine) {
                return ((GathersBrickLine) gathers).getHeader();
            }
        }

        return null;
    }

    protected DugioVolume dugioFrom3D(Volume3DProduct product) {
        // The header comes from the source only when it is a LineSource; any other source,
        // including null, gives null.
        if (product.getSource() instanceof LineSource) {
            return ((LineSource) product.getSource()).getHeader();
        }

        return null;
    }

    protected DugioVolume dugioFrom4D(Volume4DProduct product) {
        if (product.getSource() instanceof LineSource) {
            return ((LineSource) product.getSource()).getHeader();
        }

        return null;
    }

    protected DugioVolume dugioFromGather3D(Gather3DProduct product) {
        if (product.getSource() instanceof LineSource) {
            return ((LineSource) product.getSource()).getHeader();
        }

        return null;
    }

    protected DugioVolume dugioFromGather3DVariant(Gather3DVariantProduct product) {
        if (product.getSource() instanceof LineSource) {
            return ((LineSource) product.getSource()).getHeader();
        }

        return null;
    }

    protected DugioVolume noDugio() {
        return null;
    }

    /**
     * Products the dispatcher does not recognise resolve to null, so callers of dugioOf must
     * handle null.
     */
    @Override
    protected Object handleUnknownProduct() {
        return noDugio();
    }

    @Override
    protected Object handleGather3DVariantProduct(Gather3DVariantProduct product) {
        return dugioFromGather3DVariant(product);
    }

    @Override
    protected Object handleGather3DProduct(Gather3DProduct product) {
        return dugioFromGather3D(product);
    }

    @Override
    protected Object handle4DProduct(Volume4DProduct product) {
        return dugioFrom4D(product);
    }

    @Override
    protected Object handle3DProduct(Volume3DProduct product) {
        return dugioFrom3D(product);
    }

    @Override
    protected Object handle2DGathersProduct(Volume2DGathersProduct product) {
        return dugioFrom2DGathers(product);
    }

    @Override
    protected Object handle2DProduct(Volume2DProduct product) {
        return dugioFrom2D(product);
    }
}
