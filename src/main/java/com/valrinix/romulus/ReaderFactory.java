/*
 * Data handler that claims a FileSource only when TraceSet reports its file as serialised, and
 * yields a new SegyFactory as its result. Any other kind of object is refused, and accepts returns
 * false for every ReadOptions.
 */
package com.valrinix.romulus;

import com.valrinix.romulus.core.DataHandler;
import com.valrinix.romulus.core.DataVolume;
import com.valrinix.romulus.core.FileSource;
import com.valrinix.romulus.core.PropertyType;
import com.valrinix.romulus.core.ReadOptions;

public class ReaderFactory extends DataHandler {

    @Override
    protected boolean doProcess(PropertyType object) {
        if (object instanceof FileSource) {
            return TraceSet.isSerialised(((FileSource) object).getFile());
        } else {
            return false;
        }
    }

    @Override
    public boolean accepts(ReadOptions context) {
        return false;
    }

    @Override
    public DataVolume getResult() {
        return new SegyFactory();
    }
}
