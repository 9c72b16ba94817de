package com.valrinix.util;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Binding that follows a child binding created from the current value of a source
 * ValueWrapper. Whenever the source changes, the child is created anew; writes are
 * forwarded to the current child.
 */
public abstract class ChainedBinding extends ObservableValue implements ChangeListener {

    private static String stringTable = decodeString(prepareChars(""));

    /**
     * Defines the Source ValueWrapper that is map-bound
     */
    private final ValueWrapper source;

    /**
     * Contains a current Handle to the currently mapped Target Binding, may be null
     */
    private ValueWrapper target;

    private final Object defaultValue;

    /**
     * Creates a new ChainedBinding, for a specific object.
     */
    public ChainedBinding(ValueWrapper source) {
        this(source, null);
    }

    /** A binding on a value source; it must be a ValueWrapper, whose changes it follows. */
    public ChainedBinding(ValueSource source) {
        this((ValueWrapper) source, null);
    }

    /**
     * Creates a new ChainedBinding, for a specific object, plus a default value if no source value exists.
     */
    public ChainedBinding(ValueWrapper source, Object defaultValue) {
        super(stringTable + source.name);
        this.source = source;
        source.addChangeListener((ChangeListener) this);
        this.defaultValue = defaultValue;
        refresh();
    }

    /**
     * Creates the target binding for the given source value.
     */
    protected abstract ValueWrapper createChild(Object objectValue);

    /**
     * Listener
     */
    @Override
    public void stateChanged(ChangeEvent ram) {
        refresh();
    }

    /**
     * Refresh this Binding
     */
    private synchronized void refresh() {
        ValueWrapper newTarget = null;
        Object o = source.getValue();
        if (o != null)
            newTarget = createChild(o);

        ValueWrapper old = target;
        target = newTarget;
        if (target != old) {
            if (old != null)
                old.removeChangeListener(this);
            if (target != null)
                target.addChangeListener((ChangeListener) this);
        }
        setValueNotify(target == null ? defaultValue : target.getValue());
    }

    /**
     * Forwards that Value to the target
     */
    @Override
    protected Object swapValue(Object newValue) {

        // Forward to target, if not null
        if (target instanceof AtomicValue) {
            if (!valuesEqual(newValue, target.getValue())) {
                return ((AtomicValue) target).swapValue(newValue);
            }
        }
        return super.swapValue(newValue);
    }

    private static char[] prepareChars(String string) {
        char[] result = string.toCharArray();
        if (result.length == (1)) {
            result[0] = (char) (result[0] ^ 100);
        }
        return result;
    }

    private static String decodeString(char[] s) {
        for (int i = 0, n = s.length, key = 0; i < n; key = (i % 5)) {
            switch(key) {
                case (0):
                    key = 45;
                    break;
                case (1):
                    key = 74;
                    break;
                case (2):
                    key = 104;
                    break;
                case (3):
                    key = 48;
                    break;
                default:
                    key = 100;
                    break;
            }
            s[i] = (char) (s[i] ^ key);
            i = i + 1;
        }
        return new String(s).intern();
    }
}
