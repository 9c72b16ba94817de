/*
 * Contract for writing a product to a given file; failures surface as IOException.
 */
package com.valrinix.experimental.viewer.model.picks;

import java.io.File;
import java.io.IOException;

public abstract interface ProductFileWriter {
	public abstract void write(File file) throws IOException;
}
