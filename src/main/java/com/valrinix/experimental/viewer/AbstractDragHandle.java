package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SliceSettings;
import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ui.InputEvents;
import com.valrinix.viz.AbstractBoundsNotifier;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Cursor;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;
import java.awt.geom.Line2D;

/**
 * A line drawn across a view at a slice position, which the user drags with the left button to
 * move the position: while dragged the line follows the mouse (the anchor point), and on release
 * the position is set from where it was dropped. Subclasses place the line and read the drop.
 */
public abstract class AbstractDragHandle extends AbstractBoundsNotifier
        implements OverlayRenderer2, InteractionHandler2, MouseListener, MouseMotionListener {

    protected final ViewModelBase viewModel;

    /** The slice position the line shows and a drag sets. */
    protected final SliceSettings layer;

    /** Whether the line may be dragged; whether it is drawn; whether it takes the mouse. Off only when false. */
    private final ValueWrapper enabled, visible, active;

    /** Whether the line is being dragged. */
    protected boolean selected;

    /** The mouse point of the drag. */
    protected Point anchor = new Point();

    private final ObservableValue cursor = new ObservableValue();

    protected AbstractDragHandle(ViewModelBase viewModel, SliceSettings layer, ValueWrapper enabled, ValueWrapper visible, ValueWrapper active) {
        this.viewModel = viewModel;
        this.layer = layer;
        this.enabled = enabled;
        this.visible = visible;
        this.active = active;
        viewModel.addListener(changeListener);
        // The slice position and the three switches are followed as change sources.
        attachSources(new Observable2[]{layer.changes, enabled, visible, active});
    }

    protected abstract Line2D getLine();

    protected abstract boolean hitTest(Point point);

    /** Sets the position from the anchor point. */
    protected abstract void applyDrag();

    protected abstract Cursor getCursor();

    private static boolean isOn(ValueWrapper value) {
        // Null or any other non-FALSE value counts as on; only Boolean.FALSE turns the switch off.
        return !Boolean.FALSE.equals(value.getValue());
    }

    private boolean canDrag() {
        // A drag needs all three switches on.
        return isOn(enabled) && isOn(visible) && isOn(active);
    }

    @Override
    public void paint(Graphics2D g, Rectangle clip) {
        // Only the visible switch hides the line; enabled and active change nothing drawn.
        if (!isOn(visible)) return;
        g.setColor(selected ? Color.RED : Color.BLACK);
        g.setStroke(new BasicStroke(1.0f));
        // getLine is read on every paint, so it must give the line for the current state.
        g.draw(getLine());
    }

    @Override
    public void mousePressed(MouseEvent e) {
        // Only a left press on the line starts a drag. The press is marked consumed for the other
        // handlers.
        if (canDrag() && InputEvents.isLeftClick(e) && hitTest(e.getPoint())) {
            selected = true;
            anchor = e.getPoint();
            e.consume();
            reset();
        }
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        // Drags that did not start on the line are left to other handlers.
        if (!selected) return;
        anchor = e.getPoint();
        e.consume();
        reset();
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        if (!selected) return;
        // The release point is the drop point; it is set before applyDrag reads the anchor.
        anchor = e.getPoint();
        applyDrag();
        // selected is cleared only after applyDrag, so the subclass still sees the drag as
        // selected while it applies it.
        selected = false;
        e.consume();
        reset();
    }

    @Override
    public void mouseMoved(MouseEvent e) {
        // The cursor is null when the mouse is off the line or the line cannot be dragged.
        cursor.setValueNotify(canDrag() && hitTest(e.getPoint()) ? getCursor() : null);
    }

    @Override
    public void mouseClicked(MouseEvent e) {
    }

    @Override
    public void mouseEntered(MouseEvent e) {
    }

    @Override
    public void mouseExited(MouseEvent e) {
    }

    @Override
    public MouseListener getMouseListener() {
        return this;
    }

    @Override
    public MouseMotionListener getMouseMotionListener() {
        return this;
    }

    @Override
    public MouseWheelListener getMouseWheelListener() {
        // This handle takes no wheel or key input.
        return null;
    }

    @Override
    public KeyListener getKeyListener() {
        return null;
    }

    @Override
    public ValueWrapper getLeftProperty() {
        // Only the right property is published: the cursor to show over the line.
        return null;
    }

    @Override
    public ValueWrapper getRightProperty() {
        return cursor;
    }
}
