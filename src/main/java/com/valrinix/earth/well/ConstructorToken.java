package com.valrinix.earth.well;

/**
 * Marks the package-private constructors that stand beside a private one; callers pass null.
 */
final class ConstructorToken {

    /**
     * Private, so code outside this class can only pass null as a token.
     */
    private ConstructorToken() {
    }
}
