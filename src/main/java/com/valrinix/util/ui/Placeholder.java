/*
 * Package-private class with no members beyond the default constructor.
 */
package com.valrinix.util.ui;

class Placeholder {

}
