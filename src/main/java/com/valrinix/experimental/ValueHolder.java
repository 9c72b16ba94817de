/*
 * Holds one static int shared by every user of the class; it starts at 0 and any code can
 * overwrite it.
 */
package com.valrinix.experimental;

public class ValueHolder {
    public static int value;
}
