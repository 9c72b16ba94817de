/*
 * Renders combo or list cells as text. File and FileSource values show an abbreviated name, with
 * the full absolute path as the tooltip; any other value shows its toString and uses that as the
 * tooltip.
 */
package com.valrinix.util.ui;

import com.valrinix.util.fileio.FileNames;

import java.awt.Component;
import java.io.File;

import javax.swing.JList;
import javax.swing.plaf.basic.BasicComboBoxRenderer;

// Combo renderer to show a file's name in
// an optionally abbreviated form
public class FileComboRenderer extends BasicComboBoxRenderer {
    private final int maxLength;

    public FileComboRenderer(int maxLength) {
        this.maxLength = maxLength;
    }

    public FileComboRenderer() {
        // The default limit of 1 goes to FileNames.abbreviate; a negative limit keeps the
        // unabbreviated toString text.
        this(1);
    }

    @Override
    public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {

        if (isSelected) {
            setBackground(list.getSelectionBackground());
            setForeground(list.getSelectionForeground());
            // While FileChooserPanel.loopGuard is set, selected cells use the list's normal
            // colours and look unselected.
            if (FileChooserPanel.loopGuard) {
                setBackground(list.getBackground());
                setForeground(list.getForeground());
            }
        } else {
            setBackground(list.getBackground());
            setForeground(list.getForeground());
        }

        setFont(list.getFont());

        String text = value == null ? "" : value.toString();
        String tooltip = text;
        File file = null;

        if (value instanceof File)
            file = (File) value;
        else if (value instanceof FileSource)
            file = ((FileSource) value).getFile();

        if (file != null) {
            if (this.maxLength >= 0)
                text = FileNames.abbreviate(file, maxLength);

            tooltip = file.getAbsolutePath();
        }

        setText(text);
        // The tooltip is set on the list itself, so the last cell rendered decides it.
        list.setToolTipText(tooltip);

        return this;
    }
}
