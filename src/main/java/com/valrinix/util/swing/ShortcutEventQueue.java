/*
 * Replaces the system AWT event queue with one instance that adds window-level shortcut handling
 * after normal dispatch, and logs and swallows certain runtime exceptions thrown during dispatch.
 * Key strokes map to lists of weak references to actions; addShortcut also keeps the action in a
 * strong list, while addWeakBinding leaves it collectable. A key press either closes its window on
 * W with the InputEvents modifier or fires the enabled actions bound to its stroke. A mouse click
 * passes focus to the enclosing window.
 */
package com.valrinix.util.swing;

import com.valrinix.util.ui.GraphicsUtils;
import com.valrinix.util.ui.InputEvents;

import java.awt.AWTEvent;
import java.awt.Component;
import java.awt.Container;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.GraphicsEnvironment;
import java.awt.Toolkit;
import java.awt.Window;
import java.awt.event.ActionEvent;
import java.awt.event.InputEvent;
import java.awt.event.InvocationEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.WindowEvent;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.KeyStroke;
import javax.swing.RepaintManager;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/**
 * Replacement dispatcher for keyboard shortcuts which works more ideally in a
 * multi-window environment.
 * <p>
 * The single instance is pushed onto the system event queue when the class is
 * loaded, unless the environment is headless.
 * 
 */
public class ShortcutEventQueue extends EventQueue {

	private static String[] obfuscatedStrings = { 
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars("")),
		decodeString(xorChars(""))
	};

	private static final Logger logger = Logger
	        .getLogger(ShortcutEventQueue.class.getName());

	/**
	 * Created during class initialisation, before the static block below pushes it onto the system
	 * queue.
	 */
	private static final ShortcutEventQueue INSTANCE = new ShortcutEventQueue();

	/**
	 * Maps each KeyStroke to a list of WeakReference to Action, kept in binding order;
	 * populateMenu treats the last entry as the newest binding.
	 */
	private final Map actionsByStroke = new HashMap();

	/**
	 * Holds strong references to actions added through addShortcut, so the garbage collector
	 * cannot clear their weak bindings.
	 */
	private List actions = new ArrayList();

	public static ShortcutEventQueue getInstance() {
		return INSTANCE;
	}

	private ShortcutEventQueue() {
		// prevent any uninstalled way of making an instance
	}

	static {
		if (!GraphicsEnvironment.isHeadless()) {
			// After push, events posted to the system queue are dispatched through this instance's
			// dispatchEvent.
			Toolkit.getDefaultToolkit().getSystemEventQueue().push(INSTANCE);
			SwingDialogs.installGlobalHandler();
		}
	}

	public void clear() {
		actionsByStroke.clear();

		actions.clear();
	}

	private static boolean installRepaintManager() {
		System.err.println(obfuscatedStrings[11]);
		RepaintManager.setCurrentManager(new org.CustomRepaintManager());
		return true;
	}

	/**
	 * Binding the same action to a stroke twice adds two entries, so one press fires it twice.
	 */
	public void addShortcut(KeyStroke stroke, Action action) {
		actions.add(action);
		addWeakBinding(stroke, action);
	}

	/**
	 * With no entry in actions, the binding lasts only while something else references the action.
	 */
	public void addWeakBinding(KeyStroke stroke, Action action) {
		WeakReference actionRef = new WeakReference(action);
		List bindings = getBindings(stroke);
		bindings.add(actionRef);
	}

	public void removeShortcut(KeyStroke stroke) {
		boolean loopBreak = SwingDialogs.loopBreak;
		Iterator boundActions = getBindings(stroke).iterator(); 
		while (boundActions.hasNext()) {
			WeakReference actionRef = (WeakReference) boundActions.next();
			Action action = (Action) actionRef.get();
			// Each live binding removes one equal entry, since List.remove drops only the first
			// match.
			if (action != null)
				actions.remove(action);
			if (loopBreak)
				break;
		}
		// Drops the whole list for the stroke, weak-only bindings included.
		actionsByStroke.remove(stroke);
	}

	private List getBindings(KeyStroke stroke) {
		if (!actionsByStroke.containsKey(stroke)) {
			List actions = new ArrayList();
			actionsByStroke.put(stroke, actions);
		}
		return (List) actionsByStroke.get(stroke);
	}

	@Override
	protected void dispatchEvent(AWTEvent event) {
		boolean loopBreak = SwingDialogs.loopBreak;
		
		if (logger.isLoggable(Level.FINEST)) {
			if (!(event instanceof InvocationEvent)) {
				logger.finest(obfuscatedStrings[7] + event);
			}
		}

		// known exceptions from the given methods are logged and swallowed
		try {
			// Components get the event first; when an exception below is swallowed, the method
			// returns before any shortcut handling.
			super.dispatchEvent(event);
		} catch (ArrayIndexOutOfBoundsException e) {
			StackTraceElement[] stackTrace = e.getStackTrace();
			if (stackTrace.length == 0) {
				logger.warning(obfuscatedStrings[4]);
				if (!loopBreak)
					throw e;
			}
			// Swallowed only when the top frame's method name equals a table entry; any other
			// index error is rethrown.
			if (stackTrace[0].getMethodName().equals(obfuscatedStrings[1])) {
				logger.config(obfuscatedStrings[5]);
				return;
			}
			throw e;
		} catch (RuntimeException e) {
			StackTraceElement[] stackTrace = e.getStackTrace();
			if (stackTrace.length == 0) {
				logger.warning(obfuscatedStrings[3]);
				if (!loopBreak)
					throw e;
			}
			// Both the method name and the message must match; calling equals on the table entry
			// gives false for a null message instead of throwing.
			if (stackTrace[0].getMethodName().equals(obfuscatedStrings[6])
					&& obfuscatedStrings[0].equals(e.getMessage())) {
				logger.info(obfuscatedStrings[2]);
				return;
			}
			throw e;
		}
		
		if (event instanceof KeyEvent) {
			KeyEvent kev = (KeyEvent) event;

			Component comp = kev.getComponent();

			// only key presses are bound to actions
			if (kev.getID() != KeyEvent.KEY_PRESSED)
				return;

			// W together with the modifier checked by InputEvents closes the window
			if (kev.getKeyCode() == KeyEvent.VK_W
					&& InputEvents.isPrimaryButtonDown((InputEvent) kev)) {
				Window window = GraphicsUtils.getAncestorWindow(comp);

				// Dispatching WINDOW_CLOSING runs the window's listeners and its default close
				// operation, as the title-bar close button would.
				window.dispatchEvent(
				        new WindowEvent(window, WindowEvent.WINDOW_CLOSING));
				return;

			}
			
			// Escape requests window focus and, for a blocked component, fires its bindings even
			// when consumed; any other key stops if the component is blocked or the event
			// consumed.
			if (kev.getKeyChar() == KeyEvent.VK_ESCAPE) {
				GraphicsUtils.requestWindowFocus(comp);

				if (!shouldBlockKey(comp)) {
					if (kev.isConsumed())
						return;
				}

			} else if (shouldBlockKey(comp) || kev.isConsumed())
				return;

			Object source = event.getSource();

			if (source == null)
				return;

			// Holds the key code and modifiers of the press and serves as the lookup key into
			// actionsByStroke.
			KeyStroke stroke = KeyStroke.getKeyStrokeForEvent((KeyEvent) kev);
			fireBoundActions(event, kev.getModifiers(), event.getSource(),
			        stroke, comp);
		}
		
		if (event instanceof MouseEvent) {
			MouseEvent mev = (MouseEvent) event;
			
			// only handle mouse clicks
			if (mev.getID() != MouseEvent.MOUSE_CLICKED) return;

			if (mev.getClickCount() == 0) return;

			Component comp = mev.getComponent();
			if (comp == null) return;

			Component deepest = SwingUtilities.getDeepestComponentAt(comp, mev.getX(),
					mev.getY());

			if (deepest == null)
				return;
			
			// combo boxes and their buttons keep the focus
			boolean dontUnfocus = false;
			// A JComboBox, or a JButton whose direct parent is a JComboBox, keeps its focus.
			if (deepest instanceof JComponent) {
				if (deepest instanceof JComboBox) {
					dontUnfocus = true;
				} else if (deepest instanceof JButton) {
					Container parent = deepest.getParent();
					if (parent != null && parent instanceof JComboBox)
						dontUnfocus = true;
				}
			}

			// Focus moves to the window only for a click inside a JFrame on something other than a
			// text component.
			if (!shouldBlockKey(deepest)) {
				if (!dontUnfocus) {
					Window window = GraphicsUtils.getAncestorWindow(comp);

					if (window != null)
						window.requestFocus();

				}
			}
		}
	}

	/**
	 * Runs bound actions in binding order and prunes references that the garbage collector has
	 * cleared.
	 */
	private void fireBoundActions(AWTEvent event, int modifiers, Object source,
	        KeyStroke stroke, Component comp) {
		boolean loopBreak = SwingDialogs.loopBreak;
		List weakActions = (List) actionsByStroke.get(stroke);
		if (weakActions == null) return;
		
		Iterator weakIter = weakActions.iterator();
		while (weakIter.hasNext()) {
			
			WeakReference actionRef = (WeakReference) weakIter.next();
			Action action = (Action) actionRef.get();

			// drop bindings whose action has been collected
			if (action == null) {
				weakIter.remove();
				if (!loopBreak)
					continue;
			}
			// invokeAction disables the action while it runs, so a nested press of the same stroke
			// skips it.
			if (action.isEnabled())
				invokeAction(stroke, action, event, modifiers, source, comp);

			if (loopBreak)
				break;
		}
	}

	private void invokeAction(KeyStroke stroke, Action action, AWTEvent event,
	        int modifiers, Object source, Component comp) {
		try {
			if (logger.isLoggable(Level.FINER))
				logger.finer(obfuscatedStrings[10] + action);
			// The finally block re-enables the action even when actionPerformed throws.
			action.setEnabled(false);
			Frame frame;
			if (comp != null && (frame = GraphicsUtils.getAncestorFrame(comp)) != null)
				frame.requestFocus();
			// The command joins the action's value under a table key, another table entry and the
			// stroke's text; a missing value prints as null.
			ActionEvent evt = new ActionEvent(source, event.getID(),
			        ((String) action.getValue(obfuscatedStrings[9]))
			                + obfuscatedStrings[8] + stroke, 
			                modifiers);
			action.actionPerformed(evt);
		} finally {
			action.setEnabled(true);
		}
	}

	/**
	 * Calling main initialises the class, so the static block has run before MessageOwner is
	 * built.
	 */
	public static void main(String[] args) {
		new MessageOwner();
	}

	/**
	 * Null is not blocked; for a component inside a JFrame, or a JFrame itself, only text
	 * components are blocked; anything in another kind of window, or in no window, is blocked.
	 */
	private boolean shouldBlockKey(Component comp) {
		if (comp == null) return false;
			// handle global key events only related to frames
		if ((SwingUtilities.getWindowAncestor(comp)) instanceof JFrame
				|| comp instanceof JFrame) {
			if (comp instanceof JTextComponent) {
				return true;
			}
			
			return false;
		}
		return true;

	}

	/*
	 * Fills the menu with an item for the latest bound action of each target
	 * key stroke.
	 */
	protected JMenu populateMenu(JMenu owner) {
		boolean loopBreak = SwingDialogs.loopBreak;
		
		owner.removeAll();
		
		// Each stroke that yields a menu item is removed from the map, so a second call adds no
		// item for it; a cleared newest reference adds nothing and keeps the entry.
		for (Target t : Target.values()) {
			
			KeyStroke stroke = t.getKeyStroke();
			List weakActions = (List) actionsByStroke.get(stroke);

			if (weakActions != null) {
				WeakReference tmp = (WeakReference) weakActions.get(weakActions
				        .size() - 1);
				
				Action bind;
				if ((bind = (Action) tmp.get()) != null) {
					// add it
					Polyline a = new Polyline(this, stroke, bind);
					JMenuItem item = new JMenuItem(a);
					item.setAccelerator(stroke);
					actionsByStroke.remove(stroke);
					owner.add(item);
				}

			}

			if (loopBreak)
				break;
		}

		return owner;

	}

	static void invokeActionFor(ShortcutEventQueue q, KeyStroke stroke,
	        Action a, AWTEvent event, int modifiers, Object b, Component comp) {
		q.invokeAction(stroke, a, event, modifiers, b, comp);

	}

	private static char[] xorChars(String str) {
		char[] chars = (str.toCharArray());
		if (chars.length != 1) return chars;
		else chars[0] ^= 0x61;
		return chars;
	}

	// Decodes an entry of the string table.
	private static String decodeString(char[] str) {
		int counter;

		char decoded[] = (char[]) str.clone();
		for (counter = 0, counter = 0; decoded.length > counter; counter++)
			decoded[counter] ^= (char) (counter % 5 == 0 ? 12
			        : counter % 5 == 1 ? 103
			                : counter % 5 == 2 ? 48 
			                        : counter % 5 == 3 ? 84 
			                                : 97);

		return new String(decoded).intern();
	}

}
