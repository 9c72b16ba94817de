/*
 * Holds an axis scale setup: the mode, a log flag, nullable lower and upper bounds, an enabled
 * flag and a list of per-class ClassScaleSettings entries. It can deep-copy itself, find or edit
 * entries, mirror its bounds symmetrically, save itself as a memento, and read or write its fields
 * through ScaleSettingsReader and RangeSettingsWriter. The entry list is shared by reference
 * through getEntries and setEntries, so callers can change it in place.
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.Range2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.commons.lang.builder.ToStringStyle;

/**
 * Scale settings.
 */
public class ScaleSettings implements Serializable, MementoProvider
{
    public static int flag;
    public static int performanceMode;
    /**
     * New instances default to automatic scaling on a linear axis and are disabled.
     */
    private ScaleMode scaleType = ScaleMode.AUTO_SCALE_ALL;
    private boolean logScale = false;
    private Double lowerBound = null;
    private Double upperBound = null;
    private boolean enabled = false;
    private boolean forceUpdate = false;
    /**
     * Must contain only ClassScaleSettings, because the copy constructor and the entry accessors
     * cast each element.
     */
    private List entries;
    
    private static String[] labels = { 
        decode(decodeChars("")),
        decode(decodeChars("")),
        decode(decodeChars("")),
        decode(decodeChars("")),
        decode(decodeChars(""))};
    
    /**
     * The default bounds are finite extremes, so they are stored as they are and are not replaced
     * by the fallback values used in the setters.
     */
    public ScaleSettings()
    {
        this
                (
                        Double.valueOf(-Double.MAX_VALUE),
                        Double.valueOf(Double.MAX_VALUE)
                );
    }

    public ScaleSettings(Double lowerBound, Double upperBound)
    {
        super();
        this.lowerBound = lowerBound;
        this.upperBound = upperBound;
        entries = new ArrayList();
    }
    
    /**
     * Builds a deep copy: bounds are shared Double values, while each entry is rebuilt from its
     * name, minimum, maximum and flag, so editing the copy's entries leaves the source unchanged.
     * forceUpdate is not copied and starts false.
     */
    public ScaleSettings(ScaleSettings copyFrom)
    {
        super();
        scaleType = copyFrom.scaleType;
        logScale = copyFrom.logScale;
        lowerBound = copyFrom.lowerBound;
        upperBound = copyFrom.upperBound;
        enabled = copyFrom.enabled;
        entries = new ArrayList();
        {
            final Iterator iter = copyFrom.entries.iterator();
            ClassScaleSettings classScaleSettings;
            while (iter.hasNext())
            {
                classScaleSettings = (ClassScaleSettings) iter.next();
                ClassScaleSettings clone = new ClassScaleSettings
                        (
                                classScaleSettings.getName(),
                                classScaleSettings.getRange().getMin(),
                                classScaleSettings.getRange().getMax(),
                                classScaleSettings.isEnabled()
                        );
                entries.add(clone);
            }
        }
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public void setForceUpdate(boolean forceUpdate)
    {
        this.forceUpdate = forceUpdate;
    }

    public boolean isLogScale()
    {
        return logScale;
    }

    public void setLogScale(boolean logScale)
    {
        this.logScale = logScale;
    }

    public Double getLowerBound()
    {
        return lowerBound;
    }

    /**
     * A null argument throws NullPointerException when unboxed.
     */
    public void setLowerBound(Double lowerBound)
    {
        // A non-finite value becomes -1.0; for example, the NaN default that ScaleSettingsReader
        // passes for a missing key ends up as -1.0.
        if (Double.isInfinite(lowerBound.doubleValue()) || Double.isNaN(lowerBound.doubleValue()))
        {
            lowerBound = -1.0;
        }
        this.lowerBound = lowerBound;
    }

    public Double getUpperBound()
    {
        return upperBound;
    }

    public void setUpperBound(Double upperBound)
    {
        // A non-finite value becomes 1.0, the counterpart of the lower-bound fallback.
        if (Double.isInfinite(upperBound.doubleValue()) || Double.isNaN(upperBound.doubleValue()))
        {
            upperBound = 1.0;
        }
        this.upperBound = upperBound;
    }

    public ScaleMode getScaleType()
    {
        return scaleType;
    }

    public void setScaleType(ScaleMode scaleType)
    {
        this.scaleType = scaleType;
    }
    
    /**
     * Uses the copy constructor, so the returned copy has its own entry objects.
     */
    public ScaleSettings copy()
    {
        ScaleSettings copy = new ScaleSettings(this);
        return copy;
    }
    
    public int size()
    {
        return entries.size();
    }

    public ClassScaleSettings getEntry(int i)
    {
        return (ClassScaleSettings) entries.get(i);
    }

    /**
     * Appends without checking names, so duplicates can exist and findEntry returns only the
     * first.
     */
    public void addEntry(String name, double minLimit, double maxLimit, boolean isUseCustomLimits)
    {
        ClassScaleSettings entry = new ClassScaleSettings
                (name, minLimit, maxLimit, isUseCustomLimits);
        entries.add(entry);
    }
    
    public void removeEntry(int i)
    {
        entries.remove(i);
    }
    
    /**
     * Linear scan by exact name that returns the first match, or null when none matches; an entry
     * with a null name throws NullPointerException when it is reached.
     */
    public ClassScaleSettings findEntry(String name)
    {
        final Iterator iter = entries.iterator();
        ClassScaleSettings classScaleSettings = null;
        while (iter.hasNext())
        {
            classScaleSettings = (ClassScaleSettings) iter.next();
            if (classScaleSettings.getName().equals(name))
            {
                return classScaleSettings;
            }
        }
        return null;
    }
    
    /**
     * Edits the existing entry in place, so anyone holding it sees the change. An index out of
     * range throws IndexOutOfBoundsException, and the assert only runs when assertions are
     * enabled.
     */
    public void setEntry(int i, String name, double minLimit, double maxLimit, boolean isUseCustomLimits)
    {
        final ClassScaleSettings target = (ClassScaleSettings) entries.get(i);
        assert(target != null);
        target.setName(name);
        target.setRange(new Range2(minLimit, maxLimit));
        target.setEnabled(isUseCustomLimits);
    }
    
    /**
     * Returns the live list, not a copy.
     */
    public List getEntries()
    {
        return entries;
    }

    /**
     * Keeps the caller's list itself; ScaleSettingsReader passes a freshly built one on each load.
     */
    public void setEntries(List entries)
    {
        this.entries = entries;
    }
    
    @Override
    public String toString()
    {
        // The entries and forceUpdate are left out of the text.
        return new ToStringBuilder(this, ToStringStyle.SIMPLE_STYLE)
                .append(labels[3], scaleType)
                .append(labels[0], logScale)
                .append(labels[1], enabled)
                .append(labels[4], lowerBound)
                .append(labels[2], upperBound)
                .toString();
    }
    
    /**
     * The object that Memento.getForInstance returns is cast to MTCScaleSettingsMemento.
     */
    public MTCScaleSettingsMemento toMemento() throws SerialisationException
    {
        return (MTCScaleSettingsMemento) Memento.getForInstance(this, MTCScaleSettingsMemento.class);
    }

    // Mirrors the larger magnitude onto the other bound
    public void normalize()
    {
        // Lower -3 and upper 5 give magnitudes 3 and 5, so the lower bound becomes -5. Lower -7
        // and upper 2 make the upper bound 7. Equal magnitudes take the else branch. A null bound
        // throws NullPointerException.
        double lower = Math.abs(lowerBound.doubleValue());
        double upper = Math.abs(upperBound.doubleValue());
        if (lower > upper)
        {
            upperBound = lower;
        }
        else
        {
            lowerBound = -upper;
        }
    }

	public static int sentinel = 0;
    
    /**
     * Writes this object's fields to the writer through RangeSettingsWriter.
     */
    public void applyTo(AbstractWriter writer)
    {
        new RangeSettingsWriter(this, writer).writeSettings();
    }
    
    /**
     * Reads fields from the store only if its named node can be selected. The mode is read first,
     * and an unknown mode name makes ScaleMode.valueOf throw IllegalArgumentException before any
     * field changes. The entry list is then replaced with a new one.
     */
    public void applyTo(GraphSettingsStore source)
    {
        new ScaleSettingsReader(this, source).load();
    }
    
    @Override
    public Memento getMemento() throws SerialisationException
    {
        return toMemento();
    }
    
    private static char[] decodeChars(String x) { char[] data = x.toCharArray(); if (data.length== 1) data[0] ^= 0x16; return data; }
    private static String decode(char[] data) { for (int i = 0, left = data.length; i < left; ++i) { data[i] ^= ("Br\u0049S\u0016".charAt(i%5)); } return new String(data).intern(); }
}
