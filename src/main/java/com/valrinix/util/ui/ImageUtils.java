package com.valrinix.util.ui;

import com.valrinix.util.ValueHolder;
import com.valrinix.util.TestAssertions;
import com.valrinix.util.math.MathUtil;
import com.valrinix.util.swing.SwingDialogs;
import com.valrinix.util.ui.components.CheckerboardPanel;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ImageObserver;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;

import org.apache.commons.io.IOUtils;

/**
 * Helpers for icons, images and cursors.
 * 
 */
public class ImageUtils
{

	private static final ImageIcon missingIcon = new ImageIcon(
			MathUtil.imageData(decode(toXorChars(""))));

	/**
	 * Load an icon from a resource path, falling back to a default icon on
	 * failure.
	 * 
	 * @param path
	 *            path
	 * @return Icon
	 */
	public static ImageIcon loadIcon(String path)
	{
		try
		{
			return new ImageIcon(IOUtils.toByteArray(path.getClass().getResourceAsStream(
					path)));
		}
		catch (Throwable e)
		{
			if (!TestAssertions.isChartingDisabled())
			{
				e.printStackTrace();
			}
			return missingIcon;
		}
	}

	/**
	 * Scale
	 * 
	 * @param icon
	 *            icon
	 * @param factor
	 *            factor
	 * @return the scale
	 */
	public static ImageIcon scale(ImageIcon icon, double factor)
	{
		return scale(icon, factor, factor);
	}

	/**
	 * Scale
	 * 
	 * @param icon2
	 *            icon
	 * @param w
	 *            w
	 * @param h
	 *            h
	 * @return the scale
	 */
	public static ImageIcon scale(ImageIcon icon2, double w, double h)
	{
		Image image = icon2.getImage();
		int scaledW = (int) Math.floor(w < 0 ? 1 : w * icon2.getIconWidth());
		int scaledH = (int) Math.floor(w < 0 ? 1 : h * icon2.getIconHeight());
		if (image != null)
		{
			image = image.getScaledInstance(scaledW, scaledH, Image.SCALE_SMOOTH);
			return new ImageIcon(image);
		}
		else
		{
			return icon2;
		}
	}

	/**
	 * Scale
	 * 
	 * @param icon2
	 *            icon
	 * @param dimension
	 *            d
	 * @return the scale
	 */
	public static ImageIcon scale(ImageIcon icon2, Dimension dimension)
	{
		return scale(icon2, dimension.width, dimension.height);
	}

	/**
	 * Scale the given image into a square of dimension size x size
	 * 
	 * @param icon2
	 *            icon2
	 * @param size
	 *            size
	 * @return the scale
	 */
	public static ImageIcon scale(ImageIcon icon2, int size)
	{
		return scale(icon2, size, size);
	}

	/**
	 * Scale
	 * 
	 * @param icon2
	 *            icon
	 * @param w
	 *            w
	 * @param h
	 *            h
	 * @return the scale
	 */
	public static ImageIcon scale(ImageIcon icon2, int w, int h)
	{
		if (icon2.getIconWidth() == w && icon2.getIconHeight() == h)
		{
			return icon2;
		}
		return scale(icon2, (double) w / icon2.getIconWidth(), (double) h / icon2.getIconHeight());
	}

	/**
	 * @return a panel showing the image
	 */
	public static JPanel imagePanel(Image image)
	{
		return new ImagePanel3(image);
	}

	/**
	 * @return a panel showing the image
	 */
	public static JPanel imageTiledPanel(Image image)
	{
		return new ImagePanel4(image);
	}

	/**
	 * @return a panel showing the image
	 */
	public static JPanel imageCenteredPanel(Image image)
	{
		return new ImagePanel5(image);
	}

	/**
	 * Overlay
	 * 
	 * @param bottom
	 *            bottom
	 * @param top
	 *            top
	 * @return the overlay
	 */
	public static Icon overlay(Icon bottom, Icon top)
	{
		return new CompositeIcon(bottom, top);
	}

	/**
	 * Renders the icon into a buffered image, painting it directly if that
	 * fails.
	 * 
	 * @param icon
	 *            icon
	 * @return the bufferedImage
	 */
	public static BufferedImage toBufferedImage(Icon icon)
	{
		final ValueHolder valueHolder = new ValueHolder();
		try
		{
			SwingDialogs.invokeAndWait(new IconImageTask(icon, valueHolder));
		}
		catch (Throwable e)
		{
			e.printStackTrace();
			return paintToImage(icon);
		}
		return (BufferedImage) valueHolder.getValue();
	}

	/**
	 * tint
	 * 
	 * @param icon
	 *            icon
	 * @param color
	 *            tint
	 * @return the tint
	 */
	public static BufferedImage tint(ImageIcon icon, Color color)
	{
		return tint(icon, color, null);
	}

	/**
	 * tint
	 * 
	 * @param icon
	 *            icon
	 * @param color
	 *            c
	 * @param io
	 *            io
	 * @return the tint
	 */
	public static BufferedImage tint(ImageIcon icon, Color color, ImageObserver io)
	{
		Image image = icon.getImage();
		int w = image.getWidth(io);
		if (w < 0)
		{
			return null;
		}
		int h = image.getHeight(io);
		if (h < 0)
		{
			return null;
		}

		BufferedImage argb = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = argb.createGraphics();
		g2.drawImage(image, 0, 0, w, h, null);
		g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_IN));
		g2.setColor(color);
		g2.fillRect(0, 0, w, h);
		return argb;
	}

	/**
	 * paintBackground
	 * 
	 * @param g
	 *            g
	 * @param img
	 *            img
	 * @param w
	 *            w
	 * @param h
	 *            h
	 */
	public static void paintBackground(Graphics g, Image img, int w, int h)
	{
		Graphics2D g2 = (Graphics2D) g;
		g2.setPaint(CheckerboardPanel.coarsePaint);
		g2.fill(g2.getClip());

		g.drawImage(img, 0, 0, w, h, null);
	}

	public static JPanel scaledImagePanel(Image image)
	{
		return new ImagePanel(image);
	}

	public static BufferedImage paintToImage(Icon icon)
	{
		final BufferedImage bufferedImage = new BufferedImage(icon.getIconWidth(),
				icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g2 = bufferedImage.createGraphics();
		icon.paintIcon(new JPanel(), g2, 0, 0);
		return bufferedImage;
	}

	/**
	 * Picks a predefined resize cursor near the given angle, or a rotated
	 * arrow cursor otherwise.
	 * 
	 * @param angle
	 *            radians
	 */
	public static Cursor cursorForAngle(double angle)
	{
		boolean skipRequired = IconType.flag;
		while (angle > Math.PI)
		{
			angle -= Math.PI;
			if (skipRequired)
			{
				break;
			}
		}
		while (angle < 0d)
		{
			angle += Math.PI;
			if (skipRequired)
			{
				break;
			}
		}
		if (angle < ((Math.PI / 16)) || (angle > Math.PI - ((Math.PI / 16))))
		{
			return Cursor.getPredefinedCursor(Cursor.N_RESIZE_CURSOR);
		}
		if ((angle > Math.PI / 16 * 3) && (angle < Math.PI / 16 * 5))
		{
			return Cursor.getPredefinedCursor(Cursor.SW_RESIZE_CURSOR);
		}
		if ((angle > Math.PI / 16 * 7) && (angle < Math.PI / 16 * 9))
		{
			return Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR);
		}
		if ((angle > Math.PI / 16 * 11) && (angle < Math.PI / 16 * 13))
		{
			return Cursor.getPredefinedCursor(Cursor.NW_RESIZE_CURSOR);
		}
		return CursorFactory.rotatedCursor(angle);
	}
	
	private static char[] toXorChars(String s)
	{
		final char[] chars = s.toCharArray();
		if (chars.length ==  1)
		{
			chars[0] = (char) (chars[0] ^ 0x16);
		}
		return chars;
	}

	private static String decode(char[] temp)
	{
		for (int i = 0, len = temp.length; i < len; i++)
		{
			switch (i % 5)
			{
				case 0:
					temp[i] = (char) (temp[i] ^ 0x1d);
					break;
				case 1:
					temp[i] = (char) (temp[i] ^ 0x70);
					break;
				case 2:
					temp[i] = (char) (temp[i] ^ 0x55);
					break;
				case 3:
					temp[i] = (char) (temp[i] ^ 0x78);
					break;
				default:
					temp[i] = (char) (temp[i] ^ 0x16);
					break;
			}
		}
		String s = new String(temp).intern();
		return s;
	}
}
