/*
 * Axis-aligned rectangle at a fixed depth, handed to SplitPiece as its four corners transformed by
 * the matrix, while the raw bounds and depth are kept for clipping. For the plan section,
 * clipToShape2 intersects those bounds with a box and returns a smaller RectangleSelection, or
 * null when nothing is left; other sections fall back to the SplitPiece clipping. clipToShape
 * delegates to clipToShape2.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.earth.location.LocationBox;
import com.valrinix.experimental.interpolation.AxisSpec;
import com.valrinix.experimental.interpolation.Matrix4Transform;
import com.valrinix.experimental.viewer.model.AbstractViewModel;
import com.valrinix.experimental.viewer.model.SeismicPositionModel;

public class RectangleSelection extends SplitPiece {
    private final float maxY;
    private final float minY;
    private final float maxX;
    private final float minX;
    private final float depth;

    public RectangleSelection(String name, float minX, float maxX, float minY, float maxY, float depth, Matrix4Transform matrix, AbstractModelController context) {
        // The corners go (minX, minY), (minX, maxY), (maxX, maxY), (maxX, minY), around the
        // rectangle; each is transformed on its own clone of the matrix.
        super(name,
                matrix.cloneTyped().transformPoint(minX, minY, depth),
                matrix.cloneTyped().transformPoint(minX, maxY, depth),
                matrix.cloneTyped().transformPoint(maxX, maxY, depth),
                matrix.cloneTyped().transformPoint(maxX, minY, depth),
                matrix, context, null);
        this.minX  = minX;
        this.maxX = maxX;
        this.minY  = minY;
        this.maxY = maxY;
        this.depth = depth;
    }

    @Override public SplitPiece clipToShape2(SeismicPositionModel config, LocationBox bbox, AxisSpec xaxis) {
        // only the plan section is clipped here; other sections use the default clipping
        if(config.getSectionModel() != ((AbstractViewModel) model).getPlanSection()) return super.clipToShape2(config, bbox, xaxis);

        // Depth must lie within the box's Z range, ends included; otherwise the rectangle is
        // dropped.
        if(depth < bbox.getMinZ()) return null;
        if(depth > bbox.getMaxZ()) return null;



        // The box is compared against the untransformed bounds. X from 0 to 10 clipped by a box
        // from 5 to 20 gives 5 to 10; by 10 to 20 it gives 10 to 10, which the test below rejects
        // as empty.
        float minx = Math.max(minX,  bbox.getMinX());
        float maxx = Math.min(maxX,  bbox.getMaxX());

        if(minx >= maxx) return null;

        // Same rule for Y: a zero-height overlap also gives null.
        float miny = Math.max(minY,  bbox.getMinY());
        float maxy = Math.min(maxY,  bbox.getMaxY());

        if(miny >= maxy) return null;

        // The clipped piece keeps depth, matrix and context, and its name is the old one plus the
        // separator and the section label.
        return new RectangleSelection(name + separator + config.getLabel(), minx, maxx, miny, maxy, depth, data, context);
    }

    @Override
    public AbstractFrame clipToShape(SeismicPositionModel config, LocationBox bbox, AxisSpec xaxis) {
        return clipToShape2(config, bbox, xaxis); 
    }


    /**
     * Separator used in the names of clipped pieces, decoded once at class initialisation.
     */
    private static String separator = decodeString(toXorChars(""));

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if(chars.length == 1)
            chars[0] ^= 0x6e;
        return chars;
    }


    private static String decodeString(char[] chars) {
        int len = chars.length;
        for(int i = 0; i < len; ++i) {
            switch(i % 5) {
                case 0:
                    chars[i] ^= 0x52;
                    break;
                case 1:
                    chars[i] ^= 0x12;
                    break;
                case 2:
                    chars[i] ^= 0x23;
                    break;
                case 3:
                    chars[i] ^= 0x4a;
                    break;
                case 4:
                    chars[i] ^= 0x4e;
                    break;
            }
        }
        return new String(chars).intern();
    }
}
