package com.valrinix.util.ui.components;

import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.GraphSettingsStore;

/** Reads back the value and the unit of a unit value panel that an {@link EditorRefresher} wrote. */
class UnitPanelRestorer extends DelegatingGraphSource {
  final UnitValuePanel owner;

  UnitPanelRestorer(UnitValuePanel owner, GraphSettingsStore store) {
    super(store);
    this.owner = owner;
  }

  /** Sets the panel from the section of the given name; leaves it as it is when the store has no such section. */
  void restoreState(String name) {
    if (!selectNamed(name)) {
      return;
    }
    try {
      String unit = getString(EditorRefresher.unitKey());
      if (unit != null) {
        // The unit is set first, then the value; an empty saved value leaves the panel's number as
        // it is.
        owner.setUnitByName(unit);
      }
      String value = getString(EditorRefresher.valueKey());
      if (value != null && value.length() > 0) {
        owner.setValue(Double.parseDouble(value));
      }
    } finally {
      // Released even when parseDouble throws on a malformed value.
      releaseGraph();
    }
  }
}
