/*
 * Callback interface that is handed a file name whenever a file is set.
 */
package com.valrinix.util.ui;

public interface FileSetListener2
{

    public abstract void fileSet(String fileName);
}
