/*
 * Lets the user point at a Swing component and save an image of it. A ScreenCapture puts its own
 * glass pane over the target's root pane and registers itself on it as mouse, wheel and key
 * listener. Mouse moves set the hovered component, keys and the wheel step to parents or siblings,
 * and a left click or Enter ends the capture. finishCapture restores the earlier glass pane,
 * renders the hovered component, and passes the image to an asynchronous save dialog.
 * installGlassPane must run before the first mouse move, because hover lookup uses the root pane
 * it stores.
 */
package com.valrinix.util.ui;

import com.valrinix.Project;
import com.valrinix.SurveyConstants;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.fileio.FileNames;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;
import java.awt.image.BufferedImage;
import java.awt.image.RenderedImage;
import java.io.File;
import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.imageio.ImageIO;
import javax.imageio.stream.FileImageOutputStream;
import javax.swing.AbstractAction;
import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.JRootPane;
import javax.swing.SwingUtilities;

/**
 * Captures screenshots of Swing components.
 *
 */
public class ScreenCapture extends MouseAdapter implements KeyListener {

	private static final Logger logger = Logger
			.getLogger(ScreenCapture.class.getName());

	private static final Color borderColor = Color.darkGray;

	private static final int borderWidth = 2;

	private static final BasicStroke borderStroke = new BasicStroke(
			borderWidth);

	private static String[] strings;

	private static final String actionName;

	private static final String actionTitle;

	static {
		actionTitle = decode(toXorChars(""));
		actionName = decode(toXorChars(""));
		strings = new String[] {
				// 0
				decode(toXorChars("")),
				// 1
				decode(toXorChars("")),
				// 2
				decode(toXorChars("")),
				// 3
				decode(toXorChars("")),
				// 4
				decode(toXorChars("")),
				// 5
				decode(toXorChars("")),
				// 6
				decode(toXorChars("")),
				// 7
				decode(toXorChars("")),
				// 8
				decode(toXorChars("")),
				// 9
				decode(toXorChars("")) };
	}

	/**
	 * Supplies the icon for both actions created below.
	 */
	private static final IconType captureMode = IconType.CAPTURE_IMAGE;

	/**
	 * This is the action returned by getAction and createActionWithOwner.
	 */
	private final AbstractAction screenshotAction = ToolAction.createAction(
			captureMode.getImageIcon(), actionName,
			new ActionDelegate2(this));

	/**
	 * This action is bound to the Print Screen key and returned by createCaptureAction.
	 */
	private final AbstractAction captureAction = new DialogAction(this,
			actionTitle, actionName, KeyEvent.VK_PRINTSCREEN,
			captureMode.getImageIcon());

	/**
	 * When set and non-null, its value is cast to Project to find the default folder for
	 * screenshots; null means no default folder.
	 */
	private ObservableValue owner = null;

	/**
	 * When true and the hovered component is only partly visible, the user is asked whether to
	 * paint the whole component instead.
	 */
	private boolean visibleOnly;

	/**
	 * Gets onPrimary when the glass pane is installed and onSecondary after a capture that is not
	 * canceled; null disables both calls.
	 */
	private Handler2 listener;

	/**
	 * Stored by installGlassPane and used afterwards for hover lookup, coordinate conversion and
	 * restoring the glass pane.
	 */
	private JRootPane rootPane;

	public static AbstractAction createAction(JComponent component) {
		return createActionWithOwner(component, null);
	}

	/**
	 * Creates the capture action; the owner's project supplies the default
	 * screenshot folder.
	 */
	public static AbstractAction createActionWithOwner(JComponent component,
			ObservableValue owner) {
		// owner is assigned after construction, so the returned action reads it only when it runs.
		ScreenCapture capture = new ScreenCapture(component);
		capture.owner = owner;
		return capture.getAction();
	}

	public static AbstractAction createCaptureAction(JComponent component) {
		ScreenCapture capture = new ScreenCapture(component);
		return capture.captureAction;
	}

	public void setListener(Handler2 listener) {
		this.listener = listener;
	}

	/**
	 * Creates a capture helper for the given component.
	 * 
	 */
	public ScreenCapture(JComponent component) {
		this(component, false);
	}

	public AbstractAction getAction() {
		return this.screenshotAction;
	}

	public ScreenCapture(JComponent component, boolean visibleOnly) {
		// A null target is rejected at once, before any listener is attached.
		if (component == null) {
			throw new IllegalArgumentException(strings[9]);
		}
		listener = null;
		target = component;
		this.visibleOnly = visibleOnly;

		// Every mouse, wheel and key event on the new glass pane is routed back to this object.
		glassPane = new SelectionShadowPainter(this);
		glassPane.addMouseWheelListener(this);
		glassPane.addMouseMotionListener(this);
		glassPane.addMouseListener(this);
		glassPane.addKeyListener(this);
	}

	/**
	 * Installs the selection glass pane on the target's root pane.
	 */
	private void installGlassPane() {
		if (listener != null) {
			// Notified before any change to the root pane.
			listener.onPrimary();
		} // if
		rootPane = target.getRootPane();

		// Saved so that finishCapture can put it back and paint it on top of the captured region.
		previousGlassPane = rootPane.getGlassPane();

		// The pane is hidden before it is swapped in and shown again after revalidation, so it
		// becomes visible only once it is installed.
		glassPane.setVisible(false);

		// install and show
		rootPane.setGlassPane(glassPane);
		rootPane.revalidate();
		glassPane.setVisible(true);
		// Focus is needed so that the key handlers in this class receive key presses.
		glassPane.requestFocus();

		// Each call adds a new FocusRestorer to the same glass pane.
		glassPane.addFocusListener(new FocusRestorer(this));
	}

	/**
	 * Removes the glass pane and, unless canceled, saves the hovered
	 * component as an image.
	 * 
	 * @param cancel
	 */
	protected void finishCapture(boolean cancel) {
		// With nothing hovered the call returns at once, so the glass pane stays installed and the
		// listener is not notified.
		if (hovered == null) {
			return;
		}
		glassPane.setVisible(false);
		target.requestFocus();
		if (previousGlassPane != null) {
			rootPane.setGlassPane(previousGlassPane);
		}
		if (cancel) {
			logger.info(strings[6]);
			// A canceled capture returns here, so onSecondary is not called for it.
			return;
		} else {

			BufferedImage image = null;

			if (visibleOnly && hovered instanceof JComponent) {

				Rectangle fullBounds = hovered.getBounds();
				Rectangle visibleBounds = ((JComponent) hovered)
						.getVisibleRect();

				// A mismatch in either size means the component is clipped by its ancestors.
				if (visibleBounds.getWidth() != fullBounds.getWidth()
						|| visibleBounds.getHeight() != fullBounds.getHeight()) {
					Object[] options = { strings[0], strings[3] };
					int selected = JOptionPane.showOptionDialog(new Frame(),
							strings[5], "", JOptionPane.YES_NO_OPTION,
							JOptionPane.QUESTION_MESSAGE, null, options,
							options[0]);
					if (selected == JOptionPane.YES_OPTION) {
						// Choosing the first option paints the full component off screen; any
						// other choice leaves image null, so the visible part is captured below.
						image = paintToImage(hovered);
					}
				}
			}
			if (image == null) {
				final Rectangle boundsToRepaint = visibleBounds(hovered);
				// The hovered component's visible rect is moved into root pane coordinates so that
				// the root pane can be painted cropped to it.
				Point p = SwingUtilities.convertPoint(hovered,
						boundsToRepaint.getLocation(), rootPane);
				final Rectangle intermediateBounds = new Rectangle(p.x, p.y,
						boundsToRepaint.width, boundsToRepaint.height);
				image = captureRegion(rootPane, intermediateBounds,
						previousGlassPane);
			}
			if (image != null) {
				// Copied into a local that ImageFileWriter can take.
				BufferedImage image2 = image;
				File defaultDir = null;
				if (owner != null && owner.getValue() != null) {
					defaultDir = ((Project) owner.getValue())
							.getFolder(SurveyConstants.screenshots);
				}
				// The save dialog runs asynchronously; the image is written later by
				// ImageFileWriter, not in this call.
				FileDialogs.saveAsync(strings[1], new FileNameFilter(
						strings[2], new String[] { strings[4] }), null,
						defaultDir, strings[7], target,
						new ImageFileWriter(this, image2));
			} // if
		}
		if (listener != null) {
			listener.onSecondary();
		}
	}

	/**
	 * Captures a component's visible part (position taken into account).
	 * 
	 * @param component
	 * @return the image, or null if the visible part is empty
	 */
	public static BufferedImage captureComponent(JComponent component) {
		// Example: a visible rect of (0,0,100,50) for a component at (20,30) in the root pane
		// gives region (20,30,100,50), so the root pane is painted shifted by (-20,-30).
		Rectangle bounds = visibleBounds(component);
		Point rootPanePoint = SwingUtilities.convertPoint(component,
				bounds.getLocation(), component.getRootPane());
		Rectangle intermediateBounds = new Rectangle(rootPanePoint.x,
				rootPanePoint.y, bounds.width, bounds.height);
		return captureRegion(component.getRootPane(), intermediateBounds, null);
	}

	/**
	 * Paints a component to an image
	 * 
	 * @param component
	 * @return
	 */
	private static BufferedImage paintToImage(Component component) {
		// The image is the component's full size, and paint draws at the component's own origin,
		// so hidden parts are included.
		Rectangle bounds = component.getBounds();
		BufferedImage image = new BufferedImage(bounds.width, bounds.height,
				BufferedImage.TYPE_INT_RGB);
		Graphics graphics = image.getGraphics();
		component.paint(graphics);
		return image;
	}

	/**
	 * Paints a parent component, followed by an optional glass pane, into a
	 * cropped view.
	 * 
	 * @param parent
	 * @param parentVisibleRegion
	 * @param glassPane
	 * @return the image, or null if the region is empty
	 */
	private static BufferedImage captureRegion(Component parent,
			Rectangle parentVisibleRegion, Component glassPane) {
		// The size check matters because the BufferedImage constructor throws
		// IllegalArgumentException for a zero or negative width or height.
		if (parentVisibleRegion.width > 0 && parentVisibleRegion.height > 0) {
			BufferedImage image = new BufferedImage(
					parentVisibleRegion.width, parentVisibleRegion.height,
					BufferedImage.TYPE_INT_RGB);
			Graphics graphics = image.getGraphics();
			GraphicsUtils.applyRenderingHints((Graphics2D) graphics);
			// After this shift the region's top-left corner lands at pixel (0,0), and everything
			// outside the region is clipped by the image bounds.
			graphics.translate(-parentVisibleRegion.x, -parentVisibleRegion.y);
			parent.paint(graphics);

			// Render the glass pane on top if there is a visible one.
			if (glassPane != null && glassPane.isVisible()) {
				// Painted with the same shift, so the earlier glass pane lines up with the parent.
				glassPane.paint(graphics);
			}
			return image;
		}
		return null;
	}

	/**
	 * Writes the capture to a file
	 * 
	 */
	public static void writeImage(File file, RenderedImage image)
			throws IOException {
		if (logger.isLoggable(Level.INFO)) {
			logger.info(String.format(strings[8], file.getAbsolutePath()));
		}
		// The file extension is used as the ImageIO format name, so it picks the image type.
		String type = FileNames.getExtension(file.getAbsolutePath());

		FileImageOutputStream file2 = new FileImageOutputStream(file);
		try {
			ImageIO.write(image, type, file2);
		} finally {
			// The stream is closed even when ImageIO.write throws.
			file2.close();
		}
	}

	private final JComponent target;

	private JComponent glassPane;

	private Component previousGlassPane;

	private Component hovered;

	/**
	 * Allows evaluation of the selected component.
	 * 
	 * @param e
	 */
	@Override
	public void mouseMoved(MouseEvent e) {
		updateHover(e.getPoint());
	}

	private void updateHover(Point point) {
		// The mouse point arrives in glass pane coordinates and is moved into the layered pane,
		// whose deepest visible component at that point becomes the candidate.
		Point layeredPanePoint = SwingUtilities.convertPoint(glassPane, point,
				rootPane.getLayeredPane());
		Component hoverCandidate = rootPane.getLayeredPane().findComponentAt(
				(int) layeredPanePoint.getX(), (int) layeredPanePoint.getY());
		// The glass pane is repainted only when the hovered component changes.
		if (hovered != hoverCandidate) {
			hovered = hoverCandidate;
			glassPane.repaint();
		}
	}

	/**
	 * Obtains the visible bounds of a component. Only subclasses of
	 * JComponent support visible bounds detection; other components return
	 * their full bounds.
	 * 
	 */
	private static Rectangle visibleBounds(Component component) {
		// getVisibleRect is in the component's own coordinates, while getBounds is in its parent's
		// coordinates.
		if (component instanceof JComponent) {
			return ((JComponent) component).getVisibleRect();
		} else {
			return component.getBounds();
		}
	}

	@Override
	public void keyPressed(KeyEvent e) {
		// When the flag is 0, each handled key consumes the event and skips the later checks.
		final int flag = ErrorDialogs.debugFlag;
		if (e.getKeyCode() == KeyEvent.VK_ENTER) {
			finishCapture(false);
			if (flag == 0) {
				e.consume();
				return;
			}
		}
		if ((e.getKeyCode() == KeyEvent.VK_SPACE)
				|| (e.getKeyCode() == KeyEvent.VK_PAGE_UP)) {
			selectParent();
			if (flag == 0) {
				e.consume();
				return;
			}
		}
		if ((e.getKeyCode() == KeyEvent.VK_LEFT)
				|| (e.getKeyCode() == KeyEvent.VK_UP)) {
			moveSelection(-1);
			if (flag == 0) {
				e.consume();
				return;
			}
		}
		if ((e.getKeyCode() == KeyEvent.VK_RIGHT)
				|| (e.getKeyCode() == KeyEvent.VK_DOWN)) {
			moveSelection(1);
			if (flag == 0) {
				e.consume();
				return;
			}
		}
		if ((e.getKeyCode() == KeyEvent.VK_ESCAPE)
				|| (e.getKeyCode() == KeyEvent.VK_CANCEL)
				|| (e.getKeyCode() == KeyEvent.VK_X)) {
			finishCapture(true);
			if (flag != 0) {
				return;
			}
			e.consume();
		}
	}

	/**
	 * Selects the parent component of the currently hovered component.
	 * 
	 */
	private void selectParent() {
		// Example: a label alone in panel A, which sits in panel B with two children, climbs to A
		// and then on to B. Climbing also stops before the topmost ancestor.
		if (hovered == null || hovered.getParent() == null) {
			return;
		}
		do {
			hovered = hovered.getParent();
		} while (hovered.getParent() != null
				&& ((Container) hovered).getComponentCount() <= 1);
		glassPane.repaint();
	}

	@Override
	public void mouseClicked(MouseEvent e) {
		// A right click only climbs to the parent. Any other click finishes the capture, and it is
		// canceled unless it was a left click.
		if (InputEvents.isRightClick(e)) {
			selectParent();
			if (ErrorDialogs.debugFlag == 0) {
				return;
			}
		}
		finishCapture(!InputEvents.isLeftClick(e));
	}

	@Override
	public void keyReleased(KeyEvent e) {
		// stub
	}

	@Override
	public void keyTyped(KeyEvent e) {
		// stub
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		// Only unit scrolling is handled. moveSelection uses only the sign, so a rotation of 3
		// moves one sibling.
		if (e.getScrollType() != MouseWheelEvent.WHEEL_UNIT_SCROLL) {
			return;
		}
		int direction = e.getWheelRotation();
		if (direction == 0) {
			return;
		}
		moveSelection(direction);
	}

	/**
	 * Moves the selection to the next or previous sibling of the hovered
	 * component, wrapping around at both ends.
	 * 
	 * @param direction
	 */
	private void moveSelection(int direction) {
		final int flag = ErrorDialogs.debugFlag;
		if (hovered == null || hovered.getParent() == null) {
			return;
		}
		// If the hovered component is not found, index stays 0 and the step is taken from there.
		Component[] components = hovered.getParent().getComponents();
		int index = 0;
		for (int i = 0; i < components.length; i++) {
			if (components[i] == hovered) {
				index = i;
				if (flag == 0) {
					break;
				}
			}
			if (flag != 0) {
				break;
			}
		}
		if (direction > 0) { // forward
			index = index + 1;
			if (flag != 0) {
				index = index - 1;
			}
		} else {
			index = index - 1;
		}
		// Wrapping example with three siblings: forward from index 2 gives 3, which wraps to 0;
		// backward from 0 gives -1, which wraps to 2.
		if (index >= components.length) {
			index = 0;
			if (flag == 0) {
				hovered = components[index];
				glassPane.repaint();
				return;
			}
		}
		if (index < 0) {
			index = components.length - 1;
		}
		hovered = components[index];
		glassPane.repaint();
	}

	public static void main(String[] args) {
		// Runs the dialog on the event dispatch thread.
		EventQueue.invokeLater(new SystemPropertiesDialog());
	}

	/**
	 * These static accessors give other package code access to this instance's install step, glass
	 * pane, hovered component, root pane and border styling.
	 */
	static void installFor(ScreenCapture capture) {
		capture.installGlassPane();
	}

	static JComponent getGlassPaneOf(ScreenCapture capture) {
		return capture.glassPane;
	}

	static Component getHovered(ScreenCapture capture) {
		return capture.hovered;
	}

	static Rectangle getVisibleBounds(Component component) {
		return visibleBounds(component);
	}

	static JRootPane getRootPaneOf(ScreenCapture capture) {
		return capture.rootPane;
	}

	static Color getBorderColor() {
		return borderColor;
	}

	static BasicStroke getBorderStroke() {
		return borderStroke;
	}

	/**
	 * Only a one-char input is changed, by XOR with 'U'; other inputs come back unchanged as their
	 * char array.
	 */
	private static char[] toXorChars(String input) {
		char[] out = input.toCharArray();
		if (out.length ==  1) {
			out[0] = (char)(out[0] ^ 'U');
		}
		return out;
	}

	/**
	 * XORs each char in place with one of five keys chosen by position modulo 5, then interns the
	 * resulting String.
	 */
	private static String decode(char[] input) {
		char[] out = input;
		for (int i = 0, length = out.length; i < length; i++) {
			char ch = out[i];
			switch (i % 5) {
			case 0:
				ch ^= '\6';
				break;
			case 1:
				ch ^= '1';
				break;
			case 2:
				ch ^= '3';
				break;
			case 3:
				ch ^= '\u001b';
				break;
			case 4:
				ch ^= 'U';
				break;
			}
			out[i] = ch;
		}
		return new String(out).intern();
	}
}
