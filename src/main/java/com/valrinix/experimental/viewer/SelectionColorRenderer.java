/*
 * Model toggle button whose colours follow whether its model is the editor's current colourmap
 * value. Callers pass refreshColors a toolbar-active flag, but this version ignores the flag.
 */
package com.valrinix.experimental.viewer;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JComponent;

import com.valrinix.util.ItemList;
import com.valrinix.util.ItemList2;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.ViewerModel4;

/**
 * Toggle button that turns yellow while its model is the editor's current selection.
 */
class SelectionColorRenderer extends ModelToggleButton
{
   final ViewerModel4 selected;
   final ModelEditorPanel owner;


//----------------------------- CONSTRUCTOR -----------------------------------------

   SelectionColorRenderer( ModelEditorPanel panel, Component toolbar,
                              ItemList2 viewers ,ItemList buttons,
                              ViewerItem item, JComponent[] targets, ViewerModel4 selected )
   {
      super( toolbar, viewers, buttons, item, targets );
      this.owner = panel;
      this.selected = selected;
   }

//-----------------------------PUBLIC METHODS ----------------------------------

   public void refreshColors( boolean isToolbarActive )
   {
      // Uses reference identity, not equals, so only the very same model object shows yellow. An
      // equal but separate object stays black.
      Color color = selected == owner.editor.colourmapValue.getValue() ? Color.YELLOW: Color.BLACK;

      // Foreground and background both take the same colour.
      setColors( color, color );
   }
}
