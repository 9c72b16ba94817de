/*
 * Draws a set of draggable slice images and offers actions for what lies under the cursor. The
 * constructor maps the model's cursor axis range through ModelWrapperFactory into a list of
 * DraggableImageItem objects, then derives a second value from it through ProductDisplayFunction.
 * It reads that value once and registers it as the layer's source. paint draws each visible item
 * with its slice's interpolation mode, its image transform and a dashed outline. getItemsAt
 * prefers images and falls back to a single matching seismic selection. The static accessors hand
 * the same layer model to helper classes such as DraggableImageItem.
 */
package com.valrinix.experimental.viewer;


import com.valrinix.experimental.interpolation.Functions2;
import com.valrinix.experimental.interpolation.InterpolationMethod;
import com.valrinix.experimental.viewer.model.SeismicSelectionModel;
import com.valrinix.experimental.viewer.model.SliceView;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.util.Observable2;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

import fj.F;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;

public class RenderedImageLayer extends AbstractOverlay implements OverlayRenderer2, InteractionHandler2, IntRangeProvider {
    /**
     * Static and shared by every instance of this layer, and also read by DraggableImageItem.
     */
    public static boolean debugFlag;

    /**
     * A one-unit dashed stroke, 4 on and 3 off, used for every item outline.
     */
    private static final Stroke dashedStroke = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_MITER, 10.0f, new float[]{4.0f, 3.0f}, 0.0f);

    private final Thunk items;
    private final ValueWrapper sortedItems;
    private final AbstractInteractionTool mouseHandler = new ItemInteractionTool(this);

    public RenderedImageLayer(ViewModelBase model) {
        super(model);
        items = model.getModel().cursorAxisRange.map(Functions2.lift(createStyleFunction()));
        sortedItems = Thunk.defaultOptions().map(items, new ProductDisplayFunction(this));
        // Evaluated once during construction, before attachSources registers it.
        sortedItems.getValue();
        attachSources(new Observable2[]{sortedItems});
    }

    private F createStyleFunction() {
        return new ModelWrapperFactory(this);
    }

    @Override
    public void paint(Graphics2D graphics, Rectangle clip) {
        boolean debug = debugFlag;
        for (DraggableImageItem item : (List<DraggableImageItem>) items.getValue()) {
            drawItem(graphics, clip, item);
            if (debug) {
                break;
            }
        }
    }

    /**
     * Skips items whose outline does not intersect the clip rectangle. The interpolation hint is
     * saved before the image is drawn and restored after, so one slice's mode does not carry into
     * later painting. The outline is then stroked in black with the dashed stroke.
     */
    private void drawItem(Graphics2D graphics, Rectangle clip, DraggableImageItem item) {
        boolean debug = debugFlag;
        Shape bounds = (Shape) item.shapeProp.getValue();
        boolean result = bounds.intersects(clip);
        if (!result) {
            return;
        }
        Object savedMode = graphics.getRenderingHint(RenderingHints.KEY_INTERPOLATION);
        // The InterpolationMethod of the slice's product layer is mapped through ScaleModeOrdinals
        // to a case: 1 is nearest neighbour, 2 is bilinear and 3 is bicubic. Any other value
        // leaves the current hint unchanged.
        switch (ScaleModeOrdinals.interpolationOrdinals[((InterpolationMethod)
                DraggableImageItem.getModel(item).product.getLayer().interpolationHolder.getValue()).ordinal()]) {
            case 1:
                graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
                if (!debug) {
                    break;
                }
                // fall through
            case 2:
                graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
                if (!debug) {
                    break;
                }
                // fall through
            case 3:
                graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BICUBIC);
                break;
            default:
                break;
        }
        // The image is placed with the item's own transformProp, the affine transform derived in
        // DraggableImageItem.
        graphics.drawRenderedImage(DraggableImageItem.getModel(item).image, (AffineTransform) item.transformProp.getValue());
        graphics.setRenderingHint(RenderingHints.KEY_INTERPOLATION, savedMode);
        graphics.setStroke(dashedStroke);
        graphics.setColor(Color.BLACK);
        graphics.draw(bounds);
    }

    @Override
    public ValueWrapper getRightProperty() {
        return null;
    }

    @Override
    public ValueWrapper getLeftProperty() {
        return null;
    }

    @Override
    public KeyListener getKeyListener() {
        return null;
    }

    @Override
    public MouseListener getMouseListener() {
        return mouseHandler;
    }

    @Override
    public MouseMotionListener getMouseMotionListener() {
        return mouseHandler;
    }

    @Override
    public MouseWheelListener getMouseWheelListener() {
        return null;
    }

    /**
     * Images take priority, and the last item whose outline contains the raw point is used for a
     * detach action. Otherwise the point is mapped through model.transformPoint and tested against
     * seismic items that match the model's source and are not enabled. One hit gives a layer
     * action, while a second hit returns an empty list, so an ambiguous point offers nothing.
     */
    @Override
    public List<?> getItemsAt(int x, int y) {
        boolean debug = debugFlag;
        SliceView imageModel = null;
        for (DraggableImageItem item : (List<DraggableImageItem>) items.getValue()) {
            Shape shape = (Shape) item.shapeProp.getValue();
            if (shape.contains(x, y))
                imageModel = DraggableImageItem.getModel(item);
            if (debug) {
                break;
            }
        }
        if (imageModel != null) {
            return Collections.singletonList(createImageAction(imageModel));
        }
        SeismicSelectionModel seismicModel = null;
        Point2D point = model.transformPoint(x, y);
        for (SeismicSelectionModel item : (List<SeismicSelectionModel>) model.getSectionModel().getSeismicItems()) {
            if (!item.matchesSource(model.getModel()))
                continue;
            if (item.isEnabled())
                continue;
            Shape shape = (Shape) item.pointsObservable.getValue();
            if (shape != null
                    && shape.contains(point)) {
                if (seismicModel != null)
                    return Collections.emptyList();
                seismicModel = item;
                if (debug) {
                    return Collections.emptyList();
                }
            }
            if (debug) {
                break;
            }
        }
        if (seismicModel != null) {
            return Collections.<Object>singletonList(createLayerAction(seismicModel));
        }
        return Collections.emptyList();
    }

    /**
     * Both actions are built with an entry from the strings table: index 1 for image actions and
     * index 0 for seismic ones.
     */
    private Action createImageAction(SliceView sliceView) {
        return new DetachSliceAction(this, strings[1], sliceView);
    }

    private Action createLayerAction(SeismicSelectionModel model) {
        return new ModelAction2(this, strings[0], model);
    }

    // Accessors used by the helper classes of this layer.
    static Thunk getItems(RenderedImageLayer layer) {
        return layer.items;
    }

    static ViewModelBase getModel(RenderedImageLayer layer) {
        return layer.model;
    }

    /**
     * These accessors all return the same model field.
     */
    static ViewModelBase getPointModel(RenderedImageLayer layer) {
        return layer.model;
    }

    static ViewModelBase getTransformModel(RenderedImageLayer layer) {
        return layer.model;
    }

    static ViewModelBase getOutlineModel(RenderedImageLayer layer) {
        return layer.model;
    }

    static ViewModelBase getBoundsModel(RenderedImageLayer layer) {
        return layer.model;
    }

    static ViewModelBase getDragModel(RenderedImageLayer layer) {
        return layer.model;
    }

    private static String[] strings = {
            fromXorChars(toXorChars("")),

            fromXorChars(toXorChars(""))

    };

    /**
     * Only a one-character input is changed, by XOR with a fixed character. Inputs of any other
     * length come back as the plain char array.
     */
    private static char[] toXorChars(String input) {
        final char[] chars = input.toCharArray();
        if (chars.length == 1)
            chars[0] ^= '+';
        return chars;
    }

    /**
     * Rewrites the input array in place, XORing each character with a mask chosen by its index
     * modulo 5, so the masks repeat every five characters. The result is interned.
     */
    private static String fromXorChars(char[] input) {
        final int length = input.length;
        final char[] chars = input;
        for (int i = 0; i < length; i++) {
            char value = chars[i];
            final int mask;
            switch (i % 5) {
                case 0:
                    mask = 3;
                    break;
                case 1:
                    mask = 64;
                    break;
                case 2:
                    mask = 81;
                    break;
                case 3:
                    mask = 51;
                    break;
                default:
                    mask = 43;
            }
            chars[i] = (char) (value ^ mask);
        }
        return new String(chars).intern();
    }
}
