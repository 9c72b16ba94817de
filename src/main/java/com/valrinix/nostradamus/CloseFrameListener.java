/*
 * Button handler that closes the frame it was created with.
 */
package com.valrinix.nostradamus;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;

class CloseFrameListener implements ActionListener
{
   final JFrame frame;
   final CrossplotPanel owner;

   CloseFrameListener(CrossplotPanel owner, JFrame frame)
   {
      this.owner = owner;
      this.frame = frame;
   }

   @Override
   public void actionPerformed(ActionEvent e)
   {
      this.frame.dispose();
   }
}
