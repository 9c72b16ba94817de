/*
 * Wraps a Map and counts how many lookups find something (hits), how many do not (misses) and how
 * many puts are made, reporting them through StatsProvider. get and containsKey update the hit and
 * miss counters, put updates the put counter, and every other map operation passes through
 * uncounted. No expiry or eviction data is kept, and resetCounts clears only hits and misses.
 */
package com.valrinix.util;

import java.util.Map;

import org.apache.commons.collections.map.AbstractMapDecorator;

/**
 * Map decorator that counts hits, misses and puts.
 */
public class CountingMap extends AbstractMapDecorator implements StatsProvider {

    private String name;

    public CountingMap(final String name, final Map target) {
        super(target);
        this.name = name;
    }

    private volatile long hits = 0;

    private volatile long misses = 0;

    private volatile long puts = 0;

    @Override
    public Object get(final Object o) {
        // A null result counts as a miss even when the key is present and mapped to null. With
        // loopBreakFlag nonzero, a miss also adds a hit.
        final Object result = super.get(o);
        if (result == null) {
            misses++;
            if (ValidationException.loopBreakFlag == 0) {
                return result;
            }
        }
        hits++;
        return result;
    }

    @Override
    public Object put(Object key, Object value) {
        // The finally block counts the put even when the wrapped map throws.
        try {
            Object result = super.put(key, value);
            return result;
        } finally {
            puts++;
        }
    }

    @Override
    public boolean containsKey(final Object o) {
        final boolean result = super.containsKey(o);
        // A present key counts as a hit; with loopBreakFlag nonzero, it also adds a miss.
        if (result) {
            hits++;
            if (ValidationException.loopBreakFlag == 0) {
                return result;
            }
        }
        misses++;
        return result;
    }

    @Override
    public void resetCounts() {
        // The put counter is left unchanged.
        this.hits = 0;
        this.misses = 0;
    }

    @Override
    public Long getHits() {
        return hits;
    }

    @Override
    public Long getMisses() {
        return misses;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Long getExpiry() {
        return null;
    }

    @Override
    public Long getLastHits() {
        // Returns the same running hit total as getHits; no separate last-interval count is kept.
        return hits;
    }


    @Override
    public Long getSize() {
        return (long) size();
    }

    @Override
    public String getDescription() {
        return decodeString(decodeChars(
                ""));
    }

    @Override
    public String getMapType() {
        // Reports the wrapped map's simple class name, for example HashMap.
        return super.getMap().getClass().getSimpleName();
    }

    @Override
    public Long getPuts() {
        return puts;
    }

    @Override
    public void setCapacity(int i) {
        // Capacity cannot be set on this wrapper; every call throws.
        throw new UnsupportedOperationException();
    }

    @Override
    public Long getEvictions() {
        return null;
    }

    /**
     * A single-character input is XORed once here and again at index 0 in decodeString.
     */
    private static char[] decodeChars(String encodedText) {
        final char[] chars = encodedText.toCharArray();
        if (chars.length == 1) chars[0] ^= '\003';
        return chars;
    }

    /**
     * XORs each character in place with one of five keys chosen by its index modulo 5, then
     * interns the result.
     */
    private static String decodeString(final char[] chars) {
        final int length = chars.length;
        char[] decodedChars = chars;
        for (int i = 0; i < length; i++) {
            final int ii = (i % 5);
            switch (ii) {
                case 0:
                    decodedChars[i] = (char) (decodedChars[i] ^ 't');
                    break;
                case 1:
                    decodedChars[i] = (char) (decodedChars[i] ^ '"');
                    break;
                case 2:
                    decodedChars[i] = (char) (decodedChars[i] ^ 's');
                    break;
                case 3:
                    decodedChars[i] = (char) (decodedChars[i] ^ '\b');
                    break;
                default:
                    decodedChars[i] = (char) (decodedChars[i] ^ '\003');
            }
        }
        return new String(decodedChars).intern();
    }
}
