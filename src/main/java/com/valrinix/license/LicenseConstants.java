/*
 * An empty package-private class with only a no-argument constructor.
 */
package com.valrinix.license;

class LicenseConstants {
    LicenseConstants() {
    }
}
