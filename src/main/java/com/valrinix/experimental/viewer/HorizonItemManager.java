/*
 * Builds overlay renderers for the horizons of a seismic viewer model. The renderer is chosen from
 * the kind of view model and from whether the horizon has a sample. The base manager receives the
 * view model and the viewer model's horizon collection, and createItem casts each item it is given
 * to Horizon and builds its renderer.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.MapViewModel;
import com.valrinix.experimental.viewer.model.ProductModel;
import com.valrinix.experimental.viewer.model.ProductModel3;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.horizon.Horizon;
import com.valrinix.experimental.viewer.model.horizon.InlineCrosslineHorizonModel;

public class HorizonItemManager extends ViewerItemManager {

    private static String message = decode(toChars(""));

    public HorizonItemManager(SeismicViewerModel viewerModel, ViewModelBase model) {
        super(model, viewerModel.getHorizons());
        // notifyChanged runs once in the constructor, after the base class has been given the
        // horizon collection.
        notifyChanged();
    }

    protected OverlayRenderer2 createHorizonRenderer(Horizon horizon) {
        // Map views get a composite renderer: it always has a curve path layer, and it adds an
        // intersection layer for inline/crossline horizons.
        if (model instanceof MapViewModel) {
            final CompositeRenderer composite = new CompositeRenderer();
            composite.addLayer(new CurvePathRenderer(model, horizon));
            if (horizon instanceof InlineCrosslineHorizonModel) {
                composite.addLayer(new IntersectionRenderer(model, (InlineCrosslineHorizonModel) horizon));
            }
            return composite;
        } else if (model instanceof ProductModel3) {
            // Horizons with a sample are drawn as a path; those without one get a marker painter.
            if (horizon.hasSample()) {
                return new HorizonPathRenderer((ProductModel3) model, horizon);
            } else {
                return new HorizonMarkerPainter((ProductModel3) model, horizon);
            }
        } else if (model instanceof ProductModel) {
            if (horizon.hasSample()) {
                return new HorizonPathRenderer((ProductModel) model, horizon);
            } else {
                return new HorizonMarkerPainter((ProductModel) model, horizon);
            }
        }
        // Any other model type is rejected, with the model appended to the static message text.
        throw new IllegalArgumentException(message + model);
    }

    @Override
    protected OverlayRenderer2 createItem(ViewerItem item) {
        // The cast requires every managed item to be a Horizon; any other item fails with
        // ClassCastException.
        return createHorizonRenderer((Horizon) item);
    }

    /**
     * Only a one-character input is XORed with 0x6c; longer inputs pass through unchanged before
     * decode.
     */
    private static char[] toChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x6c;
        }
        return chars;
    }

    // XOR each character with a rotating five-value key
    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 63;
                    break;
                case 1:
                    key = 60;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 10;
                    break;
                default:
                    key = 108;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

}
