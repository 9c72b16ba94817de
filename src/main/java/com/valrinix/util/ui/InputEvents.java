/*
 * Classifies AWT input events into the gestures the UI reacts to: primary-modifier clicks, plain
 * clicks, left and right clicks, popup drags and small drags, with rules of their own for the Mac.
 * A static initializer picks the primary modifier when the class loads. It is command (meta) on
 * Mac OS X and control elsewhere, and is kept as an old-style mask, an extended down-mask and a
 * key code. On click, press and release events the tests read getButton; on other event types they
 * read the held-button bits of getModifiersEx. The point helpers return false when either point is
 * null.
 */
package com.valrinix.util.ui;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.geom.Point2D;

public class InputEvents {
	public final static int RIGHT_BUTTON     = MouseEvent.BUTTON3;
	public final static int CLICK_MODIFIER   = 8;
	/**
	 * A squared distance in pixels, compared with distanceSq so no square root is needed: 64 means
	 * points less than 8 pixels apart.
	 */
	public final static int DRAG_THRESHOLD_SQUARED   = 64;

	/**
	 * Set once in the static block below: the old-style META_MASK or CTRL_MASK, the extended
	 * down-mask tested against getModifiersEx, and the matching key code.
	 */
	public static int       primaryMask;
	public static int       primaryModifier;
	public static int       keyCode;

	// shift, ctrl, meta and alt down masks
	public final static int DEFAULT_MODIFIERS = 960;

	private final static boolean isMac;

	static {
		isMac = MethodAction.isMacOsx();

		if ( isMac ) {
			primaryMask           = InputEvent.META_MASK;
			primaryModifier       = MouseEvent.META_DOWN_MASK;
			keyCode               = KeyEvent.VK_META;
		} else {
			primaryMask           = InputEvent.CTRL_MASK;
			primaryModifier       = MouseEvent.CTRL_DOWN_MASK;
		    keyCode               = KeyEvent.VK_CONTROL;
			}
		}

	/** The modifier of menu shortcuts: the primary mask (command on a Mac, else control); set after it. */
	public final static int MENU_SHORTCUT_MASK = primaryMask;

	static public boolean isPrimaryButtonDown(InputEvent e) {
		// On the Mac a right-button mouse event never counts as primary, even with command held;
		// otherwise the primary down-mask must be set in the extended modifiers.
		boolean rv = !(isMac && e instanceof MouseEvent && ((MouseEvent) e).getButton() == MouseEvent.BUTTON3);

		return rv && ((e.getModifiersEx() & primaryModifier) != 0);
		}

	static public boolean isShiftDown(InputEvent e) {
		return ((e.getModifiersEx() & InputEvent.SHIFT_DOWN_MASK) != 0);
		}

	static public boolean isAltDown( InputEvent e ) {
		return ( ( e.getModifiersEx() & InputEvent.ALT_DOWN_MASK ) != 0 );
		}

	/** Shift held: the clicked item is added to the selection. */
	public static boolean isAddToSelection(InputEvent e) {
		return isShiftDown(e);
		}

	/** The primary modifier (ctrl, or command on the Mac) held: the clicked item leaves the selection. */
	public static boolean isRemoveFromSelection(InputEvent e) {
		// Shift takes precedence: shift together with the primary modifier counts as adding to the
		// selection, not removing from it.
		return isPrimaryButtonDown(e) && !isShiftDown(e);
		}

	static public boolean isPrimaryActive(InputEvent e) {
		return isPrimaryButtonDown(e);
		}

	public static boolean isPrimaryKey(KeyEvent event) {
		// Matches the key itself (VK_META on the Mac, VK_CONTROL elsewhere), not a modifier held
		// down with another key.
		return event.getKeyCode() == keyCode;
		}

	public static boolean isNotPlainClick(MouseEvent event) {
		return !isPlainClick(event);
		}

	public static boolean isPlainClick( MouseEvent e ) {
		int modifiers = DEFAULT_MODIFIERS;

		// Meta is allowed with the right button: there 960 becomes 704, so only shift, ctrl or alt
		// make the click non-plain.
		if (e.getButton() == RIGHT_BUTTON) {
			modifiers &= ~InputEvent.META_DOWN_MASK;
			}

			if (isMac && e.getButton() == MouseEvent.BUTTON1) {
			// on the Mac ctrl with the left button does not count as a modifier
			modifiers &= ~InputEvent.CTRL_DOWN_MASK;
			}

		// Example: a left click on the Mac with only ctrl down is tested against 960 & ~128 = 832,
		// which leaves ctrl unchecked, so the click is still plain.
		return (e.getModifiersEx() & modifiers) == 0;
		}

	public static boolean isLeftClick(MouseEvent e) {
		boolean rv;

		if (isMac && e.getButton() == MouseEvent.BUTTON1 && ((e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) == 0)) {
			rv = true;
		} else {
			rv = (e.getButton() == MouseEvent.BUTTON1);
			}

		return rv;
		}

	public static boolean isLeftEvent(MouseEvent event) {
        boolean valid;

        // Click, press and release events report the changed button through getButton; for other
        // types, such as drags, the held-button bits are tested instead.
        switch (event.getID()) {
        		case MouseEvent.MOUSE_CLICKED:
        		case MouseEvent.MOUSE_PRESSED :
        		case MouseEvent.MOUSE_RELEASED:
        			valid = isLeftClick(event);
        			break;

        		default:
        			valid = isMetaDown(event);
        			break;
            }

        return valid;
        }

	public static boolean isMetaDown(MouseEvent e) {
		boolean rv;

		if (isMac && ((e.getModifiersEx() & MouseEvent.BUTTON1_DOWN_MASK) == MouseEvent.BUTTON1_DOWN_MASK) && ((e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) == 0)) {
			rv = true;
		} else {
			rv = ((e.getModifiersEx() & MouseEvent.BUTTON1_DOWN_MASK) == MouseEvent.BUTTON1_DOWN_MASK);
			}

		return rv;
		}

	public static boolean isRightClick(MouseEvent e) {
		boolean rv;

		// On the Mac a left-button click with ctrl held counts as a right click.
		if (isMac && e.getButton() == MouseEvent.BUTTON1 && ((e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) == InputEvent.CTRL_DOWN_MASK)) {
			rv = true;
		} else {
			rv = (e.getButton() == RIGHT_BUTTON);
			}

		return rv;
		}

	public static boolean isRightEvent(MouseEvent event) {
        boolean valid;

        switch (event.getID()) {
        		case MouseEvent.MOUSE_CLICKED:
        		case MouseEvent.MOUSE_PRESSED :
        		case MouseEvent.MOUSE_RELEASED:
        			valid = isRightClick(event);
        			break;

        		default:
        			valid = isPopupEvent(event);
        			break;
            }

        return valid;
        }

	/**
	 * On the Mac a ctrl-drag with the left button counts as a right-button drag.
	 */

	public static boolean isPopupEvent(MouseEvent e) {
		boolean rv;

		if (isMac && ((e.getModifiersEx() & MouseEvent.BUTTON1_DOWN_MASK) == MouseEvent.BUTTON1_DOWN_MASK) && ((e.getModifiersEx() & InputEvent.CTRL_DOWN_MASK) == InputEvent.CTRL_DOWN_MASK)) {
			rv = true;
		} else {
			rv = (e.getModifiersEx() & MouseEvent.BUTTON3_DOWN_MASK) == MouseEvent.BUTTON3_DOWN_MASK;
			}

		return rv;
		}

	public static boolean isWithinDragThreshold(Point2D p1, Point2D p2) {
		boolean rv;

		// Either point being null gives false. Example: (0,0) and (5,5) are 50 apart squared,
		// under 64, so true; (0,0) and (6,6) give 72, so false.
		if (p2 == null || p1 == null) {
			rv = false;
		} else {
			rv = p2.distanceSq(p1) < DRAG_THRESHOLD_SQUARED;
			}

		return rv;
		}

	public static boolean isSamePoint(Point p1, Point p2) {
		// Same test as isWithinDragThreshold: points less than 8 pixels apart count as the same
		// point.
		return isWithinDragThreshold((Point2D) p1, (Point2D) p2);
		}

	public static boolean isDoubleClick(MouseEvent e) {
		// Requires exactly two clicks, so a triple click gives false.
		return isLeftClick(e) && e.getClickCount() == 2;
		}

	public static boolean isSingleClick(MouseEvent e) {
		// A click count of 0 or 1 both count as single.
		return isLeftClick(e) && e.getClickCount() <= 1;
		}

	public static boolean isWithinDistance(Point p1, Point p2, int threshold) {
		boolean rv;

		if (p2 == null || p1 == null) {
			rv = false;
		} else {
			// Unlike the drag threshold, this uses the true distance and includes the boundary:
			// (0,0) and (3,4) with threshold 5 give true. A null point gives false.
			rv = p2.distance(p1) <= threshold;
			}

		return rv;
		}
	}
