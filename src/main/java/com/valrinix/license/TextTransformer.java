package com.valrinix.license;

/**
 * Turns the text typed into a {@link BoundTextField} into the value it stores.
 */
public interface TextTransformer {
    /**
     * Gets the raw typed text and returns the value the field stores.
     */
    String transform(String text);
}
