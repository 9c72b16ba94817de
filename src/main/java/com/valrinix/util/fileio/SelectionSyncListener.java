/*
 * Mirrors the selection in the recent-files JList into the wrapped JFileChooser. List row i is
 * mapped to entry i of the key's history, newest first, and the chooser's selected files are
 * replaced with the resulting set.
 */
package com.valrinix.util.fileio;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

class SelectionSyncListener implements ListSelectionListener {
    
    final String selectedKey;
    final RecentFileChooser owner;
    
    SelectionSyncListener(RecentFileChooser owner, String key) {
        this.owner = owner;
        this.selectedKey = key;
    }
    
    @Override
    public void valueChanged(ListSelectionEvent e) {
        final List selectedList = new ArrayList();
        final JList source = (JList) e.getSource();
        int i = 0;
        // getMaxSelectionIndex is -1 when nothing is selected, so the loop is skipped and the
        // chooser receives an empty selection.
        while (i <= source.getMaxSelectionIndex()) {
            if (source.isSelectedIndex(i)) {
                // History is reread from the store for every row; contains compares Files by path,
                // so each path is added once.
                final File selected = new File(RecentFileChooser.getHistory(this.selectedKey)[i].toString());
                if (!selectedList.contains(selected)) {
                    selectedList.add(selected);
                }
            }
            else {
                selectedList.remove(new File(RecentFileChooser.getHistory(this.selectedKey)[i].toString()));
            }
            ++i;
        }
        final File[] selectedFiles = (File[]) selectedList.toArray(new File[0]);
        RecentFileChooser.chooserOf(this.owner).setSelectedFiles(selectedFiles);
    }
}
