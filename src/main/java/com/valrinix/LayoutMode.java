package com.valrinix;

/**
 * Whether a volume's layout is overridden by its own editor.
 */
public enum LayoutMode {
    /**
     * The only constant, so a value of this type is either it or null.
     */
    Override
}
