/*
 * Declares an empty package-private class with no members.
 */
package com.valrinix.proto.rock;

class PlaceholderHolder {
}
