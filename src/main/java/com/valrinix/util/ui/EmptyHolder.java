/*
 * Declares a package-private class with no members beyond its implicit default constructor.
 */
package com.valrinix.util.ui;

class EmptyHolder {}
