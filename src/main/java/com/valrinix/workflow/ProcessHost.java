package com.valrinix.workflow;

import com.valrinix.util.ValidationException2;
import com.valrinix.util.serialisation.MementoProvider;

import java.awt.Container;
import java.util.List;

public interface ProcessHost extends MementoProvider {
/**
 * Build the processes.
 */
List buildProcess() throws ValidationException2;

/**
 * Perform any operations necessary on closing.
 */
void processClosing();

/**
 * Get the panel hosting the data entry panels.
 */
Container getProcessDataEntryPanel();
}
