/*
 * Lets the user pick files and keeps them in a FileGroupRegistry, shown as a two-column table of
 * group name and file. The table model is a FileNameTableModel over the same registry, and
 * refreshTable rebuilds the rows from it. Toolbar and button actions delegate to listener objects
 * that call back through the static accessors near the end. chooseFiles adds files, removeSelected
 * and removeAllFiles remove rows through applyToRows, and drag support goes through
 * TableFileTransferHandler. The directory of the last chosen file is stored in SettingsStore under
 * settingsKey.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.SettingsStore;
import com.valrinix.util.ui.ToolAction;
import com.valrinix.util.ui.UiButtons;

import java.awt.BorderLayout;
import java.awt.GridLayout;
import java.io.File;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JToolBar;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableModel;

public class FileListPanel extends JPanel {
   private final JTable table;
   private final DefaultTableModel model;
   /**
    * The registry holds the data; the table only mirrors it and is rebuilt by refreshTable.
    */
   private final FileGroupRegistry fileRegistry;
   private JTextField pathField;
   private final String title;
   private final String settingsKey;
   private final FileNameFilter filter;
   final Action openAction;
   final Action closeAction;
   final Action closeAllAction;
   private AbstractAction browseAction;
   private AbstractAction applyAction;
   private AbstractAction refreshAction;
   private static String[] strings = new String[]{xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")),
         xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")),
         xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")),
         xorToString(xorToChars("")), xorToString(xorToChars("")), xorToString(xorToChars("")),
         xorToString(xorToChars(""))};

   /**
    * The actions are created first and buildUi runs last, because it needs the table, the model
    * and every action.
    */
   public FileListPanel(String title, String settingsKey, FileNameFilter filter) {
      this.openAction = ToolAction.createAction(IconType.OPEN_FILE.getImageIcon(), strings[11], new ResetButtonListener(this));
      this.closeAction = ToolAction.createAction(IconType.CLOSE_FILE.getImageIcon(), strings[8], new FileListRefreshListener(this));
      this.closeAllAction = ToolAction.createAction(IconType.CLOSE_FILE_ALL.getImageIcon(), strings[10], new FileListClearListener(this));
      this.browseAction = ToolAction.createAction(strings[5], "", new TextActionListener(this));
      this.applyAction = ToolAction.createAction(strings[9], "", new ApplyActionListener(this));
      this.refreshAction = ToolAction.createAction(strings[7], "", new RefreshActionListener3(this));
      this.title = title;
      this.settingsKey = settingsKey;
      this.filter = filter;
      this.fileRegistry = new FileGroupRegistry();
      // Starts with zero rows; applyToRows reads column 0 as the group name and column 1 as the
      // File.
      this.model = new FileNameTableModel(this, this.fileRegistry, new Object[]{strings[4], strings[6]}, 0);
      this.table = new JTable(this.model);
      this.buildUi();
   }

   private JPanel buildTablePanel() {
      JPanel buttonPanel = new JPanel(new GridLayout());
      buttonPanel.setOpaque(false);
      buttonPanel.add(new JButton(this.applyAction));
      buttonPanel.add(new JButton(this.refreshAction));
      this.table.setFillsViewportHeight(true);
      // Mode 2 is ListSelectionModel.MULTIPLE_INTERVAL_SELECTION, so any set of rows can be
      // selected for removal.
      this.table.setSelectionMode(2);
      this.table.getTableHeader().setReorderingAllowed(false);
      this.table.setDragEnabled(true);
      this.table.setTransferHandler(new TableFileTransferHandler(this));
      JPanel tablePanel = new JPanel(new BorderLayout());
      tablePanel.add(buttonPanel, this.getTableTitle());
      tablePanel.add(new JScrollPane(this.table));
      return tablePanel;
   }

   String getTableTitle() {
      return strings[13];
   }

   private JPanel buildPathPanel() {
      JPanel panel = new JPanel(new BorderLayout());
      panel.setOpaque(false);
      panel.add(new JLabel(strings[3]), strings[0]);
      this.pathField = new JTextField();
      this.pathField.setText("");
      panel.add(this.pathField);
      panel.add(new JButton(this.browseAction), strings[1]);
      // Reacts to changes of the named property on the path field through a delegate that holds
      // this panel.
      this.pathField.addPropertyChangeListener(strings[2], new PropertyChangeDelegate(this));
      return panel;
   }

   private void buildUi() {
      JPanel panel = new JPanel(new GridLayout());
      panel.add(this.buildTablePanel());
      this.setLayout(new BorderLayout());
      this.add(panel, strings[12]);
      this.add(this.buildToolBar(), this.getToolbarConstraint());
   }

   String getToolbarConstraint() {
      return strings[1];
   }

   JToolBar buildToolBar() {
      // Orientation 1 is SwingConstants.VERTICAL.
      JToolBar toolBar = new JToolBar(1);
      toolBar.setFloatable(false);
      toolBar.add(UiButtons.createButton(this.openAction));
      toolBar.add(UiButtons.createButton(this.closeAction));
      toolBar.add(UiButtons.createButton(this.closeAllAction));
      this.add(toolBar, strings[1]);
      return toolBar;
   }

   private void chooseFiles() {
      boolean testMode = LoaderFrame.testMode;
      // Multi-file open dialog limited to this panel's filter; a null result leaves the set empty,
      // and that empty set is still passed to addFiles.
      File[] chosen = FileDialogs.chooseOpenFiles(this.title, this.settingsKey, this, true, null, new FileNameFilter[]{this.filter});
      // A TreeSet orders the files by path and drops duplicates before they reach the registry.
      Set selected = new TreeSet<>();
      if (chosen != null) {
         File lastFile = null;
         int count = chosen.length;
         int index = 0;

         while(index < count) {
            // Rebuilt from the absolute path so the registry stores absolute files.
            File file = new File(chosen[index].getAbsolutePath());
            lastFile = file;
            selected.add(file);
            ++index;
            if (testMode) {
               break;
            }
         }

         // The parent of the last file is remembered as the next starting directory.
         if (lastFile != null) {
            this.rememberDirectory(lastFile);
         }
      }

      this.fileRegistry.addFiles(selected);
   }

   private void rememberDirectory(File file) {
      SettingsStore.getInstance().setProperty(this.settingsKey, file.getParentFile().getAbsolutePath());
   }

   public void removeAllFiles() {
      // Covers every row from 0; for 3 rows it builds {0, 1, 2}. Groups are removed, files are
      // not.
      this.applyToRange(0, this.table.getRowCount(), true, false);
   }

   private void removeSelected() {
      this.stopEditing();
      // Editing is cancelled first so no editor is left on a row that is about to go; selected
      // rows lose both file and group.
      this.applyToRows(this.table.getSelectedRows(), true, true);
   }

   private void applyToRange(int start, int count, boolean removeGroups, boolean removeFiles) {
      boolean testMode = LoaderFrame.testMode;
      int[] rows = new int[count];
      int index = 0;

      while(index < count) {
         rows[index] = index + start;
         ++index;
         if (testMode) {
            break;
         }
      }

      this.applyToRows(rows, removeGroups, removeFiles);
   }

   /**
    * All group names and files are read out of the table before any registry call. An empty row
    * array returns at once.
    */
   private void applyToRows(int[] rows, boolean removeGroups, boolean removeFiles) {
      boolean testMode = LoaderFrame.testMode;
      if (rows.length == 0) {
         return;
      }

      String[] groupNames = new String[rows.length];
      File[] files = new File[rows.length];
      int index = 0;

      while(true) {
         if (index < rows.length) {
            // Rows after the first of a group carry an empty group name, as refreshTable writes
            // them.
            groupNames[index] = (String)this.table.getValueAt(rows[index], 0);
            files[index] = (File)this.table.getValueAt(rows[index], 1);
            ++index;
            if (!testMode) {
               continue;
            }
         }

         index = 0;
         break;
      }

      while(index < rows.length) {
         String groupName = groupNames[index];
         File file = files[index];
         if (removeFiles) {
            this.fileRegistry.removeFile(file);
         }

         if (removeGroups) {
            // The second argument is always false on this path.
            this.fileRegistry.removeGroup(groupName, false);
         }

         ++index;
         if (testMode) {
            break;
         }
      }

   }

   private void clearAll() {
      this.stopEditing();
      this.fileRegistry.clear();
   }

   public void stopEditing() {
      // cancelCellEditing drops the pending edit instead of committing it.
      if (this.table.getCellEditor() != null) {
         this.table.getCellEditor().cancelCellEditing();
      }

   }

   public void refreshTable() {
      boolean testMode = LoaderFrame.testMode;
      // Clears every row, then adds rows again from the registry's groups in their iteration
      // order.
      this.model.setRowCount(0);
      Iterator groups = this.fileRegistry.getGroups().entrySet().iterator();

      String groupName;
      finished:
      do {
         nextGroup:
         while(true) {
            if (!groups.hasNext()) {
               return;
            }

            // Each group adds one row per file, and only its first row shows the group name. Group
            // A with f1 and f2 gives (A, f1), ("", f2). A group with no files still gets one row,
            // whose file is built from an empty path.
            Map.Entry entry = (Map.Entry)groups.next();
            groupName = (String)entry.getKey();
            Set groupFiles = (Set)entry.getValue();
            boolean added = false;
            Iterator fileIterator = groupFiles.iterator();

            while(true) {
               if (fileIterator.hasNext()) {
                  File file = (File)fileIterator.next();
                  if (!added) {
                     this.model.addRow(new Object[]{groupName, file});
                     added = true;
                     if (testMode) {
                        this.model.addRow(new Object[]{"", file});
                     }
                  } else {
                     this.model.addRow(new Object[]{"", file});
                  }

                  if (!testMode) {
                     continue;
                  }
               }

               if (!added) {
                  this.model.addRow(new Object[]{groupName, new File("")});
               }

               if (!testMode) {
                  continue nextGroup;
               }
               break finished;
            }
         }
      } while(testMode);

   }

   public FileGroupRegistry getFileRegistry() {
      return this.fileRegistry;
   }

   /**
    * Starts a FrameLauncher on the event dispatch thread, so the panel can run on its own.
    */
   public static void main(String[] args) {
      SwingUtilities.invokeLater(new FrameLauncher());
   }

   /**
    * Static accessors give the listener classes access to private members and methods.
    */
   static AbstractAction getBrowseActionOf(FileListPanel panel) {
      return panel.browseAction;
   }

   static void chooseFilesOf(FileListPanel panel) {
      panel.chooseFiles();
   }

   static void removeSelectedOf(FileListPanel panel) {
      panel.removeSelected();
   }

   static void clearAllOf(FileListPanel panel) {
      panel.clearAll();
   }

   static JTextField getPathFieldOf(FileListPanel panel) {
      return panel.pathField;
   }

   static FileGroupRegistry getFileRegistryOf(FileListPanel panel) {
      return panel.fileRegistry;
   }

   /**
    * Only a one-character input is changed, by XOR with 1.
    */
   private static char[] xorToChars(String text) {
      char[] chars = text.toCharArray();
      if (chars.length ==  1) {
         chars[0] = (char)(chars[0] ^ 1);
      }

      return chars;
   }

   // XOR-decodes the characters with a repeating five-value key
   private static String xorToString(char[] chars) {
      // XORs in place with a key picked by i % 5: 54, 88, 109, 47, 1; the result is interned.
      int length = chars.length;

      for(int i = 0; i < length; ++i) {
         char c = chars[i];
         int key;
         switch(i % 5) {
            case 0:
               key = 54;
               break;
            case 1:
               key = 88;
               break;
            case 2:
               key = 109;
               break;
            case 3:
               key = 47;
               break;
            default:
               key = 1;
               break;
         }

         chars[i] = (char)(c ^ key);
      }

      return new String(chars).intern();
   }
}
