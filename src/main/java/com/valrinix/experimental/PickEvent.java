package com.valrinix.experimental;

import java.awt.event.MouseEvent;

/**
 * A mouse gesture on a view (press, release, click, move or drag) at a screen position, handed to the
 * listeners of a view's pick channel; a listener that handles it consumes it.
 */
public class PickEvent
{
    public enum Kind
    {
        PRESS, RELEASE, CLICK, MOVE, DRAG
    }

    private final Kind kind;
    private final MouseEvent mouseEvent;
    /**
     * Starts false. Once consume sets it, it stays set, so later listeners can see the event was
     * handled.
     */
    private boolean consumed;

    public PickEvent(Kind kind, MouseEvent mouseEvent)
    {
        this.kind = kind;
        this.mouseEvent = mouseEvent;
    }

    /**
     * The factories only fix the kind. The mouse event is kept as given and is not checked for
     * null.
     */
    public static PickEvent press(MouseEvent e)
    {
        return new PickEvent(Kind.PRESS, e);
    }

    public static PickEvent release(MouseEvent e)
    {
        return new PickEvent(Kind.RELEASE, e);
    }

    public static PickEvent click(MouseEvent e)
    {
        return new PickEvent(Kind.CLICK, e);
    }

    public static PickEvent move(MouseEvent e)
    {
        return new PickEvent(Kind.MOVE, e);
    }

    public static PickEvent drag(MouseEvent e)
    {
        return new PickEvent(Kind.DRAG, e);
    }

    public Kind getKind()
    {
        return kind;
    }

    public boolean isPress()
    {
        return kind == Kind.PRESS;
    }

    public boolean isRelease()
    {
        return kind == Kind.RELEASE;
    }

    public boolean isMove()
    {
        return kind == Kind.MOVE;
    }

    public boolean isDrag()
    {
        return kind == Kind.DRAG;
    }

    /**
     * The x position in the coordinates of the mouse event's source component.
     */
    public int getX()
    {
        return mouseEvent.getX();
    }

    public void consume()
    {
        consumed = true;
    }

    public boolean isConsumed()
    {
        return consumed;
    }
}
