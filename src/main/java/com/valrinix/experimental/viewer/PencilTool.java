/*
 * Interaction tool that paints nothing and supplies key and mouse listeners plus a combined
 * property through getRightProperty. Its state is a selection binding fed from the given suspended
 * binding and four boolean region flags. compositeTool is built over the selection and three of
 * the flags, and toolChain over compositeTool and the fourth flag. The listener objects reach this
 * private state, including the drag start point, through the static accessors. A pencil cursor is
 * built once in the static initializer.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.ViewModelBase;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.SourceBinding;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.IconType;
import com.valrinix.viz.AbstractBoundsNotifier;

import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelListener;

import javax.swing.event.MouseInputAdapter;

public class PencilTool extends AbstractBoundsNotifier implements OverlayRenderer2, InteractionHandler2
{
    /**
     * Starts false, and its source becomes the suspended binding at the end of the constructor.
     */
    private final SourceBinding selectionState;
    private final ObservableValue pointRegion;
    private final ObservableValue lineRegion;
    private final ObservableValue sectionRegion;
    private final ObservableValue toolRegion;
    private final ValueWrapper compositeTool;
    private final ValueWrapper toolChain;
    private final ViewModelBase model;
    private final KeyListener keyHandler;
    private final MouseInputAdapter mouseHandler;
    private int dragStartX;
    private int dragStartY;
    private static final Cursor penCursor;

    public PencilTool(final ViewModelBase model, final ValueWrapper suspendedBinding) {
        super();
        final boolean debugMode = ViewerFlags.debugMode;
        this.selectionState = new SourceBinding(Boolean.valueOf(false), true);
        this.pointRegion = new ObservableValue(null, Boolean.valueOf(false));
        this.lineRegion = new ObservableValue(null, Boolean.valueOf(false));
        this.sectionRegion = new ObservableValue(null, Boolean.valueOf(false));
        this.toolRegion = new ObservableValue(null, Boolean.valueOf(false));
        // The array holds the current field values, so the four sources must already exist, or
        // null would be stored in their place.
        this.compositeTool = new IdleCondition(this, new ChangeSource[] { this.selectionState, this.pointRegion, this.lineRegion, this.sectionRegion });
        // Depends on compositeTool, so it must be created after it.
        this.toolChain = new DragCursorProvider(this, new ChangeSource[] { this.compositeTool, this.toolRegion });
        // Both listeners get this tool and work through the static accessors below.
        this.keyHandler = new ModifierKeyListener(this);
        this.mouseHandler = new PanMouseListener(this);
        this.model = model;
        this.selectionState.setSource(suspendedBinding);
        if (debugMode) {
            int debugCounter = Memento.debugCounter;
            debugCounter++;
            Memento.debugCounter = debugCounter;
        }
    }

    /**
     * Paints nothing, since the tool acts only through its listeners and properties.
     */
    @Override
    public void paint(final Graphics2D graphics2D, final Rectangle rectangle) {
    }

    @Override
    public ValueWrapper getRightProperty() {
        // The right property is toolChain, while the left one is always null.
        return this.toolChain;
    }

    @Override
    public ValueWrapper getLeftProperty() {
        return null;
    }

    @Override
    public MouseListener getMouseListener() {
        // A single adapter serves as mouse, motion and wheel listener.
        return this.mouseHandler;
    }

    @Override
    public MouseMotionListener getMouseMotionListener() {
        return this.mouseHandler;
    }

    @Override
    public MouseWheelListener getMouseWheelListener() {
        return this.mouseHandler;
    }

    @Override
    public KeyListener getKeyListener() {
        return this.keyHandler;
    }

    /**
     * These static accessors let the listener classes in this package read and write the tool's
     * private fields, and getFirstRegion returns lineRegion while getSecondRegion returns
     * sectionRegion.
     */
    static ObservableValue getFirstRegion(final PencilTool tool) {
        return tool.lineRegion;
    }

    static ObservableValue getSecondRegion(final PencilTool tool) {
        return tool.sectionRegion;
    }

    static ObservableValue getToolRegion(final PencilTool tool) {
        return tool.toolRegion;
    }

    static ValueWrapper getCompositeTool(final PencilTool tool) {
        return tool.compositeTool;
    }

    static ViewModelBase getModel(final PencilTool tool) {
        return tool.model;
    }

    static ObservableValue getPointRegion(final PencilTool tool) {
        return tool.pointRegion;
    }

    static SourceBinding getSelectionState(final PencilTool tool) {
        return tool.selectionState;
    }

    /**
     * The setters return the value they assign, so a caller can store and use it in one
     * expression.
     */
    static int setDragStartX(final PencilTool tool, final int dragStartX) {
        return tool.dragStartX = dragStartX;
    }

    static int setDragStartY(final PencilTool tool, final int dragStartY) {
        return tool.dragStartY = dragStartY;
    }

    static int getDragStartX(final PencilTool tool) {
        return tool.dragStartX;
    }

    static int getDragStartY(final PencilTool tool) {
        return tool.dragStartY;
    }

    static {
        final Toolkit defaultToolkit = Toolkit.getDefaultToolkit();
        final Image image = IconType.PENCIL.getImageIcon().getImage();
        // The best size is asked for the icon's own size, and the hotspot sits at x 0 and y height
        // - 1, the bottom-left corner, so a best size of 32 by 32 puts it at (0, 31).
        final Dimension bestCursorSize = defaultToolkit.getBestCursorSize(image.getWidth(null), image.getHeight(null));
        penCursor = defaultToolkit.createCustomCursor(image, new Point(0, bestCursorSize.height - 1), IconType.PENCIL.name());
    }
}
