package com.valrinix.experimental;

import com.valrinix.experimental.viewer.InsightApplication;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.IndentingWriter;
import com.valrinix.util.OgdlDocument;
import com.valrinix.util.WindowSettings;
import com.valrinix.util.ui.MessageList;
import com.valrinix.util.ui.MessagePanel;

import java.io.File;
import java.io.PrintWriter;
import java.io.Writer;
import java.util.List;

/** The viewer's session as a text file: written to any writer, and read back into a session. */
public final class SessionExport {

    private SessionExport() {
    }

    /** Writes the session (its data, the window settings and the open windows) to the writer, with no base folder. */
    public static void write(Writer w, SeismicViewerModel model, WindowSettings windowSettings, List windows) {
        PrintWriter out = new PrintWriter(w);
        // The base folder is null. The two flags are passed as true and false.
        new SessionWriter(new IndentingWriter(out)).writeSession(model, windowSettings, windows, null, true, false);
        // Flushes but does not close, so the caller keeps ownership of the writer.
        out.flush();
    }

    /** Reads a session text file into the model, then shows the application's windows again and any problems found. */
    public static void open(File file, InsightApplication app, SeismicViewerModel model) {
        MessageList messages = new MessageList();
        try {
            // Parse and import problems collect in messages. An exception is reported and ends the
            // open before anything is applied or shown.
            new ProjectLoader(OgdlDocument.parseFileWith(file, messages), messages).importFile(model, file);
        } catch (Exception x) {
            ExceptionHandler.handleError(x);
            return;
        }
        // Reached only after a successful import.
        app.getUndoManager().applyAll(messages);
        // The dialog appears only when at least one message was collected.
        if (messages.size() > 0) {
            new MessagePanel(messages).showDialog(null);
        }
    }
}
