/*
 * Unfocusable button whose text mirrors the string held by a value wrapper. It is named after the
 * wrapper, and a StateListener registered on the wrapper keeps it current.
 */
package com.valrinix.experimental.viewer;

import javax.swing.JButton;
import javax.swing.event.ChangeListener;

import com.valrinix.util.ValueWrapper;

/********************************************************************************************************
 * Button that responds to value changes in a value container.
 *******************************************************************************************************/
final class ValueButton extends JButton
{
   final ChangeListener changeListener = new StateListener(this);
   final ValueWrapper binding;


//----------------------------- CONSTRUCTOR -----------------------------------------

   /**
    * Creates button from single parameter.
    * @param binding source parameter
   */
   ValueButton( ValueWrapper binding )
   {
      super();

      this.binding = binding;

      // Keeps clicks from taking keyboard focus away from other components.
      setFocusable( false );
      setName( this.binding.name );
      // The wrapper keeps a reference to this button through the listener for as long as it stays
      // registered.
      this.binding.addChangeListener( changeListener );

      // Sets the initial text, since the listener only fires on later changes.
      refreshText();
   }


//-----------------------------PRIVATE METHODS ----------------------------------

   private void refreshText()
   {
      // A null value shows as empty text. Any other value must be a String or the cast throws.
      setText( binding.getValue() != null? (String) binding.getValue(): "" );
      revalidate();
   }




//-----------------------------STATIC METHODS ----------------------------------

   static void refresh( ValueButton perpetrator )
   {
      // Lets code outside the class, such as the state listener, refresh the private text.
      perpetrator.refreshText();
   }

}
