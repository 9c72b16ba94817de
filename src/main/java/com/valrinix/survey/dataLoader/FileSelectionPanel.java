/*
 * A Swing panel that wraps a lazily built FileListPanel and passes the user's chosen files to the
 * DataLoaderModel. applySelection turns the list into a map keyed by file name, with each value a
 * sorted set holding that one file, and hands it to setFilesByKey. The layout specs, the
 * border-layout position and the chooser's two text arguments come from a static string array
 * decoded at class load. Changes in the chooser are routed back through a PropertyChangeRefresher,
 * and a RefreshActionListener is kept in actionListener; both are given this panel.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.survey.dataLoader.wizard.DataLoaderModel;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.ui.FileListPanel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.Action;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.border.EtchedBorder;

public class FileSelectionPanel extends JPanel {

    private FileListPanel fileChooser;
    private final DataLoaderModel wizardModel;

    public FileSelectionPanel(DataLoaderModel wizardmodel) {
        actionListener = new RefreshActionListener(this);
        wizardModel = wizardmodel;
        // buildForm calls getFileChooser, so the chooser is created here, during construction.
        buildForm();
    }

    ActionListener actionListener;
    
    private void buildForm() {
        // Column and row specs come from strings[0] and strings[1], and the builder appends the
        // file chooser as its only component.
        FormLayout formlayout = new FormLayout(strings[0], strings[1]);
        DefaultFormBuilder defaultformbuilder = new DefaultFormBuilder(formlayout);
        defaultformbuilder.append(getFileChooser());
        JPanel panel = defaultformbuilder.getPanel();
        panel.setOpaque(false);
        setLayout(new BorderLayout());
        // strings[2] is the BorderLayout constraint that places the form.
        add(panel, strings[2]);
        setOpaque(false);
    }

    public void applySelection()
    {        
        // Lays out the chooser before reading its files, then hands the model the current
        // selection.
        getFileChooser().doLayout();
        wizardModel.setFilesByKey(getSelectedFiles());
    }

    private FileListPanel getFileChooser() {
        // Built on first use and cached, so the listener and border are attached only once.
        if (fileChooser == null) {
            // strings[4] and strings[3] are the chooser's two text arguments, and the empty Action
            // array adds no extra actions.
            fileChooser = new FileListPanel(strings[4], strings[3], FileNameFilter.ARCHIVE_FILTER_8, false, new Action[0]);
            fileChooser.addPropertyChangeListener(new PropertyChangeRefresher(this));
            fileChooser.setBorder(new EtchedBorder());
            fileChooser.setVisible(true);
        }
        return fileChooser;
    }

    public Map getSelectedFiles() {
        // In test mode only the first file is taken, so the map holds at most one entry.
        boolean singleFile = LoaderFrame.testMode;
        
        final List<File> files = getFileChooser().getFiles();
        
        // LinkedHashMap keeps the chooser's file order; two files with the same name in different
        // folders share a key, and the later one replaces the earlier.
        Map grid = new LinkedHashMap();
        
        for (File file : files) {
            // TreeSet orders by File's natural ordering, which compares path names; here each set
            // holds exactly one file.
            Set filesForHeader = new TreeSet();
            filesForHeader.add(file);
            grid.put(file.getName(), filesForHeader);
            if (singleFile) {
                break;
            }
        }
        
        return grid;
    }

    public static void main(String[] args) {
        JFrame frame = new JFrame();
        // Close operation 3 is JFrame.EXIT_ON_CLOSE; this launcher shows the panel alone, with a
        // fresh DataLoaderModel.
        frame.setDefaultCloseOperation(3);
        FileSelectionPanel panel = new FileSelectionPanel(new com.valrinix.survey.dataLoader.wizard.DataLoaderModel());
        frame.getContentPane().add(panel);
        JFrame.setDefaultLookAndFeelDecorated(true);
        frame.pack();
        frame.setVisible(true);
    }

    /**
     * A one-character input is XORed with 0x2e before decode; longer inputs are left unchanged.
     */
    private static char[] toChars(String one) {

        char ac[] = one.toCharArray();
        if(ac.length == 1)
            ac[0] ^= 0x2e;
        return ac;
    }

    // XORs each character with a repeating five-value key
    private static String decode(char ac[]) {

        int i = ac.length;
        for(int j=0;j<i;j++) {
            int key;
            switch (j % 5) {
                case 0:
                    key = 50;
                    break;
                case 1:
                    key = 91;
                    break;
                case 2:
                    key = 84;
                    break;
                case 3:
                    key = 14;
                    break;
                default:
                    key = 46;
                    break;
            }
            ac[j] ^= key;
        }

        String s = new String(ac);
        return s.intern();
    }

    /**
     * Decoded once during class initialisation; buildForm reads indexes 0 to 2 and getFileChooser
     * reads 3 and 4.
     */
    private static String strings[] = {
        decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars("")), decode(toChars(""))
    };

    
    
}
