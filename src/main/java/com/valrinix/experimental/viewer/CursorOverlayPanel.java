/*
 * Hosts one content component and paints a horizontal highlight line across it at row cursorY,
 * after the content has painted. A MouseDragTracker receives mouse and mouse-motion events from
 * the whole application through a toolkit-wide listener registered in the constructor, which also
 * attaches change listeners to the visibility flag and the range. Static package-level accessors
 * let these helpers read the range, view model and visibility flag, and read or set the private
 * pressed flag.
 */
package com.valrinix.experimental.viewer;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Stroke;
import java.awt.Toolkit;
import java.util.concurrent.Executor;

import javax.swing.JPanel;
import javax.swing.event.ChangeListener;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.ThreadPools;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ui.FontSize;
import com.valrinix.viz.ValueAccessor;

public class CursorOverlayPanel extends JPanel {
    public static final Color HIGHLIGHT_COLOR = new Color(0, 212, 0);

    protected static final Color BACKGROUND_COLOR = Color.WHITE;

    protected static final Color LINE_COLOR = Color.blue;

    protected static final Font SMALL_FONT = FontSize.SMALL.getFont();

    public static final Stroke LINE_STROKE = new BasicStroke(1.2F);

    protected static final Executor EXECUTOR = ThreadPools.createExecutor(decodeString(toXorChars("")), 1);

    private final ObservableValue range;

    private final ValueAccessor viewModel;

    protected final Component content;

    /**
     * Row of the highlight in this panel's pixels, where any negative value hides it; it starts at
     * 0, so a visible line sits at the top until setCursorY is called.
     */
    protected int cursorY;

    private boolean pressed;

    protected MouseDragTracker mouseHandler = new MouseDragTracker(this);

    private ValueWrapper visible;

    private ChangeListener visibleListener = new RepaintChangeListener2(this);
    private ChangeListener rangeListener = new SelectionChangeListener5(this);

    public CursorOverlayPanel(Component content, ObservableValue range, ValueAccessor viewModel, ValueWrapper visible) {
        this.range = range;
        this.viewModel = viewModel;
        this.visible = visible;
        this.content = content;
        setOpaque(true);
        setLayout(new BorderLayout());
        add(content);
        // Mask 48 is AWTEvent.MOUSE_EVENT_MASK | MOUSE_MOTION_EVENT_MASK (16 | 32), so the tracker
        // sees presses, releases, moves and drags anywhere, not only over this panel.
        Toolkit.getDefaultToolkit().addAWTEventListener(this.mouseHandler, 48L);
        visible.addChangeListener(this.visibleListener);
        range.addChangeListener(this.rangeListener);
    }

    @Override
    public void removeNotify() {
        super.removeNotify();
        // The toolkit holds global listeners until they are removed, so dropping the tracker here
        // stops it receiving events once the panel leaves the hierarchy.
        Toolkit.getDefaultToolkit().removeAWTEventListener(this.mouseHandler);
    }

    @Override
    public void paint(Graphics g) {
        Graphics2D g2 = (Graphics2D) g;
        // Painting the content first puts the cursor line on top of it.
        super.paint(g2);
        drawCursor(g2);
    }

    protected void drawCursor(Graphics2D g2) {
        // The line is drawn only while the visibility flag is true and cursorY is 0 or more, and
        // it runs from x = 116 to the right edge.
        if ((Boolean) this.visible.getValue() && this.cursorY > -1) {
            g2.setColor(HIGHLIGHT_COLOR);
            g2.setStroke(LINE_STROKE);
            int offset = 0;
            g2.drawLine(116, offset + this.cursorY, getWidth(), offset + this.cursorY);
        }
    }

    public void setCursorY(int cursorY) {
        // Repaints only on a real change, so repeated moves over the same row cost no redraw.
        if (this.cursorY != cursorY) {
            this.cursorY = cursorY;
            repaint();
        }
    }

    static boolean isPressed(CursorOverlayPanel accessor) {
        return accessor.pressed;
    }

    static ObservableValue getRange(CursorOverlayPanel accessor) {
        return accessor.range;
    }

    static ValueAccessor getViewModel(CursorOverlayPanel accessor) {
        return accessor.viewModel;
    }

    static ValueWrapper getVisibleFlag(CursorOverlayPanel accessor) {
        return accessor.visible;
    }

    /**
     * Returns the stored value so a caller can set and test the flag in one expression.
     */
    static boolean setPressed(CursorOverlayPanel owner, boolean value) {
        owner.pressed = value;
        return value;
    }

    /**
     * Only a one-character array is changed, by XOR of its char with 0x40; other lengths pass
     * through unchanged.
     */
    private static char[] toXorChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length ==  1)
            chars[0] = (char) (chars[0] ^ 0x40);
        return chars;
    }

    /**
     * XORs each char in place with one of five constants picked by index mod 5, then interns the
     * resulting string.
     */
    private static String decodeString(char[] chars) {
        for (int i = 0, len = chars.length; i < len; i++) {
            switch (i % 5) {
                case 0:
                    chars[i] = (char) (chars[i] ^ 0x36);
                    break;
                case 1:
                    chars[i] = (char) (chars[i] ^ 0x74);
                    break;
                case 2:
                    chars[i] = (char) (chars[i] ^ 0x3E);
                    break;
                case 3:
                    chars[i] = (char) (chars[i] ^ 0x26);
                    break;
                default:
                    chars[i] = (char) (chars[i] ^ 0x40);
                    break;
            }
        }
        return (new String(chars)).intern();
    }
}
