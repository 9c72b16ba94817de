package com.valrinix.experimental.viewer.model.horizon;

/**
 * How a modified horizon or product is saved with the session: not at all, over its file, over its
 * file after keeping a backup, under a new name, or as the session's defaults say.
 */
public enum HorizonSaveOption {
    /**
     * Renaming a constant changes what name() and valueOf() give.
     */
    DontSave,
    Overwrite,
    BackupAndOverwrite,
    SaveAs,
    UseDefault
}
