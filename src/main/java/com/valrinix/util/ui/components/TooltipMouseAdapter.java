/*
 * On mouse entry, sets the chooser's tooltip to its selected colour in string form; string
 * conversion turns a null selection into the text "null".
 */
package com.valrinix.util.ui.components;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class TooltipMouseAdapter
    extends MouseAdapter
{
  final ColorChooser target;

  TooltipMouseAdapter(ColorChooser target)
  {
    this.target   = target;
  }

  public void mouseEntered(MouseEvent evt)
  {
    ColorChooser.getChooser(target).setToolTipText(ColorChooser.getChooser(target).
                                       getSelectedColor()+"");
  }
}
