package com.valrinix.util;

/** Takes the numbers a number field enters (the volume editor's createNumberField). */
public interface NumberSource {
    void setNumber(Number value);
}
