/*
 * Builds a Swing panel that shows the rows of a DataTableEntry as a FormLayout grid: a header
 * label per value column, the editing components of each row, an optional ItemToolBar per row, and
 * the entry's extra widgets. The row list lives in a DataTableEntryModel. setRows, addNewRow and
 * insertRow change that list and then call rebuild, which discards the old form and lays out a new
 * one, optionally inside a scroll pane. Registered ActionListeners are bound to the row components
 * on every build, and fireEvent sends them SET_EVENT and ADD_EVENT notifications.
 */
package com.valrinix.util.ui.components;

import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ValidationException;
import com.valrinix.util.ValidationException2;
import com.valrinix.util.ValueWrapper;
import com.valrinix.util.ComponentFactory;
import com.valrinix.util.collections.CollectionUtils2;
import com.valrinix.util.swing.ComponentGroup;
import com.valrinix.util.swing.SwingDialogs;
import com.valrinix.util.swing.ToolBarFactory;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.ToolAction;
import com.valrinix.util.ui.UiButtons;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JToolBar;
import javax.swing.event.ChangeListener;

/**
 * A UI component used to modify multiple rows of data simultaneously. This is
 * often used for, for instance, editing a table of values or options.
 */
public class TableEditorPanel extends JPanel {
  /**
   * Action command of the event that setRows fires after it replaces the rows.
   */
  public static final String SET_EVENT;

  /**
   * Action command of the event that addNewRow fires after it appends a row.
   */
  public static final String ADD_EVENT;

  public static final String REMOVE_EVENT;

  public static final String TITLE_KEY;

  public static final String ACTIONS_KEY;
  

  /** the inner view */
  private JScrollPane scrollPane;

  /** the button used to add rows */
  private final JButton addButton = UiButtons.createButton(IconType.ADD,
    strings[12]);

  /** tool bar used to display management buttons */
  private final JToolBar toolBar;

  /** whether rows can be added */
  private final boolean addable;

  /** whether rows can be removed */
  private final boolean removable;

  /** a button that will always be rendered in place of the element */
  private final JButton extraButton;

  /** listeners attached to each row action */
  private List listeners = new ArrayList();

  /** whether this panel should be a scroll pane */
  private boolean scrollable = true;

  /** list of ItemToolBar */
  private List rowDecorators;

  /**
   * Groups the add button and the header labels so setEnabled can switch them together; each build
   * adds its new headers to it.
   */
  private final ComponentGroup layoutHelper = new ComponentGroup();

  /**
   * Last value given to setEnabled; insertRow copies it onto new rows through applyEnabled.
   */
  private boolean enabledState = true;

  /**
   * Form made by the latest buildPanel; rebuild removes it before adding its replacement.
   */
  private JPanel contentPanel;

  /** optional column names, used before the labels of the source */
  private String[] columnNames;

  /**
   * FormLayout row spec appended once per model row in buildPanel.
   */
  private String rowLabel = strings[10];

  /**
   * Appended to every column spec after the cell label and the separator string.
   */
  private String headerLabel = strings[11];

  /**
   * Holds the live list of ValueSource rows; setModel replaces it and rebuilds.
   */
  private DataTableEntryModel model;

  /**
   * Supplies the value columns, labels, new entries and extra widgets for the grid.
   */
  private final DataTableEntry source;

  /**
   * The constructor registers this model's actionListener, so it gets the same table events as
   * other listeners; registerChangeListener subscribes changeListener to it.
   */
  public final SwatchListModel actions = new SwatchListModel(this, strings[14],
          new Observable2[0]);

  private ChangeListener changeListener = new SwatchChangeListener(this);
  /**
   * Set by the static block below; class initialization runs before any instance field initializer
   * reads strings[12] or strings[10].
   */
  private static String[] strings;

  static {
    // Built in a local array and assigned to the static field only after every slot is filled.
    String[] strings = new String[15];
    TITLE_KEY = decode(xorEncode(""));
    ACTIONS_KEY = decode(xorEncode(""));
    ADD_EVENT = decode(xorEncode(""));
    REMOVE_EVENT = decode(xorEncode(""));
    SET_EVENT = decode(xorEncode(""));
    strings[0] = decode(xorEncode(""));
    strings[1] = decode(xorEncode(""));
    strings[2] = decode(xorEncode(""));
    strings[3] = decode(xorEncode(""));
    strings[4] = decode(xorEncode(""));
    strings[5] = decode(xorEncode(""));
    strings[6] = decode(xorEncode(""));
    strings[7] = decode(xorEncode(""));
    strings[8] = decode(xorEncode(""));
    strings[9] = decode(xorEncode(""));
    strings[10] = decode(xorEncode(""));
    strings[11] = decode(xorEncode(""));
    strings[12] = decode(xorEncode(""));
    strings[13] = decode(xorEncode(""));
    strings[14] = decode(xorEncode(""));
    TableEditorPanel.strings = strings;
  }

  /** Callers name createEditor also create. */
  public static TableEditorPanel create(DataTableEntry source, boolean addable, boolean removable) {
    return createEditor(source, addable, removable);
  }

  /**
   * Create a fully-initialized editor panel.
   * 
   * @param source - a {@link DataTableEntry} instance whose values comprise
   * the set to be populated.
   */
  public static TableEditorPanel createEditor(DataTableEntry source,
    boolean addable, boolean removable) {
    // Delegates with a null listener; addActionListener ignores null, so no extra listener is
    // added.
    return createEditor(source, null, addable, removable);
  }
  
  public static TableEditorPanel createEditor(DataTableEntry source,
    JButton est) {
    // The construction is wrapped in a callable given to SwingDialogs.callOnEdt, and the returned
    // object is cast back to a TableEditorPanel.
    EntryCallable call = new EntryCallable(source, est);
    return (TableEditorPanel)SwingDialogs.callOnEdt(call);
  }
  public static TableEditorPanel createEditor(DataTableEntry source,
    ActionListener actionListener, boolean addable, boolean removable) {
    SwatchFactory call = new SwatchFactory(source, actionListener, addable, removable);
    return (TableEditorPanel)SwingDialogs.callOnEdt(call);
  }

  /**
   * The tool bar is created before rebuild because buildPanel appends it to the header row. The
   * row list starts empty, so the first build shows only the headers, the tool bar and the extra
   * widgets.
   */
  public TableEditorPanel(DataTableEntry source, boolean addable,
    boolean removable, JButton extra) {
    this.source = source;
    this.removable = removable;
    this.model = new DataTableEntryModel(source, new ArrayList());
    this.addable = addable;
    this.extraButton = extra;
    addButton.addActionListener(new ReloadListener(this));
    addButton.setName(strings[13]);
    // With an extra button, it comes before the add button on the same tool bar.
    toolBar = ((extra == null) ? ToolBarFactory.componentToolBar(new JComponent[]{
            addButton
    }) : ToolBarFactory.componentToolBar(new JComponent[] {
            extra, addButton
    }));
    this.layoutHelper.add(new Component[] {
      addButton
    });
    setLayout(new BorderLayout());
    rebuild();
    // Registers this panel with the source only after the first build is done.
    source.setMementoHolder(this);
    // addActionListener skips duplicates, so this listener is registered once.
    addActionListener(actions.actionListener);
  }

  public TableEditorPanel(DataTableEntry source, boolean addable,
    boolean removable) {
    this(source, addable, removable, null);
  }
  public TableEditorPanel(DataTableEntry source, JButton extra) {
    this(source, false, false, extra);
  }

  public TableEditorPanel(DataTableEntry source) {
    this(source, true, true);
  }

  public TableEditorPanel(DataTableEntry source, boolean addable) {
    this(source, addable, false);
  }
  
  /**
   * The listener is added after the first build, so it is bound to components only from the next
   * rebuild on, but it receives every fired event.
   */
  public TableEditorPanel(DataTableEntry source, 
    ActionListener sab, boolean addable, boolean removable) {
    this (source, addable, removable);
    addActionListener(sab);
  }

  /**
   * Replaces the displayed form: removes the old view, builds a new form from the current model
   * and listeners, and wraps it in a borderless scroll pane when scrollable is set. revalidate and
   * repaint make Swing lay out and draw the new view.
   */
  public void rebuild() {
    // Both old views are removed because scrollable may have changed since the last build, so
    // either one may be present.
    if ((scrollPane != null)) {
      remove(scrollPane);
    }
    if ((contentPanel != null)) {
      remove(contentPanel);
    }
    contentPanel = buildPanel();
    if (scrollable) {
      scrollPane = new JScrollPane(contentPanel);
      scrollPane.setBorder(null);
      add(scrollPane, strings[0]);
    }
    else {
      add(contentPanel, strings[0]);
    }
    revalidate();
    repaint();
  }

  /**
   * Builds FormLayout specs as strings. Each value column adds cellLabel, strings[6] and
   * headerLabel, and each row adds rowLabel to strings[8]. For example, 2 values and 3 rows give 2
   * column segments (plus strings[7] when buttons or an extra button are needed) and 3 row
   * segments.
   */
  private JPanel buildPanel() {      	
    String columns = "";
    String rows = strings[8];
    // Replaced on every build, so setEnabled only reaches the tool bars of the current form.
    rowDecorators = new ArrayList();
    DataTableEntry s = model.getOwner();
    for (int i = 0; s.getValues().length > i; ++i) {
      columns += cellLabel(i) + strings[6] + headerLabel + "";
    }
    for (int i = 0; model.getEntries().size() > i; ++i) {
      rows += rowLabel + "";
    }
    // Per-row tool bars appear when rows can be added or removed.
    boolean needButtons = addable || removable;
    // Reserves a trailing column for the header tool bar and the per-row tool bars.
    if (needButtons || (extraButton != null)) {
      columns += strings[7];
    }
    FormLayout layout = new FormLayout(columns, rows);
    DefaultFormBuilder b = new DefaultFormBuilder(layout);
    ValueWrapper[] values = s.getValues();
    int valueCount = values.length;
    for (int k = 0; valueCount > k; ++k) {
      ValueWrapper w = values[k];
      JLabel header = ComponentFactory.createLabel(w);
      // A 4x4 minimum lets the layout shrink headers well below their text width.
      header.setMinimumSize(new Dimension(4, 4));
      layoutHelper.add(new Component[]{
        header
      });
      b.append(header);
    }
    // When only removable is set, the trailing column is reserved but the header row gets no tool
    // bar.
    if (addable || extraButton != null) {
      b.append(toolBar);
    }
    // Ends the header line; the separator divides headers from rows.
    b.nextLine();
    b.appendSeparator();
    for (int i = 0; model.getEntries().size() > i; ++i) {
      // the elements
      ValueSource row = (ValueSource)model.getEntries().get(i);
      // Index j selects both the row component and the source value, so each row needs no more
      // components than the source has values.
      for (int j = 0; row.getComponents().length > j; ++j) {
        Component comp = row.getComponents()[j];
        // Every registered listener is bound again to every component of each rebuilt row,
        // together with the column's value cast to String and the row index i.
        Iterator listenerIterator = listeners.iterator();
        while (listenerIterator.hasNext()) {
          ActionListener sab = (ActionListener)listenerIterator.next();
          if ((sab != null)) {
            ComponentListeners.bindActionListener(sab, comp, 
                    ((String)s.getValues()[j].getValue()), i);
          }
        }
        b.append(comp);
      }
      if (needButtons) {
        // Kept in rowDecorators so setEnabled can set the move and remove state of each row.
        ItemToolBar test = new ItemToolBar(this, row);
        b.append(ItemToolBar.getToolBar(test));
        rowDecorators.add(test);
      }
      b.nextLine();
    }
    // The source's extra widgets follow the last row; a null array adds nothing.
    Component[] widgets = s.getWidgets();
    if ((widgets != null)) {
      Component[] widgetArray = widgets;
      int widgetCount = widgetArray.length;
      for (int k = 0; widgetCount > k; ++k){
        Component comp = widgetArray[k];
        b.append(comp);
      }
    }
    JPanel panel = b.getPanel();
    // Copies this panel's background and opacity so the replaced form looks the same.
    panel.setBackground(getBackground());
    panel.setOpaque(isOpaque());
    return panel;
  }

  /**
   * Ignores null and listeners already present (by equals), so a listener is never called twice
   * for one event.
   */
  public void addActionListener(ActionListener a) {
    if ((a != null) && (!listeners.contains(a))) {
      listeners.add(a);
    }
  }

  /**
   * Column label priority: explicit columnNames, then the source's labels, then strings[9]. For
   * example, with 1 column name and 3 labels, column 0 uses the name and columns 1 and 2 use
   * labels.
   */
  private String cellLabel(int col) {
    if ((columnNames != null) && (col < columnNames.length)) {
      return columnNames[col];
    }
    if ((source.getLabels() != null) && (col < source.getLabels().length)) {
      return source.getLabels()[col];
    }
    return strings[9];
  }

  /**
   * Each of these setters rebuilds at once, so the change is shown immediately.
   */
  public void setColumnNames(String[] columns) {
    columnNames = columns;
    rebuild();
  }

  public void setHeaderLabel(String string) {
    headerLabel = string;
    rebuild();
  }

  public void setRowLabel(String string) {
    rowLabel = string;
    rebuild();
  }

  /**
   * Asks the model's owner for a new entry; null means no row can be added, so nothing fires and
   * nothing is rebuilt. Otherwise listeners are notified before the rebuild, with the row already
   * in the model.
   */
  protected void addNewRow() {
    ValueSource entity = model.getOwner().getEntry();
    if (entity == null) {
      return;
    }
    model.getEntries().add(entity);
    fireEvent(new ActionEvent(this, -1, ADD_EVENT));
    rebuild();
  }

  /**
   * A ValidationException2 from the model is rethrown wrapped in ValidationException.
   */
  public List getRows() {
    try {
      return model.getValues();
    }
    catch (ValidationException2 e) {
      throw new ValidationException(e);
    }
  }

  public List getItems() {
    return getRows();
  }

  /** getRows, as the save panel reads the table after a set, add or remove event. */
  public List getSelectedFile() {
    return getRows();
  }

  /** setRows, as the list refreshers name it. */
  public void setItems(List rows) {
    setRows(rows);
  }

  /**
   * Compares pairs with equals only up to the shorter list, so [a, b] and [a] count as the same.
   */
  public boolean sameRows(TableEditorPanel other) {
    Iterator i = other.getRows().iterator();
    Iterator j = getRows().iterator();
    while (j.hasNext() && i.hasNext()) {
      if (!j.next().equals(i.next())) {
        return false;
      }
    }
    return true;
  }

  /**
   * Set a list of values to be displayed. Rows are created for the non-null
   * values and an action event is sent, unless the given values equal the
   * current rows.
   * 
   * @param rows the values prior to initialising the model
   */
  public void setRows(List rows) {
    // Returns early when the new rows equal the current ones per
    // CollectionUtils2.collectionsEqual, so a no-op sends no SET_EVENT.
    if (CollectionUtils2.collectionsEqual((Collection)getRows(), (Collection)rows)) {
      return;
    }
    // Clears the displayed entries and hands the raw list to the source before new entries are
    // built from it.
    model.getEntries().clear();
    source.setItems(rows);
    if ((rows != null)) {
      // Walks a copy of the list; null items, and items for which entryFor returns null, get no
      // row. A null list leaves the table empty but still fires the event.
      for (Object o : new ArrayList(rows)) {
        if (o == null) {
          continue;
        }
        ValueSource c = source.entryFor(o);
        if ((c != null)) {
          model.getEntries().add(c);
        }
        
      }
    }
    // Fires before rebuild, so listeners see the new model rows while the old form is still shown.
    fireEvent(new ActionEvent(this, -1, SET_EVENT));
    rebuild();
  }

  /**
   * Used only by insertRow; rows added through setRows or addNewRow keep their own enabled state.
   */
  private void applyEnabled(ValueSource row) {
    for (Component component : row.getComponents()) {
      component.setEnabled(enabledState);
    }
  }

  /**
   * The object must map to a non-null entry, since applyEnabled reads its components.
   */
  public void setRowFromObject(Object o) {
    addRow(model.getOwner().entryFor(o));
  }

  public void addRow(ValueSource row) {
    insertRow(row, true);
  }

  /**
   * Passing false lets callers add several rows and rebuild once. Unlike addNewRow, this fires no
   * event.
   */
  public void insertRow(ValueSource row, boolean doLayout) {
    applyEnabled(row);
    model.getEntries().add(row);
    if (doLayout) {
      rebuild();
    }
  }

  /**
   * Goes through setRows, so SET_EVENT fires unless the table is already empty.
   */
  public void clearRows() {
    setRows(Collections.EMPTY_LIST);
  }

  public void setToolBarVisible(boolean visible) {
    toolBar.setVisible(visible);
  }

  public void addToolAction(Action action) {
    toolBar.add(action);
  }

  /** A plain listener given as a tool action is told of the table's edits, as addActionListener does. */
  public void addToolAction(ActionListener listener) {
    addActionListener(listener);
  }
  
  public DataTableEntryModel getModel() {
    return model;
  }

  public void setModel(DataTableEntryModel model) {
    this.model = model;
    rebuild();
  }

  /**
   * Switches every row component, the grouped headers and the add button. In each row tool bar the
   * second flag is on only when enabled and the row is not first, and the third only when enabled
   * and the row is not last. With 3 rows enabled: (true, false, true), (true, true, true), (true,
   * true, false).
   */
  @Override
  public void setEnabled(boolean b) {
    super.setEnabled(b);
    enabledState = b;
    for (ValueSource row : ((List<ValueSource>)getModel().getEntries())) {
      for (Component component : row.getComponents()) {
        component.setEnabled(b);
      }
    }
    layoutHelper.setEnabled(b);
    for (int i = 0; rowDecorators.size() > i; ++i) {
      ItemToolBar toolBar = (ItemToolBar)rowDecorators.get(i);
      toolBar.setButtonsEnabled(b, (b && (i > 0)), (b && (i < rowDecorators
              .size() - 1)));
    }
  }

  private void showSelf() {
    showInFrame(this);
  }

  /**
   * Set whether the editor should be made scrollable. Takes effect on the
   * next rebuild.
   */
  public void setScrollable(boolean b) {
    scrollable = b;
  }

  /**
   * Calls the listeners on the calling thread, in the order they were added.
   */
  public void fireEvent(ActionEvent e) {
    for (ActionListener l : ((List<ActionListener>)listeners)) {
      l.actionPerformed(e);
    }
  }

  /** Callers name fireEvent also fireAction. */
  public void fireAction(ActionEvent e) {
    fireEvent(e);
  }

  /** Callers name rebuild also refresh. */
  public void refresh() {
    rebuild();
  }

  public void registerChangeListener() {
    actions.addChangeListener(changeListener);
  }

  /**
   * Shows the panel in a 400x400 frame with load and save tool actions. Both actions share one
   * file name made from a system property, the panel's class name and a suffix string. Closing
   * this frame exits the JVM.
   */
  public static void showInFrame(TableEditorPanel panel) {
    String panelClassName = panel.getClass().getName();
    String fileName = System.getProperty(strings[5]) + "" + panelClassName 
    + strings[4];
    ToolAction save = ToolAction.createAction(IconType.SAVE
      .getImageIcon(), strings[3], new EntryActionListener(
      panel, fileName));
    ToolAction load = ToolAction.createAction(IconType.OPEN_FILE
      .getImageIcon(), strings[2], new SwatchAction(panel,
      fileName));
    JPanel content = new JPanel(new BorderLayout());
    content.add(panel);
    content.add(ToolBarFactory.actionToolBar(new Action[]{
      load, save
    }), strings[1]);
    JFrame frame = new JFrame(panelClassName);
    frame.getContentPane().add(content);
    frame.setSize(400, 400);
    frame.setVisible(true);
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
  }

  /**
   * @return the addButton
   */
  static JButton getAddButton(TableEditorPanel tableEditorPanel) {
    return tableEditorPanel.addButton;
  }



  /**
   * @return the model
   */
  static DataTableEntryModel getModel(TableEditorPanel tableEditorPanel) {
    return tableEditorPanel.model;
  }

  /**
   * @return the source
   */
  static DataTableEntry getSource(TableEditorPanel tableEditorPanel) {
    return tableEditorPanel.source;
  }

  /**
   * @return the removable
   */
  static boolean isRemovable(TableEditorPanel tableEditorPanel) {
    return tableEditorPanel.removable;
  }

  /**
   * @return the addable
   */
  static boolean isAddable(TableEditorPanel tableEditorPanel) {
    return tableEditorPanel.addable;
  }

  /**
   * XORs the character with a constant only when the input has exactly one character; any other
   * length comes back unchanged.
   */
  private static char[] xorEncode(String s) {
    char[] chars = s.toCharArray();
    if ((chars.length ==  1)) {
      char[] toProcess = chars;
      int toXor = 0;
      char xor = '-';
      toProcess[toXor] = ((char)(chars[toXor] ^ xor));
    }
    return chars;
  }

  /**
   * XORs each character in place with a key chosen by its position modulo 5; for example, index 7
   * uses the key for 2. The result is interned.
   */
  private static String decode(char[] chars) {
    int length = chars.length;
    char[] toProcess = chars;
    for (int i = 0; (length = length) > i; ++i) {
      char[] a = toProcess;
      int i1 = i;
      char c = a[i1];
      int n3;
      switch (i % 5) {
        case 0:
          n3 = 67;
          break;
        case 1:
          n3 = 40;
          break;
        case 2:
          n3 = 123;
          break;
        case 3:
          n3 = 87;
          break;
        default:
          n3 = 45;
          break;
      }
      int xor = n3;
      a[i1] = (char)(c ^ xor);
    }
    return new String(toProcess).intern();
  }
}
