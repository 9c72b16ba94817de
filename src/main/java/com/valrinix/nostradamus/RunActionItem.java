/*
 * Tool action with an icon and text whose only effect is to ask the owning process setup panel to
 * add a ratio from its input field.
 */
package com.valrinix.nostradamus;

import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.ToolAction;

import java.awt.event.ActionEvent;

class RunActionItem extends ToolAction
{
   final ProcessSetupPanel owner;

   RunActionItem(ProcessSetupPanel owner, IconType icon, String text)
   {
      super(icon, text);
      this.owner = owner;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      this.owner.addRatioFromField();
   }
}
