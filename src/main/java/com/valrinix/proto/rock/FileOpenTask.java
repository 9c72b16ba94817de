/*
 * Runs as a progress task that opens a document. run replaces the application's current content
 * with what the RockDocument writes into a fresh TreeModelBuilder. onFinished then hands that
 * builder to the application and adds the path to the recent-files menu. The document field
 * carries the builder from run to onFinished, so run must complete first. When path is null, run
 * only prepares an empty builder and clears the file path. If the loader collected messages, they
 * are shown afterwards and can replace the result with an empty builder.
 */
package com.valrinix.proto.rock;

import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.WindowLayoutPersister;
import com.valrinix.util.WrappedInterruptedException;
import com.valrinix.util.swing.ProgressTask;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.MessagePanel;

import java.io.File;

class FileOpenTask extends ProgressTask {
    /**
     * Filled by run and read by onFinished; it stays null if run returns before reaching either
     * constructor call.
     */
    TreeModelBuilder document;
    /**
     * Follows RockApplication's assertion status rather than this class's, so the null check in
     * onFinished obeys that class's -ea setting.
     */
    static final boolean assertionsDisabled = !RockApplication.class.desiredAssertionStatus();
    final String path;
    final RockDocument loader;
    final RockApplication application;
    // XOR-decodes an entry of the string table with a five-value key
    private static String decodeString(char[] s) {
        int n = s.length;
        for (int i = 0; i < n; i++)
        s[i] ^= ( i % 5) != 0 ? ( i % 5) != 1 ? ( i % 5) != 2 ? ( i % 5) != 3 ? 101 : 38 : 18 : 60 : 18;
        return new String(s).intern();
    }
    private static char[] decodeChars(String s) {
        char[] dst = s.toCharArray();
        if (dst.length == 1)
        dst[0] ^= 101;
        return dst;
    }
    /**
     * Message texts indexed by run: entry 1 is the printf format that takes the path, 2 the notice
     * for an interrupted load, and 0 the prefix joined to an exception message.
     */
    private static String[] messages = {
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
    };

    FileOpenTask(final RockApplication application, final String path, final RockDocument loader) {
        this.application = application;
        this.path = path;
        this.loader = loader;
    }

    @Override
    public Object run() throws Exception {
        final boolean trapEnabled = RockModel.debugEnabled;
        if (path != null) {
            try {
                System.out.printf(
                messages[1]
                , path);
                // The open document is closed and the history manager cleared before the new
                // builder exists, so nothing from the previous file carries into the new one.
                application.close();
                RockApplication.getHistoryManager(application).clear();
                document = new TreeModelBuilder();
                // The loader writes its content into the new builder. That builder becomes the
                // application's model before the window layouts are saved through the history
                // manager.
                loader.write(document, null);
                RockApplication.setModel(application, this.document);
                new WindowLayoutPersister(loader).saveLayouts(RockApplication.getHistoryManager(application));
                // The path is set last, so it changes only after every earlier step has succeeded.
                RockApplication.setFilePath(application, path);
                return null;
            } catch (WrappedInterruptedException ie) {
                ErrorDialogs.showInfo(RockApplication.getFrame(application)
                , messages[2]
                );
                return null;
            } catch (final Exception e) {
                // Any exception that handleOrRethrow rethrows leaves run before the error dialog
                // below.
                ExceptionHandler.handleOrRethrow(e);
                ErrorDialogs.handleError(RockApplication.getFrame(application)
                , messages[0]
                + e.getMessage(), e);
                // Returning here leaves document as the try set it, possibly null. Control falls
                // through to the empty-document reset only when RockModel.debugEnabled is true.
                if (!trapEnabled) return null;
            }
        }
        document = new TreeModelBuilder();
        RockApplication.setFilePath(application, null);
        return null;
    }

    @Override
    public void onFinished() {
        // If the loader gathered messages, they are shown in a disabled MessagePanel dialog. When
        // the panel reports isBlocked, the loaded builder is swapped for an empty one and the file
        // path is cleared.
        if (loader != null) {
            if (loader.getPanel().size() > 0) {
                final MessagePanel panel = new MessagePanel(loader.getPanel());
                panel.setEnabled(false);
                panel.showDialog(RockApplication.getFrame(application), false, false);
                if (panel.isBlocked()) {
                    document = new TreeModelBuilder();
                    RockApplication.setFilePath(application, null);
                }
            }
        }
        // With assertions on, a missing builder is an error; with them off, the guard below just
        // skips loading.
        if (!assertionsDisabled && document == null)
        throw new AssertionError();
        if (document != null) {
            RockApplication.loadDocumentFor(this.application, document);
            // Only a path that still exists on disk is added to the recent files.
            if (RockApplication.getCurrentFilePath(application) != null) {
                if (new File(RockApplication.getCurrentFilePath(application)).exists())
                RockApplication.getRecentFilesMenu(application).addRecent(RockApplication.getCurrentFilePath(application));
            }
        }
    }
}
