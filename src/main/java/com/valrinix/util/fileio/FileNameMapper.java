/*
 * Maps a File to its plain name for use as a Functional Java function.
 */
package com.valrinix.util.fileio;

import fj.F;

import java.io.File;

final class FileNameMapper implements F
    {
    public String getName(File file) { return file.getName(); }
    @Override
    public Object f(Object file) { return getName((File) file); }
    }
