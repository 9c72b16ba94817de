/*
 * An overlay that paints nothing and only collects input: mouse and key listeners drive two
 * boolean states, and their combined value is published as the right property. Helper classes
 * reach its private state through the static accessors.
 */
package com.valrinix.experimental.viewer;

import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;

import javax.swing.event.MouseInputAdapter;

import com.valrinix.experimental.viewer.model.ViewModelBase;

public class StateOverlay extends com.valrinix.viz.AbstractBoundsNotifier
    implements OverlayRenderer2, InteractionHandler2
{

    /**
     * View model and settings are fixed at construction; the static getters expose them to the
     * listener classes.
     */
    private final ViewModelBase model;
    private final ViewerSettings2 context;
    private final boolean editable;
    /**
     * Active, index and scale are set only through the static setters, which return the assigned
     * value.
     */
    private boolean active;
    private int index;
    private float scale;
    /**
     * Both states start as false.
     */
    private final com.valrinix.util.ObservableValue primaryState = new com.valrinix.util.ObservableValue(null, Boolean.valueOf(false));
    private final com.valrinix.util.ObservableValue secondaryState = new com.valrinix.util.ObservableValue(null, Boolean.valueOf(false));
    /**
     * StateCompute is fed by both observable states, so the combined value is recomputed when
     * either one changes.
     */
    private final com.valrinix.util.ValueWrapper stateGroup = new StateCompute(this, new com.valrinix.util.ChangeSource[] {
        primaryState, secondaryState
    });
    /**
     * The key listener is created once per overlay.
     */
    private final KeyListener keyHandler = new ShiftKeyListener(this);
    private final MouseInputAdapter mouseHandler;

    public StateOverlay(ViewModelBase viewmodelbase, ViewerSettings2 viewersettings2, boolean flag)
    {
        // One adapter serves as the mouse, motion and wheel listener, so all three kinds of event
        // share its state.
        mouseHandler = new DragScrollAdapter(this);
        model = viewmodelbase;
        context = viewersettings2;
        editable = flag;
    }

    /**
     * Painting is empty; the overlay only takes input.
     */
    @Override
    public void paint(Graphics2D graphics2d, Rectangle rectangle)
    {
    }

    @Override
    public com.valrinix.util.ValueWrapper getRightProperty()
    {
        return stateGroup;
    }

    @Override
    public com.valrinix.util.ValueWrapper getLeftProperty()
    {
        // There is no left property; callers get null.
        return null;
    }

    @Override
    public MouseListener getMouseListener()
    {
        return mouseHandler;
    }

    @Override
    public MouseMotionListener getMouseMotionListener()
    {
        return mouseHandler;
    }

    @Override
    public MouseWheelListener getMouseWheelListener()
    {
        return mouseHandler;
    }

    @Override
    public KeyListener getKeyListener()
    {
        return keyHandler;
    }

    static com.valrinix.util.ObservableValue getSecondaryState(StateOverlay overlay)
    {
        return overlay.secondaryState;
    }

    static com.valrinix.util.ObservableValue getPrimaryState(StateOverlay overlay)
    {
        return overlay.primaryState;
    }

    static boolean setActive(StateOverlay overlay, boolean flag)
    {
        return overlay.active = flag;
    }

    static int setIndex(StateOverlay overlay, int i)
    {
        return overlay.index = i;
    }

    static ViewerSettings2 getContext(StateOverlay overlay)
    {
        return overlay.context;
    }

    static float setScale(StateOverlay overlay, float f)
    {
        return overlay.scale = f;
    }

    static boolean isActive(StateOverlay overlay)
    {
        return overlay.active;
    }

    static int getIndex(StateOverlay overlay)
    {
        return overlay.index;
    }

    static boolean isEditable(StateOverlay overlay)
    {
        return overlay.editable;
    }

    static ViewModelBase getModel(StateOverlay overlay)
    {
        return overlay.model;
    }

    static float getScale(StateOverlay overlay)
    {
        return overlay.scale;
    }
}
