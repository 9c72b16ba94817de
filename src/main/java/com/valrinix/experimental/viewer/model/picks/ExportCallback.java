package com.valrinix.experimental.viewer.model.picks;

import java.io.File;
import java.util.Map;

import com.valrinix.util.ObservableValue;

/** Writes a map of picks to a file beside the base file, as {@link SaveTask} does, then publishes the file. */
class ExportCallback extends SaveTask {

    ExportCallback(AbstractProductModel owner, Map map, ObservableValue fileHandle, File file, ObservableValue flag) {
        // All of the work, writing and publishing alike, is inherited unchanged from SaveTask.
        super(owner, map, fileHandle, file, flag);
    }
}
