/*
 * Swing action that exports a workflow model to a file the user chooses. It proposes a file named
 * after the model plus the strings[0] suffix and offers a single archive filter. It then sets the
 * model's name to FileUtil.readText applied to the normalised chosen path, and writes the model
 * with WorkflowCaretaker.writeWorkflow. Any failure is printed and shown in an error dialog built
 * from the deepest cause's message.
 */
package com.valrinix.workflow;

import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.fileio.FileUtil;
import com.valrinix.util.ui.GraphicsUtils;

import java.awt.event.ActionEvent;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

public class ExportAction extends AbstractAction {

    private WorkflowModel document;

    /**
     * Index 6 is the action name given to AbstractAction. Indexes 1 and 2 go to the save dialog, 3
     * is the error dialog title, 4 the error message prefix and 5 the charset name of the writer.
     */
    private static String[] strings = {
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars(""))};

    public ExportAction(WorkflowModel document) {
        super(strings[6]);
        this.document = document;
    }

    @Override
    public void actionPerformed(ActionEvent event) {
        int guard = WorkflowPanel.guardFlag;
        String name;
        File file;
        List filters;
        File parent;
        OutputStreamWriter out;

        try {
            file = new File(document.getName() + strings[0]);
            filters = new ArrayList();
            filters.add(FileNameFilter.ARCHIVE_FILTER_12);
            parent = FileDialogs.chooseSaveFile(strings[2], file, filters, strings[1], GraphicsUtils.getFocusedFrame());

            // A null result ends the action without renaming the model or writing anything.
            if (parent == null) {
                return;
            }

            name = FileUtil.readText(FileUtil.normalizePath(parent.getPath()));
            document.setName(name);            
            // Opened with append set to false, so an existing file at the chosen path is
            // overwritten from the start.
            out = new OutputStreamWriter(new FileOutputStream(parent, false), strings[5]);
            WorkflowCaretaker.writeWorkflow(document, out);
        } catch (Exception e) {
            e.printStackTrace();
            Throwable cause = e;

            // Follows the cause chain to its root so that the dialog shows the underlying message.
            // When WorkflowPanel.guardFlag was non-zero at the start, only one level is followed.
            while (cause.getCause() != null) {
                cause = cause.getCause();
                if (guard != 0) break;
            }

            String message = strings[4] + cause.getMessage() + "";
            JOptionPane.showMessageDialog(GraphicsUtils.getFocusedFrame(), message, strings[3], JOptionPane.ERROR_MESSAGE);
        }
    }

    private static char[] toChars(String s) {
        char[] cc = s.toCharArray();
        // Only a one-character input is changed, by XOR with 0x47. Other lengths pass through
        // unchanged.
        if (cc.length ==  1) cc[0] = (char) (cc[0] ^ 0x47);
        return cc;
    }

    private static String decode(char[] encoded) {
        for (int i = 0, n = encoded.length; i < n; i++) {
            // Each char is XORed in place with the key for its position modulo 5, so the key
            // sequence repeats every five characters.
            encoded[i] = (char) (encoded[i] ^ decodeKey(i % 5));
        }
        return new String(encoded).intern();
    }

    private static int decodeKey(int round) {
        switch (round) {
            case 0:
                return 0x48;
            case 1:
                return 0x16;
            case 2:
                return 0x70;
            case 3:
                return 0x30;
            default:
                return 0x47;
        }
    }
    
}
