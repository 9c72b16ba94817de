/*
 * Builds a Swing panel that shows a model's wells in an editable table inside a scroll pane, plus
 * a toolbar of selection controls. The constructor takes the well view model from the
 * SeismicViewerModel and creates a WellTableModel tied to this panel. It then builds the table and
 * toolbar and adds both under BorderLayout constraint strings. configureTable assigns renderers,
 * editors, widths and a row sorter column by column. Static accessors give other classes in the
 * package the private table, popup menu and configureTable. The listener registered on the table
 * model's rowsChanged event is attached only after the table has been configured.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.FieldFactory;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.WellViewModel;
import com.valrinix.util.ComponentFactory;

import java.awt.BorderLayout;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JPopupMenu;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ChangeListener;
import javax.swing.table.TableColumn;
import javax.swing.table.TableModel;
import javax.swing.table.TableRowSorter;

public class WellTablePanel extends JPanel {

  protected final SeismicViewerModel model;
  protected final WellTableModel tableModel;
  protected final WellViewModel details;

  private JTable table;
  private final JPopupMenu popupMenu = new JPopupMenu();
  /**
   * Built around this panel and registered in createScrollPane on the table model's rowsChanged
   * event through addChangeListenerFirst.
   */
  private final ChangeListener selectionListener = new SortKeyRefresher(this);
  /**
   * configureTable reads this once on entry; a nonzero value stops its sorter loop after the first
   * index.
   */
  public static int abortFlag;
  private final static String STR0 = decodeString(toKeyChars(""));
  private final static String STR1 = decodeString(toKeyChars(""));
  private final static String STR2 = decodeString(toKeyChars(""));
  private final static String STR3 = decodeString(toKeyChars(""));
  private final static String STR4 = decodeString(toKeyChars(""));

  public WellTablePanel(SeismicViewerModel model) {
    this.model = model;
    this.details = this.model.getWellViewModel();

    // Must exist before createScrollPane, because the table and every renderer and editor are
    // built on tableModel.
    this.tableModel = new WellTableModel(this.model, this);

    setLayout(new BorderLayout());

    // Besides returning the pane, createScrollPane assigns the table field.
    JScrollPane scrollPane = createScrollPane();

    JPanel toolbar = createToolbar();
    add(toolbar, STR1);
    add(scrollPane, STR0);
  }

  private JPanel createToolbar() {
    JPanel toolbar = new JPanel();
    toolbar.setLayout(new BoxLayout(toolbar, BoxLayout.LINE_AXIS));
    toolbar.setBorder(BorderFactory.createEmptyBorder(2, 5, 2, 15));
    toolbar.add(ComponentFactory.createSelectionButtons(this.details.itemListSelection));
    toolbar.add(Box.createHorizontalStrut(5));
    // The check box is bound to the edit setting's value property and carries a SelectionEffect
    // built from this panel.
    toolbar.add(FieldFactory.createEffectCheckBox(STR2, this.details.editSetting.getValueProperty(), new SelectionEffect(this)));
    return toolbar;
  }

  /**
   * Needs at least six model columns, since getColumn fails for indexes 0 to 5 that are missing.
   * Columns 0, 1, 3 and 4 get a fixed width because their min and max widths are equal: 34, 50, 50
   * and 60 pixels.
   */
  private void configureTable(JTable table) {
    int x = abortFlag;
    ValueCellRenderer primaryRenderer = new ValueCellRenderer(tableModel);
    ComparatorPairSorter comparatorPairSorter = new ComparatorPairSorter(tableModel);
    FunctionPairSorter functionPairSorter = new FunctionPairSorter(tableModel);
    FunctionPairHolder functionPairHolder = new FunctionPairHolder(tableModel);
    LazyFactoryList lazyFactoryList = new LazyFactoryList(tableModel);
    TableCellRendererEditor tableCellRendererEditor = new TableCellRendererEditor(tableModel);
    ComboBoxCellEditor comboBoxCellEditor = new ComboBoxCellEditor(this, tableModel);

    // Double and NamedWell cells in columns without their own renderer share one
    // ValueCellRenderer. Each class gets its own RendererCellEditor wrapping it.
    table.setDefaultRenderer(Double.class, primaryRenderer);
    table.setDefaultEditor(Double.class, new RendererCellEditor(primaryRenderer));
    table.setDefaultRenderer(NamedWell.class, primaryRenderer);
    table.setDefaultEditor(NamedWell.class, new RendererCellEditor(primaryRenderer));

    TableColumn naturalIdColumn = table.getColumnModel().getColumn(0);
    naturalIdColumn.setCellRenderer(comparatorPairSorter);
    naturalIdColumn.setCellEditor(comparatorPairSorter);
    // sizeWidthToFit runs first, and the three equal width settings then pin the column at 34
    // pixels whatever width it computed.
    naturalIdColumn.sizeWidthToFit();
    naturalIdColumn.setPreferredWidth(34);
    naturalIdColumn.setMinWidth(34);
    naturalIdColumn.setMaxWidth(34);

    TableColumn sourceRenderer = table.getColumnModel().getColumn(1);
    sourceRenderer.setCellRenderer(functionPairSorter);
    sourceRenderer.setCellEditor(functionPairSorter);
    sourceRenderer.sizeWidthToFit();
    sourceRenderer.setPreferredWidth(50);
    sourceRenderer.setMinWidth(50);
    sourceRenderer.setMaxWidth(50);

    TableColumn secondaryRenderer = table.getColumnModel().getColumn(2);
    secondaryRenderer.setCellEditor(comboBoxCellEditor);
    secondaryRenderer.setMinWidth(50);

    TableColumn setRenderer = table.getColumnModel().getColumn(3);
    setRenderer.setCellRenderer(lazyFactoryList);
    setRenderer.setCellEditor(lazyFactoryList);
    setRenderer.setMinWidth(50);
    setRenderer.setMaxWidth(50);

    TableColumn functionPairRenderer = table.getColumnModel().getColumn(4);
    functionPairRenderer.setCellRenderer(functionPairHolder);
    functionPairRenderer.setCellEditor(functionPairHolder);
    functionPairRenderer.setMinWidth(60);
    functionPairRenderer.setMaxWidth(60);

    TableColumn rendererColumn = table.getColumnModel().getColumn(5);
    rendererColumn.setCellRenderer(tableCellRendererEditor);
    rendererColumn.setCellEditor(tableCellRendererEditor);
    // Column 5 is configured and then removed from the view; the detached TableColumn keeps its
    // renderer, editor and minimum width. After the removal, view index 5 shows the next model
    // column.
    table.getColumnModel().removeColumn(rendererColumn);
    rendererColumn.setMinWidth(50);

    TableRowSorter<TableModel> rowSorter = new TableRowSorter<TableModel>(tableModel);
    // For each index from 5 up to the view's column count, the sorter gets the rowOrder comparator
    // at that index and the view column gets a 50-pixel minimum. A nonzero x handles only index 5,
    // and with five or fewer view columns the loop does nothing.
    for (int i = 5; i < table.getColumnCount(); i++) {
      rowSorter.setComparator(i, tableModel.rowOrder);
      table.getColumnModel().getColumn(i).setMinWidth(50);
      if (x != 0)
        break;
    }
    // The sorter is built over tableModel directly and installed after its comparators are set.
    table.setRowSorter(rowSorter);
  }

  private JScrollPane createScrollPane() {
    // The table is created here, before configureTable, which reads the table's column model.
    this.table = new TabNavigationTable(this, tableModel);
    this.table.putClientProperty(STR3, Boolean.TRUE);
    this.table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
    // Single selection combined with cell selection allows one cell to be selected at a time.
    this.table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
    this.table.setCellSelectionEnabled(true);
    this.table.setName(STR4);
    this.table.setAutoCreateColumnsFromModel(true);
    this.table.setFillsViewportHeight(true);
    this.table.setRowMargin(2);
    this.table.setEnabled(true);
    this.table.addMouseListener(new PopupMouseListener(this));
    configureTable(this.table);
    // Registered only after configureTable has finished, so the listener never acts on a
    // half-configured table.
    tableModel.rowsChanged.addChangeListenerFirst(selectionListener);
    return new JScrollPane(table, JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
  }

  /**
   * Package-level static accessor for the private table field.
   */
  static JTable getTable(WellTablePanel panel) {
    return panel.table;
  }

  static JPopupMenu getPopupMenu(WellTablePanel panel) {
    return panel.popupMenu;
  }

  static void configureTableFor(WellTablePanel panel, JTable table) {
    panel.configureTable(table);
  }

  /**
   * A one-char input is XORed with 104 here and then with decodeString's index-0 key of 92, so its
   * net change is 104 ^ 92 = 52. Longer inputs pass through unchanged.
   */
  private static char[] toKeyChars(String s) {
    char[] key = s.toCharArray();
    if (key.length == 1)
      key[0] ^= 104;
    return key;
  }

  /**
   * decoded is the same array as encoded, so the chars are overwritten in place. The keys cycle
   * with i % 5 through 92, 'T', 19, 32 and 104.
   */
  private static String decodeString(char[] encoded) {
    char[] decoded = encoded;
    int limit = encoded.length;
    for (int i = 0; limit > i; i++) {
      decoded[i] = (char) (encoded[i] ^ getCharPairXor(i % 5));
    }
    return new String(decoded).intern();
  }

  /**
   * Any mod outside 0 to 3 returns 104.
   */
  private static int getCharPairXor(int mod) {
    switch (mod) {
    case 0:
      return 92;
    case 1:
      return 'T';
    case 2:
      return 19;
    case 3:
      return 32;
    default:
      return 104;
    }
  }
}
