/*
 * Declares a source that hands out objects through read2, which may throw IOException, plus a
 * no-argument reset.
 */
package com.valrinix.romulus.core;

import java.io.IOException;

public interface Cursor2 {

    Object read2() throws IOException;

	void reset();

}
