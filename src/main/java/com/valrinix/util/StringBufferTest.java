/*
 * Single-method predicate that returns true or false for a StringBuffer.
 */
package com.valrinix.util;

interface StringBufferTest {
  boolean test(StringBuffer s);
}
