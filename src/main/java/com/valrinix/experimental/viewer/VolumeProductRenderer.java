/*
 * Paints a list of volume products as stacked layers on one target view. The constructor reduces
 * the target model's type to a set of flags, then derives the product list from them with a mapper
 * bound to this renderer. createChild builds a TiledRasterView for each product from a slice layer
 * and a gather layer, or returns null when the product does not suit the view. paint walks the
 * products in reverse list order, drawing the first one opaque and blending each later one with
 * its own opacity, so the list's first product ends up on top.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.CachedModel;
import com.valrinix.experimental.viewer.model.ChannelTrace;
import com.valrinix.experimental.viewer.model.DetailPanelModel;
import com.valrinix.experimental.viewer.model.ProductModel;
import com.valrinix.experimental.viewer.model.ProductModel3;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.experimental.viewer.model.ViewerSettings;
import com.valrinix.experimental.viewer.model.volume.AbstractVolumeProduct;
import com.valrinix.experimental.viewer.model.volume.AbstractVolumeRenderer;
import com.valrinix.experimental.viewer.model.volume.Gather3DProduct;
import com.valrinix.experimental.viewer.model.volume.Gather3DVariantProduct;
import com.valrinix.experimental.viewer.model.volume.Volume2DGathersProduct;
import com.valrinix.experimental.viewer.model.volume.Volume4DProduct;
import com.valrinix.experimental.viewer.model.volume.VolumeProduct;
import com.valrinix.util.Observable2;
import com.valrinix.util.ConstantProperty;
import com.valrinix.util.ValueWrapper;

import java.awt.AlphaComposite;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * Рендерер продуктов объема: рисует продукты в обратном порядке, первый без смешивания,
 * каждый следующий поверх с его прозрачностью.
 */
public class VolumeProductRenderer extends AbstractLayeredViewer {

    private final ViewModelBase targetModel;
    /**
     * The flags below are fixed by the target model's type in the constructor; they decide which
     * products get a renderer and which layers it holds.
     */
    private final boolean isProductOfVolume;
    private final boolean isGatherType;
    private final boolean isVolume4D;
    private final boolean isGatherSource;
    private final boolean isLinkedModel;
    private final boolean isNotVolumeOrLinked;
    private final ValueWrapper dataSet;
    /**
     * The settings' showLabels property for a ViewerSettings target, otherwise a constant true
     * property.
     */
    private ValueWrapper productDataSet;

    public VolumeProductRenderer(SeismicViewerModel model, ViewModelBase targetModel, ValueWrapper volume2dGathersProductList) {
        this.targetModel = targetModel;
        isProductOfVolume = targetModel instanceof ViewerSettings;
        isGatherSource = targetModel instanceof ProductModel;
        isVolume4D = targetModel instanceof ProductModel3;
        isLinkedModel = targetModel instanceof ChannelTrace || targetModel instanceof DetailPanelModel || targetModel instanceof CachedModel;
        // isGatherType covers ProductModel3 and the linked models; isSlice is true only when the
        // target is none of those and not a ProductModel either.
        isGatherType = isVolume4D || isLinkedModel;
        isNotVolumeOrLinked = !isProductOfVolume && !isLinkedModel;
        boolean isSlice = !isGatherType && !isGatherSource;
        productDataSet = targetModel instanceof ViewerSettings ? ((ViewerSettings) targetModel).showLabels : ConstantProperty.of(true);
        dataSet = model.deriveProductList(volume2dGathersProductList, isSlice, new VolumeChannelMapper(this));
        setModel(model.getDisplayModel());
        removeValue(new Observable2[]{dataSet});
    }




    /**
     * Paints one product on a copy of the graphics, so the composite set for blending never
     * reaches later products, and the copy is disposed even when painting throws. Products without
     * a child renderer are skipped. Example: a later product with opacity 0.5 is painted half over
     * the layers beneath it.
     */
    protected void drawProduct(Graphics2D graphics, Rectangle region, VolumeProduct product, boolean firstProduct) {
        OverlayRenderer2 renderer = getChild(product);
        if (renderer == null)
            return;
        Graphics2D layerGraphics = (Graphics2D) graphics.create();
        try {
            if (!firstProduct) {
                float opacity = product.getOpacity();
                layerGraphics.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, opacity));
            }
            renderer.paint(layerGraphics, region);
        } finally {
            layerGraphics.dispose();
        }
    }

    /**
     * Returns null for a product this view cannot show: a gather-type view takes only
     * Volume4DProduct, a ProductModel view only Volume2DGathersProduct, and no product whose slice
     * layer cannot be built. The gather layer may still be null. Tiles are 256 by 256 for a
     * ViewerSettings target, otherwise 128 wide by 512 tall.
     */
    protected OverlayRenderer2 createRenderer(VolumeProduct product) {
        if (isGatherType && !(product instanceof Volume4DProduct))
            return null;
        if (isGatherSource && !(product instanceof Volume2DGathersProduct))
            return null;
        RasterPainter slice = createLayer(product, product.getState());
        if (slice == null)
            return null;
        RasterPainter gather = createLayer(product, selectGather(product));
        removeValue(new Observable2[]{product.stateHolder, product.enabled, product.state.changes});
        if (isProductOfVolume)
            removeValue(new Observable2[]{productDataSet});
        int tileWidth = isProductOfVolume ? 256 : 128;
        int tileHeight = isProductOfVolume ? 256 : 512;
        return new TiledRasterView(slice, gather, targetModel, tileWidth, tileHeight);
    }

    /**
     * Builds the base raster layer and then tries an overlay for it. Without an overlay the base
     * alone is returned; with one, both are chained in a VolumeRenderer2 that watches the
     * product's visible and selected properties.
     */
    private RasterPainter createLayer(VolumeProduct product, AbstractVolumeRenderer state) {
        if (state == null)
            return null;
        RasterPainter topLayer = createGatherLayer(product, state);
        if (topLayer == null)
            return null;
        RasterPaintLayer highLayer = createWrapper(product, state);
        if (highLayer == null) {
            removeValue(new Observable2[]{ product.visible });
            return topLayer;
        }
        RendererChain layer = new VolumeRenderer2(this, new RasterPainter[]{ topLayer, highLayer }, product, topLayer, highLayer);
        layer.watchProperties(new Observable2[]{ product.visible, product.selected });
        return layer;
    }

    /**
     * Chooses the overlay drawn above the raster: on a ViewerSettings target only
     * Gather3DVariantProduct gets a vector layer; on a target that is neither settings nor linked,
     * Gather3DProduct gets line segments and any other product a trace renderer; linked models get
     * none.
     */
    private RasterPaintLayer createWrapper(VolumeProduct product, AbstractVolumeRenderer state) {
        OverlayRenderer2 highLayer = null;
        if (isProductOfVolume) {
            highLayer = product instanceof Gather3DVariantProduct
                    ? new VolumeVectorLayer((ViewerSettings) targetModel, (AbstractVolumeProduct) product, state)
                    : null;
        } else if (isNotVolumeOrLinked) {
            highLayer = product instanceof Gather3DProduct
                    ? new LineSegmentPainter((Gather3DProduct) product, state, targetModel)
                    : new VolumeTraceRenderer(product, state, targetModel);
        }
        return highLayer != null ? new RasterPaintLayer(highLayer) : null;
    }

    private AbstractVolumeRenderer selectGather(VolumeProduct product) {
        // A settings view uses the product's secondary axis, any other view its primary axis.
        return isProductOfVolume ? product.getSecondaryAxis() : product.getPrimaryAxis();
    }

    private RasterPainter createGatherLayer(VolumeProduct product, AbstractVolumeRenderer state) {
        if (state == null)
            return null;
        // Non-settings views get a plain raster layer; on a settings view only an
        // AbstractVolumeProduct gets a slice overlay, and any other product gets null.
        if (!isProductOfVolume)
            return new VolumeRasterLayer(product, state, targetModel);
        if (product instanceof AbstractVolumeProduct) {
            if (targetModel instanceof ViewerSettings) {
                return new VolumeSliceOverlay((ViewerSettings) targetModel, (AbstractVolumeProduct) product, state);
            } else {
                throw new IllegalArgumentException(lookupText + targetModel);
            }
        } else {
            return null;
        }
    }

    @Override
    public void paint(Graphics2D graphics, Rectangle clip) {
        boolean skip = RenderState.skipFlag;
        // endPaint runs even when drawing throws or the product list runs out, and resetLayer is
        // called before each product is drawn.
        beginPaint();
        try {
            List<VolumeProduct> products = getProducts();
            boolean first = true;
            Iterator<VolumeProduct> iterator = products.iterator();
            do{
                if (!iterator.hasNext())
                    return;
                VolumeProduct product = iterator.next();
                resetLayer();
                drawProduct(graphics, clip, product, first);
                // Only the first product drawn is flagged first, so it alone is painted without
                // blending.
                first = false;
            }while (!skip);
        } finally {
            endPaint();
        }
    }

    protected List<VolumeProduct> getProducts() {
        // The derived list is copied before reversing, so the list held by dataSet keeps its
        // order. Example: [A, B, C] is painted C, then B, then A, which leaves A on top.
        List<VolumeProduct> products = new ArrayList<VolumeProduct>((Collection<VolumeProduct>) dataSet.getValue());
        Collections.reverse(products);
        return products;
    }

    @Override
    protected OverlayRenderer2 createChild(Object data) {
        return createRenderer((VolumeProduct) data);
    }

    /**
     * Static accessors that let helper classes in the package read private state;
     * getProductDataSet and sourceOf return the same property.
     */
    static ValueWrapper getProductDataSet(VolumeProductRenderer renderer) {
        return renderer.productDataSet;
    }

    /** getProductDataSet, as the channel mapper names it. */
    static ValueWrapper sourceOf(VolumeProductRenderer renderer) {
        return renderer.productDataSet;
    }

    static boolean checkNotVolumeOrLinked(VolumeProductRenderer renderer) {
        return renderer.isNotVolumeOrLinked;
    }


    private static char[] toXorChars(String str) {
        char[] charArray = str.toCharArray();
        if (charArray.length == 1)
            charArray[0] ^= 0x1B;
        return charArray;
    }

    static
    {
        lookupText = fromXorChars(toXorChars(""));
    }

    private static String fromXorChars(char[] charArray) {
        int i = charArray.length;
        for (int idx = 0; i > idx; ++idx) {
            int key;
            switch (idx % 5) {
                case 0:
                    key = 0x9;
                    break;
                case 0x1:
                    key = 0x71;
                    break;
                case 0x2:
                    key = 0x5B;
                    break;
                case 0x3:
                    key = 0x36;
                    break;
                default:
                    key = 0x1B;
            }
            charArray[idx] = (char) (charArray[idx] ^ key);
        }
        return new String(charArray).intern();
    }

    private static String lookupText;


}
