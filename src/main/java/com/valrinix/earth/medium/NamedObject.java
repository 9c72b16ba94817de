/*
 * Lets any object expose its name through one getter.
 */
package com.valrinix.earth.medium;

public interface NamedObject {
    String getName();
}
