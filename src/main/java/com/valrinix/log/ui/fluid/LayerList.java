package com.valrinix.log.ui.fluid;

/**
 * Flag consulted by loops and branches in the well application's classes.
 */
class LayerList {

    static boolean debug = false;
}
