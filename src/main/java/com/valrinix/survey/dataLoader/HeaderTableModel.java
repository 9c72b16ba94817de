/*
 * A read-only table model that starts with the given column headers and no rows. It refires a full
 * data change whenever the source model's change support reports any property change. It also owns
 * a FilterRows settings object and a SurveyRowSorter, which callers fetch through the getters.
 */
package com.valrinix.survey.dataLoader;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.RowSorter;
import javax.swing.table.DefaultTableModel;

public class HeaderTableModel extends DefaultTableModel implements PropertyChangeListener {

  private final SurveyRowSorter rowSorter;

  public HeaderTableModel(CircularDataLoader sourceModel, Object[] headers) {
    super(headers, 0);
    sourceModel.changeSupport.addPropertyChangeListener(this);
    tableSettings = new FilterRows();
    rowSorter = new SurveyRowSorter();
  }

  @Override
  public boolean isCellEditable(int row, int column) {
    return false;
  }

  private final FilterRows tableSettings;

  /**
   * Only toggles the filterEnabled flag on the settings object; the row sorter is not touched
   * here.
   */
  public void setSortingEnabled(boolean sorting) {
    tableSettings.filterEnabled = sorting;
  }

  @Override
  public void propertyChange(PropertyChangeEvent evt) {
    fireTableDataChanged();
  }

  public FilterRows getTableSettings() {
    return tableSettings;
  }

  public RowSorter getRowSorter() {
    return rowSorter;
  }
}
