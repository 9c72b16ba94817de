/*
 * Pairs a value with a ready flag whose writes are volatile.
 */
package com.valrinix.experimental.sample;

class LazyValue {

    volatile boolean ready;
    Object value;

    LazyValue() {
    }
}
