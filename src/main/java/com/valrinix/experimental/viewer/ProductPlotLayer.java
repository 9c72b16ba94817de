/*
 * Paints colour-textured bands between each flagged slice's horizon and its sample set along the
 * current section's polyline, and can also outline those surfaces. paint projects each screen
 * column through the view transformation onto a trajectory. It then samples surfaces built with
 * the chosen interpolation kind, closing bands with buildBand and drawing outlines with buildLine.
 * Overlay surfaces, picked by getOverlaySamples from the current product name and mode, cap the
 * band bottoms and get outlines of their own. The constructor subscribes to the second model's
 * properties so that edits there reach this overlay's listeners.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.PolylinePath;
import com.valrinix.experimental.Trajectory;
import com.valrinix.experimental.interpolation.FunctionKind;
import com.valrinix.experimental.interpolation.Surface;
import com.valrinix.experimental.interpolation.Transformation;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.experimental.viewer.model.AbstractViewModel3;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.util.ValueListener;
import com.valrinix.util.ui.ByteColorMap;

import java.awt.BasicStroke;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.TexturePaint;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * Draws the product slices as colour-filled bands along the current section,
 * and their boundary lines.
 */
public class ProductPlotLayer extends AbstractOverlay implements OverlayRenderer2 {

    protected final AbstractViewModel3 model12;
    private ValueListener listener;
    
    private static String[] strings = {
    	fromXorChars(toXorChars("")),
    	fromXorChars(toXorChars("")),
    	fromXorChars(toXorChars("")),
    	fromXorChars(toXorChars("")),
    	fromXorChars(toXorChars("")),
    	fromXorChars(toXorChars("")),
    	fromXorChars(toXorChars("")),
    	fromXorChars(toXorChars(""))
    };
    

    public ProductPlotLayer(ViewModelBase model, AbstractViewModel3 model12) {
        super(model);
        this.listener = new ListChangeAdapter(this);
        this.model12 = model12;
        // Registers the inherited change listener on the model's toggles, selection and colour
        // map; changeEvent alone goes to the ListChangeAdapter created above.
        model12.changeNotifier.addListener(changeListener);
        model12.enabled.addListener(changeListener);
        model12.smoothed.addListener(changeListener);
        model12.interpolated.addListener(changeListener);
        model12.selectedName.addListener(changeListener);
        model12.reversed.addListener(changeListener);
        model12.changeEvent.addListener(listener);
        model12.layerCache.colorMap.addListener(changeListener);
        }

    @Override
    public void paint(Graphics2D g, Rectangle rect) {
        PolylinePath polyline = model.getPolyline();
        if (polyline == null)
            return;
        // Nothing is drawn when both filled bands and outlines are off; either one alone is enough
        // to continue.
        if( ! model12.isEnabled() && !model12.isSmoothed())
            return;
        // Reversed mode samples surfaces with cubic interpolation, otherwise linear; the same kind
        // serves both the bands and the outlines.
        FunctionKind kind = model12.isReversed() ? FunctionKind.CUBIC : FunctionKind.LINEAR;
        List<DataVolume> horizons = model12.getSlicesAt(model12.getCurrentIndex());
        if(horizons == null)
            return;        
        List<DataVolume> overlays = getOverlaySamples();
        if(model12.isEnabled()) {
            Trajectory trajectory = new Trajectory(model12.getDataObject(), polyline);
            Transformation transform = model.getView().getTransformation();
            int maxx = rect.x + rect.width;
            for(int i = 0; i < horizons.size(); i++) {
                if( ! model12.isFlagSet(i) )
                    continue;
                ColorModel cm = ColorModel.getRGBdefault();
                // One pixel high and rect.width + 1 wide because the column loop runs from rect.x
                // to maxx inclusive; a width of 200 gives 201 texels.
                WritableRaster wr = cm.createCompatibleWritableRaster(rect.width + 1, 1);
                BufferedImage texture = new BufferedImage(cm, wr, false, new Properties());
                ByteColorMap map = model12.getLayerCache().getColorMap();
                if(map == null)
                    throw new RuntimeException(strings[3] + model12.getLabel() + strings[2]);
                List<GeneralPath> list = new ArrayList<GeneralPath>();
                // top and bottom hold the current run of columns where a band is open; buildBand
                // empties them each time a band is closed.
                List<Point2D.Float> top = new ArrayList<Point2D.Float>(rect.width);
                List<Point2D.Float> bottom = new ArrayList<Point2D.Float>(rect.width);
                Surface x1 = kind.create(model12.getHorizon(i));
                Surface x2 = kind.create(model12.getSampleSet(i));
                Surface y = kind.create(horizons.get(i));
                // Only the first overlay caps the band bottom, while every overlay is still
                // outlined in the smoothed pass.
                Surface x3 = overlays == null ? null : kind.create(overlays.get(0));
                for(int x = rect.x; x <= maxx; x++) {
                    Point2D.Float p = trajectory.project(transform.apply(model.fromScreenX(x)));
                    float c = y.valueAt(p.x, p.y);
                    int color = map.getRGB(c);
                    // The column's colour comes from the slice value at the projected point;
                    // because the texture is one row high and anchored at rect, that colour
                    // repeats down the whole height of the column.
                    texture.setRGB(x - rect.x, 0, color);
                    float a1 = x1.valueAt(p.x, p.y);
                    float a2 = x2.valueAt(p.x, p.y);
                    if(x3 != null) {
                        float a3 = x3.valueAt(p.x, p.y);
                        // The band bottom is the smaller of the sample-set and overlay values: a2
                        // = 120 with a3 = 110 gives 110, while a3 = 130 leaves 120.
                        if(a3 < a2) a2 = a3;
                    }
                    // A column joins the band only when the bottom value exceeds the top; equal
                    // values or NaN make this false, so any open band is closed and a new one
                    // starts at the next qualifying column.
                    if(a2 > a1) {
                        top.add(new Point2D.Float(x, model.toScreenY(a1)));
                        bottom.add(new Point2D.Float(x, model.toScreenY(a2)));
                    }
                    else{
                        if(!top.isEmpty()) list.add(buildBand(top, bottom));
                    }
                }
                // Closes a band that is still open at the right edge of the rectangle.
                if( ! top.isEmpty()) list.add(buildBand(top, bottom));
                // The caller's paint is restored after filling so that the outlines and later
                // drawing are not textured.
                Paint paint = g.getPaint();
                g.setPaint(new TexturePaint(texture, rect));
                for(GeneralPath gp : list) {
                    g.fill(gp);
                }
                g.setPaint(paint);
            }
        }

        if( model12.isSmoothed() ) {
            g.setColor(model12.getColor());
            g.setStroke(new BasicStroke(model12.getLineWidth()));
            for(int i = 0; i < horizons.size(); i++)
                g.draw(buildLine(rect, kind.create(model12.getHorizon(i))));
            // Besides every slice's horizon, the lower outline uses only the last slice's sample
            // set.
            g.draw(buildLine(rect, kind.create(model12.getSampleSet(horizons.size() - 1))));
            
            if(overlays != null)
                for(DataVolume overlay : overlays)
                    g.draw(buildLine(rect, kind.create(overlay)));
        }
    }

    /**
     * Overlays apply only when interpolation is on and the current product name qualifies; null
     * means no overlay caps and no overlay outlines.
     */
    private List<DataVolume> getOverlaySamples() {
        if( ! model12.isInterpolated() )
            return null;
        if( ! isOverlayApplicable())
            return null;
        return model12.getSlicesByName(getSeriesKey());
    }

    private String getSeriesKey() {
        // The current mode selects which of two series names is looked up for overlays and
        // compared with the product name.
        return model.getCurrentMode() ? strings[1] : strings[0];
    }

    private boolean isOverlayApplicable() {
        String currentProductName = model12.getNameAt(model12.getCurrentIndex()).toLowerCase();
        // A name containing the excluded text is rejected outright; otherwise it must equal the
        // current series key or start with one of three prefixes.
        return !currentProductName.contains(strings[4]) && (
            currentProductName.equals(getSeriesKey()) ||
            currentProductName.startsWith(strings[7]) ||
            currentProductName.startsWith(strings[6]) ||
            currentProductName.startsWith(strings[5]));
    }

    private GeneralPath buildBand(List<Point2D.Float> top, List<Point2D.Float> bottom) {
        GeneralPath ret = new GeneralPath();
        // Needs non-empty lists of equal length; the path starts at the first bottom point, runs
        // left to right along the top, then returns right to left along the bottom, forming a
        // closed polygon.
        Point2D.Float p = bottom.get(0);
        ret.moveTo(p.x, p.y);
        for(int i = 0; i < top.size(); i++) {
            Point2D.Float t = top.get(i);
            ret.lineTo(t.x, t.y);
        }
        for(int i = bottom.size() - 1; i >= 0; i--) {
            Point2D.Float b = bottom.get(i);
            ret.lineTo(b.x, b.y);
        }
        // Clearing the caller's lists here lets paint reuse them for the next band in the same
        // pass.
        top.clear();
        bottom.clear();
        return ret;
    }


    private GeneralPath buildLine(Rectangle rect, Surface y) {
        GeneralPath ret = new GeneralPath();
        PolylinePath polyline = model.getPolyline();
        if(polyline == null)
            return ret;
        Trajectory trajectory = new Trajectory(model12.getDataObject(), polyline);
        Transformation transform = model.getView().getTransformation();
        // y0 holds the previous column's value; NaN there means the line is broken, so the next
        // valid point starts a new subpath.
        float y0 = Float.NaN;
        int maxx = rect.x + rect.width;
        // Starts one column left of the rectangle so the line reaches its left edge.
        for(int x = rect.x - 1; x <= maxx; x++) {
            Point2D.Float p = trajectory.project(transform.apply(model.fromScreenX(x)));
            float c = y.valueAt(p.x, p.y);
            if(!Float.isNaN(c)) {
                float py = model.toScreenY(c);
                // With values 5, NaN, 7 the first column gets moveTo, the gap draws nothing, and 7
                // gets another moveTo, leaving two separate segments.
                if(Float.isNaN(y0)) {
                    ret.moveTo(x, py);
                } else {
                    ret.lineTo(x, py);
                }
            }
            // Stored even when NaN, so that a gap is remembered for the next column.
            y0 = c;
        }
        return ret;
    }

    static void refresh(ProductPlotLayer layer) {
        // Gives code that holds only a layer reference a static way to call the inherited
        // invalidate.
        layer.invalidate();
    }

    private static char[] toXorChars(String in) {
        char[] chars = in.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x44;
        }
        return chars;
    }

    private static String fromXorChars(char[] in) {
        for (int i = 0; i < in.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 38;
                    break;
                case 1:
                    key = 120;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 42;
                    break;
                default:
                    key = 68;
                    break;
            }
            in[i] = (char) (in[i] ^ key);
        }
        return new String(in).intern();
    }
}
