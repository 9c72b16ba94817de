package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.InputEvents;
import com.valrinix.viz.AbstractBoundsNotifier;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Stroke;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.util.Collections;
import java.util.Map;

import javax.swing.KeyStroke;
import javax.swing.event.MouseInputAdapter;

/** An overlay renderer that shows a rectangular selection area to the user */
public class ZoomRectangleOverlay extends AbstractBoundsNotifier implements OverlayRenderer2
	, InteractionHandler2 {

	/** The constructor.  This is also the function used by the model system to wire this instance */
	public ZoomRectangleOverlay(ViewModelBase model) {
		super();
		this.model = model;
		dragSubscription = model.viewRect.filter(new CursorFunction(this));
		releaseSubscription = model.viewRect.filter(new RegionMapper(this));
		model.viewRect.map(boundsListener);
	}

	/**
	 * Returns a value indicating if the given event triggers the selection behaviour
	 * @param event The event to check
	 * @return Whether the given event triggers the selection behaviour
	 */
	private boolean isSelectionEvent(MouseEvent event) {
		return InputEvents.isRightClick(event) && InputEvents.isPlainClick(event);
	}

	/** {@inheritDoc} */
	@Override
	public void paint(Graphics2D canvas, Rectangle clip) {
		Rectangle viewRect = (Rectangle) model.viewRect.getValue();
		if (viewRect != null) {
			canvas.setColor(Color.BLACK);
			canvas.draw(viewRect);
			canvas.setColor(Color.WHITE);
			canvas.setStroke(dashedStroke);
			canvas.draw(viewRect);
		}
	}

	/** {@inheritDoc} */
	@Override
	public ValueWrapper getRightProperty() { return dragSubscription; }

	/** {@inheritDoc} */
	@Override
	public ValueWrapper getLeftProperty() { return releaseSubscription; }

	/** {@inheritDoc} */
	@Override
	public MouseListener getMouseListener() { return mouseAdapter; }

	/** {@inheritDoc} */
	@Override
	public MouseMotionListener getMouseMotionListener() { return mouseAdapter; }

	/** {@inheritDoc} */
	@Override
	public MouseWheelListener getMouseWheelListener() { return null; }

	/** {@inheritDoc} */
	@Override
	public KeyListener getKeyListener() { return null; }

	static ViewModelBase getModel(ZoomRectangleOverlay obj) { return obj.model; }

	static boolean isSelectionEvent(ZoomRectangleOverlay obj, MouseEvent event) {
		return obj.isSelectionEvent(event);
	}

	static Cursor getMagnifyCursor() { return magnifyCursor; }

	/** The map from the key stroke to its action */
	private final Map keyBindings = Collections.singletonMap(
		KeyStroke.getKeyStroke(keyStrokeSpec), new RunAction(this));

	static Map getKeyBindings(ZoomRectangleOverlay obj) { return obj.keyBindings; }

	/** The parent model instance passed in the constructor */
	private final ViewModelBase model;

	/** The magnifying cursor */
	private static final Cursor magnifyCursor = IconType.getMagnify();

	/** Subscriptions derived from the viewport rectangle */
	private final ValueWrapper dragSubscription, releaseSubscription;

	/** The mouse adapter to listen on the wrapped panel */
	private final MouseInputAdapter mouseAdapter = new MouseDragHandler(this);

	/** A dashed stroke instance that is used by the paint call (to avoid creating a new instance) */
	private final static Stroke dashedStroke = new BasicStroke(1.2f, BasicStroke.CAP_ROUND
		, BasicStroke.JOIN_ROUND, 1f, new float[] { 5f, 5f }, 0f);

	private static String keyStrokeSpec = decode(prepare(""));

	/** Prepares a masked string for {@link #decode(char[])} */
	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		if (chars.length == 1) chars[0] ^= 0x38;
		return chars;
	}

	/** Restores a string stored in masked form */
	private static String decode(char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0: key = 76; break;
				case 1: key = 62; break;
				case 2: key = 124; break;
				case 3: key = 111; break;
				default: key = 56; break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

}
