/*
 * A single no-argument action that callers run through execute.
 */
package com.valrinix.license;

public interface LicenseTask2 {
    void execute();
}
