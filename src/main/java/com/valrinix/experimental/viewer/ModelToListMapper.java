package com.valrinix.experimental.viewer;

/** Tag type of ListBackedDelegate's package constructor (the one its ItemsOverlay calls its private one through). */
final class ModelToListMapper {
    /**
     * Never instantiated; only the type itself is used, to tell the constructor overloads apart.
     */
    private ModelToListMapper() {
    }
}
