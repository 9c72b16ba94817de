/*
 * Reacts to a new selection in a UnitComboBox. While the combo repopulates its units, events are
 * ignored. Otherwise the tooltip is set to describe the selected unit. If the weakly held curve
 * still exists and uses a different unit, the selection is written to it.
 */
package com.valrinix.earth.curve.ui;

import com.valrinix.earth.curve.CurveData;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import org.jscience.physics.quantities.Quantity;
import org.jscience.physics.units.Unit;

/**
 * UnitSelectionListener monitors selection changed events in the unit dropdown
 * and updates the current curve and dropdown tooltip to reflect a new unit
 * selection.
 *
 */
class UnitSelectionListener implements ActionListener
	{
	  final UnitComboBox combo;
	  /**
	   * Fixed text placed between the dimension and the converted value in the tooltip; it is
	   * built once when the class loads.
	   */
	  private static String tooltipPart = decodeToString(decodeToChars(""));

	  UnitSelectionListener(UnitComboBox combo) {
	    this.combo = combo;
	  }

	  public void actionPerformed(ActionEvent ev)
	  {
	    if (UnitComboBox.isUpdating(this.combo)) {
	      return;
	    }
	    Unit selected = (Unit)this.combo.getSelectedItem();

	    if (selected != null) {
	      // The tooltip ends with one of the selected unit converted to its base units; for a
	      // kilometre, that is 1000 metres.
	      this.combo.setToolTipText(selected + " " + selected.getDimension() + tooltipPart + Quantity.valueOf(1.0D, selected).to(selected.getBaseUnits()));
	      if (ScaleSettings.performanceMode != 0) {
	        this.combo.setToolTipText("");
	      }
	    }
	    else
	    {
	      this.combo.setToolTipText("");
	    }

	    // The reference may have been cleared, and it holds null when the combo was built without
	    // a curve.
	    CurveData curve = (CurveData)UnitComboBox.getCurveRef(this.combo).get();

	    // Setting the curve only when the unit actually differs avoids redundant updates when the
	    // combo reselects the curve's own unit.
	    if ((curve != null) && (selected != null) && (!selected.equals(curve.getUnit())))
	    {
	      curve.setUnit(selected);
	    }
	  }
	  
	  private static char[] decodeToChars(String encoded) {
			 char[] array = encoded.toCharArray();
			 if (array.length == 1) {
				 array[0] ^= 104;
			 }
			 return array;
		 }

		 private static String decodeToString(char[] decoded) {
			 for (int i = 0; i < decoded.length; i++) {
				 char key;
				 switch (i % 5) {
				 case 0:	 key = 54; break;
				 case 1:	 key = 118; break;
				 case 2:	 key = 2; break;
				 case 3:	 key = 58; break;
				 default:	 key = 104; break;
				 }
				 decoded[i] ^= key;
			 }
			 return new String(decoded).intern();
		 }


}
