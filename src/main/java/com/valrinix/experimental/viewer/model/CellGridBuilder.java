/*
 * Builds a row-major list of grid cells for a rows-by-columns layout, pairing each row slice with
 * each column slice chosen around the owner's row and column origins; f adapts this to a
 * two-argument function.
 */
package com.valrinix.experimental.viewer.model;

import fj.F2;

import java.util.ArrayList;
import java.util.List;

class CellGridBuilder implements F2 {

  final SeismicViewerModel owner;

  CellGridBuilder(SeismicViewerModel owner) {
    this.owner = owner;
  }

  public List buildGrid(Integer rows, Integer columns) {
    boolean debugFlag = NamedModelItem.debugFlag;
    VolumeModel model = (VolumeModel) owner.currentSurvey.getValue();
    // No current survey gives null, not an empty list.
    if (model == null) {
      return null;
    }

    List cells = new ArrayList(rows.intValue() * columns.intValue());
    for (int i = 0; i < rows.intValue(); ++ i) {
      // Offsets centre on the origin: 3 rows give -1, 0, 1; 4 rows give -1, 0, 1, 2.
      int effectiveRow = i - (rows.intValue() - 1) / 2;
      SliceSettings rowItem = SeismicViewerModel.rowAxis(owner).sliceAt(effectiveRow, owner.rowOrigin);
      for (int j = 0; j < columns.intValue(); ++ j) {
        int effectiveCol = j - (columns.intValue() - 1) / 2;
        SliceSettings colItem = SeismicViewerModel.columnAxis(owner).sliceAt(effectiveCol, owner.columnOrigin);
        cells.add(new GridCell(owner, rowItem, colItem));
        if (debugFlag) break;
      }
      if (debugFlag) break;
    }
    return cells;
  }

  @Override
  public Object f(Object rows, Object columns) {
    return buildGrid((Integer) rows, (Integer) columns);
  }
}
