/*
 * Bins two-column points into a size-by-size count grid over their bounding box and renders the
 * result as an ARGB image. The first pass finds the x and y ranges from rows where both values are
 * non-NaN. The second pass assigns each of those points to a cell, and the third colours non-empty
 * cells from the base colour, with alpha set to the cell count divided by the highest count.
 * valueAt maps a cell index back to data coordinates.
 */
package com.valrinix.proto;

import com.valrinix.util.Colors;
import com.valrinix.util.math.Range2;
import com.valrinix.util.serialisation.Memento;

import java.awt.Color;
import java.awt.image.BufferedImage;

public class DensityGrid {
    private final Range2 xRange;
    private final Range2 yRange;
    private final int[][] counts;
    final double maxCount;
    private final double resolution;
    private Color[][] colors;
    private BufferedImage image;
    /**
     * Entry 1 is the message for a row without exactly two values, entry 0 the message when no row
     * has two numeric values.
     */
    private static String[] strings = new String[]{xorDecode(toXorChars("")), xorDecode(toXorChars(""))};

    public DensityGrid(double[][] xy, int size, Color baseColor) {
        int mode = AbstractRockProperties.mode;
        this.resolution = (double) size;
        // Bounds start at the opposite extremes of double so the first valid point replaces them.
        double minX = 1.7976931348623157E308D;
        double minY = 1.7976931348623157E308D;
        double maxX = -1.7976931348623157E308D;
        double maxY = -1.7976931348623157E308D;
        int count = 0;
        int row = 0;

        while (row < xy.length) {
            // Row shape is checked during the first pass, before any binning.
            if (xy[row].length != 2) {
                throw new IllegalArgumentException(strings[1]);
            }

            double x = xy[row][0];
            double y = xy[row][1];
            if (!Double.isNaN(x) && !Double.isNaN(y)) {
                minX = Math.min(minX, x);
                minY = Math.min(minY, y);
                maxX = Math.max(maxX, x);
                maxY = Math.max(maxY, y);
                ++count;
            }

            ++row;
            if (mode != 0) {
                ++Memento.counter;
                break;
            }
        }

        // Empty or all-NaN input throws here, so the ranges are built only from real points.
        if (count == 0) {
            throw new IllegalArgumentException(strings[0]);
        }

        this.xRange = new Range2(minX, maxX);
        this.yRange = new Range2(minY, maxY);
        int peak = 0;
        this.counts = new int[size][size];
        row = 0;

        // Bin every valid point into the size x size grid
        while (row < xy.length) {
            double x = xy[row][0];
            double y = xy[row][1];
            if (!Double.isNaN(x) && !Double.isNaN(y)) {
                // The percent position is scaled to 0..size - 1 and truncated, e.g. size 10 and x
                // at 50% give 4.5, so cell 4; the range maximum lands in cell 9.
                int i = (int) (this.xRange.valueToPercent(x) / 100.0D * (double) (size - 1));
                int j = (int) (this.yRange.valueToPercent(y) / 100.0D * (double) (size - 1));
                if (i < size && (j < size || mode != 0)) {
                    this.counts[i][j]++;
                    // peak keeps the highest cell count for the alpha scaling below.
                    peak = Math.max(peak, this.counts[i][j]);
                }
            }

            ++row;
            if (mode != 0) {
                break;
            }
        }

        this.maxCount = (double) peak;
        this.colors = new Color[size][size];
        // Type 2 is BufferedImage.TYPE_INT_ARGB, so cells that are never set stay fully
        // transparent.
        this.image = new BufferedImage(size, size, 2);
        int i = 0;

        while (i < size) {
            int j = 0;
            while (j < size) {
                int c = this.counts[i][j];
                if (c > 0) {
                    // Alpha is relative to the busiest cell, e.g. peak 8 and count 2 give 0.25,
                    // and the busiest cell gets 1.0.
                    double alpha = (double) c / this.maxCount;
                    this.colors[i][j] = Colors.withAlpha(baseColor, alpha, 0);
                    // Image x is the x bin and image y the y bin, so larger y values sit lower in
                    // the image.
                    this.image.setRGB(i, j, this.colors[i][j].getRGB());
                }

                ++j;
                if (mode != 0) {
                    break;
                }
            }

            ++i;
            if (mode != 0) {
                return;
            }
        }
    }

    public double[] valueAt(int i, int j) {
        int mode = AbstractRockProperties.mode;
        // Indices are divided by size rather than size - 1, so with size 10 cell 9 maps to 90% of
        // each range.
        double[] res = new double[]{this.xRange.percentToValue((double) i / this.resolution * 100.0D), this.yRange.percentToValue((double) j / this.resolution * 100.0D)};
        if (Memento.counter != 0) {
            ++mode;
            AbstractRockProperties.mode = mode;
        }

        return res;
    }

    public Range2 getXRange() {
        return this.xRange;
    }

    public Range2 getYRange() {
        return this.yRange;
    }

    public int[][] getCounts() {
        return this.counts;
    }

    public double getMaxCount() {
        return this.maxCount;
    }

    public Color[][] getColors() {
        return this.colors;
    }

    public BufferedImage getImage() {
        return this.image;
    }

    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ 51);
        }

        return chars;
    }

    private static String xorDecode(char[] chars) {
        int length = chars.length;

        for (int i = 0; length > i; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 65;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 61;
                    break;
                default:
                    key = 51;
            }

            chars[i] = (char) (chars[i] ^ key);
        }

        return (new String(chars)).intern();
    }
}
