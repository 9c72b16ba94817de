/*
 * Renders entries of a recent-file list: the default renderer supplies text and selection colours,
 * and the icon comes from the chooser's FileView for the history entry at the same index.
 */
package com.valrinix.util.fileio;

import java.awt.Component;
import java.io.File;

import javax.swing.DefaultListCellRenderer;
import javax.swing.JList;
import javax.swing.filechooser.FileView;

public class FileListCellRenderer extends DefaultListCellRenderer {
    final RecentFileChooser chooser;

    public FileListCellRenderer(RecentFileChooser chooser) {
        this.chooser = chooser;
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
        super.getListCellRendererComponent(list, value, index, isSelected, cellHasFocus);
        // The list index is taken as the position in the history array stored under this chooser's
        // key.
        String fileName = RecentFileChooser.getHistory(RecentFileChooser.historyKeyOf(chooser))[index];
        FileView fileView = RecentFileChooser.chooserOf(chooser).getFileView();
        // Without a FileView, the icon set by the superclass call is kept.
        if (fileView == null) {
            return this;
        }
        setIcon(fileView.getIcon(new File(fileName)));
        return this;
    }
}
