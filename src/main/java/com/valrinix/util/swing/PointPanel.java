package com.valrinix.util.swing;

import com.valrinix.util.Range2;

import java.awt.GridLayout;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JComponent;

/**
 * A pair of {@link NumericTextField numeric fields} for entering a Point
 * with double valued X and Y components.
 *
 */
public class PointPanel extends JComponent {
    private boolean updating = false;
    private NumericTextField xSpinner, ySpinner;
    private PropertyChangeListener changeListener;
    private static String[] strings = new String[] { decode(decodeChars("")), decode(decodeChars("")) };

    /**
     * Create a new {@link PointPanel} displaying (0,0). To set another
     * value, call {@link PointPanel#setPoint setPoint()} and the listeners
     * will be notified that the value has changed.
     */
    public PointPanel() {
        this(new Range2(0.0, 0.0));
    }

    /**
     * Create a new {@link PointPanel} displaying the given initial point. To set another
     * value, call {@link PointPanel#setPoint setPoint()} and the listeners
     * will be notified that the value has changed.
     *
     * @param initial The initial (and as yet unchanged) point displayed by this PointPanel
     */
    public PointPanel(Range2 initial) {
        xSpinner = new NumericTextField(FormatterFactories.fractionFactory(2));
        ySpinner = new NumericTextField(FormatterFactories.fractionFactory(2));
        this.changeListener = new ContextPropertyListener(this);
        setLayout(new GridLayout(1, 0, 2, 0));
        add(xSpinner);
        add(ySpinner);
        xSpinner.setValue(initial.getMin());
        ySpinner.setValue(initial.getMax());
        xSpinner.addPropertyChangeListener(strings[1], changeListener);
        ySpinner.addPropertyChangeListener(strings[1], changeListener);
    }

    /**
     * Permit updates to the current Point being displayed by calling
     * {@link PointPanel#setPoint setPoint()}; since this component fires
     * change notifications, it doesn't have a model, only a bean property.
     */
    protected void setPoint (Range2 toAdopt) {
        double oldX = xSpinner.getDouble();
        double oldY = ySpinner.getDouble();
        try {
            updating = true;
            xSpinner.setValue(toAdopt.getMin());
            ySpinner.setValue(toAdopt.getMax());
        } finally {
            updating = false;
        }
        if (oldX != toAdopt.getMin() || oldY != toAdopt.getMax()) {
            changeListener.propertyChange(new PropertyChangeEvent(this, strings[0], null, null));
        }
    }

    public Range2 getPoint() {
        double x = xSpinner.getDouble();
        double y = ySpinner.getDouble();
        return new Range2(x, y);
    }

    static boolean isUpdating(PointPanel panel) {
        return panel.updating;
    }

    static void notifyChange(PointPanel panel, String name, Object old, Object newV) {
        panel.firePropertyChange(name, old, newV);
    }

    private static char[] decodeChars(String s) {
        char[] arr = s.toCharArray();
        if (arr.length ==  1) {
            arr[0] = (char) (arr[0] ^ 7);
        }
        return arr;
    }

    // Reverses the XOR encoding of the string constants.
    private static String decode(char[] arr) {
        char c;
        int rv;
        for (int j = 0, n = arr.length; j < n; j++) {
            c = arr[j];
            switch(j % 5) {
                case 0:
                    rv = 102;
                    break;
                case 1:
                    rv = 78;
                    break;
                case 2:
                    rv = 37;
                    break;
                case 3:
                    rv = 42;
                    break;
                default:
                    rv = 7;
                    break;
            }
            arr[j] = (char) (c ^ rv);
        }
        return new String(arr).intern();
    }
}
