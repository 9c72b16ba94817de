/*
 * Handles a popup action for a named marker on the well curves of the owner table. It counts
 * curves outside the current selection whose well has a marker with that name. With none, it asks
 * a plain OK/Cancel; otherwise it asks a checkbox confirmation, and a true answer widens the
 * targets to every curve of every layer. Each target well that has the marker is passed to the
 * details model's applyMarker. If no target had it, the matching property is removed from the item
 * store unless the property listener matches it.
 */
package com.valrinix.experimental;

import com.valrinix.experimental.viewer.CurveSet;
import com.valrinix.util.ui.ErrorDialogs;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.List;

class RemoveNamedAction implements ActionListener {
  final PopupMouseListener panel;
  final String name;
  private static String[] strings = new String[] { decodeString( decodeChars("") ), decodeString( decodeChars("") ), decodeString( decodeChars("") ), decodeString( decodeChars("") ), decodeString( decodeChars("") ) };

  RemoveNamedAction( PopupMouseListener panel, String name ) {
    this.panel = panel;
    this.name = name;
  }

  @Override
  public void actionPerformed( ActionEvent e ) {
    int execFlag = WellTablePanel.abortFlag;
    // The dialog title is the name placed between two strings entries.
    String dialogTitle = strings[2] + name + strings[1];

    // targets starts as this same list, not a copy.
    List<com.valrinix.experimental.viewer.model.AbstractCurveModel> selected = (List) ((CurveSet) panel.owner.model.drawState.getValue()).items.getValue();
    int count = 0;
    for( com.valrinix.experimental.viewer.model.BaseViewerModel model : panel.owner.model.getLayers() ) {
      for( com.valrinix.experimental.viewer.model.AbstractCurveModel curveModel : (Iterable<com.valrinix.experimental.viewer.model.AbstractCurveModel>) model.getCache() ) {
        // Only curves outside the selection are counted, so count is the number of other curves
        // that carry the marker.
        if( !selected.contains( curveModel ) || execFlag != 0 ) {
          if( curveModel.getWell().findMarker( name ) != null )
            count++;
        }
        if( execFlag != 0 ) {
          break;
        }
      }
      if( execFlag != 0 ) {
        break;
      }
    }

    List<com.valrinix.experimental.viewer.model.AbstractCurveModel> targets = selected;

    if( count == 0 ) {
      if( !ErrorDialogs.confirmOkCancel((Component) WellTablePanel.getTable( panel.owner ), (Object) dialogTitle) )
        return;
    } else {
      String message = strings[4] + count + strings[3];
      Boolean result = ErrorDialogs.askConfirmWithCheckBox( WellTablePanel.getTable( panel.owner ), strings[0], dialogTitle, message );
      // A null answer ends the action with no change; true widens the targets to all layers, and
      // false keeps the selection.
      if( result == null )
        return;
      if( result ) {
        targets = new ArrayList<>();
        for( com.valrinix.experimental.viewer.model.BaseViewerModel model : panel.owner.model.getLayers() ) {
          targets.addAll( model.getCache().getCurves() );
          if( execFlag != 0 ) {
            break;
          }
        }
      }
    }

    boolean found = false;
    for( com.valrinix.experimental.viewer.model.AbstractCurveModel curveModel : targets ) {
      com.valrinix.earth.well.WellBase aWell = curveModel.getWell();
      // The lookup does not depend on the curve, so each pass finds the same property and sets its
      // selected flag to false again.
      com.valrinix.experimental.viewer.model.ViewerProperty targetProperty = panel.owner.details.findProperty( name );
      if( targetProperty != null )
        targetProperty.selected.setValue( false );
      com.valrinix.earth.well.Marker marker = aWell.findMarker( name );
      if( marker != null ) {
        found = true;
        panel.owner.details.getModel().applyMarker( aWell, marker );
      }
      if( execFlag != 0 ) {
        break;
      }
    }

    // The property is removed only when no target well had the marker, and only if
    // propertyListener does not match it.
    if( !found ) {
      com.valrinix.experimental.viewer.model.ViewerProperty foundProperty = panel.owner.details.findProperty( name );
      if( foundProperty != null && !panel.owner.details.propertyListener.matches( foundProperty ) )
        panel.owner.details.itemStore.removeProperty( foundProperty );
    }

  }

  private static char[] decodeChars(String text) {
    char[] chars = text.toCharArray();
    if(chars.length == 1)
    chars[0] ^= 104;
    return chars;
  }

  /**
   * XORs each char in place with a five-entry key picked by index modulo 5, then interns the
   * result.
   */
  private static String decodeString( char[] chars ) {
    for (int i = 0, n = chars.length; i < n; i++) {
      chars[i] ^= new char[] { 52, 47, 21, 5, 104 }[i % 5];
    }
    return new String(chars).intern();
  }
}
