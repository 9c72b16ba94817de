/*
 * Draws a small right-pointing arrow for one colour stop inside a BarPanel, placed at the panel's
 * right edge at the pixel height given by the stop's position. The y coordinate handled by
 * setLocation and getLocation is the arrow's vertical centre, not its top, so reposition lines the
 * tip up with the stop. The constructor attaches the mouse and drag listeners, and package-level
 * static accessors give other classes the drag flag, lock flag, popup menu, item and container.
 */
package com.valrinix.util.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.geom.GeneralPath;

import javax.swing.JLabel;
import javax.swing.JPopupMenu;

// Label drawn as an arrow marking a colour stop
public class ArrowLabel extends JLabel {

    private static final int bodyWidth = 14;
    final static int width = 20, height = 12;
    private static final GeneralPath arrowShape = buildArrow();
    private final ColorStop item;
    private final BarPanel container;
    private boolean dragging = false;

    // start and end colour stops are not dragable
    private final boolean locked;
    private JPopupMenu popupMenu;

    public ArrowLabel(BarPanel parent, ColorStop item) {

        // store container...
        this.container = parent;

        // store the Color Stop as a label
        this.item = item;

        // Stops at position 0 or 1 (within 1e-5) are locked unless GradientPalette.singleStep is
        // set; every other stop is never locked.
        if (Math.abs(item.getPosition() - 0.0f) < 1e-5 || Math.abs(item.getPosition() - 1.0f) < 1e-5) {
            // for the start/end colour palettes, they cannot be modified
            locked = !GradientPalette.singleStep;
        }
        else
            locked = false;

        addMouseListener(new ColorMouseAdapter(this, null));

        addMouseMotionListener(new DragListener(this, null));

        // initialise
        setSize(width, height);
        // Uses the container's current width and its valueToPixel mapping, so the first placement
        // depends on the panel's size when the label is built.
        reposition();
    }

    @Override
    public void setLocation(int x,int y) {
        // Shifts up by half the height so that y is the arrow's centre: with height 12,
        // setLocation(30, 100) puts the top edge at 94, and getLocation gives 100 back.
        super.setLocation(x,y - (int) Math.round(0.5*height));
    }

    @Override
    public void setLocation(Point point) {
        setLocation(point.x,point.y);
    }


    // build the arrow shape
    private static GeneralPath buildArrow() {
        GeneralPath path = new GeneralPath();
        path.moveTo(1, 1); // top
        path.lineTo(bodyWidth, 1);
        // The arrow's tip, at the full 20-pixel width and half of the 12-pixel height.
        path.lineTo(width, height / 2f);
        path.lineTo(bodyWidth, height);
        path.lineTo(1, height);// bottom
        path.lineTo(1, 1); // close...
        return path;
    }

    @Override
    public void paint(Graphics g2) {
        final Graphics2D g = (Graphics2D) g2.create();
        try {
            // fill the shape in white...
            g.setColor(Color.white);
            // White goes down first so the stop colour is painted over a white backing.
            g.fill(arrowShape);

            // then paint the internal color...
            g.setColor(item.getColor());
            g.fill(arrowShape);
        } finally {
            if (g != null)
                g.dispose();
        }
    }

    // undo the offset applied in setLocation
    @Override
    public Point getLocation() {
        final Point location = super.getLocation();
        return new Point(location.x, location.y + (int) Math.round(0.5*height));
    }

    // reposition to value
    void reposition() {
        // Right-aligns the arrow, with x clamped to 0 when the container is narrower than 20
        // pixels.
        setLocation(
                Math.max(container.getWidth() - width, 0),
                container.valueToPixel(item.getPosition())
        );
    }

    public ColorStop getItem() {
        return item;
    }


    static boolean isLocked(ArrowLabel l) {
        return l.locked;
    }

    static GeneralPath getArrowShape() {
        return arrowShape;
    }

    static boolean setDragging(ArrowLabel l, boolean dragging) {
        l.dragging = dragging;
        return dragging;
    }

    static boolean isDragging(ArrowLabel l) {
        return l.dragging;
    }

    static BarPanel containerOf(ArrowLabel l) {
        return l.container;
    }

    static ColorStop itemOf(ArrowLabel l) {
        return l.item;
    }

    static JPopupMenu popupOf(ArrowLabel l) {
        return l.popupMenu;
    }

    static JPopupMenu setPopupOf(ArrowLabel l, JPopupMenu p) {
        l.popupMenu = p;
        return p;
    }
}
