/*
 * Maps chart series keys to SeriesFormat styles (paint, shape, stroke, visibility), tracks hidden
 * keys, and keeps a display order list. Every read goes through getSeriesStyle, which, with
 * autoAssign on, creates, stores and appends a style for any unknown key, so plain getters can
 * grow styles and seriesOrder. Style and order changes are announced to listeners held in a
 * WeakObserverRegistry. getKeys filters the style keys through a NotInSetFilter built on this map.
 */
package com.valrinix.util;

import java.awt.Paint;
import java.awt.Shape;
import java.awt.Stroke;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.regex.Pattern;

import com.valrinix.util.filter.AbstractFilter;
import com.valrinix.util.ui.ColorSource;
import com.valrinix.util.ui.HsbPalette2;
import org.jfree.chart.plot.DefaultDrawingSupplier;

public class SeriesStyleMap
    implements ChangeNotifier
{

    /**
     * Null when the key has no style and autoAssign is off.
     */
    public Stroke getStroke(Comparable key)
    {
        SeriesFormat style = getSeriesStyle(key);
        if(style == null)
            return null;
        else
            return style.getStroke();
    }

    public SeriesFormat getSeriesStyle(Comparable key)
    {
        SeriesFormat style = null;
        // Hidden keys are not excluded from lookup; they still resolve to, or with autoAssign are
        // given, a style.
        if(hiddenKeys.contains(key))
        {
        }
        // A key mapped explicitly to null counts as absent here, so with autoAssign it gets a
        // freshly created style.
        if(styles.containsKey(key) && styles.get(key) != null)
        {
            style = (SeriesFormat)styles.get(key);
        } else if(autoAssign)
        {
            style = createStyle(key);
            styles.put(key, style);
            seriesOrder.add(key);
        }
        return style;
    }

    private SeriesFormat createStyle(Comparable seriesKey)
    {
        // factory starts as a SeriesStyleSupplier and is replaced by setAutoAssignWithFactory.
        return factory.map(seriesKey);
    }

    /** Callers name hasSeries also contains. */
    public boolean contains(Comparable colName)
    {
        return hasSeries(colName);
    }

    /**
     * A hidden key reports false even when styled; with autoAssign any other key reports true,
     * because a lookup would create its style.
     */
    public boolean hasSeries(Comparable colName)
    {
        if(hiddenKeys.contains(colName))
            return false;
        if(autoAssign)
            return true;
        return styles.containsKey(colName);
    }

    public Shape getShape(Comparable colName)
    {
        SeriesFormat style = getSeriesStyle(colName);
        if(style == null)
            return null;
        Shape shape = style.getShape();
        // Enabled styles hand back their shape passed through ShapeUtils.halfScaleCached; disabled
        // ones return the raw shape.
        if(style.isEnabled())
            return ShapeUtils.halfScaleCached(shape);
        return shape;
    }

    public Boolean isVisible(Comparable colName)
    {
        SeriesFormat style = getSeriesStyle(colName);
        // An unknown key with autoAssign off reports false, boxed.
        if(style == null)
            return false;
        else
            return style.isVisible();
    }

    public Paint getPaint(Comparable colName)
    {
        SeriesFormat style = getSeriesStyle(colName);
        if(style == null)
            return null;
        else
            return style.getPaint();
    }

    public void addChangeListener(ItemValueSink l)
    {
        listeners.addListener(l);
    }

    public void removeChangeListener(ItemValueSink l)
    {
        listeners.removeListener(l);
    }

    @Override
    public void fireChanged()
    {
        listeners.fireChanged();
    }

    public void setAutoAssign(boolean b)
    {
        autoAssign = b;
    }

    /**
     * Draws only on keys present in styles, not on seriesOrder.
     */
    public Collection getKeys()
    {
        return AbstractFilter.filter(styles.keySet(), filter);
    }

    public void setSeriesStyle(Comparable seriesName, SeriesFormat style)
    {
        if(style == null && !autoAssign)
            throw new IllegalArgumentException(strings);
        SeriesFormat oldStyle = (SeriesFormat)styles.get(seriesName);
        // An equal style is a no-op: no put, no order change, no notification.
        if(!style.equals(oldStyle))
        {
            styles.put(seriesName, style);
            // Only new keys are appended, so a restyled key keeps its display position.
            if(oldStyle == null)
                seriesOrder.add(seriesName);
            ComparableSetter setter = new ComparableSetter(this, seriesName);
            listeners.notifyObservers(setter);
        }
    }

    public void setVisible(Comparable column, boolean visible)
    {
        // Only hiddenKeys is edited here; each style's own visible flag, used by getVisibleKeys
        // and isVisible, is untouched.
        if(visible && hiddenKeys.contains(column))
        {
            hiddenKeys.remove(column);
            if(!Component2.loopBreakFlag)
                return;
        }
        if(!visible && !hiddenKeys.contains(column))
            hiddenKeys.add(column);
    }

    public List getSeriesOrder()
    {
        return seriesOrder;
    }

    /**
     * Places oldSeries directly before newSeries. Example: order [A, B, C, D], moveSeries(D, B)
     * removes D to give [A, B, C], finds B at 1 and yields [A, D, B, C]. When newSeries is absent
     * the index becomes size - 1, so the item goes before the last element, which needs the list
     * to be non-empty after the removal.
     */
    public void moveSeries(Comparable oldSeries, Comparable newSeries)
    {
        seriesOrder.remove(oldSeries);
        int idx = seriesOrder.indexOf(newSeries);
        if(idx < 0)
            idx = seriesOrder.size() - 1;
        seriesOrder.add(idx, oldSeries);
        ElementVisitor setter = new ElementVisitor(this);
        listeners.notifyObservers(setter);
    }

    /**
     * Existing styles are kept; only styles created later come from the new factory.
     */
    public void setAutoAssignWithFactory(boolean b, SeriesStyleSupplier factory)
    {
        setAutoAssign(b);
        this.factory = factory;
    }

    /**
     * Collects key strings from toString rather than the keys, and judges visibility by each
     * style's flag, not by hiddenKeys.
     */
    public Set getVisibleKeys()
    {
        boolean skipFlag = Component2.loopBreakFlag;
        Set visible = new HashSet();
        for(Comparable key : (Set<Comparable>)styles.keySet())
        {
            if(((SeriesFormat)styles.get(key)).isVisible())
                visible.add(key.toString());
            if(skipFlag)
                break;
        }

        return visible;
    }

    public void setVisibleByPattern(Pattern pattern, boolean visible)
    {
        boolean skipFlag = Component2.loopBreakFlag;
        for(Comparable key : (Set<Comparable>)styles.keySet())
        {
            // The whole key string must match the pattern, so "a" does not match "ab".
            if(!pattern.matcher(key.toString()).matches() && !skipFlag)
                continue;
            SeriesFormat style = (SeriesFormat)styles.get(key);
            if(style.isVisible() != visible)
                setSeriesStyle(key, new SeriesFormat(style.getLabel(), style.getPaint(), style.getShape(), style.isEnabled(), visible, style.getStroke(), style.getOutlinePaint()));
            if(skipFlag)
                break;
        }
    }

    public void removeChangeListener(Visitable l)
    {
        // A Visitable that is not also an ItemValueSink fails here with ClassCastException.
        removeChangeListener((ItemValueSink)l);
    }

    public void addChangeListener(Visitable l)
    {
        addChangeListener((ItemValueSink)l);
    }

    public SeriesStyleMap()
    {
        listeners = new WeakObserverRegistry();
        // A TreeSet, so keys passed to contains, add or remove must be mutually comparable, or
        // ClassCastException follows.
        hiddenKeys = new TreeSet();
        styles = new HashMap();
        autoAssign = false;
        seriesOrder = new ArrayList();
        filter = new NotInSetFilter(this);
        factory = new SeriesStyleSupplier();
    }

    private static char[] toXorChars(String xorString)
    {
        char chars[] = xorString.toCharArray();
        if(chars.length == 1)
            chars[0] ^= 0x4d;
        return chars;
    }

    // XOR-decodes an encoded literal with a five-value rolling key
    private static String decodeStrings(char xorString[])
    {
        int len = xorString.length;
        for(int i = 0; i < len; i++)
            xorString[i] = (char)(xorString[i] ^ (char)(i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 77 : 74 : 79 : 127 : 37));

        return (new String(xorString)).intern();
    }

    /**
     * Shared palette handed out through getDefaultPaints.
     */
    private static final ColorSource defaultPaints = new HsbPalette2();
    private static final DefaultDrawingSupplier defaultSupplier = new DefaultDrawingSupplier();
    private final WeakObserverRegistry listeners;
    private final Set hiddenKeys;
    private final Map styles;
    private boolean autoAssign;
    private final List seriesOrder;
    private final AbstractFilter filter;
    private ComparableMapper factory;
    /**
     * The single message used when a null style is rejected.
     */
    private static String strings = decodeStrings(toXorChars(""));

    /**
     * Hands other classes in the package the live hidden-key set, not a copy.
     */
    static Set getHiddenKeys(SeriesStyleMap x0)
    {
        return x0.hiddenKeys;
    }

    static ColorSource getDefaultPaints()
    {
        return defaultPaints;
    }

}
