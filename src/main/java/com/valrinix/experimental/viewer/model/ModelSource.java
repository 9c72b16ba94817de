package com.valrinix.experimental.viewer.model;

/** Where a model's well logs come from: the well's own logs (Duwell) or a log file (File). */
public enum ModelSource {
    /**
     * Names are kept as they stand, because valueOf must match them exactly.
     */
    Duwell,
    File
}
