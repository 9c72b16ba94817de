/*
 * Static Swing and Java2D helpers for three jobs: finding the window that holds a component,
 * rendering shapes and raw pixel data with quality settings, and checking an image before use. The
 * default screen configuration is captured once at class load, and checkRenderable reuses it to
 * draw test copies. Strings in lookups serve as a client property key, a class name probed by
 * markComponent, and checkRenderable's messages.
 */
package com.valrinix.util.ui;

import com.valrinix.util.Colors;
import com.valrinix.util.TestAssertions;
import com.valrinix.util.ValidationException;
import com.valrinix.util.WrappedInterruptedException;
import com.valrinix.util.math.MatrixView;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.Transparency;
import java.awt.Window;
import java.awt.geom.AffineTransform;
import java.awt.geom.NoninvertibleTransformException;
import java.awt.image.AffineTransformOp;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBufferByte;
import java.awt.image.Raster;
import java.awt.image.RenderedImage;
import java.awt.image.WritableRaster;

import javax.swing.JComponent;
import javax.swing.JDialog;

public class GraphicsUtils {
	static final GraphicsEnvironment environment = GraphicsEnvironment.getLocalGraphicsEnvironment();
	/**
	 * Loading this class in a headless JVM fails, because getDefaultScreenDevice throws
	 * HeadlessException there.
	 */
	static final GraphicsDevice device = environment.getDefaultScreenDevice();
	static final GraphicsConfiguration config = device.getDefaultConfiguration();
	/**
	 * Index 0 is a client property key, index 1 a class name, and indexes 2 to 4 are the messages
	 * checkRenderable uses for null, failed drawing and zero size.
	 */
	private static String[] lookups = new String[] {
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")), decode(toChars("")),
			decode(toChars("")) };

	/**
	 * Screen resolution is given in dots per inch, and dividing by 2.54 cm per inch gives dots per
	 * cm; for example, 96 dpi is about 37.8.
	 */
	public static double getDotsPerCm() {
		double dpi = Toolkit.getDefaultToolkit().getScreenResolution();
		return dpi / 2.54;
	}

	public static void markComponent(JComponent component) {
		try {
			// Only probes whether the class loads; the loaded class itself is not used.
			Class.forName(lookups[1]);
			component.putClientProperty(new StringBuffer(lookups[0]), true);
		} catch (ClassNotFoundException e) {
			// class not available: leave the component unchanged
		}
	}

	/**
	 * Sets nine hints that favor quality over speed; they stay set for any later drawing with the
	 * same context.
	 */
	public static void applyRenderingHints(Graphics2D image) {
		image.setRenderingHint(
				RenderingHints.KEY_ALPHA_INTERPOLATION,
				RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);
		image.setRenderingHint(
				RenderingHints.KEY_ANTIALIASING,
				RenderingHints.VALUE_ANTIALIAS_ON);
		image.setRenderingHint(
				RenderingHints.KEY_RENDERING,
				RenderingHints.VALUE_RENDER_QUALITY);
		image.setRenderingHint(
				RenderingHints.KEY_FRACTIONALMETRICS,
				RenderingHints.VALUE_FRACTIONALMETRICS_ON);
		image.setRenderingHint(
				RenderingHints.KEY_COLOR_RENDERING,
				RenderingHints.VALUE_COLOR_RENDER_QUALITY);
		image.setRenderingHint(
				RenderingHints.KEY_DITHERING,
				RenderingHints.VALUE_DITHER_ENABLE);
		image.setRenderingHint(
				RenderingHints.KEY_INTERPOLATION,
				RenderingHints.VALUE_INTERPOLATION_BICUBIC);
		image.setRenderingHint(
				RenderingHints.KEY_STROKE_CONTROL,
				RenderingHints.VALUE_STROKE_PURE);
		image.setRenderingHint(
				RenderingHints.KEY_TEXT_ANTIALIASING,
				RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
	}

	/**
	 * Wraps data as a one-band byte raster, transposes it, and pairs the result with the given
	 * color model, which must accept a single-band byte raster or the BufferedImage constructor
	 * throws.
	 */
	public static BufferedImage createRotatedImage(
			ColorModel label,
			byte[] data,
			int width) {
		DataBufferByte dataBuffer = new DataBufferByte(data, width);
		// Pixel stride 1 and scanline stride width place pixel (x, y) at data[y * width + x]; the
		// row count is an integer quotient, so a trailing partial row is ignored.
		WritableRaster raster = Raster.createInterleavedRaster(
				dataBuffer,
				width,
				data.length / width,
				width,
				1,
				new int[] { 0 },
				null);
		AffineTransform transform = new AffineTransform();
		// Scale then rotate concatenate so that a point (x, y) maps to (-(-y), x) = (y, x): a
		// width-by-rows input becomes rows wide and width tall.
		transform.scale(-1.0D, 1.0D);
		transform.rotate(Math.PI / 2D);
		AffineTransformOp operation = new AffineTransformOp(
				transform,
				AffineTransformOp.TYPE_BICUBIC);
		raster = operation.filter(raster, null);
		BufferedImage rotated = new BufferedImage(label, raster, false, null);
		return rotated;
	}

	/**
	 * Returns the component itself if it is a Frame; otherwise returns the nearest Frame among its
	 * parents, or null when there is none or the component is null.
	 */
	public static Frame getAncestorFrame(Component component) {
		boolean nested = false;
		if (component == null || (component instanceof Frame))
			return (Frame) component;
		for (Component parent = component.getParent(); parent != null; parent = parent.getParent()) {
			if (parent instanceof Frame)
				return (Frame) parent;
			if (nested)
				break;
		}

		return null;
	}

	/**
	 * Same walk as getAncestorFrame, but it stops at any Window, which covers dialogs as well as
	 * frames.
	 */
	public static Window getAncestorWindow(Component component) {
		boolean nested = false;
		if (component == null || (component instanceof Window))
			return (Window) component;
		for (Component parent = component.getParent(); parent != null; parent = parent.getParent()) {
			if (parent instanceof Window)
				return (Window) parent;
			if (nested)
				break;
		}

		return null;
	}

	/**
	 * Skips when the component is itself the window, so focus is only moved up to an enclosing
	 * window.
	 */
	public static void requestWindowFocus(Component component) {
		Window ancestorWindow = getAncestorWindow(component);
		if (ancestorWindow == null || ancestorWindow == component)
			return;
		ancestorWindow.requestFocus();
	}

	/**
	 * Only a component that currently holds focus hands focus to its window.
	 */
	public static void focusWindowIfOwner(Component component) {
		if (component.isFocusOwner())
			requestWindowFocus(component);
	}

	/**
	 * Depth-first: each container is colored on entry and then its children, so every descendant
	 * gets the color.
	 */
	public static void setBackgroundRecursive(Container parent, Color color) {
		boolean nested = false;
		parent.setBackground(color);
		Component components[] = parent.getComponents();
		Component children[] = components;
		int length = children.length;
		int i = 0;
		do {
			if (i >= length)
				break;
			Component component = children[i];
			if (component instanceof Container) {
				Container container = (Container) component;
				setBackgroundRecursive(container, color);
				if (nested)
					component.setBackground(color);
			} else {
				component.setBackground(color);
			}
			i++;
			if (nested)
				break;
		} while (true);
	}

	/**
	 * Returns the first frame, in Frame.getFrames order, whose focus owner is non-null, or null
	 * when no frame of this application holds focus.
	 */
	public static Frame getFocusedFrame() {
		boolean nested = false;
		Frame frames[] = Frame.getFrames();
		Frame allFrames[] = frames;
		int length = allFrames.length;
		int i = 0;
		do {
			if (i >= length)
				break;
			Frame frame = allFrames[i];
			if (frame.getFocusOwner() != null)
				return frame;
			i++;
			if (nested)
				break;
		} while (true);
		return null;
	}

	/**
	 * Falls back to the first frame that has no owner; returns null if there are no frames or all
	 * of them have owners.
	 */
	public static Frame findActiveFrame() {
		boolean nested = false;
		Frame frame = getFocusedFrame();
		if (frame == null) {
			Frame frames[] = Frame.getFrames();
			Frame allFrames[] = frames;
			int length = allFrames.length;
			int i = 0;
			do {
				if (i >= length)
					break;
				Frame candidate = allFrames[i];
				if (candidate.getOwner() == null) {
					frame = candidate;
					break;
				}
				i++;
				if (nested)
					break;
			} while (true);
		}
		return frame;
	}

	/**
	 * Draws the shape twice on a copy of the graphics: first one device pixel right and down in
	 * the color Colors.readableShade derives from the current color, then in place in the current
	 * color. The caller's graphics state is left untouched.
	 */
	public static void drawOutline(Graphics2D graphics, Shape shape) {
		Graphics2D operation = null;
		try {
			operation = (Graphics2D) graphics.create();
			translateBy(operation, 1.0D, 1.0D);
			Color color = operation.getColor();
			operation.setColor(Colors.readableShade(color));
			operation.draw(shape);
			operation.setColor(color);
			translateBy(operation, -1D, -1D);
			operation.draw(shape);
		} finally {
			operation.dispose();
		}
	}

	/**
	 * Shifts drawing by (x, y) in device pixels rather than user units: undoing the transform,
	 * translating and reapplying it puts the translation outside the transform. Example: under a
	 * 2x scale, translateBy(g, 1, 1) moves output one pixel, where g.translate(1, 1) would move it
	 * two. A non-invertible transform, such as a zero scale, raises RuntimeException.
	 */
	public static void translateBy(Graphics2D graphics, double x, double y) {
		AffineTransform transform = graphics.getTransform();
		try {
			graphics.transform(transform.createInverse());
		} catch (NoninvertibleTransformException e) {
			throw new RuntimeException(e);
		}
		graphics.translate(x, y);
		graphics.transform(transform);
	}

	/**
	 * Writes each sample of the two-dimensional view row by row with stride width, so pixels must
	 * hold at least rows * width bytes. Example: width 100, row 2 and column 5 write index 205.
	 */
	public static void fillPixels(
			int width,
			byte[] pixels,
			DoubleToByteConverter converter,
			MatrixView values) {
		boolean nested = false;
		for (int row = 0; row < values.sizeOf(0); row++) {
			for (int column = 0; column < values.sizeOf(1); column++) {
				int index = row * width + column;
				float sample = values.floatValueAt(row, column);
				pixels[index] = converter.convert(sample);
				if (nested)
					break;
			}

			// Checked once per row so that a long fill can be cancelled; isInterrupted leaves the
			// interrupt flag set.
			if (Thread.currentThread().isInterrupted())
				throw new WrappedInterruptedException();
			if (nested)
				break;
		}

	}

	/**
	 * Passes the format name and image to TestAssertions.showImageModal; nothing here writes a
	 * file.
	 */
	public static void saveImage(String formatName, Image image) {
		TestAssertions.showImageModal(formatName, image);
	}

	public static JDialog getAncestorDialog(Component component) {
		boolean nested = false;
		if (component == null || (component instanceof JDialog))
			return (JDialog) component;
		for (Component parent = component.getParent(); parent != null; parent = parent.getParent()) {
			if (parent instanceof JDialog)
				return (JDialog) parent;
			if (nested)
				break;
		}

		return null;
	}

	/**
	 * Rejects null and empty images, then shows that the image can be drawn by painting it into a
	 * translucent screen-compatible copy. Any exception during that draw becomes a
	 * ValidationException with the cause kept.
	 */
	public static void checkRenderable(RenderedImage image) throws ValidationException {
		if (image == null)
			throw new ValidationException(lookups[2]);
		if (image.getWidth() == 0 || image.getHeight() == 0)
			throw new ValidationException(lookups[4]);
		try {
			BufferedImage imageCopy = config.createCompatibleImage(
					image.getWidth(),
					image.getHeight(),
					Transparency.TRANSLUCENT);
			Graphics2D operation = (Graphics2D) imageCopy.getGraphics();
			operation.drawRenderedImage(image, new AffineTransform());
		} catch (Exception e) {
			throw new ValidationException(lookups[3], e);
		}
	}

	// XOR-decodes an obfuscated string constant with a five-character key
	private static String decode(char[] chars) {
		int length = chars.length;
		for (int i = 0; i < length; i++)
			chars[i] ^= i % 5 == 0 ? 3 : i % 5 == 1 ? 81 : i % 5 == 2 ? 40
					: i % 5 == 3 ? 96 : 58;
		// Interning makes equal decoded strings share one instance.
		return new String(chars).intern();
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1)
			chars[0] ^= 58;
		return chars;
	}
}
