/*
 * Subclass of ValueHolder that adds no members and inherits everything unchanged.
 */
package com.valrinix.experimental;

public class ExtendedRecord extends com.valrinix.experimental.ValueHolder {


}
