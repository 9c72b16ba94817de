/*
 * Chart layer that paints contours of a surface into an off-screen image. The minimum in the
 * contour settings is driven by a float held in a value wrapper. The constructor shares one
 * SeismicViewerModel between the horizon model and the viewer settings and passes both to the
 * renderer. It then applies defaults and listens on the wrapper. Each paint renders into a fresh
 * ARGB image the size of the target rectangle and copies it onto the graphics.
 */
package com.valrinix.proto.rock;

import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.util.Range2;
import com.valrinix.experimental.viewer.HorizonContourRenderer;
import com.valrinix.experimental.viewer.model.ViewerLayerModel;
import com.valrinix.experimental.viewer.model.ViewerSettings;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.horizon.AbstractHorizonModel;
import com.valrinix.experimental.viewer.model.horizon.UtmHorizonModel;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.viz.AbstractChartView;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;
import java.awt.image.WritableRaster;

import javax.swing.event.ChangeListener;

public class ImageLayer extends AbstractChartView {
    public ImageLayer(ObservableValue observablevalue, ObservableValue observablevalue1, Surface surface, ValueWrapper valuewrapper) {
        super(valuewrapper.map(new NonZeroPredicate()), observablevalue, observablevalue1);
        range = new Range2(0.0D, 1.0D);
        colorModel = new SeismicViewerModel();
        horizonModel = new UtmHorizonModel(colorModel);
        viewerModel = new ViewerSettings(new ViewerLayerModel(colorModel));
        propertyListener = new ImageLayerListener(this);
        boolean debug = RockDataPanel.singleRow;
        this.surface = surface;
        property = valuewrapper;
        renderer = new HorizonContourRenderer(horizonModel, viewerModel);
        // These two settings are filled before applyDefaults runs and before the listener is
        // registered on the wrapper.
        viewerModel.inlineSetting.setValueNotify(horizonModel);
        viewerModel.crosslineSetting.setValueNotify(horizonModel.getDefaultProductType());
        applyDefaults();
        // Registered last, so a listener callback cannot arrive while construction is still
        // setting values. refreshDefaults gives package classes a route back into applyDefaults.
        valuewrapper.addChangeListener(propertyListener);

        if (Memento.counter != 0) {
            RockDataPanel.singleRow = !debug;
        }
    }

    /**
     * Copies the wrapper's value into minValue, using 0 when the value is null. Any other value
     * must be a Float or the cast throws. maxValue is reset to 0 on every call. For example, a
     * wrapper holding 2.5 leaves min 2.5, max 0, a black background and axes shown.
     */
    private void applyDefaults() {
        float f = property.getValue() == null ? 0.0F : ((Float) property.getValue()).floatValue();
        viewerModel.minValue.setValueNotify(Float.valueOf(f));
        viewerModel.backgroundColour.setValueNotify(Color.BLACK);
        viewerModel.showAxes.setValueNotify(Boolean.valueOf(true));
        viewerModel.maxValue.setValueNotify(Float.valueOf(0.0F));
    }

    /**
     * Type 2 is TYPE_INT_ARGB. A new image is allocated on every call, so a zero width or height
     * makes the BufferedImage constructor throw. The surface is first passed through the active
     * renderer's Y-axis model, then contoured into the raster and drawn at the rectangle's origin.
     */
    public void paintContent(Graphics2D graphics2d, Rectangle rectangle) {
        BufferedImage bufferedimage = new BufferedImage(rectangle.width, rectangle.height, 2);
        WritableRaster writableraster = bufferedimage.getRaster();
        Surface surface1 = activeRenderer.getYAxisModel().apply(surface);
        renderer.drawContours(writableraster, rectangle, surface1);
        graphics2d.drawImage(bufferedimage, rectangle.x, rectangle.y, null);
    }

    private final Surface surface;
    private final Range2 range;
    private final HorizonContourRenderer renderer;
    private final ValueWrapper property;
    private final SeismicViewerModel colorModel;
    private final AbstractHorizonModel horizonModel;
    private final ViewerSettings viewerModel;
    private ChangeListener propertyListener;

    /**
     * Static package-level accessors let helper classes reach the private defaults routine and the
     * inherited change listener.
     */
    static void refreshDefaults(ImageLayer imagelayer) {
        imagelayer.applyDefaults();
    }

    static ChangeListener getChartListener(ImageLayer imagelayer) {
        return imagelayer.changeListener;
    }
}
