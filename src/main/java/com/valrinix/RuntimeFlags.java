package com.valrinix;

/** Loop-exit switch the top-level helpers read; off unless set. */
class RuntimeFlags {
    static int mode;
}
