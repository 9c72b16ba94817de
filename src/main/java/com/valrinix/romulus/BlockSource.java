/*
 * Serializable source of Block entries looked up by long position, with sync and release.
 */
package com.valrinix.romulus;

import java.io.Serializable;

interface BlockSource extends Serializable {
    public abstract Block getEntry(long pos);

    public void sync();

    public void release();
}
