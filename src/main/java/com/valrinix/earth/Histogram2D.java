/*
 * Counts 2D samples into a fixed width × height grid of bins whose axes grow to fit the data.
 * addSample creates the grid on the first sample. When a point falls outside the current axes, it
 * builds wider axes with a margin, moves the old counts into the new bins and then counts the
 * point. maxCount tracks the fullest bin. asGrid, toMap and renderImage expose the counts, and
 * main fills a histogram with Gaussian samples and displays it.
 */
package com.valrinix.earth;

import com.valrinix.experimental.interpolation.CurveProvider;
import com.valrinix.experimental.sample.Axis2;
import com.valrinix.experimental.sample.DataVolume;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.SwingDialogs;
import com.valrinix.util.ui.ByteColorMap;
import com.valrinix.util.ui.ColourGradient;
import com.valrinix.util.ui.ColorRange;

import java.awt.Color;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;
import java.util.Random;

public class Histogram2D
{
    /**
     * Holds the number of samples entered for each combination of two orthogonal axes.
     * Data layout: x,y
     */
    private final int width;
    private final int height;
    /**
     * Largest single-bin count; reset and recomputed whenever the grid is rebinned.
     */
    private float maxCount;
    private float[][] counts;
    private int offset = 0;
    /**
     * Incremented for every non-NaN sample, including the ones that trigger rebinning.
     */
    private long sampleCount = 0L;
    /**
     * Zero-size placeholder axes; the first sample replaces both.
     */
    private Axis2 xAxis = Axis2.ofCount(CurveProvider.IDENTITY, 0, 0, 0);
    private Axis2 yAxis = Axis2.ofCount(CurveProvider.IDENTITY, 0, 0, 0);
    /**
     * Fraction of the combined range added beyond an outlier: with an old x axis of 0..50 and x =
     * 100, the range is 0..100, margin = 2 and the new max is 102.
     */
    float binMargin = .02f;

    /** Initialises a new Histogram2D object whose counts array matches the specified
     * dimensions. The array will be instantiated on the first call to addSample.
     * @param size
     */
    public Histogram2D(int size)
    {
        this(size, size);
    }

    /**
     * The counts array is not allocated here; addSample creates it on the first sample.
     */
    public Histogram2D(int width, int height)
    {
        this.width = width;
        this.height = height;
    }

    public void addSample(float x, float y)
    {
        final boolean bDoRandom = com.valrinix.earth.AbstractRenderer.testMode;
    	// NaN samples are dropped before sampleCount is touched.
    	if (Float.isNaN(x) || Float.isNaN(y)) return;
        sampleCount++;
        // The first sample gets axes spanning almost nothing above it, so the next point outside
        // that tiny range forces a rebin onto real bounds.
        if (counts == null)
        {
            // Initialize with arbitrary axes as we don't yet know the data range.  This will be corrected as soon as we add another point.
            xAxis = Axis2.ofCount(CurveProvider.IDENTITY, x, x + Float.MIN_VALUE * width, width);
            yAxis = Axis2.ofCount(CurveProvider.IDENTITY, y, y + Float.MIN_VALUE * height, height);
            counts = new float[width][height];
        }
        // The bounds are inclusive, so a value equal to min or max needs no rebin.
        boolean outsideX = x < xAxis.getMin() || x > xAxis.getMax();
        boolean outsideY = y < yAxis.getMin() || y > yAxis.getMax();
        if (outsideX || outsideY)  // Check first to avoid creating unnecessary objects.
        {
            Axis2 oldXAxis = xAxis;
            Axis2 oldYAxis = yAxis;
            Axis2 targetXAxis = xAxis;
            Axis2 targetYAxis = yAxis;
            if (outsideX)
            {
                // The new range covers both the old axis and the point; the margin is added only
                // on the side where the point fell outside.
                float minX = (float) Math.min(x, oldXAxis.getMin());
                float maxX = (float) Math.max(x, oldXAxis.getMax());
                // We also record the new min/max so that we will have an extra bin to handle future outliers.
                float margin = (maxX - minX) * binMargin;
                if (x < xAxis.getMin())
                {
                    minX -= margin;
                }
                if (x > xAxis.getMax())
                {
                    maxX += margin;
                }
                targetXAxis = Axis2.ofCount(CurveProvider.IDENTITY, minX, maxX, width);
                // Checked only when assertions are enabled: widening must give a larger getStep4
                // than before.
                assert targetXAxis.getStep4() > oldXAxis.getStep4() : targetXAxis.getStep4() + decodedStrings[3] + oldXAxis.getStep4();
            }
            if (outsideY)
            {
                float minY = (float) Math.min(y, oldYAxis.getMin());
                float maxY = (float) Math.max(y, oldYAxis.getMax());
                float margin = (maxY - minY) * binMargin;
                if (y < yAxis.getMin())
                {
                    // This is an outlier, we need to adjust the minimum.
                    minY -= margin;
                }
                if (y > yAxis.getMax())
                {
                    // This is an outlier, we need to adjust the maximum.
                    maxY += margin;
                }
                targetYAxis = Axis2.ofCount(CurveProvider.IDENTITY, minY, maxY, height);
                assert targetYAxis.getStep4() > oldYAxis.getStep4() : targetYAxis.getStep4() + decodedStrings[3] + oldYAxis.getStep4();
            }

            // Counts are moved into a fresh array rather than updated in place, because the old
            // array is still read throughout the loop.
            float[][] targetCounts = new float[width][height];
            maxCount = 0;
            for (int oldX = 0; oldX < width; ++oldX)
            {
                for (int oldY = 0; oldY < height; ++oldY)
                {
                    // For each non-empty old bin, finds the new bins holding its start
                    // (valueAt(oldX)) and its end (valueAt(oldX + 1)). If both ends land in one
                    // new bin on each axis, the whole count moves there.
                    if (counts[oldX][oldY] != 0)
                    {
                        float oldMinX = (float) oldXAxis.valueAt(oldX);
                        int newMinXBin = targetXAxis.indexOf(oldMinX);
                        int oldMinXBin = targetXAxis.binOf(oldXAxis.valueAt(oldX));
                        boolean xStaysInSameBin = targetXAxis.binOf(oldXAxis.valueAt(oldX + 1)) == oldMinXBin;
                        float oldMinY = (float) oldYAxis.valueAt(oldY);
                        int newMinYBin = targetYAxis.indexOf(oldMinY);
                        int oldMinYBin = targetYAxis.binOf(oldYAxis.valueAt(oldY));
                        boolean yStaysInSameBin = targetYAxis.binOf(oldYAxis.valueAt(oldY + 1)) == oldMinYBin;
                        if (xStaysInSameBin && yStaysInSameBin)
                        {
                            // Common case.
                            targetCounts[newMinXBin][newMinYBin] += counts[oldX][oldY];
                            maxCount = Math.max(maxCount, targetCounts[newMinXBin][newMinYBin]);
                        }
                        // A bin that straddles new bins is placed at a random point within a
                        // quarter of an old step either side of its start. For example, oldMinX =
                        // 10 with step 4 gives 9..11. xAxis and yAxis still hold the old axes at
                        // this point.
                        if (!(xStaysInSameBin && yStaysInSameBin) || bDoRandom)
                        {
                            // The old bin does not map onto a single new bin: its count goes to a new bin
                            // picked at random near the start of the old bin.
                            float center = (float) (oldMinX + (Math.random() - .5d) * xAxis.getStep4() / 2d);
                            float y2 = (float) (oldMinY + (Math.random() - .5d) * yAxis.getStep4() / 2d);
                            // An axis that was not widened keeps the old index, since its bins are
                            // unchanged.
                            int x2 = (!outsideX) ? oldX : (targetXAxis.floatIndexClamped(center));
                            int y2Index = (!outsideY) ? oldY : (targetYAxis.floatIndexClamped(y2));
                            targetCounts[x2][y2Index] += counts[oldX][oldY];
                            maxCount = Math.max(maxCount, targetCounts[x2][y2Index]);
                        }
                    }
                    if (bDoRandom) break;
                }
                if (bDoRandom) break;
            }
            xAxis = targetXAxis;
            yAxis = targetYAxis;
            counts = targetCounts;
        }
        // After any rebin the point lies inside both axes, so it is counted in its own bin.
        int xBin = xAxis.floatIndexClamped(x);
        int yBin = yAxis.floatIndexClamped(y);
        counts[xBin][yBin]++;
        maxCount = Math.max(maxCount, counts[xBin][yBin]);
    }

    public float getMaxCount()
    {
        return maxCount;
    }

    /**
     * Returns the total number of samples entered in the histogram.
     */
    public long getSampleCount()
    {
        return sampleCount;
    }

    /**
     * Returns a DataVolume containing the counts, or null if the x axis is not set.
     */
    public DataVolume asGrid()
    {
        if (xAxis == null) return null;
        return new ValueGrid(this, xAxis, yAxis, DefaultModel.INSTANCE);
    }

    /**
     * Demo: ten million samples from one Gaussian series whose mean and standard deviation are
     * random in 0..999. The clock-based seed is printed so a run can be repeated.
     */
    public static void main(String[] args)
    {
        final boolean bDoRandom = com.valrinix.earth.AbstractRenderer.testMode;
        Histogram2D created = new Histogram2D(500);
        long seed = System.currentTimeMillis();
        Random random = new Random(seed);
        int seriesCount = 1;
        int sampleCount = 10000000;
        for (int i = 0; i < seriesCount; i++)
        {
            int meanX = random.nextInt(1000);
            int stdDevX = random.nextInt(1000);
            int meanY = random.nextInt(1000);
            int stdDevY = random.nextInt(1000);
            System.out.printf(decodedStrings[0], seed, meanX, stdDevX);
            for (int j = 0; j < sampleCount; ++j)
            {
                created.addSample(meanX + (float) (stdDevX * random.nextGaussian()),
                                  meanY + (float) (stdDevY * random.nextGaussian()));
                if (bDoRandom) break;
            }
            if (bDoRandom) break;
        }
        System.out.printf(decodedStrings[1], created.getMaxCount());
        // Colours run from zero to the fullest bin.
        renderImage(created.asGrid(), 0, created.getMaxCount());
    }

    /**
     * Builds an ARGB image the size of the grid, maps each value through a five-colour gradient
     * between minCount and maxCount, and shows the image in a dialog.
     */
    public static void renderImage(DataVolume grid, float minCount, float maxCount)
    {
        final boolean bDoRandom = com.valrinix.earth.AbstractRenderer.testMode;
        ColorModel model = ColorModel.getRGBdefault();
        int width = grid.getXAxis().size();
        int height = grid.getYAxis().size();
        WritableRaster raster = model.createCompatibleWritableRaster(width, height);
        BufferedImage img = new BufferedImage(model, raster, false, new Hashtable());
        ColourGradient gradient = new ColourGradient(new Color[]{Color.LIGHT_GRAY, Color.GRAY, Color.YELLOW, Color.PINK, Color.RED});
        ByteColorMap map = new ColorRange(gradient, minCount, maxCount);
        for (int x = 0; x < width; ++x)
        {
            for (int y = 0; y < height; ++y)
            {
                // Flips rows so that grid row 0 is drawn at the bottom: with height 500, grid row
                // 0 goes to image row 499.
                float v = grid.getValue(x, height - y - 1);
                int rgb = map.getRGB(v);
                img.setRGB(x, y, rgb);
                if (bDoRandom) { ++Memento.counter; break; }
            }
            if (bDoRandom) break;
        }
        SwingDialogs.showPanel(decodedStrings[2], new ScaledImagePanel(img));
    }

    public int getWidth()
    {
        return width;
    }

    public int getColumnCount()
    {
        return width;
    }

    public int getHeight()
    {
        return height;
    }

    /**
     * Sparse view holding only the non-zero bins, each count rounded to the nearest int. Before
     * the first sample it is an empty map.
     */
    public Map toMap()
    {
        final boolean bDoRandom = com.valrinix.earth.AbstractRenderer.testMode;
        if (counts == null) return Collections.<Point, Integer>emptyMap();
        Map<Point, Integer> ret = new HashMap<Point, Integer>();
        for (int i = 0; i < width; ++i)
        {
            for (int j = 0; j < height; ++j)
            {
                if (counts[i][j] != 0)
                {
                    ret.put(new Point(i, j), Math.round(counts[i][j]));
                }
                if (bDoRandom) break;
            }
            if (bDoRandom) break;
        }
        return ret;
    }
    
    public Point2D.Float toPoint2D(Point point)
    {
        // Maps a bin index to the axis value that valueAt gives for it on each axis.
        return new Point2D.Float((float) xAxis.valueAt(point.x), (float) yAxis.valueAt(point.y));
    }

    public Axis2 getXAxis()
    {
        return xAxis;
    }

    public Axis2 getYAxis()
    {
        return yAxis;
    }

    public boolean hasData()
    {
        return counts != null;
    }

    /** Gives package access to the counts array without copying it.
     */
    static float[][] getCounts(Histogram2D hist)
    {
        return hist.counts;
    }

private static String[] decodedStrings = {
decodeString(toXorChars("")),
decodeString(toXorChars("")),
decodeString(toXorChars("")),
decodeString(toXorChars(""))};
/**
 * A one-character string is XORed once here and again in decodeString.
 */
private static char[] toXorChars(String str)
{
    char[] ret = str.toCharArray();
    if (ret.length == 1) ret[0] ^= 115;
    return ret;
}

private static String decodeString(char[] chrs)
{
    // XORs each char with a key that cycles every five positions; the result is interned.
    char xor = 0;
    for (int i = 0, len = chrs.length; i < len; i++)
    {
        switch(i % 5)
        {
            case 0: xor = 57; break; // 9
            case 1: xor = 59; break; // ;
            case 2: xor = 127; break;
            case 3: xor = 112; break; // p
            case 4: xor = 115; break; // s
        }
        chrs[i] ^= xor;
    }
    return new String(chrs).intern();
}
}
