/*
 * Package-private single-method mapping from one int to another.
 */
package com.valrinix.romulus;

interface IntTransform {

    int apply(int i);
}
