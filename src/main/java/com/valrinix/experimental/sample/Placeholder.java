/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.valrinix.experimental.sample;

class Placeholder {}
