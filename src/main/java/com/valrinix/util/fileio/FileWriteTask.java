package com.valrinix.util.fileio;

import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.swing.ProgressTask;

import java.io.File;
import java.io.Writer;

/**
 * Task for writing a file.
 */
final class FileWriteTask extends ProgressTask {
    
    // --- CONSTRUCTORS ---
    
    /** The worker. */
    final ResourceWriter worker;
    
    /** The file. */
    final File file;
    
    /** The resource path. */
    final String path;
    
    /** The output writer. */
    final Writer output;
    
    /** The occurring error. */
    Throwable error;
    
    /**
     * Creates a new task.
     * @param worker the worker.
     * @param file the file.
     * @param path the resource path.
     * @param output the output stream.
     */
    FileWriteTask(ResourceWriter worker, File file, String path, Writer output) {
        super();
        this.worker = worker;
        this.file = file;
        this.path = path;
        this.output = output;
    }
    
    // --- RUN METHOD ---
    
    /**
     * Writes to the file.
     */
    @Override
    public Object run() {
        try {
            if (worker instanceof AbstractResourceWriter) {
                ((AbstractResourceWriter)worker).writeWith(file == null ? path : file.getAbsolutePath(), output, this);
                if (!FileSupport.unsyncDumping) {
                    return null;
                }
            }
            worker.write(file == null ? path : file.getAbsolutePath(), output);
        } catch (Throwable err) {
            error = err;
        }
        return null;
    }
    
    /**
     * Finishes the writing.
     */
    @Override
    public void onFinished() {
        if (error != null) {
            ExceptionHandler.rethrowUnchecked(error);
        }
        if (output != null) {
            try {
                output.close();
                if (file != null) {
                    FileSupport.replaceFile(new File(path), file);
                }
            } catch (Throwable err) {
                ExceptionHandler.rethrowUnchecked(err);
            }
        }
    }
    
}
