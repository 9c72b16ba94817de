/*
 * Smooths one-, two- and three-dimensional double data by replacing each sample with a trimmed
 * mean of a nearby window. For every position, a LocatorProcessor picks the neighbouring window of
 * lowest variance. Its values are copied into a flat array and TrimmedMean2 averages them, using
 * the trim parameter given at construction (0.8 by default). The filter methods run filterAt over
 * every index and return a new array, so the input is not modified. Which kernel sizes matter
 * depends on the dimension: the 1-D path reads only the width, and the 3-D path reads height,
 * width and depth.
 */
package com.valrinix.lib.math;

public class KernelFilter 
{	
    private int kernelWidth;
    private int kernelHeight;
    private int kernelDepth;
    
    private double scale = 1.0;
    /**
     * Built once per filter with the constructor's trim parameter and reused for every position.
     */
    private TrimmedMean2 smoother;
    
    /**
     * Separate from the smoother's trim value: this one goes to the 2-D window search and changes
     * only through setAlpha.
     */
    private double alpha = 1.0;
    
    private static String message = xorDecode(toXorChars(""));
    
    /**
     * Sets only the width, which is enough for the 1-D filter; height and depth stay 0.
     */
    public KernelFilter(int width)
    {
        this.kernelWidth = width;
        
        smoother = new TrimmedMean2(0.8);
    }
    
    public static double[] extractWindow
    (
        double[][] data, 
        int width, 
        int height, 
        int row0, 
        int col0, 
        double alpha
    )
    {
        // Returns inclusive bounds {firstRow, lastRow, firstCol, lastCol} of the chosen window.
        int[] range = LocatorProcessor.findMinVarianceWindow
        (
            data, 
            row0, 
            col0, 
            width, 
            height, 
            alpha
        );

        // Sized for a full window. Any cells the returned range does not cover stay 0.0 and are
        // still averaged.
        double[] values = new double[width * height];

        int total = 0;
        
        for (int r = range[0]; r <= range[1]; r++) 
        {
            for (int c = range[2]; c <= range[3]; c++) values[total++] = data[r][c];
        }
        
        return values;
    }
    
    public KernelFilter(int width, double alpha)
    {
        this.kernelWidth = width;
        
        smoother = new TrimmedMean2(alpha);
    }
    
    /**
     * Uses the same default trim of 0.8 as the one-argument constructor.
     */
    public KernelFilter(int width, int height)
    {
        this(width, height, 0.8);
    }
    
    public KernelFilter(int width, int height, double alpha)
    {
        // Only the two-dimensional constructors check oddness. For example, 4 by 3 throws, and so
        // does -3, because -3 % 2 is -1 in Java.
        checkOdd(width, height);
        
        this.kernelWidth = width;
        this.kernelHeight = height;
        
        smoother = new TrimmedMean2(alpha);
    }
    
    public KernelFilter(int width, int height, int depth)
    {
        this.kernelWidth = width;
        this.kernelHeight = height;
        this.kernelDepth = depth;
        
        smoother = new TrimmedMean2(0.8);
    }
    
    public KernelFilter(int width, int height, int depth, double alpha)
    {
        this.kernelWidth = width;
        this.kernelHeight = height;
        this.kernelDepth = depth;
        
        smoother = new TrimmedMean2(alpha);
    }
    
    public double[] filter(double[] data)
    {
        double[] filtered = new double[data.length];
        
        for (int i = 0; i < data.length; i++) filtered[i] = filterAt(data, i);
        
        return filtered;
    }
    
    public double filterAt
    (
        double[] data, 
        int k
    )
    {
        int[] minVarianceIdx = new int[2];
                
        // A new locator is built over the whole array at every position, so filter(double[])
        // builds one per sample.
        LocatorProcessor varianceFinder = new LocatorProcessor(data, kernelWidth);
        
        // Returns inclusive {start, end} indices, or null when no window is found there.
        int[] window = varianceFinder.findMinVariance1d(k);

        // A position with no window gives NaN in the output rather than an exception.
        if (window == null) return Double.NaN;
        
        int offset = window[0];
        // The bounds are inclusive, so a window from 4 to 6 copies 3 values.
        int len = (window[1] - window[0] + 1);
        
    	double[] values = new double[len];
        
        for (int i = 0; i < len; i++, offset++) values[i] = data[offset];
        
        double filtered = smoother.trimmedMean(values);
        
        return filtered;
    }
    
    public double[][] filter(double[][] data)
    {
        // Output dimensions come from the first row. An empty outer array throws at data[0], and
        // every row must be as long as row 0.
        double[][] filtered = new double[data.length][data[0].length];
        
        for (int r = 0; r < data.length; r++)
        {
        	for (int c = 0; c < data[r].length; c++)
        	{
        		double val = filterAt(data, r, c);
            
        		filtered[r][c] = val;
        	}
        }
       
        return filtered;
    }

    public double filterAt
    (
        double[][] data, 
        int r0, 
        int c0
    )
    {
        double[] values = extractWindow(data, kernelWidth, kernelHeight, r0, c0, alpha);

        double filtered = smoother.trimmedMean(values);

        return filtered;
    }
    
    public double[] windowValues(double[][] data, int r0, int c0)
    {
        return extractWindow(data, kernelWidth, kernelHeight, r0, c0, alpha);
    }
    
    public double[][][] filter(double[][][] data)
    {
        // Sized from the first plane and row, so the data must be a non-empty box of equal
        // extents.
        double[][][] filtered = new double[data.length][data[0].length][data[0][0].length];
        
        for (int i = 0; i < data.length; i++)
        {
        	for (int j = 0; j < data[i].length; j++)
        	{
        		for (int k = 0; k < data[i][j].length; k++) filtered[i][j][k] = filterAt(data, i, j, k);
        	}
        }
        
        return filtered;
    }
    
    public double filterAt
    (
        double[][][] data, 
        int t0, 
        int r0, 
        int c0
    )
    {
        LocatorProcessor varianceFinder = new LocatorProcessor(data, kernelHeight, kernelWidth, kernelDepth);
        
        int total = 0;
        int[] range = new int[6];
        
        double[] values = new double[kernelHeight * kernelWidth * kernelDepth];
        
        // Returns six inclusive bounds: {firstT, lastT, firstR, lastR, firstC, lastC}.
        range = varianceFinder.findMinVariance3d(t0, r0, c0); 
        
        for (int t = range[0]; t <= range[1]; t++)
        {
            for (int r = range[2]; r <= range[3]; r++)
            {
                for (int c = range[4]; c <= range[5]; c++) values[total++] = data[t][r][c];
            }
        }
        
        double filtered = smoother.trimmedMean(values);
        
        return filtered;
    }
    
    public double getScale() { return scale; }
    
    public void setScale(double value) { scale = value; }
   
    public void setAlpha(double val) { alpha = val; }
    
    /**
     * Requires both sizes to be odd, so the window has a centre cell.
     */
    private static void checkOdd(int width, int height)
    {
        if (width % 2 != 1 || height % 2 != 1) throw new IllegalArgumentException(message);
    }
       
    /**
     * XORs a one-character input with a fixed key; otherwise returns the characters unchanged.
     */
    private static char[] toXorChars(String input) {
        char[] c = input.toCharArray();
        if (c.length == 1) { c[0] ^= 0x0A; }
        return c;
    }

    /**
     * XORs each character with one of five keys picked by index modulo 5, then interns the result.
     */
    private static String xorDecode(char[] input)
    {
        for (int i = 0, length = input.length; i < length; i++)
        {
            switch (i % 5)
            {
                case 0:
                    input[i] ^= 0x1E;
                    break;

                case 1:
                    input[i] ^= 0x78;
                    break;

                case 2:
                    input[i] ^= 0x5D;
                    break;

                case 3:
                    input[i] ^= 0x71;
                    break;

                default:
                    input[i] ^= 0x0A;
            }
        }

        return (new String(input)).intern();
    }
}
