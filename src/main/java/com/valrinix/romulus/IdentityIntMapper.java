/*
 * IntTransform that returns its input unchanged; for example, apply(7) returns 7.
 */
package com.valrinix.romulus;

class IdentityIntMapper implements IntTransform {

    IdentityIntMapper() {
    }

    @Override
    public int apply(int i) {
        return i;
    }

}
