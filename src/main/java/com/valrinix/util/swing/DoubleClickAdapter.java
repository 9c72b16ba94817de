package com.valrinix.util.swing;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.Timer;

import javax.swing.event.MouseInputAdapter;

public abstract class DoubleClickAdapter extends MouseInputAdapter
{
    private static final int DOUBLE_CLICK_DELAY = 250;
    private boolean doubleClicked = false;
    private int lastButton = -1;

    /**
     * States that a single click event on the mouse should be
     * treated as a double click on receiving a mouse event with the shift key down.
     */
    protected boolean singleOnShift = false;

    /**
     * Presents the reaction to a single mouse click.
     * @param event The single-click event.
     */
    public abstract void onSingleClick(MouseEvent event);

    /**
     * Presents the reaction to a double mouse click.
     * @param event The double-click event.
     */
    public abstract void onDoubleClick(MouseEvent event);

    @Override
    public void mouseClicked(final MouseEvent e)
    {
        final Timer timer = new Timer();

        if (e.getClickCount() == 1)
         {
            if (singleOnShift && (e.getModifiers() & InputEvent.SHIFT_MASK) != 0)
             {
                onDoubleClick(e);
                timer.cancel();
            }
            else
             {
                lastButton = e.getButton();
                timer.schedule(new ClickTimerTask(this, e, timer), DOUBLE_CLICK_DELAY);
            }
        }
        else if (e.getClickCount() == 2)
        {
            if (lastButton == e.getButton())
             {
                doubleClicked = true;
                timer.cancel();
                onDoubleClick(e);
            }
        }
    }

    static boolean isDoubleClicked(DoubleClickAdapter DoubleClickAdapter)
    {
        return DoubleClickAdapter.doubleClicked;
    }

    static boolean setDoubleClicked(DoubleClickAdapter DoubleClickAdapter, boolean b)
    {
        DoubleClickAdapter.doubleClicked = b;
        return b;
    }

    static int setLastButton(DoubleClickAdapter DoubleClickAdapter, int i)
    {
        DoubleClickAdapter.lastButton = i;
        return i;
    }
}
