/*
 * Holds a weak reference to a Visitable along with the WeakObserverRegistry that created it.
 * Overriding clear makes every explicit clear print a message with the referent's class name
 * before the reference is cleared.
 */
package com.valrinix.util;

import java.lang.ref.WeakReference;

class TrackedReference extends WeakReference {
    /**
     * Registry this reference belongs to.
     */
    final WeakObserverRegistry owner;
    private static String decodedText = decodeXor(toXorChars(""));

    TrackedReference(
            WeakObserverRegistry owner,
            Visitable r) {
        super(r);
        this.owner = owner;
    }

    @Override
    public void clear() {
        // Reads the referent before super.clear, because get returns null once the reference has
        // been cleared.
        final Object obj = (Visitable) get();
        System.out.println(decodedText + obj.getClass().getName());
        super.clear();
    }

    /**
     * A single-character input is XORed once here and again at index 0 in decodeXor.
     */
    private static char[] toXorChars(String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1) chars[0] ^= 't';
        return chars;
    }

    /**
     * XORs each character in place with one of five keys chosen by its index modulo 5, then
     * interns the result.
     */
    private static String decodeXor(final char[] chars) {
        final int length = chars.length;
        char[] decodedChars = chars;
        for (int i = 0; i < length; i++) {
            final int ii = (i % 5);
            switch (ii) {
                case 0:
                    decodedChars[i] = (char) (decodedChars[i] ^ 'I');
                    break;
                case 1:
                    decodedChars[i] = (char) (decodedChars[i] ^ 'F');
                    break;
                case 2:
                    decodedChars[i] = (char) (decodedChars[i] ^ '\'');
                    break;
                case 3:
                    decodedChars[i] = (char) (decodedChars[i] ^ 'n');
                    break;
                default:
                    decodedChars[i] = (char) (decodedChars[i] ^ 't');
            }
        }
        return new String(decodedChars).intern();
    }
}
