package com.valrinix.experimental.viewer.model;

import com.valrinix.earth.well.WellLoader;
import com.valrinix.earth.well.WellMeta;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.serialisation.SerialisationException;

import java.io.File;
import java.io.IOException;

/** The session's well files: whether its wells are kept in a shared store (store; their curves then not picked here),
 *  and the saving of a well's settings to its meta file. */
public class WellStore {
    /**
     * Starts FALSE, so wells are not kept in a shared store by default.
     */
    public final ObservableValue store = new ObservableValue(null, Boolean.FALSE);

    public void saveMeta(WellMeta meta) throws IOException {
        File file = meta.getSourceFile();
        // There is no file to write to, so this fails with the well's name as the message.
        if (file == null)
            throw new IOException(String.valueOf(meta.name.getValue()));
        try {
            WellLoader.saveWithRelativePaths(file, meta);
        } catch (SerialisationException e) {
            // The exception is wrapped, so callers handle IOException alone.
            throw new IOException(e);
        }
    }
}
