package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;

/**
 * A named model item drawn with a colour and a line width: the solid and dashed strokes of that width,
 * the doubled width a selected item is drawn with, and the colour without its transparency.
 */
public abstract class AbstractStyledLayer extends NamedModelItem {
    /** The dash of the dashed stroke. */
    static final float[] dashPattern = {8.0F, 8.0F};

    /**
     * Black and width 1 until set; the mapped strokes and colours below are derived from these
     * holders.
     */
    public final ObservableValue colorHolder = new ObservableValue(null, Color.BLACK);
    public final ObservableValue widthHolder = new ObservableValue(null, Float.valueOf(1.0F));
    /** The colour areas of the item are filled with, and whether the item is shown. */
    public final ObservableValue fillColor = new ObservableValue(null, Color.BLACK);
    public final ObservableValue visible = new ObservableValue(null, Boolean.TRUE);
    /** The colour, opaque. */
    public final Thunk opaqueColor = colorHolder.map(new OpaqueColorMapper(this));
    /** Twice the line width. */
    public final Thunk widthStroke = widthHolder.map(new DoublingFunction(this));
    /** A solid stroke of the line width. */
    public final Thunk strokeB = widthHolder.map(new StrokeFactory3(this));
    /** A dashed stroke of the line width. */
    public final Thunk strokeD = widthHolder.map(new StrokeFactory2(this));

    public Color getColor() {
        // The cast fails if anything but a Color or null is stored.
        return (Color) colorHolder.getValue();
    }

    /** The solid stroke under the names the overlays listen to. */
    public final Thunk strokeHolder = strokeB, lineStyle = strokeB;

    /** The colour and the width the item's lines are drawn with. */
    public Color getLineColour() {
        return getColor();
    }

    /** Whether the item is shown (visible), its line width and colour, as the shape layers redraw on them. */
    public ValueWrapper getStyleProperty() {
        return visible;
    }

    public ValueWrapper getSizeProperty() {
        return widthHolder;
    }

    public ValueWrapper getColorProperty() {
        return colorHolder;
    }

    public float getLineThickness() {
        // Throws if the width holder holds null; setLineThickness always stores a Float.
        return ((Float) widthHolder.getValue()).floatValue();
    }

    public void setLineColour(Color colour) {
        // Notifies listeners, so the mapped colour follows.
        colorHolder.setValueNotify(colour);
    }

    public void setLineThickness(double thickness) {
        // The double is narrowed to float: 1.25 stays exact, 0.1 becomes the nearest float.
        widthHolder.setValueNotify(Float.valueOf((float) thickness));
    }

    public boolean isVisible() {
        // The holder must hold a Boolean; null throws.
        return ((Boolean) visible.getValue()).booleanValue();
    }

    public void setVisible(boolean shown) {
        visible.setValueNotify(Boolean.valueOf(shown));
    }

    public Stroke getStroke() {
        return (Stroke) strokeB.getValue();
    }

    /** The stroke of a selected item: twice the line width. */
    public Stroke getSelectedStroke() {
        // A new stroke on every call, from the doubled width: 1.5 gives 3.0.
        return new BasicStroke(((Float) widthStroke.getValue()).floatValue());
    }

    /** The stroke of an item under the mouse: dashed. */
    public Stroke getHoverStroke() {
        return (Stroke) strokeD.getValue();
    }

    /** The item's label in lists and menus: its name unless a kind of item says otherwise. */
    public String getLabel() {
        // Subclasses may override this.
        return getName();
    }
}
