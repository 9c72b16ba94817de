/*
 * Supplies trace-source metadata and may fail when the backing file cannot be found or opened.
 */
package com.valrinix.romulus.core.meta;

import com.valrinix.romulus.core.FileOpenException;

import java.io.FileNotFoundException;

public interface MetaDataSource
{
  TraceSourceMetaData getMetaData() throws FileOpenException, FileNotFoundException;
}
