/*
 * A swatch component bound to an observable value: it takes its name and initial selected color
 * from the owner, then registers a change listener on it.
 */
package com.valrinix.util;

import java.awt.Color;
import java.awt.event.ActionListener;

import javax.swing.event.ChangeListener;

final class ColorSwatchPanel extends com.valrinix.util.ui.components.BaselineComponent {
   final ChangeListener changeListener = new ColorBindingListener( this );

   ColorSwatchPanel( final Color[] colors, final ActionListener actionListner, final boolean preview, final ObservableValue owner ) {
      super( colors, actionListner, preview );
      this.owner = owner;
      setFocusable( false );
      setName( owner.name );
      // Throws ClassCastException if the owner's value is not a Color; the listener is registered
      // only after this initial color is set.
      setSelectedColor( (Color) owner.getValue() );
      owner.addChangeListener( changeListener );
   }

   //Observable object
   final ObservableValue owner;
}
