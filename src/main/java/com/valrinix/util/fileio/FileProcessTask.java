package com.valrinix.util.fileio;

import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.swing.ProgressTask;

import java.io.File;

/**
 * A task for processing a file.
 */
final class FileProcessTask extends ProgressTask {
    
    // --- CONSTRUCTORS ---
    
    /** The action. */
    final FileProcessor processor;
    
    /** The file. */
    final File file;
    
    /** The occurring error. */
    Throwable error;
    
    /**
     * Creates a new task.
     * @param processor the processor.
     * @param file the file.
     */
    FileProcessTask(FileProcessor processor, File file) {
        super();
        this.processor = processor;
        this.file = file;
    }
    
    // --- EXECUTION METHOD ---
    
    @Override
    public Object run() {
        try {
            processor.process(file);
        } catch (Throwable err) {
            error = err;
        }
        return null;
    }
    
    // --- POST-PROCESSING ---
    
    @Override
    public void onFinished() {
        if (error != null) {
            ExceptionHandler.handleError(error);
        }
    }
    
}
