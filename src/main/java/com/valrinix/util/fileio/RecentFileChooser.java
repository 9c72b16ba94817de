/*
 * Wraps a JFileChooser with an accessory panel listing recently used files, kept in SettingsStore
 * under a history key. The stored list grows at its end through addToHistory, and getHistory
 * reverses it so the panel shows newest first; loadHistory turns existing entries into base names
 * for the JList model. Helper listener classes reach the chooser, path field, list model and key
 * through the package-level static accessors near the bottom. All setup runs in init, whose order
 * matters: the key is set before the list is filled, and the chooser exists before filters, modes
 * and listeners are applied to it.
 */
package com.valrinix.util.fileio;

import com.valrinix.util.ui.SettingsStore;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionListener;
import java.awt.event.MouseListener;
import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileView;

public class RecentFileChooser {

    /**
     * SettingsStore key of this chooser's history; set first in init because loadHistory reads it
     * through createFileList.
     */
    private String historyKey;
    private JFileChooser chooser;
    /**
     * True when any filter accepts directories; the chooser then allows both files and
     * directories, not directories alone.
     */
    private boolean directoriesOnly;
    private final JTextField pathField = new JTextField();
    private JList fileList;
    /**
     * Base names of existing history files, newest first; shared with HistoryActionListener
     * through listModelOf.
     */
    private final DefaultListModel listModel = new DefaultListModel();
    /**
     * Table of labels, action commands, layout constraints and a settings name used by init,
     * filled once when the class loads.
     */
    private static String[] strings = new String[] { decodeString(toChars("")), decodeString(toChars("")), decodeString(toChars("")), decodeString(toChars("")), decodeString(toChars("")), decodeString(toChars("")), decodeString(toChars("")), decodeString(toChars("")), decodeString(toChars("")), decodeString(toChars("")), decodeString(toChars("")), decodeString(toChars("")) };
    
    public RecentFileChooser(String title, String key, FileView view, boolean multiple, File dir, FileNameFilter[] filters) {
        init(title, key, multiple, dir, filters);
        // A null view leaves the chooser's default file view in place.
        if (view != null) {
            setFileView(view);
        }
    }
    
    public RecentFileChooser(final String title, final String key, final boolean multiple, final File dir, final FileNameFilter[] exts) {
        // Delegates with FileNameFilter.DEFAULT_VIEW as the file view.
        this(title, key, FileNameFilter.DEFAULT_VIEW, multiple, dir, exts);
    }
    
    public void addFileFilter(FileFilter filter) {
        this.chooser.addChoosableFileFilter(filter);
    }
    
    public JFileChooser getChooser() {
        return this.chooser;
    }
    
    public MouseListener createMouseListener(JList fileList) {
        return new FileListMouseListener(this, fileList);
    }
    
    public void setFileView(FileView view) {
        this.chooser.setFileView(view);
    }
    
    private void init(final String title, final String key, final boolean multiple, final File dir, final FileNameFilter[] filters) {
        this.historyKey = key;
        // Computed before configureSelectionMode reads it further down.
        this.directoriesOnly = anyAcceptsDirectories(filters);
        // Fills listModel from the stored history before the list is built, so the list opens
        // already populated.
        this.fileList = this.createFileList();
        this.chooser = new OptionFileChooser(this, filters);
        this.chooser.setMultiSelectionEnabled(multiple);
        // Rewrites the stored history without paths whose files are gone.
        pruneMissingFiles(key);
        applyChooserStyle(this.chooser);
        this.chooser.setDialogTitle(title);
        int count = filters.length;
        int i = 0;
        while (i < count) {
            final FileNameFilter filter = filters[i];
            this.chooser.addChoosableFileFilter(filter);
            i++;
        }
        this.configureSelectionMode();
        setSelectionMode(this.fileList, multiple);
        this.addSelectionListener(this.fileList, key);
        this.setPathText();
        final JPanel panel = new JPanel(new BorderLayout());
        // BoxLayout axis 3 is PAGE_AXIS; it replaces the BorderLayout, so children stack top to
        // bottom in add order: label, recent list, buttons, then the path field.
        panel.setLayout(new BoxLayout(panel, 3));
        panel.add(new JLabel(RecentFileChooser.strings[9]), RecentFileChooser.strings[7]);
        // Puts a selection listener on every descendant of the chooser so clicks inside it can
        // update pathField.
        this.addMouseListenersRecursively(this.chooser, this.pathField, this.chooser);
        this.fileList.addMouseListener(this.createMouseListener(this.fileList));
        final JScrollPane scrollPane = new JScrollPane(this.fileList);
        scrollPane.setPreferredSize(new Dimension(300, 1500));
        panel.add(scrollPane, RecentFileChooser.strings[4]);
        final JButton button = new JButton(RecentFileChooser.strings[2]);
        button.setActionCommand(RecentFileChooser.strings[10]);
        // Each button gets its own HistoryActionListener for the same key; the listener tells them
        // apart by action command.
        button.addActionListener(createActionListener(key));
        final JButton otherButton = new JButton(RecentFileChooser.strings[5]);
        otherButton.setActionCommand(RecentFileChooser.strings[11]);
        otherButton.addActionListener(createActionListener(key));
        final JPanel buttonPanel = new JPanel();
        buttonPanel.add(otherButton, RecentFileChooser.strings[6]);
        buttonPanel.add(button, RecentFileChooser.strings[8]);
        panel.add(buttonPanel, RecentFileChooser.strings[3]);
        // The panel is attached as the accessory before pathField is added, so the field becomes
        // its last child.
        this.chooser.setAccessory(panel);
        this.pathField.setPreferredSize(new Dimension(300, 35));
        this.pathField.addMouseListener(this.createPathMouseListener());
        panel.add(this.pathField);
        this.pathField.setEditable(false);
        // An explicit dir wins; otherwise the starting directory is looked up from the history
        // key.
        if (dir != null) {
            FileDialogs.setChooserDirectory(this.chooser, dir);
        }
        else {
            FileDialogs.setChooserDirectoryFromKey(this.chooser, key);
        }
    }
    
    private void loadHistory() {
        final String[] history = getHistory(this.historyKey);
        int count = history.length;
        int i = 0;
        while (i < count) {
            final String path = history[i];
            final File file = new File(path);
            if (file.exists()) {
                // 47 is the code of '/', so "/data/run1.csv" shows as "run1.csv"; a path with no
                // '/' stays whole because lastIndexOf returns -1.
                final String text = path.substring(path.lastIndexOf(47) + 1, path.length());
                this.listModel.addElement(text);
            }
            i++;
        }
    }
    
    private void addSelectionListener(final JList fileList, final String key) {
        fileList.addListSelectionListener(new SelectionSyncListener(this, key));
    }
    
    private JList createFileList() {
        this.loadHistory();
        final JList fileList = new ToolTipFileList(this, this.listModel);
        fileList.setCellRenderer(new FileListCellRenderer(this));
        return fileList;
    }
    
    private ActionListener createActionListener(String key) {
        return new HistoryActionListener(this, key);
    }
    
    private MouseListener createPathMouseListener() {
        return new FileListPopupListener(this);
    }
    
    private void setPathText() {
        this.pathField.setText(RecentFileChooser.strings[1]);
    }
    
    private void configureSelectionMode() {
        if (this.directoriesOnly) {
            // Mode 2 is JFileChooser.FILES_AND_DIRECTORIES and 0 is FILES_ONLY.
            this.chooser.setFileSelectionMode(2);
        }
        else {
            this.chooser.setFileSelectionMode(0);
        }
    }
    
    private void setSelectionMode(final JList fileList, final boolean multiple) {
        // 2 is ListSelectionModel.MULTIPLE_INTERVAL_SELECTION and 0 is SINGLE_SELECTION.
        fileList.setSelectionMode(multiple ? 2 : 0);
    }
    
    /**
     * Depth-first walk adding a ChooserSelectionListener to each descendant of comp but not to
     * comp itself; each call level builds its own listener, and children that are not JComponents
     * get the listener without being descended into.
     */
    private void addMouseListenersRecursively(JFileChooser chooser, JTextField pathField, Component comp) {
        final ChooserSelectionListener listener = new ChooserSelectionListener(this, chooser, pathField);
        if (comp instanceof JComponent) {
            final Component[] components = ((JComponent) comp).getComponents();
            int count = components.length;
            int i = 0;
            while (i < count) {
                final Component component = components[i];
                component.addMouseListener(listener);
                addMouseListenersRecursively(chooser, pathField, component);
                i++;
            }
        }
    }
    
    /**
     * OR over every filter with no early exit; an empty array gives false.
     */
    private boolean anyAcceptsDirectories(final FileNameFilter[] filters) {
        boolean anyAcceptsDirectories = false;
        int count = filters.length;
        int i = 0;
        while (i < count) {
            final FileNameFilter filter = filters[i];
            anyAcceptsDirectories |= filter.acceptsDirectories();
            i++;
        }
        return anyAcceptsDirectories;
    }
    
    public static String[] getHistory(String key) {
        // Copies the stored list and reverses the copy, so stored [a, b, c] comes back as [c, b,
        // a] while the store stays unchanged.
        final List history = new ArrayList(SettingsStore.getInstance().getList(key));
        Collections.reverse(history);
        return (String[]) history.toArray(new String[0]);
    }
    
    public static void addToHistory(String key, File[] files, int maxHistCount) {
        // Null or empty input returns before the store is read or written.
        if (files == null || files.length == 0) {
            return;
        }
        Collection array = SettingsStore.getInstance().getList(key);
        int i = 0;
        while (i < files.length) {
            // Remove then add moves an already-listed path to the end, the newest slot, so it is
            // held once; a file repeated in the array ends up at its last position.
            array.remove(files[i].getAbsolutePath());
            array.add(files[i].getAbsolutePath());
            i++;
        }
        // drop the oldest entries
        while (array.size() >= maxHistCount) {
            // Removes from the front while size is at least maxHistCount, so the list keeps at
            // most maxHistCount - 1 entries: 12 entries with a maximum of 10 lose three, leaving
            // 9.
            array.remove(array.iterator().next());
        }
        SettingsStore.getInstance().setList(key, array);
    }
    
    public static void addToHistory(String key, File file, int maxHistCount) {
        addToHistory(key, new File[] { file }, maxHistCount);
    }
    
    public void setCurrentDirectory(File dir) {
        this.chooser.setCurrentDirectory(dir);
    }
    
    private void applyChooserStyle(JFileChooser chooser) {
        SettingsStore.restoreWindowBounds(chooser, RecentFileChooser.strings[0]);
    }
    
    private void pruneMissingFiles(String key) {
        // The stored collection is cast to List; existing paths are kept in stored order and the
        // new list replaces the old one.
        final List history = (List) SettingsStore.getInstance().getList(key);
        final List prunedFileRegistry = new ArrayList();
        final String[] paths = (String[]) history.toArray(new String[0]);
        int i = 0;
        while (i < paths.length) {
            if (new File(paths[i]).exists()) {
                prunedFileRegistry.add(paths[i]);
            }
            i++;
        }
        SettingsStore.getInstance().setList(key, prunedFileRegistry);
    }
    
    /**
     * Package-level accessors for the listener classes; several return the same field under
     * different names.
     */
    static JFileChooser getFileChooser(final RecentFileChooser owner) {
        return owner.chooser;
    }
    
    static JFileChooser fileChooser(final RecentFileChooser owner) {
        return owner.chooser;
    }
    
    static JFileChooser getChooser(final RecentFileChooser owner) {
        return owner.chooser;
    }
    
    static JTextField getPathField(final RecentFileChooser owner) {
        return owner.pathField;
    }
    
    static JTextField textFieldOf(final RecentFileChooser owner) {
        return owner.pathField;
    }
    
    /** The recent files of the owner's key, newest first. */
    static String[] getHistory(final RecentFileChooser owner) {
        return getHistory(owner.historyKey);
    }
    
    static String[] recentFiles(final RecentFileChooser owner) {
        return getHistory(owner.historyKey);
    }
    
    static String[] getRecentFiles(final RecentFileChooser owner) {
        return getHistory(owner.historyKey);
    }
    
    /** The paths of {@code history} whose files exist: the entries of the list, in its order. */
    static String[] getPaths(final String[] history) {
        final List paths = new ArrayList();
        for (final String path : history) {
            if (new File(path).exists()) {
                paths.add(path);
            }
        }
        return (String[]) paths.toArray(new String[0]);
    }
    
    /**
     * Returns full paths exactly as getPaths does, not base names; toDisplayNames below does the
     * same.
     */
    static String[] fileNames(final String[] history) {
        return getPaths(history);
    }
    
    static String[] toDisplayNames(final String[] history) {
        return getPaths(history);
    }
    
    static JFileChooser chooserOf(final RecentFileChooser owner) {
        return owner.chooser;
    }
    
    static JTextField pathFieldOf(final RecentFileChooser owner) {
        return owner.pathField;
    }
    
    static String historyKeyOf(final RecentFileChooser owner) {
        return owner.historyKey;
    }
    
    static DefaultListModel listModelOf(final RecentFileChooser owner) {
        return owner.listModel;
    }
    
    private static char[] toChars(final String string) {
        final char[] toCharArray = string.toCharArray();
        // Only a one-character input gets the extra XOR with a fixed value; longer inputs are
        // returned unchanged, and the array is changed in place.
        if (toCharArray.length ==  1) {
            final char[] array = toCharArray;
            final int n = 0;
            array[n] ^= 0x3f;
        }
        return toCharArray;
    }
    
    // Undoes the XOR encoding of the string table.
    private static String decodeString(char[] array) {
        final int length = array.length;
        final char[] array2 = array;
        int i = 0;
        while (length > i) {
            final char[] array3 = array2;
            final int n = i;
            // The key cycles through five fixed characters by position i % 5, so positions 0 and 5
            // share a key; the result is interned.
            array3[n] ^= ((i % 5 == 0) ? '/' : ((i % 5 == 1) ? 's' : ((i % 5 == 2) ? '\u001f' : ((i % 5 == 3) ? 'N' : '?'))));
            ++i;
        }
        return new String(array2).intern();
    }
}
