package com.valrinix.experimental.viewer;

/**
 * Which build a menu entry belongs to: production entries show their plain label, the others are marked.
 */
enum ItemKind {
    /**
     * Reordering the constants changes ordinal() and values() order for any code using them.
     */
    Prod, Dev
}
