/*
 * Contract for writing an int value and for reading one back from a SeismicSource.
 */
package com.valrinix.viz;

import com.valrinix.experimental.SeismicSource;

public interface ValueAccessor {
	void write(int value);
	int read(SeismicSource peak);
}
