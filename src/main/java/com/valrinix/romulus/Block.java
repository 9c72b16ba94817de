/*
 * Contract for line sources: read a line, report where it started.
 */
package com.valrinix.romulus;

interface Block {
    long getLineStart();
    CharSequence readLine2();
}
