/*
 * Declares an empty package-private class with no members.
 */
package com.valrinix.earth.rock.io.data;

class Placeholder {

}
