/*
 * Empty package-private type; GridSampleIterator takes one in a constructor but ignores it.
 */
package com.valrinix.romulus;

class AccessToken {
}
