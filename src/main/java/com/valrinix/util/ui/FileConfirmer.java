package com.valrinix.util.ui;

/**
 * Asked by a {@link FileChooserPanel} before the current file is replaced or discarded.
 */
public interface FileConfirmer {

	/** True when the current file may be replaced or discarded. */
	boolean confirm();

	/** True when a change of the file may go ahead; by default the same question as {@link #confirm()}. */
	default boolean isValid() {
		// An implementation overrides this when validity is a different question from replacement.
		return confirm();
	}
}
