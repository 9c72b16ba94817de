/*
 * Builds custom mouse cursors that show a double-headed arrow turned to a given angle. The static
 * block builds a fixed arrow outline once, centred on the origin. createRotatedImage moves that
 * outline to the hotspot at the centre of the platform's best cursor size, rotates it and fills it
 * black on an ARGB image. rotatedCursor passes that image to the toolkit and uses the predefined
 * move cursor if creation throws. main shows a SpinningCursorPanel in a frame to demonstrate this.
 */
package com.valrinix.util.ui;

import com.valrinix.util.swing.SwingDialogs;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Toolkit;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Path2D;
import java.awt.image.BufferedImage;

/**
 * Creates cursor with a constant pixel length, constant edge thickness
 * and specified angle.
 * 
 */
public class CursorFactory
{

	/**
	 * This is the platform-supported cursor size nearest 16 by 16, and both the cursor image and
	 * the hotspot are derived from it.
	 */
	private final static Dimension BEST_CURSOR_SIZE = Toolkit.getDefaultToolkit().getBestCursorSize(16,
			16);

	/**
	 * The hotspot is the image centre, so a 32x32 best size gives (16,16). createRotatedImage
	 * translates to this same point, which places the arrow's midpoint under the pointer.
	 */
	private static final Point cursorHotspot = 
		new Point(BEST_CURSOR_SIZE.width / 2,
			BEST_CURSOR_SIZE.height / 2);

	/*
	 * Polygon for a horizontal double-headed arrow.
	 */
	static Path2D ARROW_SHAPE = new GeneralPath();
	static
	{
		int wingInset = 5;
		int halfShaftThickness = 1;
		int halfHeadThickness = 2;
		int tailLen = 7;

		// The outline starts at the left tip (-7,0), runs through the wing at (-2,5), along the
		// shaft of half-width 1 to (2,1), out to the right tip (7,0), and back along the lower
		// side. The arrow therefore spans 14 pixels along x and 10 across its heads.
		ARROW_SHAPE.moveTo(-tailLen, 0);
		ARROW_SHAPE.lineTo(-halfHeadThickness, wingInset);
		ARROW_SHAPE.lineTo(-halfHeadThickness, halfShaftThickness);
		ARROW_SHAPE.lineTo(halfHeadThickness, halfShaftThickness);
		ARROW_SHAPE.lineTo(halfHeadThickness, wingInset);
		ARROW_SHAPE.lineTo(tailLen, 0);
		ARROW_SHAPE.lineTo(halfHeadThickness, -wingInset);
		ARROW_SHAPE.lineTo(halfHeadThickness, -halfShaftThickness);
		ARROW_SHAPE.lineTo(-halfHeadThickness, -halfShaftThickness);
		ARROW_SHAPE.lineTo(-halfHeadThickness, -wingInset);
		ARROW_SHAPE.moveTo(-tailLen, 0);
	}

	static Toolkit toolkit = Toolkit.getDefaultToolkit();

	/**
	 * This value is passed as the cursor name in createCustomCursor.
	 */
	private static String strings = decode(toXorChars(""));
	
	public static Cursor rotatedCursor(double angleInRadians)
	{
		try
		{
			BufferedImage image = createRotatedImage(angleInRadians);
			return toolkit.createCustomCursor(image, cursorHotspot,
					strings);
		}
		catch (Exception e)
		{
			// Any failure in building the image or the cursor falls through to the predefined move
			// cursor, so callers always receive a usable Cursor.
			e.printStackTrace();
			// use system cursor as a fallback
			return Cursor.getPredefinedCursor(Cursor.MOVE_CURSOR);
		}
	}

	public static BufferedImage createRotatedImage(double angleInRadians)
	{
		BufferedImage image = new BufferedImage(BEST_CURSOR_SIZE.width, BEST_CURSOR_SIZE.height,
				BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2d = (Graphics2D) image.getGraphics();
		g2d.setColor(Color.BLACK);
		g2d.setBackground(new Color(255, 255, 255, 0));
		AffineTransform t = new AffineTransform();
		t.translate(cursorHotspot.getX(), cursorHotspot.getY());
		// The extra quarter turn means an angle of 0 draws the arrow vertically rather than along
		// the x axis.
		t.rotate(angleInRadians + Math.PI / 2);
		g2d.fill(ARROW_SHAPE.createTransformedShape(t));
		return image;
	}

	public static void main(String[] args)
	{

		SwingDialogs.showFrameFor(new SpinningCursorPanel());
	}

	/**
	 * @return the cursorHotspot
	 */
	static Point getHotspot()
	{
		// This returns the shared Point instance rather than a copy, so changing it would move the
		// hotspot of every cursor created later.
		return cursorHotspot;
	}
	
	 

	/**
	 * A single-character input gets one extra XOR before decode runs.
	 */
	private static char []   toXorChars(String text)
	{
		char []  xx = text.toCharArray();
		if (xx.length== 1)
		{
			xx[0]=(char)( xx[0]^0x8);
		}
		return xx;
	}
	
	/**
	 * Each character is XORed with one of five fixed keys chosen by its index mod 5, and the
	 * resulting String is interned.
	 */
	private static String decode(char[] temp)
	{
		for (int i = 0, len = temp.length; i < len; i++)
		{
			switch (i%5)
			{
				case 0:
					temp[i] = (char) (temp[i] ^ 0x52);
					break;
				case 1:
					temp[i] = (char) (temp[i] ^ 0x76);
					break;
				case 2:
					temp[i] = (char) (temp[i] ^ 0x78);
					break;
				case 3:
					temp[i] = (char) (temp[i] ^ 0x60);
					break;
				default:
					temp[i] = (char) (temp[i] ^ 0x08);
					break;

			}
		}
		String result = new String(temp).intern();
		return result;
	}
}
