package com.valrinix.util.fileio;

import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.swing.ProgressTask;

import java.io.File;
import java.io.Reader;

/**
 * Task for reading a file.
 */
final class FileReadTask extends ProgressTask {

    /** The action. */
    final FinishingReader action;

    /** The file. */
    final File file;

    /** The stream. */
    final Reader reader;

    /**
     * Creates a new task.
     * @param action the action.
     * @param file the file.
     * @param reader the stream.
     */
    FileReadTask(FinishingReader action, File file, Reader reader) {
        super();
        this.action = action;
        this.file = file;
        this.reader = reader;
    }

    @Override
    public void execute() {
        try {
            action.read(file.getPath(), reader);
            reader.close();
        } catch (Exception ex) {
            ExceptionHandler.handleError(ex);
        }
    }

    @Override
    public void onFinished() {
        super.onFinished();
        try {
            action.finish();
        } catch (Exception ex) {
            ExceptionHandler.handleError(ex);
        }
    }

}
