package com.valrinix.lib.math;

/**
 * Trilinear interpolation.
 * 
 *  Interpolated on a sub 8 points :
 * <pre>{@code         p6 ------ p7}</pre>
 * <pre>{@code         /|        /|}</pre>
 * <pre>{@code       p2 ------ p3 |}</pre>
 * <pre>{@code       | p4 ------ p5}</pre>
 * <pre>{@code       |/        |/}</pre>
 * <pre>{@code       p0 ------ p1}</pre>
 * 
 */
public class TrilinearInterpolator extends com.valrinix.lib.math.GridInterpolator2 {

    /**
     * Utility shortcut
     * @param data data already in grid3d format
     * @param x value on x axis
     * @param y value on y axis
     * @param z value on z axis
     * @return value interpolated at given coordinates
     */
    public static double interpolate(double[][][] data, final double x, final double y, final double z) {
    	return interpolateGrid(com.valrinix.util.math.Grid3D.of(data), x, y, z);
    }

    /**
     * Utility shortcut
     * @param data data in any gridfunction model
     * @param x value on x axis
     * @param y value on y axis
     * @param z value on z axis
     * @return value interpolated at given coordinates
     */
    public static double interpolateGrid(com.valrinix.util.math.GridFunction data, final double x, final double y, final double z) {
        return trilinear(data, x, y, z, data.size(0), data.size(1), data.size(2));
    }

    private final int sizeX, sizeY, sizeZ;

    private static String displayName = decryptToString(decryptToChars(""));

    public TrilinearInterpolator(double[][][] grid) {
        this(com.valrinix.util.math.Grid3D.of(grid));
    }

    public TrilinearInterpolator(com.valrinix.util.math.GridFunction grid) {
        super(grid);
        this.sizeX = grid.size(0);
        this.sizeY = grid.size(1);
        this.sizeZ = grid.size(2);
    }

    private static double trilinear(final com.valrinix.util.math.GridFunction grid, final double x, final double y, final double z, final int sizeX,
            final int sizeY, final int sizeZ) {

        // Initial step : verify surpassing size
        if (x > sizeX || y > sizeY || z > sizeZ)
            return Double.NaN;

        int x0 = (int) Math.floor(x), y0 = (int) Math.floor(y), z0 = (int) Math.floor(z);
        int x1 = (int) Math.ceil(x), y1 = (int) Math.ceil(y), z1 = (int) Math.ceil(z);

        final double Dx = x - x0;
        final double Dy = y - y0;
        final double Dz = z - z0;

        if (x0 >= 0 && y0 >= 0 && z0 >= 0 && x1 <= sizeX - 1 && y1 <= sizeY - 1 && z1 <= sizeZ - 1) {
            // On interpole selon Z sur les 4 arêtes
            final double x00 = grid.valueAt(x0, y0, z0) * (1 - Dz) + grid.valueAt(x0, y0, z1) * Dz;
            final double x10 = grid.valueAt(x1, y0, z0) * (1 - Dz) + grid.valueAt(x1, y0, z1) * Dz;
            final double x01 = grid.valueAt(x0, y1, z0) * (1 - Dz) + grid.valueAt(x0, y1, z1) * Dz;
            final double x11 = grid.valueAt(x1, y1, z0) * (1 - Dz) + grid.valueAt(x1, y1, z1) * Dz;

            // On interpolle sur la droite Y
            final double i0 = x00 * (1 - Dy) + x01 * Dy;
            final double i1 = x10 * (1 - Dy) + x11 * Dy;

            // On interpolle le résultat final
            final double h = i0 * (1 - Dx) + i1 * Dx;

            return h;
        }

        return Double.NaN;
    }

    @Override
	public double interpolate(final double x, final double y, final double z) {
        return trilinear(this.getGrid(), x, y, z, sizeX, sizeY, sizeZ);
    }

    @Override
    public String toString() {
        return displayName;
    }

    private static char[] decryptToChars(final String str) {
        final char[] chars = str.toCharArray();
        if (chars.length == 1)
            chars[0] ^= 0x5B;
        return chars;
    }

    private static String decryptToString(final char[] chars) {
        final int length = chars.length;
        for (int i = 0; i < length; i++) {
            chars[i] ^= ((i % 5 == 0) ? 0x2B : (i % 5 == 1) ? 0x37
                    : (i % 5 == 2) ? 0x0B : (i % 5 == 3) ? 0x0D : 0x5B);
        }
        return new String(chars).intern();
    }

}
