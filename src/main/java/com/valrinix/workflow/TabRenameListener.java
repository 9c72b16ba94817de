/*
 * Lets the user rename the selected process tab by double-clicking it. A prompt opens with the
 * current process name, and the answer is stored on the tab's ProcessSectionPanel. The tab's title
 * and tooltip are then refreshed from the tabs component. Single clicks do nothing, and a null
 * answer leaves everything unchanged.
 */
package com.valrinix.workflow;

import com.valrinix.util.swing.DoubleClickAdapter;
import com.valrinix.util.ui.ErrorDialogs;

import java.awt.event.MouseEvent;

import javax.swing.JPanel;

class TabRenameListener extends DoubleClickAdapter {
    final JPanel editorPanel;
    final ProcessEditorPanel editor;
    /**
     * Prompt texts for askTitle: strings[1] and strings[0] are passed as the dialog's second and
     * third arguments.
     */
    private static String[] strings = {
            decode(toChars("")),
            decode(toChars(""))};

    TabRenameListener(final ProcessEditorPanel editor, final JPanel editorPanel) {
        super();
        this.editor = editor;
        this.editorPanel = editorPanel;
    }

    @Override
    public void onDoubleClick(final MouseEvent e) {
        // The selected tab component must be a ProcessSectionPanel; any other type throws a
        // ClassCastException.
        ProcessSectionPanel renamerPanel = (ProcessSectionPanel) editor.tabs.getSelectedComponent();
        String name = this.askTitle(renamerPanel.getProcessName());

        if (name != null) {
            renamerPanel.setProcessName(name);
            // Title and tooltip are read from the tabs component for the selected index, after the
            // new name has been stored.
            int index = editor.tabs.getSelectedIndex();
            String title = editor.tabs.tabName(index);
            String toolTip = editor.tabs.tabTitleAt(index);
            editor.tabs.setToolTipTextAt(index, toolTip);
            editor.tabs.setTitleAt(index, title);
        }
    }

    @Override
    public void onSingleClick(final MouseEvent e) {
    }

    private String askTitle(final String oldTitle) {
        String newTitle = ErrorDialogs.askText(editorPanel, strings[1], strings[0], oldTitle);
        return newTitle;
    }

    /**
     * Same scheme as RunPanel's helpers, but with this class's own key values.
     */
    private static char[] toChars(String s) {
        char[] cc = s.toCharArray();
        if (cc.length ==  1) cc[0] = (char) (cc[0] ^ 0x39);
        return cc;
    }

    private static String decode(char[] encoded) {
        for (int i = 0, n = encoded.length; i < n; i++) {
            encoded[i] = (char) (encoded[i] ^ decodeKey(i % 5));
        }
        return new String(encoded).intern();
    }

    private static int decodeKey(int round) {
        switch (round) {
            case 0:
                return 0x3e;
            case 1:
                return 0x0b;
            case 2:
                return 0x5b;
            case 3:
                return 0x04;
            default:
                return 0x39;
        }
    }

}
