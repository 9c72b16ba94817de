/*
 * Holds a value in an AtomicReference and fires state-change notifications only when a replacement
 * differs from the old value according to valuesEqual. The constructors can start empty, seed a
 * value without notifying, or copy from a source at once. bindListener and bindMapped first copy
 * the source's current value and then keep following the source by registering a listener on it.
 * setValueNotify and every binder pass through swapValue, so all writes share the same
 * compare-and-notify step.
 */
package com.valrinix.util;

import fj.F;

import java.util.concurrent.atomic.AtomicReference;

import javax.swing.event.ChangeListener;

public class AtomicValue<T> extends BooleanSetting<T> {

    /**
     * This is a raw AtomicReference, and getValue casts its content to T without a check.
     */
    private final AtomicReference atomicValue = new AtomicReference();

    /**
     * Text for the exception thrown when the binding constructor gets a null source; it is built
     * once at class load by the decode helpers below.
     */
    private static String message = decodeString(decodeChars(""));

    public AtomicValue() {
    }

    public AtomicValue(String name) {
        super(name);
    }

    public AtomicValue(String name, Object value) {
        super(name);
        // Seeding stores into the reference directly, so no listener is notified of the initial
        // value.
        atomicValue.set(value);
    }

    public AtomicValue(String name, final ValueWrapper source) {
        super(name);
        if (source == null)
            throw new IllegalArgumentException(message);
        bindTo(source);
    }

    @Override
    public T getValue() {
        return (T) atomicValue.get();
    }

    protected void setValueNotify(Object newValue) {
        swapValue(newValue);
    }

    protected Object swapValue(Object newValue) {
        // getAndSet swaps atomically, so each concurrent writer gets back exactly the value it
        // replaced, and the equality test compares against that value rather than a re-read.
        Object oldValue = atomicValue.getAndSet(newValue);
        if (!valuesEqual(newValue, oldValue))
            fireStateChanged();
        return oldValue;
    }

    protected void bindTo(final ValueWrapper source) {
        setValueNotify(source.getValue());
    }

    public ChangeListener bindListener(ValueWrapper source) {
        ChangeListener listener = new AtomicBindingListener(this, source);
        // The current source value is copied before the listener is added, so the target is up to
        // date even if the source never changes again.
        bindTo(source);
        source.addChangeListener(listener);
        return listener;
    }

    /** bindListener over a list's elements (its asSource). */
    public ChangeListener bindListener(ObservableList source) {
        return bindListener(source.asSource());
    }

    public ChangeListener bindMapped(final ValueWrapper source, final F f) {
        ChangeListener listener = new FunctionChangeListener(this, f, source);
        // The mapped initial value is stored before subscribing, in the same order as
        // bindListener.
        setValueNotify(f.f(source.getValue()));
        source.addChangeListener(listener);
        return listener;
    }

    /**
     * For a one-character input, that character is XORed with 0x3d; inputs of any other length
     * pass to decodeString unchanged.
     */
    private static char[] decodeChars (String value) {
        char[] encoded = value.toCharArray();
        if (encoded.length == 1) 
           encoded[0] ^= 0x3d;
        return encoded;
    }

    // XORs each character with a five-value repeating key
    private static String decodeString (char[] encoded) { 
        // Works in place on the array it receives, and interns the result so that equal decoded
        // strings share one instance.
        char[] decoded = encoded;
        for (int j = 0, len = decoded.length; j < len; j++)
            switch (j % 5) {
                case 3:
                    decoded[j] ^= 0x57;
                break;
                case 0:
                    decoded[j] ^= 0x5d;
                break;
                case 2:
                    decoded[j] ^= 0x5d;
                break;
                case 4:
                    decoded[j] ^= 0x3d;
                break;
                case 1:
                    decoded[j] ^= 0x4d;
                break;
            }
        return new String(decoded).intern();
    }

}
