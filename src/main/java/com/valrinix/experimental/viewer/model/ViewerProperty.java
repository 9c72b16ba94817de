package com.valrinix.experimental.viewer.model;

import com.valrinix.util.ChangeSource;
import com.valrinix.util.ListenerHub;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.Thunk;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ui.components.ComponentListeners;

import fj.F;

import java.awt.Color;

import javax.swing.event.ChangeListener;

/**
 * Named, observable display settings of a viewer item.
 * 
 */
public class ViewerProperty implements Comparable {

    public static final boolean checkEnabled = true;
    private static String[] strings = new String[]{
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars("")),
        decode(toChars(""))
    };

    public static final F<ViewerProperty, String> nameExtractor =
            new PropertyNameExtractor();
    private final F<Object, Object> mapper =
            new ValidValueCounter(this);
    /**
     * Free text name of the property
     */
    public final ObservableValue name;
    /**
     * Overlap type of the property
     */
    public final ObservableValue overlapType;
    /**
     * Interpolation style of the property
     */
    public final ObservableValue interpolation;
    /**
     * Flag, stating if the property is visible
     */
    public final ObservableValue visible;
    /**
     * Flag, stating if the value is in use
     */
    public final ObservableValue enabled;
    /**
     * Color of the rendered graphics
     */
    public final ObservableValue color;
    /**
     * Selection flag of the property
     */
    public final ObservableValue selected;
    /**
     * Binding created from the mapper, dependent on the name
     */
    public final Thunk binding;
    private int refCount;

    /**
     * Creates new property instance of the specified name.
     * 
     * @param name - the name of the property
     * @param bindings - the wells (ViewerModel2s) whose markers of this name the binding counts
     * @param pool - not used
     *
     */
    public ViewerProperty(final String name, final ValueWrapper bindings, final ListenerHub pool) {
        this.name = new ObservableValue(strings[7], strings[5]);
        this.overlapType = new ObservableValue(strings[2], SeriesState.ONLAP);
        this.interpolation = new ObservableValue(strings[3], Style.DEFAULT);
        this.visible = new ObservableValue(strings[4], true);
        this.enabled = new ObservableValue(strings[0], true);
        this.color = new ObservableValue(strings[6], Color.BLUE);
        this.selected = new ObservableValue(strings[1], false);
        this.name.setValueNotify(name);
        this.binding = bindings.map(mapper);
        binding.addDependencies(new ChangeSource[]{this.name});
    }

    /**
     * Adds the listener that will be triggerred on every change of the property
     * @param listener - the listener to add
     */
    public void addChangeListener(ChangeListener listener) {
        ComponentListeners.addChangeListeners(listener, new Observable2[] {name, overlapType, interpolation,
                color, visible, enabled});
    }

    public void removeChangeListener(ChangeListener listener) {
        ComponentListeners.removeChangeListeners(listener, new Observable2[] {name, overlapType, interpolation,
                color, visible, enabled});
    }

    @Override
    public String toString() {
        return (String) name.getValue();
    }

    /**
     * Setter for property - indicating if the property is displayed
     * 
     * @param visible
     */
    public void setVisible(boolean visible) {
        this.visible.setValueNotify(visible);
    }

    public void setName(String name) {
        this.name.setValueNotify(name);
    }
    /**
     * Sets the overlap type; the value set is always {@link SeriesState#ONLAP}.
     * @param overlapType - the requested overlap type
     */

    public void setOverlapType(SeriesState overlapType) {
        this.overlapType.setValueNotify(SeriesState.ONLAP);
    }
    /**
     * Sets the interpolation style.
     * @param interpolation - the interpolation style to use; <code>null</code> selects the default
     */

    public void setInterpolation(Style interpolation) {
        if (null == interpolation) interpolation = Style.DEFAULT;
        this.interpolation.setValueNotify(interpolation);
    }
    /**
     * Sets the color for rendering the samples.
     * @param color
     */

    public void setColor(Color color) {
        this.color.setValueNotify(color);
    }

    /**
     * Sets if the property is enabled.
     * @param enabled
     */
    public void setEnabled(boolean enabled) {
        this.enabled.setValueNotify(enabled);
    }

    public boolean isVisible() {
        return (Boolean) visible.getValue();
    }

    /** The entry's name, as settings files name the selected marker (writeTyped, loadChoice). */
    public static final F STANDARD = o -> o == null ? null : ((ViewerProperty) o).getName();

    public String getName() {
        return (String) name.getValue();
    }

    public SeriesState getOverlapType() {
        return (SeriesState) overlapType.getValue();
    }

    public Style getInterpolation() {
        return (Style) interpolation.getValue();
    }

    public Color getColor() {
        return (Color) color.getValue();
    }

    public boolean isEnabled() {
        return (Boolean) enabled.getValue();
    }

    synchronized int incrementRefCount() {
        return ++refCount;
    }

    synchronized int decrementRefCount() {
        assert refCount >= 0;
        return --refCount;
    }

    public int getRefCount() {
        return this.refCount;
    }

    @Override
    public int compareTo(Object o) {
        if (!(o instanceof ViewerProperty)) {
            return -1;
        }
        ViewerProperty other = (ViewerProperty) o;
        int res = ((String) name.getValue()).toLowerCase().compareTo(((String) other.name.getValue()).toLowerCase());
        if (res == 0) {
            return other.getRefCount() - getRefCount();
        }
        return res;
    }

    public boolean isSelected() {
        return (Boolean) selected.getValue();
    }

    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x70;
        }
        return chars;
    }

    private static String decode(char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 103;
                    break;
                case 1:
                    key = 56;
                    break;
                case 2:
                    key = 19;
                    break;
                case 3:
                    key = 29;
                    break;
                default:
                    key = 112;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
