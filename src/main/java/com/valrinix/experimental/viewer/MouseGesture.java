package com.valrinix.experimental.viewer;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseEvent;

import com.valrinix.util.ui.InputEvents;

/**
 * A mouse event as the viewer's overlays and GL renderers take it, possibly later and on another
 * thread: what happened (press, release, click, move or drag) and the AWT event, which consuming the
 * gesture consumes.
 */
public final class MouseGesture {
    /**
     * These values are only compared with each other inside this class, so they must stay distinct
     * but are otherwise arbitrary.
     */
    private static final int PRESS = 0;
    private static final int RELEASE = 1;
    private static final int MOVE = 2;
    private static final int DRAG = 3;
    private static final int CLICK = 4;

    /** The component the event happened on. */
    public final Component component;
    private final MouseEvent event;
    private final int kind;

    /**
     * The event must not be null, because its component is read at once.
     */
    private MouseGesture(MouseEvent event, int kind) {
        this.event = event;
        this.kind = kind;
        this.component = event.getComponent();
    }

    public static MouseGesture press(MouseEvent event) {
        return new MouseGesture(event, PRESS);
    }

    public static MouseGesture click(MouseEvent event) {
        return new MouseGesture(event, CLICK);
    }

    public static MouseGesture release(MouseEvent event) {
        return new MouseGesture(event, RELEASE);
    }

    public static MouseGesture move(MouseEvent event) {
        return new MouseGesture(event, MOVE);
    }

    public static MouseGesture drag(MouseEvent event) {
        return new MouseGesture(event, DRAG);
    }

    public MouseEvent getEvent() {
        return event;
    }

    public Point getPoint() {
        return event.getPoint();
    }

    public int getX() {
        return event.getX();
    }

    public int getY() {
        return event.getY();
    }

    public boolean isPress() {
        return kind == PRESS;
    }

    public boolean isRelease() {
        return kind == RELEASE;
    }

    public boolean isMove() {
        return kind == MOVE;
    }

    public boolean isDrag() {
        return kind == DRAG;
    }

    /** Whether the right button (or its platform equivalent) is the one pressed or released. */
    public boolean isRightButton() {
        return InputEvents.isRightClick(event);
    }

    /** A press of the left button. */
    public boolean isLeftClick() {
        // Only a PRESS gesture counts here, so a gesture made with click() never answers true.
        return isPress() && InputEvents.isLeftClick(event);
    }

    /** A press of the right button. */
    public boolean isRightClick() {
        return isPress() && isRightButton();
    }

    /** The second press of the right button in a double click. */
    public boolean isRightDoubleClick() {
        // Only the press of the second click matches. A third press in a row has click count 3 and
        // does not match.
        return isRightClick() && event.getClickCount() == 2;
    }

    public void consume() {
        // Consumes the AWT event itself, so every other listener of that same event sees it
        // consumed as well.
        event.consume();
    }

    public boolean isConsumed() {
        return event.isConsumed();
    }
}
