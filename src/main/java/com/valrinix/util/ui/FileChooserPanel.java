/*
 * Swing panel for choosing one file through a combo box of recently used files, an open-file
 * dialog, clipboard copy and paste, and an optional text preview. The combo model holds up to
 * MAX_HISTORY File entries with the most recent first. saveHistory writes them to SettingsStore
 * under historyKey in reverse order, and the constructor reads them back and reverses them again.
 * Choosing a file goes through applySelectedFile, which moves the file to the front, tells every
 * FileSetListener2 through notifyFileSet, and saves. While the panel changes the combo itself, the
 * updatingSelection and updatingItems flags are set so isSyncEnabled reports false. The dialog's
 * start directory is kept in PathPreferences under preferenceKey.
 */
package com.valrinix.util.ui;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.fileio.PathPreferences;
import com.valrinix.util.swing.ComboBinder;
import com.valrinix.util.ui.components.IconPopupButton;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.util.Set;
import java.awt.Dimension;
import java.awt.GridLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.awt.event.KeyListener;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.DefaultComboBoxModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JTextArea;
import javax.swing.JToolBar;
import javax.swing.filechooser.FileView;

public class FileChooserPanel extends JPanel {

    /**
     * Property name for the file-change events that clearHistory and removeSelectedFile fire, and
     * the only property addFileChangeListener subscribes to.
     */
    public static String fileProperty = decodeString(toCharArray(""));
    /**
     * Upper bound on combo entries: applySelectedFile trims the tail down to it, and
     * setFileHistory stops loading once it is reached.
     */
    private static final int MAX_HISTORY = 15;

    /**
     * Labels, tooltips, keys and messages, built once at class load by decodeString; the code
     * below refers to the entries only by index.
     */
    private static String[] strings = {

            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),
            decodeString(toCharArray("")),

    };

    public final ObservableValue observable = new ObservableValue(strings[11]);

    /**
     * SettingsStore list key that the history is saved under and loaded from; it is also passed to
     * the open dialog.
     */
    private String historyKey;

    /**
     * Uses historyKey as the preference name too, so the dialog directory is stored under
     * historyKey plus the fixed suffix the main constructor appends.
     */
    public FileChooserPanel(String title, String historyKey, int maxLength, FileNameFilter[] i) {
        this(title, historyKey, historyKey, maxLength, i);
    }

    /**
     * Passes maxLength 1 to the combo renderer.
     */
    public FileChooserPanel(String title, String historyKey, FileNameFilter[] arr) {
        this(title, historyKey, 1, arr);
    }

    /**
     * Tells the listeners about the file, then saves the history. If a listener throws a
     * RuntimeException, the combo selection is cleared, the file is removed from the model with
     * updatingSelection false during the change, and the exception goes on to the caller, so no
     * history save happens.
     */
    private void selectFileOrRemove(File selectedFile) {

        try {
            notifyFileSet(selectedFile.getAbsolutePath());
            saveHistory();
        } catch (RuntimeException e) {
            // the file could not be used, so drop it from the history again
            updatingSelection = false;
            comboBox.setSelectedIndex(-1);
            comboModel.removeElement(selectedFile);
            updatingSelection = true;
            throw e;
        }
    }

    /**
     * Rebuilds the panel's whole content from the current settings. It removes all children, then
     * lays out the combo and a non-floating toolbar holding the open button, any added components
     * and actions, the close buttons when showButtons is set, and the preview button when
     * showPreview is set. The constructor and each setter that changes toolbar contents call it,
     * so a new setting shows at once.
     */
    private void rebuildToolbar() {

        removeAll();

        FormLayout layout = new FormLayout(strings[27]);
        setLayout(layout);

        DefaultFormBuilder dfb = new DefaultFormBuilder(layout, this);
        dfb.append(comboBox);

        JButton openFileButton = UiButtons.createButton(openAction);
        // Kept so getOpenButton returns the button of the latest build rather than an earlier one.
        openButton = openFileButton;
        openFileButton.setName(strings[25]);
        JToolBar jTB = new JToolBar();
        jTB.setFloatable(false);
        jTB.add(openFileButton);
        for (JComponent c : toolbarComponents) {
            UiButtons.setFixedSize(c);
            jTB.add(c);
        }
        for (Action action : extraActions) {
            jTB.add(UiButtons.createButton(action));
        }
        if (showButtons) {
            jTB.add(UiButtons.createButton(closeAction));
            jTB.add(UiButtons.createButton(closeAllAction));
        }

        if (showPreview) {

            // Each rebuild makes a new preview text area and points previewComponent at it.
            createPreviewArea();
            previewButton = IconPopupButton.create(IconType.PREVIEW.getImageIcon(),
                    new TextPanelSupplier(this));
            UiButtons.setFixedSize(previewButton);
            previewButton.setToolTipText(strings[26]);

            File selected = (File) comboBox.getSelectedItem();
            // The preview button is enabled only for a readable selected file; refreshState
            // repeats this check after later selection changes.
            previewButton.setEnabled(selected != null && selected.canRead());

            jTB.add(previewButton);
        }

        updateTooltip();
        // a toolbar holding only the open button is replaced by the button itself
        dfb.append(jTB.getComponentCount() == 1 ? openFileButton : jTB);
    }

    /**
     * Shows the selected file's absolute path as the combo tooltip, or empty text when nothing is
     * selected.
     */
    private void updateTooltip() {

        File selected = (File) comboBox.getSelectedItem();
        if (selected != null) {
            comboBox.setToolTipText(selected.getAbsolutePath());
        } else {
            comboBox.setToolTipText("");
        }
    }

    /**
     * Filters go to the dialog in the order added; the first one also supplies the pattern
     * showOpenDialog appends to new file names.
     */
    public void addFileFilter(FileNameFilter fileNameFilter) {
        this.fileFilters.add(fileNameFilter);
    }

    /**
     * Rebuilds at once, so the preview button appears or disappears immediately.
     */
    public void setShowPreview(boolean showPreview) {
        this.showPreview = showPreview;
        rebuildToolbar();
    }

    /**
     * Calls each FileSetListener2 in registration order with the path, then moves the selected
     * combo entry to the front. It does nothing while updatingItems is set, which
     * moveSelectedToFront holds while rebuilding the model, so that reshuffle cannot start a
     * second round of notifications.
     */
    protected void notifyFileSet(String path) {

        if (updatingItems) {
            return;
        }

        for (FileSetListener2 listener : fileListeners) {
            listener.fileSet(path);
        }
        moveSelectedToFront();
    }

    /**
     * With no confirmer set, replacing the current file is always allowed; otherwise the confirmer
     * decides.
     */
    private boolean confirmDiscard() {

        if (!hasConfirmer()) {
            return true;
        }
        return confirmer.confirm();
    }

    public void setStartDirectory(String startDirectory) {
        this.startDirectory = startDirectory;
    }

    /**
     * When a file is already selected, it asks for confirmation, then saves that file's path as
     * the preferred directory so the dialog starts there. The old preference is kept so it can be
     * restored if the dialog is cancelled. Only the first chosen file is used, and the history is
     * saved on both outcomes.
     */
    private void showOpenDialog() {

        File selected = getSelectedFile();
        String oldPreferredDir = null;
        if (selected != null) {
            if (!confirmDiscard()) {
                return;
            }

            oldPreferredDir = loadPreferredDirectory();

            savePreferredDirectory(selected.getAbsolutePath());
        }

        File[] files = FileDialogs.chooseOpenFiles(this.title, this.historyKey,
                this, false,
                getPreferredDirectory(),
                fileView,
                startDirectory,
                fileFilters.toArray(new FileNameFilter[0])
        );

        // A null result, an empty array or a null first entry is treated as a cancel.
        if (files != null && files.length > 0 && files[0] != null) {

            File file = files[0];

            // a new file name without extension gets the first filter's pattern appended
            if (!file.exists() && !file.isDirectory() && !PathPreferences.isSpecialFile(file)
                    && fileFilters != null && fileFilters.size() > 0) {
                // The pattern is appended to the absolute path exactly as returned, with no
                // separator or dot added.
                String pattern = fileFilters.get(0).getFirstPattern();
                if (pattern != null && pattern.length() > 0) {

                    file = new File(file.getAbsoluteFile() + "" + pattern);
                }
            }
            setSelectedFile(file);

            saveHistory();
            return;
        } else if (oldPreferredDir != null) {

            // After a cancel, puts back the preference that was replaced above, so the dialog's
            // temporary start point is not remembered.
            savePreferredDirectory(oldPreferredDir);
        }

        saveHistory();
    }

    /**
     * Confirmation is asked only when the combo has entries and one is selected. The panel then
     * empties the combo, fires fileProperty with the old selection and null, and saves the now
     * empty history.
     */
    protected void clearHistory() {

        if (comboModel.getSize() > 0 && getSelectedFile() != null) {
            if (!confirmDiscard()) {
                return;
            }
        }

        File oldFile = (File) comboModel.getSelectedItem();
        skipHistory = false;
        comboModel.setSelectedItem(null);
        comboModel.removeAllElements();
        firePropertyChange(fileProperty, oldFile, null);

        saveHistory();
    }

    /**
     * Removes only the selected entry, after confirmation. With nothing selected, it just saves
     * the history.
     */
    protected void removeSelectedFile() {

        File oldFile = (File) comboModel.getSelectedItem();
        if (oldFile != null) {
            if (!confirmDiscard()) {
                return;
            }
            skipHistory = false;
            clearSelection();

            comboModel.removeElement(oldFile);
            firePropertyChange(fileProperty, oldFile, null);
        }

        saveHistory();
    }

    /**
     * A File with an empty path counts as no selection, so callers get null rather than an
     * empty-path File.
     */
    public File getSelectedFile() {

        File file = (File) comboModel.getSelectedItem();
        if (file == null || file.getPath().length() == 0) {
            return null;
        }

        return file;
    }

    /** The chosen files: the selected one, or none. */
    public Set getSelectedFiles() {
        File file = getSelectedFile();
        return file == null ? Collections.EMPTY_SET : Collections.singleton(file);
    }

    public String getSelectedPath() {
        return getSelectedFile() == null ? null : getSelectedFile().getAbsolutePath();
    }

    /**
     * Makes newFile the selected first entry. An equal file that is already selected is left
     * alone, and null clears the selection. Any equal entry is removed before insertion at index
     * 0, so the history holds no duplicates. Entries past MAX_HISTORY are dropped from the end:
     * with 15 entries and a new file, the oldest goes. With modifyCombo true the listeners are
     * told, and a failing listener removes the file again.
     */
    public void applySelectedFile(File newFile, boolean modifyCombo) {

        if (comboModel.getSelectedItem() != null && comboModel.getSelectedItem().equals(newFile)) {
            return;
        }

        if (newFile == null) {
            clearSelection();
            return;
        }

        selectedFileCache = null;
        skipHistory = false;
        updatingSelection = false;
        comboModel.removeElement(newFile);
        comboModel.insertElementAt(newFile, 0);
        comboModel.setSelectedItem(newFile);

        int size = comboModel.getSize();
        while (size > MAX_HISTORY) {
            comboModel.removeElementAt(size - 1);
            size = comboModel.getSize();
        }

        updateTooltip();
        updatingSelection = true;

        if (modifyCombo) {
            selectFileOrRemove(newFile);
        }
        saveHistory();
    }

    public void setSelectedFile(File newFile) {

        applySelectedFile(newFile, true);
    }

    /**
     * A null path clears the selection instead of selecting an empty File.
     */
    public void setSelectedPath(String newPath) {

        setSelectedFile(newPath == null ? null : new File(newPath));
    }

    public void clearSelection() {

        comboBox.setSelectedIndex(-1);
        comboBox.setToolTipText("");
        selectedFileCache = null;
    }

    public void removeCurrentFile() {
        removeSelectedFile();
    }

    public void clearHistoryAction() {
        clearHistory();
    }

    /**
     * Selects the most recent entry directly in the model; it neither moves the entry nor calls
     * notifyFileSet itself.
     */
    public void selectFirstFile() {
        if (comboModel.getSize() > 0) {
            comboModel.setSelectedItem(comboModel.getElementAt(0));
        }
    }

    public void setSelectedFileAndSave(File newFile) {
        setSelectedFile(newFile);
        saveHistory();
    }

    public void setSelectedPathAndSave(String newPath) {
        setSelectedFile(new File(newPath));
    }

    /**
     * Replaces every filter with the single one given.
     */
    public void setFileFilter(FileNameFilter filter) {
        fileFilters.clear();
        addFileFilter(filter);
    }

    /**
     * Stored under preferenceKey. The value may be a file path rather than a directory, since
     * showOpenDialog stores the selected file's path here.
     */
    public void savePreferredDirectory(String path) {
        PathPreferences.setPreference(preferenceKey, path);
    }

    public void savePreferredDirectoryFile(File file) {
        if (file == null) {
            return;
        }
        savePreferredDirectory(file.getPath());
    }

    public String loadPreferredDirectory() {
        return PathPreferences.getPreference(preferenceKey);
    }

    /**
     * Returns null when no preference is stored; the constructor stores a default from a system
     * property when none exists.
     */
    public File getPreferredDirectory() {

        String pref = PathPreferences.getPreference(preferenceKey);
        return pref == null ? null : new File(pref);
    }

    /**
     * Builds the list with the selected file first, then the other non-null entries in combo
     * order, then reverses it, so the oldest entry is stored first. For example, combo [b, a, c]
     * with a selected gives [a, b, c], which is stored as [c, b, a]. Each save replaces the whole
     * stored list under historyKey.
     */
    public void saveHistory() {

        final List<String> candidates = new ArrayList<>();

        File sel = getSelectedFile();
        if (sel != null) {
            candidates.add(sel.getAbsolutePath());
        }

        for (int i = 0; i < comboModel.getSize(); i++) {
            File f = (File) comboModel.getElementAt(i);
            if (f == null) {
                continue;
            }
            if (!f.equals(sel)) {
                candidates.add(f.getAbsolutePath());
            }
        }

        Collections.reverse(candidates);
        SettingsStore.getInstance().setList(historyKey, candidates);
    }

    /**
     * Listeners are kept in registration order for notifyFileSet; the constructor registers a
     * FileChooserAdapter before any caller can add one.
     */
    public void addFileListener(FileSetListener2 fileSetListener) {
        fileListeners.add(fileSetListener);
    }

    private List<FileSetListener2> fileListeners = new ArrayList<>();

    /**
     * Subscribes only to fileProperty events, not to other property changes of this panel.
     */
    public void addFileChangeListener(PropertyChangeListener fileChangeListener) {
        addPropertyChangeListener(FileChooserPanel.fileProperty, fileChangeListener);
    }

    public String getTitle() {
        return title;
    }

    /**
     * Replaces the open button's action and rebuilds; setEnabled later toggles this action, so it
     * must not be null.
     */
    public void setOpenAction(Action action) {
        openAction = action;
        rebuildToolbar();
    }

    /**
     * Each toolbar change here and in the methods below rebuilds the whole panel content.
     */
    public void addExtraAction(Action action) {

        extraActions.add(action);
        rebuildToolbar();
    }

    public void addToolbarComponent(JComponent component) {

        toolbarComponents.add(component);
        rebuildToolbar();
    }

    public void removeToolbarComponent(JComponent component) {

        toolbarComponents.remove(component);
        rebuildToolbar();
    }

    public void clearToolbarComponents() {

        toolbarComponents.clear();
        rebuildToolbar();
    }

    public boolean hasConfirmer() {
        return confirmer != null;
    }

    /** Registers a listener told when the file is cleared or removed, e.g. to reset a value bound to the panel. */
    public void setConfirmer(PropertyChangeListener resetListener) {
        addFileChangeListener(resetListener);
    }

    /**
     * confirmDiscard asks this confirmer before a selected file is replaced or removed, or the
     * history is cleared.
     */
    public void setConfirmer(FileConfirmer fileConfirmer) {
        this.confirmer = fileConfirmer;
    }

    /**
     * Also toggles the combo and the open, close, close-all and extra actions. Toolbar components,
     * the preview button and the popup menu's actions keep their own state.
     */
    @Override
    public void setEnabled(boolean enabled) {

        super.setEnabled(enabled);

        comboBox.setEnabled(enabled);
        openAction.setEnabled(enabled);
        closeAction.setEnabled(enabled);
        closeAllAction.setEnabled(enabled);

        for (Action action : extraActions) {
            action.setEnabled(enabled);
        }
    }

    /**
     * Read-only text area of 20 rows by 120 columns, with a 15-pixel empty border, that becomes
     * the preview component.
     */
    private void createPreviewArea() {

        previewArea = new JTextArea();
        previewArea.setEditable(true);
        previewArea.setColumns(120);
        previewArea.setRows(20);

        previewArea.setEditable(false);
        GraphicsUtils.markComponent(previewArea);
        previewArea.setFont(FontSize.SMALL_DATA.getFont());
        previewArea.setBorder(BorderFactory.createEmptyBorder(15, 15, 15, 15));

        previewComponent = previewArea;
    }

    /**
     * Reads at most the first 100 lines of the selected file, each followed by a newline, and adds
     * a marker from the strings table when more lines follow. For a 500-line file, 100 lines are
     * kept and the marker is added. The file is read again only when the cache key changes; an
     * IOException is rethrown as a RuntimeException.
     */
    private String getPreviewText() {
        File sel = (File) comboBox.getSelectedItem();
        if (sel == null) {
            return "";
        }

        String file = sel.getAbsolutePath();
        // the preview is cached per path and modification time
        String cacheKey = file + strings[19] + new File(sel.getAbsolutePath()).lastModified();
        if (!cacheKey.equals(previewCacheKey)) {
            try {

                int maxLength = 100;
                int count = 0;
                StringBuffer sb = new StringBuffer();
                BufferedReader reader = new BufferedReader(new FileReader(sel));
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {

                        if (count++ < maxLength) {
                            sb.append(line);
                            sb.append('\n');
                        } else {
                            break;
                        }
                    }

                    if ((count == maxLength + 1) && (reader.readLine() != null)) {
                        sb.append(strings[18]);
                    }
                } finally {
                    reader.close();
                }

                previewText = sb.toString();
                previewCacheKey = cacheKey;
            } catch (IOException e) {
                throw new RuntimeException(e);
            }
        }

        return previewText;
    }

    /**
     * Does nothing with no selection; otherwise it puts the absolute path on the system clipboard
     * as plain text, with no owner to notify.
     */
    private void copyPathToClipboard() {

        if (getSelectedFile() == null) {
            return;
        }

        final StringSelection selection = new StringSelection(getSelectedFile().getAbsolutePath());
        final Toolkit defaultToolkit = Toolkit.getDefaultToolkit();
        final Clipboard systemClipboard = defaultToolkit.getSystemClipboard();
        systemClipboard.setContents(selection, null);
    }

    /**
     * Treats the clipboard text as a file path and selects it through setSelectedFile, so the
     * listeners are told and the history is saved. Non-text contents are ignored, and transfer
     * errors appear in an error dialog.
     */
    private void pasteFromClipboard() {
        final Clipboard systemClipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
        final Transferable contents = systemClipboard.getContents(this);
        if (contents.isDataFlavorSupported(DataFlavor.stringFlavor)) {
            String text;
            try {
                text = (String) contents.getTransferData(DataFlavor.stringFlavor);
                setSelectedFile(new File(text));
            } catch (UnsupportedFlavorException e) {
                ErrorDialogs.showError(this, strings[1]);
            } catch (IOException eee) {
                ErrorDialogs.showError(this, strings[0] + eee.getMessage());
            }
        }
    }

    /**
     * Builds a new popup each time. Copy is enabled only when a file is selected and paste only
     * when the clipboard offers text; the reload item appears only after enablePaste.
     */
    private JPopupMenu createPopupMenu() {
        JPopupMenu p = new JPopupMenu();

        copyAction.setEnabled(getSelectedFile() != null);

        pasteAction.setEnabled(Toolkit.getDefaultToolkit().getSystemClipboard().isDataFlavorAvailable(DataFlavor.stringFlavor));

        p.add(new JMenuItem(refreshAction));
        p.add(new JMenuItem(copyAction));
        p.add(new JMenuItem(pasteAction));
        p.add(new JMenuItem(previewLoadAction));
        if (pasteEnabled) {
            p.add(new JMenuItem(reloadAction));
        }
        return p;
    }

    /**
     * Unlike setShowPreview, this does not rebuild, so the close buttons appear at the next
     * rebuild caused by another setter.
     */
    public void setShowButtons(boolean enabled) {
        this.showButtons = enabled;
    }

    /**
     * Starts a new named thread running a CommandRunnerTask on the selected file, only when that
     * file is readable; the caller does not wait for the thread.
     */
    private void loadPreviewAsync() {

        File file = getSelectedFile();
        if (file == null || !file.canRead()) {
            return;
        } else {
            new Thread(new CommandRunnerTask(this, file), strings[20]).start();
        }
    }

    /**
     * Tells the listeners about the current path again, without changing the selection or saving
     * the history.
     */
    public void reloadFile() {
        String path = getSelectedPath();
        if (path != null) notifyFileSet(path);
    }

    /**
     * Demo: two panels stacked in one frame, the first panel feeding its selections to a
     * FileSetListener built on the second, and the second showing a preview and using a default
     * confirmer.
     */
    public static void main(String[] args) {

        String settingsFile = FileChooserPanel.class.getName();
        SettingsStore.getNamed(settingsFile);

        FileChooserPanel panel1 = new FileChooserPanel(strings[24], strings[21], new FileNameFilter[]{
                FileNameFilter.ARCHIVE_FILTER_46});
        FileChooserPanel panel2 = new FileChooserPanel(strings[22], strings[23], new FileNameFilter[]{
                FileNameFilter.ARCHIVE_FILTER_11});
        panel2.setShowPreview(true);
        panel1.addFileListener(new FileSetListener(panel2));
        panel2.setConfirmer(new DefaultFileConfirmer());

        JPanel p = new JPanel(new GridLayout(2, 1));
        p.add(panel1);
        p.add(panel2);

        JFrame jf = new JFrame(settingsFile);
        jf.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        jf.getContentPane().add(p);
        jf.setSize(new Dimension(500, 100));
        jf.setVisible(true);
    }

    /**
     * Order matters here. The model is taken from the combo before the history is loaded.
     * DefaultComboBoxModel.addElement selects the first loaded entry, and the listeners are added
     * only after loading, so that selection notifies nobody. setSelectedIndex(-1) then clears it.
     * A default preferred directory is stored when none exists, and the toolbar is built last
     * because it needs the combo and the actions.
     */
    public FileChooserPanel(String title, String historyKey, String preferenceName,
            int maxLength, FileNameFilter[] fileFilters) {

        this.title = title;
        this.historyKey = historyKey;
        // The suffix keeps the directory preference apart from the history list key, even when
        // both share one name.
        preferenceKey = preferenceName + strings[4];

        for (int i = 0, filtersLength = fileFilters.length; i < filtersLength; i++) {
            FileNameFilter fileFilter = fileFilters[i];
            addFileFilter(fileFilter);
        }

        comboBox.setPreferredSize(new Dimension(50, 20));
        comboBox.setMinimumSize(new Dimension(50, 20));
        comboBox.setMaximumSize(new Dimension(50, 999999));

        PopupMouseAdapter popupMouseAdapter = new PopupMouseAdapter(this, null);

        addMouseListener(popupMouseAdapter);
        addKeyListener(keyListener);

        this.comboModel = (DefaultComboBoxModel) comboBox.getModel();
        comboBox.setRenderer(new FileComboRenderer(maxLength));
        comboBox.addKeyListener(keyListener);
        comboBox.addMouseListener(popupMouseAdapter);

        addKeyListener(keyListener);

        List<String> local = new ArrayList<>(SettingsStore.getInstance()
                .getList(historyKey));

        // The stored order is oldest first, as saveHistory writes it, so reversing gives most
        // recent first.
        Collections.reverse(local);

        // The combo is still empty here, so this mostly turns the paths into absolute form.
        List<String> existing = pruneMissingFiles(local);

        setFileHistory((File) null, existing);

        addFileListener(new FileChooserAdapter(this));
        addFileChangeListener(new PathFieldResetListener(this));
        this.comboBox.addItemListener(new FileSelectionListener(this));

        comboBox.setSelectedIndex(-1);

        if (PathPreferences.getPreference(preferenceKey) == null) {
            savePreferredDirectory(System.getProperty(strings[2]));
        }

        setFocusable(false);

        rebuildToolbar();
    }

    public void enablePaste() {
        pasteEnabled = true;
    }

    /**
     * Replaces the combo contents with the given path strings, which must be Strings. It stops
     * after MAX_HISTORY entries, or after the first entry when loopGuard is set, then selects file
     * if it is non-null.
     */
    public void setFileHistory(File file, Collection preloadFiles) {

        comboModel.removeAllElements();

        for (Object preloadFile : preloadFiles) {
            File path = new File((String) preloadFile);
            comboModel.addElement(path);
            if (comboModel.getSize() >= MAX_HISTORY || loopGuard) {
                break;
            }
        }

        if (file != null) {
            comboModel.setSelectedItem(file);
        }
    }

    /**
     * Keeps each path whose string form is not already in the combo and returns absolute path
     * strings in input order. Repeats within the input are all kept, since the combo is not
     * changed here, and the file system is not consulted.
     */
    private List pruneMissingFiles(List preloadFiles) {

        List<File> onDisk = new ArrayList<>();
        for (Object preloadFile : preloadFiles) {
            File file = new File((String) preloadFile);
            boolean existsInCombo = containsFile(comboModel, file);
            if (!existsInCombo) {
                onDisk.add(file);
            }
        }

        List<String> out = new ArrayList<>();
        for (File file : onDisk) {
            out.add(file.getAbsolutePath());
        }

        return out;
    }

    /**
     * Compares by toString, so a relative and an absolute path to the same file count as
     * different.
     */
    private boolean containsFile(DefaultComboBoxModel comboModel, File file) {

        for (int j = 0, k = comboModel.getSize(); j < k; ++j) {
            final Object element = comboModel.getElementAt(j);
            if (file.toString().equals(element.toString())) {
                return true;
            }
        }

        return false;
    }

    private List<FileNameFilter> fileFilters = new ArrayList<>();
    private DefaultComboBoxModel comboModel;
    /**
     * The constructor casts this combo's model to DefaultComboBoxModel, so the model
     * ComboBinder.bind leaves in place must be of that type.
     */
    private JComboBox comboBox = ComboBinder.bind(new JComboBox());

    /**
     * The panel sets this false around its own model changes, and setSyncing lets package helpers
     * do the same.
     */
    private boolean updatingSelection = true;

    /**
     * Rebuilds the model with the selected entry first and the rest in their old order.
     * updatingItems is held the whole time and reset in finally, even on an early return. For
     * example, [a, b, c] with c selected becomes [c, a, b]. The first check compares by identity;
     * indexOf then uses equals.
     */
    private void moveSelectedToFront() {

        updatingItems = true;
        try {

            File selectedItem = (File) comboBox.getSelectedItem();
            if (selectedItem == null || selectedItem == comboModel.getElementAt(0)) {
                return;
            }

            List<File> copy = new ArrayList<>();
            for (int i = 0, n = comboModel.getSize(); i < n; ++i) {
                copy.add((File) comboModel.getElementAt(i));
            }

            int index = copy.indexOf(selectedItem);
            if (index <= 0) {
                return;
            }

            copy.remove(index);
            copy.add(0, selectedItem);
            comboModel.removeAllElements();

            for (File file : copy) {
                comboModel.addElement(file);
            }

            // removeAllElements clears the model's selection, so it has to be set again after
            // refilling.
            comboModel.setSelectedItem(selectedItem);
        } finally {
            updatingItems = false;
        }
    }

    private JComponent previewComponent;

    /**
     * Set only by moveSelectedToFront while it rebuilds the model.
     */
    private boolean updatingItems = false;
    /**
     * Key of the last preview read: path plus modification time; previewText holds the matching
     * text.
     */
    private String previewCacheKey;
    private String previewText;
    private IconPopupButton previewButton;
    private JTextArea previewArea;
    /**
     * These actions are built in field initializers, which run before the constructor body, from
     * the static strings table.
     */
    private Action openAction
            = ToolAction.createAction(IconType.OPEN_FILE.getImageIcon(),
                    strings[14], new ActionTrigger(this));
    private Action closeAction
            = ToolAction.createAction(IconType.CLOSE_FILE.getImageIcon(),
                    strings[13], new RefreshActionListener(this));
    private Action closeAllAction
            = ToolAction.createAction(IconType.CLOSE_FILE_ALL.getImageIcon(),
                    strings[10],
                    new PanelActionListener2(this));

    private Action copyAction = ToolAction.createAction(strings[8],
            strings[12], new OwnerActionListener(this));
    private Action refreshAction = ToolAction.createAction(strings[7],
            strings[17], new ActionDelegate(this));
    private Action pasteAction = ToolAction.createAction(strings[15],
            strings[6], new ForwardingActionListener(this));
    private Action reloadAction = ToolAction.createAction(strings[3],
            IconType.RELOAD_GREEN.getImageIcon(), strings[9],
            new InstanceCallListener(this));
    private KeyListener keyListener = new ShortcutKeyListener(this);

    private Action previewLoadAction = ToolAction.createAction(strings[5],
            strings[16], new StaticCallListener(this));
    private List<Action> extraActions = new ArrayList<>();
    private List<JComponent> toolbarComponents = new ArrayList<>();
    /**
     * Cleared by applySelectedFile and clearSelection, and set only through selectFileOnly.
     */
    private File selectedFileCache;
    private boolean pasteEnabled = false;

    private boolean showPreview;
    private FileConfirmer confirmer;
    private boolean showButtons = false;
    private String preferenceKey;
    private FileView fileView = FileNameFilter.DEFAULT_VIEW;
    private String title;
    private String startDirectory = null;
    /**
     * The panel's own methods only ever set it to false; isAutoAdd reports its negation.
     */
    private boolean skipHistory = false;

    /**
     * Static, so it affects every panel: when true, setFileHistory loads only one entry.
     */
    public static boolean loopGuard;
    public static boolean debugFlag0;

    public JComboBox getComboBox() {
        return comboBox;
    }

    private JButton openButton;

    /** The button that opens the file dialog (null before the toolbar is built). */
    JButton getOpenButton() {
        return openButton;
    }

    /** False while the panel itself changes the combo selection, so the item listener leaves it alone. */
    boolean isSyncEnabled() {
        return updatingSelection && !updatingItems;
    }

    /**
     * Sets the flag that isSyncEnabled combines with updatingItems.
     */
    void setSyncing(boolean syncing) {
        updatingSelection = syncing;
    }

    /** The file selected before the current combo change (null when none is pending). */
    File getLastFile() {
        return selectedFileCache;
    }

    /**
     * Records the file as the pending previous one without touching the combo.
     */
    void selectFileOnly(File file) {
        selectedFileCache = file;
    }

    boolean hasCurrentFile() {
        return getSelectedFile() != null;
    }

    /**
     * Lets package helpers fire a property change on this panel, since firePropertyChange is
     * protected.
     */
    void resetSelection(String property, Object oldValue, Object newValue) {
        firePropertyChange(property, oldValue, newValue);
    }

    FileConfirmer getValidator() {
        return confirmer;
    }

    /** Whether a file chosen in the combo is added to the history. */
    boolean isAutoAdd() {
        return !skipHistory;
    }

    /**
     * Copy of the combo entries in display order; changing the list does not touch the combo.
     */
    List getFileHistory() {
        List files = new ArrayList();
        for (int i = 0; i < comboModel.getSize(); i++)
            files.add(comboModel.getElementAt(i));
        return files;
    }

    /** Moves a file chosen in the combo to the front of the history and tells the listeners. */
    void addToHistory(File file) {
        moveSelectedToFront();
        selectFileOrRemove(file);
    }

    /**
     * Brings the tooltip and the preview button, when one exists, in line with the current combo
     * selection.
     */
    void refreshState() {
        updateTooltip();
        if (previewButton != null) {
            File selected = (File) comboBox.getSelectedItem();
            previewButton.setEnabled(selected != null && selected.canRead());
        }
    }

    /**
     * Returns the selected file's preview text, read through the cache.
     */
    String textOf() {
        return getPreviewText();
    }

    JComponent panelOf() {
        return previewComponent;
    }

    JTextArea getPreviewArea() {
        return previewArea;
    }

    /**
     * Static entry points through which other classes in this package reach the panel's private
     * behavior.
     */
    static JPopupMenu getPopupMenu(FileChooserPanel panel) {
        return panel.createPopupMenu();
    }

    static void trigger(FileChooserPanel panel) {
        panel.showOpenDialog();
    }

    static void copyPathOf(FileChooserPanel panel) {
        panel.copyPathToClipboard();
    }

    static void pastePathOf(FileChooserPanel panel) {
        panel.pasteFromClipboard();
    }

    /** Runs a command the user gives on the selected file. */
    static void openFileOf(FileChooserPanel panel) {
        panel.loadPreviewAsync();
    }

    /**
     * Only a single-char string has its char XORed here; other strings reach decodeString
     * unchanged.
     */
    private static char[] toCharArray(String s) {
        char[] ret = s.toCharArray();
        if (ret.length == 1) {
            ret[0] ^= 0x67;
        }
        return ret;
    }

    /**
     * XORs each char in place with one of five values chosen by position modulo 5, then interns
     * the result; the array passed in is changed.
     */
    private static String decodeString(final char[] data) {
        for (int i = 0, length = data.length; length > i; i++) {
            char[] array = data;
            int n = i;
            int m;
            switch (i % 5) {
                case 0:
                    m = 0xa;
                    break;
                case 1:
                    m = 0x40;
                    break;
                case 2:
                    m = 0x1b;
                    break;
                case 3:
                    m = 0x72;
                    break;
                default:
                    m = 0x67;
                    break;
            }
            array[n] ^= m;
        }
        return new String(data).intern();
    }


    /**
     * Aliases for the selected-file accessors; setPath, setFile and setFilePath all act like
     * setSelectedPath.
     */
    public File getFile() {
        return getSelectedFile();
    }

    public String getPath() {
        return getSelectedPath();
    }

    public void setPath(String path) {
        setSelectedPath(path);
    }

    public void setFile(String path) {
        setSelectedPath(path);
    }

    public void setFilePath(String path) {
        setSelectedPath(path);
    }
}
