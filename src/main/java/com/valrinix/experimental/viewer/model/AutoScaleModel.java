/*
 * Keeps a symmetric, auto-scaled value range for a seismic section. ValueWrappers passed to
 * receive are held weakly and listened to. updateAutoScale takes the largest absolute bound of
 * their SampleRange values, pads it by ten percent, and widens the default range when that padded
 * value no longer fits. The rest of the class forwards the section model's viewport, trace kind
 * and product opening under the names that horizon layers, product views and the renderer factory
 * use.
 */
package com.valrinix.experimental.viewer.model;


import com.valrinix.experimental.GridPoint2;
import com.valrinix.experimental.Renderable2D;
import com.valrinix.experimental.seismic.SeismicKind;
import com.valrinix.experimental.sample.SampleRange;
import com.valrinix.experimental.viewer.model.picks.RMOProduct;
import com.valrinix.util.AbstractEventListener;
import com.valrinix.util.Range2;
import com.valrinix.util.ValueWrapper;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

public class AutoScaleModel extends AbstractViewModel2 implements Receiver, ProductDataSource
{
    /**
     * The section's axis range, returned by getSource and by its aliases primaryAxis,
     * getMinSetting and firstState.
     */
    private final AxisRangeModel source;

    /**
     * Weak references to the received wrappers, so a wrapper dropped elsewhere can still be
     * collected; updateAutoScale removes cleared entries as it meets them.
     */
    private final List listeners = new ArrayList();
    /**
     * Set while updateAutoScale runs, so a change caused by that update does not start a nested
     * update on the same thread.
     */
    private boolean updating3;
    protected final AbstractEventListener listener = new EventForwarder(this);
    private AxisRangeModel defaultRange;

    public AutoScaleModel(SeismicSectionModel property)
    {
        this(property, property.dataSource);
    }

    public AutoScaleModel(SeismicSectionModel property, AxisRangeModel source)
    {
        super(property);
        this.source = source;
        // Starts as WindowCloseHandler.DEFAULT; getDefaultRange, secondaryAxis, getMaxSetting and
        // secondState all return this range, and updateAutoScale widens it.
        defaultRange = WindowCloseHandler.DEFAULT;
        attachListeners();
    }

    @Override
    public synchronized void receive(ValueWrapper source)
    {
        // Each call adds an entry, so receiving the same wrapper twice stores and listens to it
        // twice.
        listeners.add(new WeakReference(source));
        source.addListener(listener);
    }

    @Override
    public AxisRangeModel getSource()
    {
        return source;
    }

    @Override
    public AxisRangeModel getDefaultRange()
    {
        return defaultRange;
    }

    private synchronized void updateAutoScale()
    {
        boolean r = ProductLayer.enabled;
        if (updating3)
        {
            return;
        }
        try
        {
            updating3 = true;

            // Largest absolute bound seen so far; it stays 0 when there are no wrappers or only
            // empty ranges, and then the range is left as it is.
            double m = 0;

            for (ListIterator itor = listeners.listIterator(); itor.hasNext();)
            {
                ValueWrapper value = (ValueWrapper) ((WeakReference) itor.next()).get();

                if (value == null)
                {
                    itor.remove();
                    if (!r) continue;
                }

                SampleRange r2 = (SampleRange) value.getValue();

                // A null or empty SampleRange adds nothing to m.
                if (r2 != null && !r2.isEmpty())
                {
                    m = Math.max(m, Math.abs(r2.getMin()));
                    m = Math.max(m, Math.abs(r2.getMax()));
                }

                // With ProductLayer.enabled set, the scan stops after the first entry.
                if (r) break;
            }

            if (m > 0)
            {
                // Pads by ten percent: a largest bound of 5 gives a scale of 5.5, so the candidate
                // range is -5.5 to 5.5.
                double scale = m * 1.1;

                Range2 range = (Range2) getDefaultRange().range.getValue();

                // Диапазон расширяется, только если новое значение выходит за его границы
                if (scale > range.getMax() || -scale < range.getMin())
                {
                    // Both bounds are passed, scale and -scale, so when only one side overflows,
                    // the other side is set to the padded value as well.
                    getDefaultRange().setRange(scale, -scale);
                }
            }
        }
        finally
        {
            // Cleared in finally, so an exception raised while reading a wrapper does not block
            // every later update.
            updating3 = false;
        }
    }


    /**
     * The section model's info, also returned as getSurface, getSampling and getDataSource.
     */
    public final GridPoint2 getViewport()
    {
        return ((SeismicSectionModel) model).getSectionInfo();
    }

    @Override
    public ProductLayer openProduct(RMOProduct product)
    {
        // Delegates to the section model; layerFor makes the same call.
        return ((SeismicSectionModel) model).openProduct(product);
    }

    private static char[] decodeChars(String string)
    {
        char[] chars = string.toCharArray();
        if (chars.length == 1)
        {
            chars[0] ^= 71;
        }

        return chars;
    }

    private static String decodeString(char[] array)
    {
        int i = 0;
        for (int j = array.length; j > i; ++i)
        {
            char one = array[i];
            int key;
            switch (i % 5)
            {
                case 0:
                    key = 9;
                    break;
                case 1:
                    key = 3;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 25;
                    break;
                default:
                    key = 71;
                    break;
            }

            array[i] = (char) (one ^ key);
        }

        return new String(array).intern();
    }
    /**
     * Computed once when the class loads; getName and getTitle return it.
     */
    private static String label = decodeString(decodeChars(""));

    @Override
    public String getName() { return label; }

    @Override
    public Renderable2D getSurface() { return getViewport(); }

    /** The section's sampling (its viewport) and the kind of its traces, as the horizon layers sample a horizon along it. */
    public Renderable2D getSampling() { return getViewport(); }
    /**
     * Read from the section model on each call, not cached here.
     */
    public SeismicKind getKind() { return ((SeismicSectionModel) model).getTrace(); }
    /** getKind, as the stroked horizon layers compare it with the horizon's sample type. */
    public SeismicKind getScale() { return getKind(); }
    /** getKind, as the product renderer factory names it when it picks a renderer. */
    public SeismicKind getSeismicType() { return getKind(); }
    /** getKind, as the RMO product views name it (the mode their curves scale by). */
    public SeismicKind getMode() { return getKind(); }
    /** The section's axis (getSource) and the auto-scaled range (getDefaultRange) a horizon's trace is redrawn on. */
    public AxisRangeModel getMinSetting() { return getSource(); }
    public AxisRangeModel getMaxSetting() { return getDefaultRange(); }
    /** The same two ranges, as the RMO product views name them; and openProduct, as they name it. */
    public AxisRangeModel firstState() { return getSource(); }
    public AxisRangeModel secondState() { return getDefaultRange(); }
    public ProductLayer layerFor(RMOProduct product) { return openProduct(product); }

    @Override
    public AxisRangeModel primaryAxis() { return getSource(); }

    @Override
    public AxisRangeModel secondaryAxis() { return getDefaultRange(); }

    @Override
    public Renderable2D getDataSource() { return getSurface(); }

    @Override
    public String getTitle() { return getName(); }

    /**
     * Package-level entry point that lets other classes in this package run the private
     * updateAutoScale.
     */
    static void refresh(AutoScaleModel model) { model.updateAutoScale(); }
}
