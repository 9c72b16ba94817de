/*
 * Computes each slot of a fixed-size array on first request and returns the stored result after
 * that. get first creates the slot's holder, checking again under a lock on the slot array. It
 * then computes the value, checking the ready flag again under a lock on that holder. A null
 * result is marked ready like any other value.
 */
package com.valrinix.experimental.sample;

/**
 * Используется для кэширования данных, которые считаются лениво.
 * <p/>
 * Внимание: закэшированные объекты не освобождаются.
 * <p/>
 */
public abstract class LazyArray {
    private final LazyValue[] slots;

    public LazyArray(final int size) {
        slots = new LazyValue[size];
    }

    public abstract Object compute(int index);

    public Object get(final int index) {
        LazyValue c = slots[index];
        if (c == null) {
            synchronized (slots) {
                c = slots[index];
                if (c == null) {
                    c = new LazyValue();
                    slots[index] = c;
                }
            }
        }

        if (!c.ready) {
            synchronized (c) {
                if (!c.ready) {
                    c.value = compute(index);
                    c.ready = true;
                }
            }
        }

        return c.value;
    }
}
