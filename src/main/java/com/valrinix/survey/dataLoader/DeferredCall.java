/*
 * Runnable that fires a change on its HeaderChooserPanel with a class-wide token and two null
 * values; the token is built once at class load by passing a literal through the two XOR helpers.
 */
package com.valrinix.survey.dataLoader;

class DeferredCall implements Runnable {
    private static String token = xorDecode(toXorChars(""));

    final HeaderChooserPanel host;

    DeferredCall(HeaderChooserPanel host){
        this.host = host;
    }

    @Override
    public void run() {
        host.fireChange(this.token, null, null);
    }

    /**
     * Alters the character only when the input is exactly one character long; any other length
     * comes back unchanged.
     */
    private static char[] toXorChars(String s) {
        char[] valueArray = s.toCharArray();

        if (valueArray.length == 1){
            valueArray[0] ^= 70;
        }

        return valueArray;
    }

    /**
     * XORs each character in place with a key picked by its index modulo 5, so indices 0, 5 and 10
     * share one key, then interns the result.
     */
    private static String xorDecode(char[] valueArray) {
        int len = valueArray.length;
        char decoded;

        for (int i = 0; i < len; i++) {
            switch (i % 5) {
                case 0:
                    decoded = 93;
                    break;
                case 1:
                    decoded = 24;
                    break;
                case 2:
                    decoded = 98;
                    break;
                case 3:
                    decoded = 38;
                    break;
                default:
                    decoded = 70;
                    break;
            }

            valueArray[i] ^= decoded;
        }

        return new String(valueArray).intern();
    }
}
