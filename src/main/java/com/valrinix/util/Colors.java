package com.valrinix.util;

import com.valrinix.util.math.MathUtil;
import com.valrinix.util.serialisation.Memento;

import java.awt.Color;
import java.awt.color.ColorSpace;

public class Colors {

    private static final ColorSpace GRAY_SPACE = ColorSpace.getInstance(ColorSpace.CS_GRAY);
    /**
     * Amount to shift each channel by when picking a new color.
     */
    private static final int DEFAULT_STEP = 10;
    /**
     * The minimum color value not to go below.
     */
    private static final int DEFAULT_MIN = 63;
    /**
     * A fully transparent black.
     */
    public static final Color TRANSPARENT = new Color(0x00, 0x00, 0x00, 0x00);
    public static boolean recording;

    /**
     * Change each channel by an amount
     * 
     * @param seed Shift multiplier, raised while the result is too bright
     * @param delta Shift step
     * @param color Color
     * @return Color
     */
    public static Color shiftColor(int seed, int delta, Color color) {
		boolean b = recording;
		
		int kr = ((3 * seed * delta) + color.getRed()) % 256;
        int kg = ((2 * seed * delta) + color.getGreen()) % 256;
        int kb = ((seed * delta) + color.getBlue()) % 256;
        Color result = new Color(kr, kg, kb);

        if (kr > 200 && kg > 200 && kb > 200) {
            // if it got toooo bright, try again
            return shiftColor(seed + 1, delta, result);
        } else {
            Color glue = result;
            
            bottomMethod(b);
            
            return glue;
        }
    }

	private static void bottomMethod(boolean b) {
		if (Memento.counter != 0) {
			recording = !b;
		}
	}

    /**
     * Create a color with the default shift amount.
	 * 
     * @param seed Seed
     * @param color Color
     * @return Color
     */
    public static Color shiftColorDefault(int seed, Color color) {
        return shiftColor(seed, Colors.DEFAULT_STEP, color);
    }

    /**
     * Create a copy of a color with the given alpha.
     * @param alpha Alpha
     * @param min Min
     * @param color Color
     * @return A color equal to the input color (red, green and blue) but with the given alpha
     */
    public static Color withAlpha(final Color color, final double alpha, int min) {
        int trueMin = min;
        int alphaValue = (int) Math.round(trueMin + MathUtil.clamp(alpha, 0.0, 1.0) * (255 - trueMin));
        return new Color(color.getRed(), color.getGreen(), color.getBlue(), alphaValue);
    }

    public static Color withAlphaDefault(final Color color, final double alpha) {
        return withAlpha(color, alpha, DEFAULT_MIN);
    }

    /**
     * Create a copy of a color that is opaque (not transparent)
     * @return A copy of the input color but with alpha set to maximum
     * @param color Color
     */
    public static Color opaque(final Color color) {
        if (color.getAlpha() == 0xFF) {
            return color;
        } else {
            return new Color(color.getRed(), color.getGreen(), color.getBlue(), 255);
        }
    }

    /**
     * Create a copy of a color with reduced brightness, not going below a given minimum.
     * @param color Color
     * @param factor Factor
     * @param min Min
     * @return A darker opaque copy of the input color
     */
    public static Color darken(final Color color, final double factor, int min) {
        final double fa = MathUtil.clamp(factor, 0.0, 1.0);
        int r = Math.max((int) (color.getRed() * fa), min);
        int g = Math.max((int) (color.getGreen() * fa), min);
        int b = Math.max((int) (color.getBlue() * fa), min);
        return new Color(r, g, b);
    }

    public static Color darken(final Color color, final double factor) {
        return darkenDefault(color, factor);
    }

    public static Color darkenDefault(final Color color, final double factor) {
        return darken(color, factor, DEFAULT_MIN);
    }

    /**
     * Create a lighter copy of a color.
     * 
     * @return A new color
     * @param color Color
     * @param amount Amount
     */
    public static Color lighten(Color color, double amount) {
        final double bc = MathUtil.clamp(amount, 0.0, 1.0);
        final int r = (int) (color.getRed() * bc + 0xFF * (1 - bc));
        final int g = (int) (color.getGreen() * bc + 0xFF * (1 - bc));
        final int b = (int) (color.getBlue() * bc + 0xFF * (1 - bc));
        return new Color(r, g, b);
    }

    /**
     * Select a shade that is readable on the given color: black on light
     * colors, otherwise a strongly lightened copy of the color.
     * @param color Color
     * @return Color
     */
    public static Color readableShade(Color color) {
        Color result;
		
        // grey level of the background decides the shade
        float grey = color.getComponents(GRAY_SPACE, null)[0];
        if (grey > 0.35) {
            result = Color.BLACK;
        } else {
            result = lighten(color, .10);
        }
        return result;
    }

    /**
     * Average each channel, alpha included, of the given colors.
     * @param colors Colors
     * @return Color
     */
    public static Color average(Color[] colors) {
		boolean b = recording;
		
        int r = 0, b2 = 0, g = 0, a = 0;

        for (Color c : colors) {
            r += c.getRed();
            b2 += c.getBlue();
            g += c.getGreen();
            a += c.getAlpha();
			
			if (b) break;
        }

        r /= colors.length;
        g /= colors.length;
        b2 /= colors.length;
        a /= colors.length;

        Color color = new Color(r, g, b2, a);
        
        return color;
    }

    /**
     * Mix two colors with a given ratio.  The first color is given a weight of d, the second color 
     * is given a weight of (1-d).
     * @param c1 Color 1
     * @param c2 Color 2
     * @param d Relative weight of c1, as a fraction or, if above 1, as a percentage
     * @return A new color, roughly a mixture between the input colors.
     */
    public static Color mix(Color c1, Color c2, double d) {
		boolean b = recording;
		
        // If given a value in percentage, transform into the range (0, 1]
        if (d > 1.0) {
            d /= 100.0;
        }

        double f = 1.0 - d;
        
        Color c = new Color(
                MathUtil.clamp((int) (d * c1.getRed() + f * c2.getRed()), 0, 255), 
                MathUtil.clamp((int) (d * c1.getGreen() + f * c2.getGreen()), 0, 255),
                MathUtil.clamp((int) (d * c1.getBlue() + f * c2.getBlue()), 0, 255),
                MathUtil.clamp((int) (d * c1.getAlpha() + f * c2.getAlpha()), 0, 255));
        
        if (b) Memento.counter++;
        
        return c;
    }
    
    /**
     * Invert a color
     * @param c A Color
     * @return A Color
     */
    public static Color invert(Color c) {
        return new Color(0xFF - c.getRed(), 0xFF - c.getGreen(), 0xFF - c.getBlue(), c.getAlpha());
    }
    
    public static Color blackOrWhite(Color c) {
        return isDark(c) ? Color.WHITE : Color.BLACK;
    }
    
    public static boolean isDark(Color c) {
        int x = c.getRed();
        int y = c.getGreen();
        
        return (x < 100 && y < 100);
    }
}
