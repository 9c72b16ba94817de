/*
 * Reads the samples of a data source that lie between a start and an end header column. The
 * constructor checks that both columns exist, loads the source meta data and the discrete sequence
 * of each column, and fixes the header order used for sorting. Subclasses then work from these
 * final fields, and samplesFor builds sorted queries from them. wrapWithPoints turns query rows
 * into point samples placed by two integer columns.
 */
package com.valrinix.earth.properties.source.reader;

import com.valrinix.romulus.core.Criteria;
import com.valrinix.romulus.core.DataSource;
import com.valrinix.romulus.core.HeaderToken;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.meta.TraceSourceMetaData;
import com.valrinix.util.ValidationException;
import com.valrinix.util.math.IntSequence;

import java.awt.Point;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

/**
 * This class is the abstract superclass for readers of the samples between a start and an end header of a data source.
 *
 */
public abstract class AbstractSourceReader implements SampleProvider {
    final HeaderToken startHeader;
    final HeaderToken endHeader;
    final boolean reversed;
    final DataSource source;
    /**
     * Holds the start and end header in the order SourceUtils.orderHeaders gives for the reversed
     * flag; index 0 is the primary sort key in samplesFor.
     */
    final HeaderToken[] headers;
    final TraceSourceMetaData metaData;
    /**
     * Discrete sequences of the start and end columns, read from the header meta data;
     * AbstractSizedReader derives its minimum size from their interval counts.
     */
    final IntSequence startSequence;
    final IntSequence endSequence;
    public static int debugFlag = 0;
    private static final Logger log = Logger.getLogger(AbstractSourceReader.class.getName());
    private static String[] messages = new String[]{decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars("")), decodeString(encodeChars(""))};

    /**
     * Both headers must be columns of the source header, otherwise an IllegalArgumentException
     * names the missing header. An IOException while reading the meta data surfaces as a
     * ValidationException naming the source.
     */
    public AbstractSourceReader(final DataSource source, final HeaderToken startHeader, final HeaderToken endHeader, final boolean reversed) {
        if (!source.getHeader().hasColumn(startHeader)) {
            throw new IllegalArgumentException(messages[3] + startHeader + messages[2]);
        }
        if (!source.getHeader().hasColumn(endHeader)) {
            throw new IllegalArgumentException(messages[1] + endHeader + messages[2]);
        }
        this.source = source;
        this.startHeader = startHeader;
        this.endHeader = endHeader;
        this.reversed = reversed;
        try {
            metaData = source.getMetaData();
            // The column is looked up in the meta data by the name that the source header maps it
            // to.
            startSequence = metaData.getHeaderMeta(startHeader.getHeader(source.getHeader().getNamesByHeader())).getDiscreteSequence();
            endSequence = metaData.getHeaderMeta(endHeader.getHeader(source.getHeader().getNamesByHeader())).getDiscreteSequence();
        } catch (final IOException e) {
            throw new ValidationException(messages[0] + source);
        }
        headers = SourceUtils.orderHeaders(startHeader, endHeader, reversed);
    }

    protected List wrapWithPoints(final Iterable query, final HeaderToken t1, final HeaderToken t2) {
        boolean debug = AbstractSourceReader.debugFlag != 0;
        final List points = new ArrayList();
        // Each row becomes a PointSample whose point takes x from t1 and y from t2, kept in
        // iteration order; when debugFlag is non-zero the loop stops after the first row.
        for (final ResultRow row : (Iterable<ResultRow>) query) {
            final int x = row.getInt(t1);
            final int y = row.getInt(t2);
            final Point point = new Point(x, y);
            points.add(new PointSample(point, row));
            if (debug) {
                break;
            }
        }
        return points;
    }

    @Override
    public Iterable samplesFor(DataSource source) {
        final Criteria criteria = Criteria.create();
        criteria.orderBy(headers[0]);
        criteria.orderBy(headers[1]);
        return new PropertyPointIterable(this, source, criteria);
    }

    public HeaderToken getStartHeader() {
        return startHeader;
    }

    public DataSource getSource() {
        return source;
    }

    public HeaderToken getEndHeader() {
        return endHeader;
    }

    private static char[] encodeChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length == 1) chars[0] ^= 0x1c;
        return chars;
    }

    private static String decodeString(char[] chars) {
        int length = chars.length;
        char[] buffer = chars;
        for (int i = 0; (length) > i; i++) {
            int c = buffer[i];
            int key;
            switch (i % 5) {
                case 0:{
                    key = 22;
                    break;
                }
                case 1:{
                    key = 13;
                    break;
                }
                case 2:{
                    key = 53;
                    break;
                }
                case 3:{
                    key = 86;
                    break;
                }
                case 4:{
                    key = 28;
                    break;
                }
                default:{
                    key = 0;
                    break;
                }
            }
            buffer[i] = (char) (c ^ key);
        }
        return new String(buffer).intern();
    }
}
