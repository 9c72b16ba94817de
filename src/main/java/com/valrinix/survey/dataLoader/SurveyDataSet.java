/*
 * Collects survey points from SEG-Y result rows or from direct x/y calls. It keeps per-axis header
 * statistics, parallel id/x/y lists and a Tally that records each row. validate() trims the lists,
 * adds errors for flat x or y ranges, then clusters; cluster() picks representative indices and
 * rebuilds points and the x, y and id summaries from them. The series builders turn either all raw
 * values or only the clustered ones into chart series. Message and title text comes from the texts
 * table built at class load.
 */
package com.valrinix.survey.dataLoader;

import cern.colt.list.DoubleArrayList;
import cern.colt.list.IntArrayList;

import com.valrinix.earth.project.IndexedCoordinate;
import com.valrinix.romulus.OffsetMapper;
import com.valrinix.romulus.RecordKeyMapper;
import com.valrinix.romulus.SegyHeaderField2;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.survey.dataLoader.wizard.DataLoaderModel;
import com.valrinix.util.fileio.Tally;
import com.valrinix.util.math.MinMaxRange;
import com.valrinix.util.math.PairwiseClusterer;
import com.valrinix.util.math.Range2;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.Message;
import com.valrinix.util.ui.MessageList;
import com.valrinix.util.ui.MessageType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.jfree.data.xy.XYSeries;

/**
 * A named set of survey points with their header statistics and clustering.
 */
public class SurveyDataSet {

    /**
     * Each row passes through it in addRecord; its mapper depends on whether the wizard names a
     * header field, and its two stats feed toString.
     */
    public final Tally source;
    public final String name;
    public final HeaderStats classStats = new HeaderStats();
    public final HeaderStats xStats = new HeaderStats();
    public final HeaderStats yStats = new HeaderStats();
    public final HeaderStats groupStats = new HeaderStats();
    public final MessageList messages = new MessageList();
    /**
     * xValues, yValues and ids are parallel lists: entry i of each belongs to the same point, and
     * cluster() maps chosen indices back through all three.
     */
    private final DoubleArrayList xValues = new DoubleArrayList();
    private final DoubleArrayList yValues = new DoubleArrayList();
    private final IntArrayList ids = new IntArrayList();
    /**
     * Rebuilt from the clustered indices on each cluster() call, so it stays empty until then.
     */
    public final List<IndexedCoordinate> points = new ArrayList<IndexedCoordinate>();
    final DataLoader parent;

    private static String[] texts = new String[]{ xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars(""))};
    private int warningCount;
    private SegyHeaderField2 groupColumn;

    public SurveyDataSet(DataLoader item, DataLoaderModel wizard, String name)
    {
        int loopBreak = CircularDataLoader.loopBreakFlag;
        parent = item;
        this.name = name;

        final SegyHeaderField2 suHeader = wizard.getSuHeader();
        // Without a header field, and with CircularDataLoader.loopBreakFlag at zero, records are
        // keyed by an OffsetMapper instead of a header-based RecordKeyMapper.
        if ( suHeader == null )
        {
            if ( loopBreak == 0 )
            {
                this.source = new Tally(new OffsetMapper());
                warningCount = 0;
                groupColumn = wizard.getSuHeader();
                return;
            }
            Memento.counter++;
        }
        this.source = new Tally(new RecordKeyMapper(suHeader));

        warningCount = 0;
        groupColumn = wizard.getSuHeader();
    }

    public void addPoint(final int cdp, final double x, final double y)
    {
        // The stats take the coordinates truncated to int, while the lists keep the full double
        // values used for clustering and plotting.
        classStats.addInt(cdp);
        xStats.addInt((int)x);
        yStats.addInt((int)y);
        this.ids.add(cdp);
        this.xValues.add(x);
        this.yValues.add(y);
    }

    /**
     * Positions in the parallel lists chosen by the last cluster() call; the array is empty until
     * then, so the clustered count and cluster series stay empty too.
     */
    private int[] indices = new int[0];

    public void addRecord(final ResultRow row)
    {
        final int cdp = row.getInt(SegyHeaderField2.CDP);

        // The row's coordinates are truncated to int, so fractional parts are lost both in the
        // stats and in the stored values.
        final int eventId = (int) row.getCoordX();
        final int traceId = (int) row.getCoordY();

        classStats.addInt(cdp);
        xStats.addInt(eventId);
        yStats.addInt(traceId);

        this.ids.add(cdp);
        this.xValues.add(eventId);
        this.yValues.add(traceId);

        // Group stats are kept only when the wizard named a header field at construction.
        if ( groupColumn != null )
        {
            groupStats.addInt(row.getInt(groupColumn));
        }

        // Each true result from record() raises the parent's count, but warningCount++ == 0 holds
        // only the first time, so a single warning names the first such CDP.
        if ( this.source.record(row) )
        {
            DataLoader.incrementCount(parent);

            if ( warningCount++ == 0 )
            {
                this.messages.addItem(Message.createWithLevel(MessageType.warning, texts[5] + cdp + ""));
            }
        }
    }

    public MessageList getMessages()
    {
        return this.messages;
    }


    // the number of clusters to make
    int clusterCount = 10;
    /**
     * These start as empty Range2 objects and are replaced on each cluster() call; the getters
     * return whatever the last call produced.
     */
    private Range2 xSummary = new Range2();
    private Range2 ySummary = new Range2();
    public Range2 idSummary = new Range2();

    public int getClusterCount()
    {
        return clusterCount;
    }

    public String getName()
    {
        return name;
    }


    public void validate()
    {
        // Trimming makes the backing arrays exactly as long as their contents, which matters
        // because cluster() passes elements(), the raw backing arrays, to the clusterer.
        xValues.trimToSize();
        yValues.trimToSize();

        // The range checks run only when the wizard's enabledFlag is set; a missing or zero-width
        // range on either axis adds an error, but clustering still follows.
        if ( (Boolean)DataLoader.getWizard(parent).enabledFlag.getValue() )
        {
            if ( this.xStats.getRange() == null || this.xStats.getRange().getEffectiveWidth() == 0 )
            {
                this.messages.addItem(Message.error(texts[2]));
            }

            if ( this.yStats.getRange() == null || this.yStats.getRange().getEffectiveWidth() == 0 )
            {
                this.messages.addItem(Message.error(texts[1]));
            }
        }

        cluster(clusterCount);
    }


    /**
     * Clusters the data points
     *
     * @param clusterCount the number of clusters
     */
    public void cluster(final int clusterCount)
    {
        int loopBreak = CircularDataLoader.loopBreakFlag;
        this.clusterCount = clusterCount;

        // The clusterer returns positions into the x and y arrays, which the loop below uses to
        // look up the matching ids and coordinates.
        PairwiseClusterer c = new PairwiseClusterer(this.clusterCount);
        indices = c.cluster(xValues.elements(), yValues.elements());

        int count = indices.length;

        points.clear();

        final MinMaxRange xSummary = new MinMaxRange();
        final MinMaxRange ySummary = new MinMaxRange();
        final MinMaxRange idSummary = new MinMaxRange();

        for ( int i = 0; i < count; i++ )
        {
            final int index = indices[i];
            final int id = ids.get(index);

            final double x1 = this.xValues.get(index);
            final double y1 = this.yValues.get(index);
            points.add(new IndexedCoordinate(id, x1, y1));

            xSummary.addValue(x1);
            ySummary.addValue(y1);
            idSummary.addValue(id);

            if ( loopBreak != 0 )
            {
                break;
            }
        }

        // The local MinMaxRange objects shadow the fields of the same names; the fields are
        // replaced only here, from the ranges gathered in the loop.
        this.idSummary = idSummary.toRange();

        this.xSummary = xSummary.toRange();
        this.ySummary = ySummary.toRange();
    }


    public XYSeries createSeries()
    {
        int loopBreak = CircularDataLoader.loopBreakFlag;
        int count = this.xValues.size();

        // Passing false turns off JFreeChart's auto-sorting, so points stay in insertion order;
        // the title joins the name, a texts entry and the raw point count.
        XYSeries series = new XYSeries(name + texts[0] + count + "", false);

        for ( int i = 0; i < count; i++ )
        {
            series.add(xValues.get(i), yValues.get(i));

            if ( loopBreak != 0 )
            {
                return series;
            }
        }

        return series;
    }

    public XYSeries createClusterSeries()
    {
        // Reads the clustered indices, so this series is empty before cluster() has run.
        int count = this.indices.length;

        int loopBreak = CircularDataLoader.loopBreakFlag;
        final XYSeries series = new XYSeries(name + texts[4] + count + "", false);
        for ( int i = 0; i < count; i++ )
        {
            final int j = this.indices[i];
            series.add(xValues.get(j), yValues.get(j));

            if ( loopBreak != 0 )
            {
                return series;
            }
        }

        return series;
    }

    public int getClusteredCount()
    {
        return this.indices.length;
    }



    public Collection<IndexedCoordinate> getPoints()
    {
        // Returns the list held in the field itself, so callers see it change on the next
        // cluster() call.
        return points;
    }

    public int getPointCount()
    {
        // Counts every point added, unlike getClusteredCount, which counts only the clustered
        // ones.
        return ids.size();
    }

    @Override
    public String toString()
    {
        // texts[3] is a format template filled with the name and the Tally's first and second
        // stats.
        return String.format(texts[3], name, source.getFirstStats(), source.getSecondStats());
    }

    public Range2 getXSummary()
    {
        return xSummary;
    }

    public Range2 getYSummary()
    {
        return ySummary;
    }


    /**
     * XORs each character in place with a key that cycles over five values by position, then
     * interns the result so equal texts share one instance.
     */
    private static String xorToString(char[] chars) {
        for ( int i = 0, charsLength = chars.length; i < charsLength; i++ ) {
            char c = chars[i];
            final int cycle = i % 5;
            int key = (cycle == 0 ? 122 : (cycle == 1 ? 121 : (cycle == 2 ? 97 : (cycle == 3 ? 11 : 110))));

            chars[i] = (char) (c ^ key );
        }
        return new String(chars).intern();
    }

    private static char[] xorToChars( String s )
    {
        char[] chars = s.toCharArray();
        if ( chars.length ==  1 )
        {
            chars[0] = (char) (chars[0] ^ 110);
        }
        return chars;
    }
}
