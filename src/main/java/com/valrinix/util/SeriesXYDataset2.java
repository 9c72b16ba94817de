/*
 * JFreeChart XY dataset storing each series as a double[2][n] array, row 0 holding x and row 1
 * holding y, in seriesData, matched by index with seriesKeys. addSeries and removeSeries keep both
 * lists aligned and optionally fire a DatasetChangeEvent; the value getters index straight into
 * the stored arrays. equals compares keys and array contents, and clone copies the lists and every
 * array so the copy can be edited on its own.
 */
package com.valrinix.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.jfree.data.DomainOrder;
import org.jfree.data.general.DatasetChangeEvent;
import org.jfree.data.xy.AbstractXYDataset;
import org.jfree.data.xy.XYDataset;
import org.jfree.util.PublicCloneable;

public class SeriesXYDataset2
        extends AbstractXYDataset
        implements XYDataset, PublicCloneable
{
    /**
     * Invariant: seriesKeys and seriesData have equal size and index i in one belongs to index i
     * in the other; keys stay unique because addSeries replaces an existing key's data.
     */
    protected List seriesKeys;
    protected List seriesData;

    public int getSeriesCount()
    {
        return seriesData.size();
    }

    public Comparable getSeriesKey(int series)
    {
        // Valid indexes run from 0 to getSeriesCount() - 1.
        if((series < 0) || (series >= getSeriesCount()))
            throw new IllegalArgumentException(strings[0]);
        else
            return (Comparable)seriesKeys.get(series);
    }

    public int indexOf(Comparable seriesKey)
    {
        // List.indexOf uses equals and gives -1 for an unknown key.
        return seriesKeys.indexOf(seriesKey);
    }

    public DomainOrder getDomainOrder()
    {
        // NONE means x values are not assumed sorted.
        return DomainOrder.NONE;
    }

    public int getItemCount(int series)
    {
        if(series < 0 || series >= getSeriesCount())
            throw new IllegalArgumentException(strings[0]);
        else
            return ((double[][])seriesData.get(series))[0].length;
    }

    public double getXValue(int series, int item)
    {
        // Unchecked: a bad series or item index throws IndexOutOfBoundsException or
        // ArrayIndexOutOfBoundsException from the list or array.
        return ((double[][])seriesData.get(series))[0][item];
    }

    public Number getX(int series, int item)
    {
        // Boxes a new Double on each call; getXValue avoids that.
        return new Double(getXValue(series, item));
    }

    public double getYValue(int series, int item)
    {
        return ((double[][])seriesData.get(series))[1][item];
    }

    public Number getY(int series, int item)
    {
        return new Double(getYValue(series, item));
    }

    public boolean equals(Object that)
    {
        boolean skipFlag = Component2.loopBreakFlag;
        if(that == this)
            return true;
        if(!(that instanceof SeriesXYDataset2))
            return false;
        SeriesXYDataset2 androidData = (SeriesXYDataset2)that;
        // Keys, including their order, are compared first; matching key lists imply matching
        // sizes, so the index into the other dataset below stays in range.
        if(!seriesKeys.equals(androidData.seriesKeys))
            return false;
        for(int col = 0; col < seriesData.size(); col++)
        {
            double srcData[][] = (double[][])seriesData.get(col);
            double dstData[][] = (double[][])androidData.seriesData.get(col);
            if(!Arrays.equals(srcData[0], dstData[0]))
                return false;
            // Arrays.equals on double arrays treats NaN as equal to NaN and 0.0 as different from
            // -0.0.
            if(!Arrays.equals(srcData[1], dstData[1]))
                return false;
            if(skipFlag)
                break;
        }

        return true;
    }

    public int hashCode()
    {
        return 29 * seriesKeys.hashCode() + seriesData.hashCode();
    }

    public Object clone()
        throws CloneNotSupportedException
    {
        boolean skipFlag = Component2.loopBreakFlag;
        // super.clone is shallow; both lists are replaced next so the copy shares neither list
        // with this dataset.
        SeriesXYDataset2 androidData = (SeriesXYDataset2)super.clone();
        androidData.seriesKeys = new ArrayList(seriesKeys);
        androidData.seriesData = new ArrayList(seriesData.size());
        for(int col = 0; col < seriesData.size(); col++)
        {
            double srcData[][] = (double[][])seriesData.get(col);
            double srcArray1[] = srcData[0];
            double srcArray2[] = srcData[1];
            // Each row is copied so changes to the clone's values never reach this dataset's
            // arrays.
            double dstArray1[] = new double[srcArray1.length];
            double dstArray2[] = new double[srcArray2.length];
            System.arraycopy(srcArray1, 0, dstArray1, 0, srcArray1.length);
            System.arraycopy(srcArray2, 0, dstArray2, 0, srcArray2.length);
            // Appending at col, since the list grows in step with the loop.
            androidData.seriesData.add(col, (new double[][] {
                dstArray1, dstArray2
            }));
            if(skipFlag)
                break;
        }

        return androidData;
    }

    public void addSeries(Comparable seriesKey, double data[][], boolean notify)
    {
        if(seriesKey == null)
            throw new IllegalArgumentException(strings[3]);
        if(data == null)
            throw new IllegalArgumentException(strings[2]);
        // data must be exactly two rows of equal length: {{1, 2, 3}, {4, 5, 6}} holds the three
        // points (1, 4), (2, 5) and (3, 6).
        if(data.length != 2)
            throw new IllegalArgumentException(strings[1]);
        if(data[0].length != data[1].length)
            throw new IllegalArgumentException(strings[4]);
        int seriesIndex = indexOf(seriesKey);
        if(seriesIndex == -1)
        {
            seriesKeys.add(seriesKey);
            // The caller's array is stored as given, so later edits to it change the dataset
            // without an event; call notifyChanged afterwards.
            seriesData.add(data);
            if(Component2.loopBreakFlag)
                seriesData.add(seriesIndex, data);
        } else
        {
            // an existing key keeps its slot; only its data is replaced
            seriesData.set(seriesIndex, data);
        }
        // Passing false lets callers batch several edits and then fire once with notifyChanged.
        if(notify)
            notifyListeners(new DatasetChangeEvent(this, this));
    }

    public void addSeries(Comparable seriesKey, double data[][])
    {
        addSeries(seriesKey, data, true);
    }

    public void removeSeries(Comparable seriesKey)
    {
        removeSeries(seriesKey, true);
    }

    public void removeSeries(Comparable seriesKey, boolean notify)
    {
        int seriesIndex = indexOf(seriesKey);
        // An unknown key is ignored and no event is fired.
        if(seriesIndex >= 0)
        {
            seriesKeys.remove(seriesIndex);
            seriesData.remove(seriesIndex);
            if(notify)
                notifyListeners(new DatasetChangeEvent(this, this));
        }
    }

    /**
     * For announcing in-place edits to stored arrays or the end of a batch made with notify off.
     */
    public void notifyChanged()
    {
        notifyListeners(new DatasetChangeEvent(this, this));
    }

    public SeriesXYDataset2()
    {
        seriesKeys = new ArrayList();
        seriesData = new ArrayList();
    }

    private static char[] toXorChars(String xorString)
    {
        char chars[] = xorString.toCharArray();
        if(chars.length == 1)
            chars[0] ^= 0x6f;
        return chars;
    }

    // XOR-decodes an encoded literal with a five-value rolling key
    private static String decodeStrings(char xorString[])
    {
        int len = xorString.length;
        for(int i = 0; i < len; i++)
            xorString[i] = (char)(xorString[i] ^ (char)(i % 5 != 0 ? i % 5 != 1 ? i % 5 != 2 ? i % 5 != 3 ? 111 : 42 : 118 : 15 : 4));

        return (new String(xorString)).intern();
    }

    private static String strings[];

    /**
     * Index 0 is the bad series index message; indexes 1 to 4 are the addSeries validation
     * messages.
     */
    static 
    {
        strings = (new String[] {
            decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars("")), decodeStrings(toXorChars(""))
        });
    }
}
