/*
 * Swing table model that lists marker names as rows and wells as columns. Six fixed columns show
 * each marker item's properties, and each later column shows one well's marker of that name. Rows
 * come from the well view model's item list, filtered through RowFilter2. While editing is
 * enabled, one extra blank row at the end takes new marker names. Edits go through the model's
 * session to set, clear and rename marker depths and names, and most end by firing changeSource.
 * Per-well listeners are kept in a map so each well is registered once and can be removed later,
 * and sortedRowKeys holds the names ordered by depth.
 */
package com.valrinix.experimental;

import com.valrinix.earth.well.Marker;
import com.valrinix.earth.well.WellBase;
import com.valrinix.experimental.viewer.CurveSet;
import com.valrinix.experimental.viewer.model.AbstractCurveModel;
import com.valrinix.experimental.viewer.model.BaseViewerModel;
import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.Style;
import com.valrinix.experimental.viewer.model.SeriesState;
import com.valrinix.experimental.viewer.model.ViewerProperty;
import com.valrinix.experimental.viewer.model.WellEditSession;
import com.valrinix.experimental.viewer.model.WellViewModel;
import com.valrinix.util.ChainedObservable;
import com.valrinix.util.ChangeSource;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableList;

import java.awt.Color;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JOptionPane;
import javax.swing.event.ChangeListener;
import javax.swing.table.AbstractTableModel;

public class WellTableModel
  extends AbstractTableModel
{
  /**
   * Indices of the fixed columns. Well columns start at FIXED_COLUMN_COUNT, which the methods
   * below write as the literal 6.
   */
  static final int COLUMN_CHECK = 0;
  static final int COLUMN_FLAG = 1;
  static final int COLUMN_NAME = 2;
  static final int COLUMN_COLOR = 3;
  static final int COLUMN_TYPE = 4;
  static final int COLUMN_UNIT = 5;
  static final int FIXED_COLUMN_COUNT = 6;
  final boolean ALLOW_EDIT = true;

  /**
   * Assigned in the static block and used only to order the depth pairs in rebuildSortedRows.
   */
  static final Comparator ROW_COMPARATOR;
  final WellViewModel model;
  private final CurveSet viewerModel;
  private final ObservableList rows;
  /**
   * rowsChanged merges changes to the filtered rows with changes to the edit setting. changeSource
   * is the source set on the filtered rows and is fired after edits.
   */
  public final ChainedObservable rowsChanged = new ChainedObservable(new ChangeSource[0]);
  public final ChainedObservable changeSource = new ChainedObservable(new ChangeSource[0]);
  /**
   * Marker names in ROW_COMPARATOR order, refilled by rebuildSortedRows.
   */
  public final List sortedRowKeys = new ArrayList();
  public final Comparator rowOrder = new ValueOrderComparator(this);

  /**
   * Maps each well model to the listener added to its marker listeners. This lets the same
   * instance be removed later and stops a well from being registered twice.
   */
  private final HashMap listeners = new HashMap();
  final ChangeListener modelListener = new SelectionChangeListener2(this);
  private final JComponent parent;
  /**
   * Labels decoded once at class load. Indices 0 to 4 build the merge-refusal dialog text and
   * title, and indices 5 to 9 name the fixed columns.
   */
  private static String[] STRINGS = new String[] { decode(decodeToChars("")),
      decode(decodeToChars("")),
      decode(decodeToChars("")),
      decode(decodeToChars("")), decode(decodeToChars("")),
      decode(decodeToChars("")), decode(decodeToChars("")), decode(decodeToChars("")),
      decode(decodeToChars("")), decode(decodeToChars("")) };

  static {
    ROW_COMPARATOR = new DjmComparator();
  }

  private void registerWell(AbstractCurveModel wellModel) {
    // A well already in the map is skipped, so repeated calls add only one listener.
    if (this.listeners.containsKey(wellModel)) return;
    ModelChangeListener modelChangeListener = new ModelChangeListener(this, wellModel);

    this.listeners.put(wellModel, modelChangeListener);
    wellModel.getWell().markerListeners.addChangeListener(modelChangeListener);
  }

  private void unregisterWell(AbstractCurveModel wellModel) {
    // Precondition: the well was registered. This check runs only when assertions are enabled.
    assert (this.listeners.get(wellModel) != null);

    // The listener is looked up before its map entry is removed, so the same instance added in
    // registerWell is the one taken off.
    wellModel.getWell().markerListeners.removeChangeListener((ChangeListener)this.listeners.get(wellModel));

    this.listeners.remove(wellModel);
  }

  public WellTableModel(SeismicViewerModel seismicViewerModel, JComponent parent) {
    int abortFlag = WellTablePanel.abortFlag; this.parent = parent;
    this.model = seismicViewerModel.getWellViewModel();
    this.viewerModel = (CurveSet)seismicViewerModel.curveSetValue.getValue();

    for (ViewerProperty viewerProperty : (List<ViewerProperty>) this.model.itemList.getElementList()) {
      // Every item starts unselected when the table is built.
      viewerProperty.selected.setValue(Boolean.valueOf(false));
      if (abortFlag != 0) { break; }
    }
    // The filtered rows take changeSource as their source, so firing changeSource after an edit
    // reaches them.
    this.rows = this.model.itemList.map2(new RowFilter2(this));
    this.rows.setSources(new Observable2[] { this.changeSource });
    this.rowsChanged.attachAll(new ChangeSource[] { this.rows });
    this.rowsChanged.attachAll(new ChangeSource[] { this.model.editSetting.getValueProperty() });

    // Calling the listener once with a null event applies the current wells at once instead of
    // waiting for the first change, so the listener must accept a null event.
    this.viewerModel.wells.addChangeListener(this.modelListener);
    this.modelListener.stateChanged(null);
    rebuildSortedRows();
  }

  void onWellChanged(AbstractCurveModel wellModel) {
    // Any change to a well marks every row as updated. With no rows this passes the range (0, -1).
    fireTableRowsUpdated(0, getRowCount() - 1);
  }

  int getWellCount() {
    return ((List)this.viewerModel.wells.getValue()).size();
  }

  AbstractCurveModel getWell(int index) {
    return ((List<AbstractCurveModel>) this.viewerModel.wells.getValue()).get(index);
  }

  int getWellColumnIndex(AbstractCurveModel wellModel) {
    // Well columns follow the six fixed ones. A well that is not in the list gets indexOf -1 and
    // so maps to column 5.
    return 6 + ((List<AbstractCurveModel>) this.viewerModel.wells.getValue()).indexOf(wellModel);
  }

  @Override
  public int getColumnCount() {
    return 6 + getWellCount();
  }

  @Override
  public int getRowCount() {
    // Adds one trailing row while editing is enabled; for example, 4 filtered rows give a count of
    // 5.
    return this.rows.size2() + (this.model.isEditEnabled() ? 1 : 0);
  }

  @Override
  public Class getColumnClass(int column) {
    if (column == 0) return Boolean.class;
    if (column == 1) return Boolean.class;
    if (column == 2) return String.class;
    if (column == 3) return Color.class;
    if (column == 4) return Style.class;
    if (column == 5) return SeriesState.class;
    // Every column from 6 on is a well column holding a NamedWell.
    return NamedWell.class;
  }

  @Override
  public String getColumnName(int column) {
    if (column == 0) return "";
    if (column == 1) return STRINGS[9];
    if (column == 2) return STRINGS[8];
    if (column == 3) return STRINGS[5];
    if (column == 4) return STRINGS[7];
    if (column == 5) return STRINGS[6];
    // The header is the well's name; for example, column 7 belongs to the second well.
    return ((AbstractCurveModel)((List<AbstractCurveModel>) this.viewerModel.wells.getValue()).get(column - 6)).getWell().getName();
  }

  @Override
  public Object getValueAt(int row, int column) {
    // The trailing edit row has no item behind it and shows empty cells.
    if (this.model.isEditEnabled() && row == getRowCount() - 1) return null;

    ViewerProperty viewerProperty = (ViewerProperty)this.rows.getElementAt(row);
    if (column == 0) return viewerProperty.isVisible();
    if (column == 1) return viewerProperty.isEnabled();
    if (column == 2) return viewerProperty.getName();
    if (column == 3) return viewerProperty.getColor();
    if (column == 4) return viewerProperty.getInterpolation();
    if (column == 5) return viewerProperty.getOverlapType();

    AbstractCurveModel abstractCurveModel = ((List<AbstractCurveModel>) this.viewerModel.wells.getValue()).get(column - 6);
    // A null entry in the well list shows as an empty cell.
    if (abstractCurveModel == null) return null;

    WellBase well = abstractCurveModel.getWell();
    String markerName = (String)viewerProperty.name.getValue();
    Marker marker = well.findMarker(markerName);
    // A fresh NamedWell wraps the name and the marker, which is null when this well has no marker
    // by that name.
    return new NamedWell(this, markerName, marker);
  }

  @Override
  public void setValueAt(Object value, int row, int column) {
    int abortFlag = WellTablePanel.abortFlag;
    // While editing is enabled, the last row takes the name of a new marker.
    if (this.model.isEditEnabled() && row == getRowCount() - 1) {
      // Only the name column of that row accepts input, and null or blank text is ignored.
      if (column != 2)
        return;
      String text = (String)value;
      if (text == null) return;

      String name = text.trim();
      if (name.length() == 0) return;

      // The trimmed text is normalised before getOrCreateItem. The resulting item is then
      // selected, and changeSource fires so the filtered rows pick it up.
      name = WellEditSession.normalizeName(name);
      this.model.findItem(name);
      ViewerProperty viewerProperty = this.model.getOrCreateItem(name);
      viewerProperty.selected.setValue(Boolean.valueOf(true));
      this.changeSource.fireStateChanged();

      return;
    }
    // A well column edits that well's depth for the row's marker: a null value clears an existing
    // depth, and a number sets it.
    if (column >= 6) {
      AbstractCurveModel abstractCurveModel = ((List<AbstractCurveModel>) this.viewerModel.wells.getValue()).get(column - 6);
      if (abstractCurveModel == null)
        return;  String markerName = ((ViewerProperty)this.rows.getElementAt(row)).getName();
      WellBase wellBase = abstractCurveModel.getWell();
      Marker marker = wellBase.findMarker(markerName);

      if (value == null) {
        if (marker != null) {
          this.model.getSession().clearMarkerDepth(wellBase, marker);
        }
      } else  { float depth = (float)((Double)value).doubleValue();

        // The editor's Double has been narrowed to float, and an unchanged depth returns without
        // calling the session. A well with no marker of this name has the depth set by name
        // instead.
        if (marker != null) {
          if (((Float)marker.depth.getValue()).floatValue() == depth)
            return;  this.model.getSession().setMarkerDepth(wellBase, marker, depth);
          if (abortFlag == 0)
            return;  }  this.model.getSession().setMarkerDepthByName(wellBase, markerName, depth);
      }
      return;
    }
    // Renaming a row: the text is trimmed and normalised, and empty or unchanged names are
    // ignored.
    if (column == 2) {
      ViewerProperty viewerProperty = (ViewerProperty)this.rows.getElementAt(row);
      String oldName = viewerProperty.getName();

      String text = (String)value;
      if (text == null) return;

      String newName = WellEditSession.normalizeName(text.trim());
      if (newName.length() == 0 || oldName.equals(newName))
        return;  boolean targetExists = (this.model.findItem(newName) != null);

      // When an item with the new name already exists, the rename becomes a merge into that item.
      if (targetExists) {
        boolean renameAllowed = true;

        // Merging is refused when a well already holds markers under both names.
        for (AbstractCurveModel abstractCurveModel : (List<AbstractCurveModel>) this.viewerModel.wells.getValue()) {
          WellBase wellBase = abstractCurveModel.getWell();
          Marker oldMarker = wellBase.findMarker(oldName);
          Marker newMarker = wellBase.findMarker(newName);

          if (oldMarker != null && newMarker != null) {
            renameAllowed = false;
            if (abortFlag == 0)
              break;
          }  if (abortFlag != 0)
            break;
        }
        // The dialog shows both names and the edit is dropped. Message type 0 is
        // JOptionPane.ERROR_MESSAGE.
        if (renameAllowed == false) {
          JOptionPane.showMessageDialog(this.parent,
              STRINGS[0] + newName + STRINGS[4] + oldName + STRINGS[3] + newName + STRINGS[2],
              STRINGS[1], 0);

          return;
        }
      }
      if (targetExists) {
        // On a merge the renamed item is taken out of the item list. Otherwise it is renamed in
        // place and selected.
        this.model.itemList.remove(viewerProperty);
        if (abortFlag != 0) {

          viewerProperty.name.setValue(newName);
          viewerProperty.selected.setValue(Boolean.valueOf(true));
        }
      } else {
        viewerProperty.name.setValue(newName);
        viewerProperty.selected.setValue(Boolean.valueOf(true));
      }

      // Markers are renamed in every well cached by every viewer model, not only in the wells
      // shown as columns.
      for (Iterator iterator = this.viewerModel.viewerModel.models.iterator(); iterator.hasNext(); ) {
        BaseViewerModel baseViewerModel = (BaseViewerModel)iterator.next();
        for (AbstractCurveModel abstractCurveModel : (List<AbstractCurveModel>) baseViewerModel.getCache().getElementList()) {
          Marker marker = abstractCurveModel.getWell().findMarker(oldName);
          if (marker != null) {
            this.model.getSession().renameMarker(abstractCurveModel.getWell(), marker, newName);
          }
          if (abortFlag != 0)
            break;
        }  if (abortFlag != 0)
          break;
      }
      // An item with no remaining references is dropped from the list before changeSource fires.
      if (viewerProperty.getRefCount() == 0)
        this.model.itemList.remove(viewerProperty);
      this.changeSource.fireStateChanged();
    }
  }

  @Override
  public boolean isCellEditable(int row, int column) {
    // In the edit row only the name cell is editable.
    if (this.model.isEditEnabled() && row == getRowCount() - 1) {
      return (column == 2);
    }
    // Fixed columns other than the name are always editable, while the name column and the well
    // columns are editable only while editing is enabled.
    if (column >= 0 && column <= 5 && column != 2) {
      return true;
    }
    return this.model.isEditEnabled();
  }


  public ViewerProperty getRow(int row) {
    // The index refers to the filtered rows, not to sortedRowKeys.
    return (ViewerProperty)this.rows.getElementAt(row);
  }

  void rebuildSortedRows() {
    int abortFlag = WellTablePanel.abortFlag;
    // For each item, the smallest marker depth across wells becomes its sort value. An item with
    // no marker in any well keeps positive infinity.
    this.sortedRowKeys.clear();
    ArrayList<AxisValuePair> pairs = new ArrayList();

    for (ViewerProperty viewerProperty : (Iterable<ViewerProperty>) this.model.itemList) {
      double minDepth = Double.POSITIVE_INFINITY;

      for (AbstractCurveModel abstractCurveModel : (List<AbstractCurveModel>) this.viewerModel.wells.getValue()) {
        Marker marker = abstractCurveModel.getWell().findMarker(viewerProperty.getName());
        if (marker == null && abortFlag == 0)
          continue;
        minDepth = Math.min(minDepth, ((Float)marker.depth.getValue()).floatValue());
        if (abortFlag != 0)
          break;
      }
      pairs.add(new AxisValuePair(viewerProperty, minDepth));
      if (abortFlag != 0)
        break;
    }
    // The pairs are ordered by ROW_COMPARATOR, and only their names are kept.
    Collections.sort(pairs, ROW_COMPARATOR);

    for (AxisValuePair axisValuePair : pairs) {
      this.sortedRowKeys.add(axisValuePair.axis.getName());
      if (abortFlag != 0)
        break;
    }
  }

  // Static access to private members for the listener classes of this model.
  static CurveSet viewerModelOf(WellTableModel tableModel) {
    return tableModel.viewerModel;
  }

  static void registerWellOf(WellTableModel tableModel, AbstractCurveModel wellModel) {
    tableModel.registerWell(wellModel);
  }

  static HashMap listenersOf(WellTableModel tableModel) {
    return tableModel.listeners;
  }

  static void unregisterWellOf(WellTableModel tableModel, AbstractCurveModel wellModel) {
    tableModel.unregisterWell(wellModel);
  }

  private static char[] decodeToChars(String text) {
    // A one-character input gets an extra XOR on that character before decode runs.
    char[] chars = text.toCharArray();
    if (chars.length ==  1)
      chars[0] = (char)(chars[0] ^ 0x6D);
    return chars;
  }

  private static String decode(char[] chars) {
    // Each character is XORed with a key chosen by its index modulo 5, and the result is interned.
    for (int length = chars.length, i = 0; length > i; i++) {
      switch (i % 5) {
        case 0:
          chars[i] = (char)(chars[i] ^ 0x32);
          continue;
        case 1:
          chars[i] = (char)(chars[i] ^ 0x71);
          continue;
        case 2:
          chars[i] = (char)(chars[i] ^ 0x7C);
          continue;
        case 3:
          chars[i] = (char)(chars[i] ^ 0x19);
          continue;
      }
      chars[i] = (char)(chars[i] ^ 0x6D);
    }
    return (new String(chars)).intern();
  }
}
