/*
 * Builds a named polyline from a text description in a given coordinate system. The constructor
 * splits the description into lines, reads coordinate pairs from lines whose lowercase form starts
 * with a marker from the table, and turns each pair into a position through the converter. From
 * those points it builds an ArbLine2, a segment count and an extent spanning 0 to the line length
 * on the first axis. Fewer than two points makes construction throw a ValidationException, so a
 * constructed object always has its geometry, extent and segment count set.
 */
package com.valrinix.earth.location.ilcl;

import com.valrinix.earth.extents.Extent;
import com.valrinix.earth.location.arbline.ArbLine2;
import com.valrinix.earth.location.core.CoordinateSystem;
import com.valrinix.util.ValidationException;
import com.valrinix.util.math.Range2;

import java.util.ArrayList;
import java.util.List;
import java.util.StringTokenizer;

public class PolylineSpec implements PolylineInfo {
    private final String name;
    private final String description;
    private final CoordinateSystem converter;
    private String label;
    private ArbLine2 geometry;
    private int segmentCount;

    private Extent startExtent;
    private Extent endExtent;


    private static String[] strings;

    /**
     * Spacing used for segmentCount; the initializer runs before the constructor body, so
     * construction always uses 12.5.
     */
    double segmentLength = 12.5;
    /**
     * Set by the constructor from the last matching line; the first axis is bounded from 0 to the
     * line length, and null is passed for the second.
     */
    private com.valrinix.earth.extents.Extent2 extent;

    @Override
    public com.valrinix.earth.extents.Extent2 getExtent() {
        return extent;
    }

    /**
     * Re-parses the other polyline's description instead of copying its geometry, then copies the
     * label and the start and end extents.
     */
    public PolylineSpec(PolylineSpec polyline) {
        this(polyline.getName(), polyline.getConverter(), polyline.getDescription2());
        this.setLabel(polyline.getLabel());
        this.setStartExtent(polyline.getStartExtent());
        this.setEndExtent(polyline.getEndExtent());
    }

    public PolylineSpec(String polylineName, CoordinateSystem converter, String description) {
        boolean skip = com.valrinix.earth.location.ilcl.SkipBreaks.SKIP;
        this.name = polylineName;
        this.description = description;
        this.converter = converter;
        // Points accumulate across all matching lines, so a later line extends the earlier points
        // and the geometry is rebuilt from the whole list.
        List points = new ArrayList();
        String[] lines = description.split(strings[0]);
        int lineCount = lines.length;

        for(int i = 0; i < lineCount; ++i) {
            String zLine = lines[i];
            if (zLine.toLowerCase().startsWith(strings[2])) {
                // Drops the first three characters of the line before its tokens are read.
                StringTokenizer tokenizer = new StringTokenizer(zLine.substring(3), "");

                while(tokenizer.hasMoreElements()) {
                    String pair = (String)tokenizer.nextElement();
                    // Each token must have two numeric parts: fewer parts throw at the array
                    // index, and non-numeric text throws from Double.parseDouble.
                    String[] bounds = pair.split("");
                    points.add(converter.createPosition(Double.parseDouble(bounds[0]), Double.parseDouble(bounds[1])));
                    if (skip) {
                        break;
                    }
                }

                // Checked for each matching line, so a first line with one point fails even if a
                // later line would add more.
                if (points.size() < 2) {
                    throw new ValidationException(strings[1] + polylineName + strings[3]);
                }

                this.geometry = ArbLine2.createArbLine(points);
                // Example: a length of 100 gives 100 / 12.5 = 8 segments, and a length of 101
                // gives ceil(8.08) = 9.
                this.segmentCount = (int)Math.ceil(this.geometry.getLength() / this.segmentLength);
                this.extent = this.geometry.withBounds(new Range2[]{new Range2(Double.valueOf(0.0D), Double.valueOf(this.geometry.getGeometry().getLength())), null});
            }

            if (skip) {
                break;
            }
        }

        // Catches a description with no matching line, where the count check inside the loop never
        // runs.
        if (points.size() < 2) {
            throw new ValidationException(strings[1] + polylineName + strings[3]);
        }
    }


    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public String getDescription2() {
        return this.description;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    @Override
    public String getLabel() {
        return this.label;
    }

    @Override
    public int getSegmentCount() {
        return this.segmentCount;
    }

    @Override
    public CoordinateSystem getConverter() {
        return this.converter;
    }

    @Override
    public CoordinateSystem getGeometry() {
        return this.geometry;
    }

    @Override
    public Extent getStartExtent() {
        return this.startExtent;
    }

    @Override
    public Extent getEndExtent() {
        return this.endExtent;
    }

    public void setStartExtent(Extent startExtent) {
        this.startExtent = startExtent;
    }

    public void setEndExtent(Extent endExtent) {
        this.endExtent = endExtent;
    }

    @Override
    public String getNote() {
        // Always null for this type.
        return null;
    }

    static {
        String[] decoded = new String[4];
        decoded[0] = decodeString(toCharArray(""));
        decoded[1] = decodeString(toCharArray(""));
        decoded[2] = decodeString(toCharArray(""));
        decoded[3] = decodeString(toCharArray(""));
        strings = decoded;
    }

    /**
     * A one-character input gets an extra XOR on that character before decodeString applies the
     * rotating key; longer inputs pass through unchanged.
     */
    private static char[] toCharArray(String text) {
        char[] chars = text.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x79;
        }
        return chars;
    }

    // Decodes a string table entry by XOR with a five-value rotating key.
    private static String decodeString(char[] chars) {
        for(int i = 0; i < chars.length; i++) {
            int key;
            switch(i % 5) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 62;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 25;
                    break;
                default:
                    key = 121;
            }
            chars[i] = (char)(chars[i] ^ key);
        }

        // Interned, so equal table entries share one String instance.
        return (new String(chars)).intern();
    }
}
