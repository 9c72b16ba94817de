/*
 * Package-private class with no members, state or behaviour.
 */
package com.valrinix.util.math;

class EmptyHolder {
}
