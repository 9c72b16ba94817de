/*
 * Computes values by index on first request and keeps them in a reference cache keyed by the
 * index. Each index gets a holder, created under a lock on the cache. The holder's Option is
 * filled under a lock on the holder, and Option.none stands for a null result so that result is
 * not computed again.
 */
package com.valrinix.experimental.sample;

import com.valrinix.experimental.ReferenceCache;

import fj.data.Option;

/**
 * Используется для кэширования данных, которые считаются лениво.
 * <p/>
 */
public abstract class LazyMap2 {

    public LazyMap2(int size) {
    }

    public abstract Object compute(int index);

    private final ReferenceCache cache = new ReferenceCache();

    public Object get(final int index) {
        LazyHolder holder = (LazyHolder) cache.get(index);
        if (holder == null) {
            synchronized (cache) {
                holder = (LazyHolder) cache.get(index);
                if (holder == null) {
                    holder = new LazyHolder();
                    cache.put(index, holder);
                }
            }
        }

        Option o = holder.option;
        if (o == null) {
            synchronized (holder) {
                o = holder.option;
                if (o == null) {
                    o = Option.fromNull(compute(index));
                    holder.option = o;
                }
            }
        }
        // A none Option is turned back into null for the caller.
        return o.orSome((Object)null);
    }
}
