package com.valrinix.experimental.sample;

import fj.data.Option;

/**
 * Lazy box of a values.
 *
 */
class LazyHolder {
    LazyHolder(){}

    volatile Option option;
}
