/*
 * Mouse listener for one check box in a group; it reacts only to right-clicks and uses doClick so
 * each box's own listeners fire.
 */
package com.valrinix.skippy;

import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JCheckBox;

import com.valrinix.util.ui.InputEvents;

class CheckBoxGroupListener implements MouseListener
{
    private int selectedIndex;
    private JCheckBox[] checkBoxes;
	final ScatterPlot outer;

    public CheckBoxGroupListener(ScatterPlot outer, int index, JCheckBox boxes[]) {
		this.outer = outer;
		selectedIndex = index;
		checkBoxes = boxes;
    }

    @Override
	public void mousePressed(MouseEvent e) {}
    @Override
	public void mouseReleased(MouseEvent e) {}
    @Override
	public void mouseEntered(MouseEvent e) {}
    @Override
	public void mouseExited(MouseEvent e) {}

    @Override
	public void mouseClicked(MouseEvent e) {
      // Make this box the only selected one; if it already was, toggle all the others
      if (InputEvents.isRightClick(e)) {
        boolean changed = false;
        for(int i = 0; i < checkBoxes.length; ++i) {
          // A box is clicked when its state differs from "selected only if it is this one". For
          // example, index 1 with on,on,off clicks box 0; a repeat right-click then finds no
          // change and clicks boxes 0 and 2.
          if ((selectedIndex == i) != checkBoxes[i].isSelected()) {
            changed = true;
            checkBoxes[i].doClick(1);
          }
        }
        if (!changed) {
          for(int i = 0; i < checkBoxes.length; ++i) {
            if (selectedIndex != i) checkBoxes[i].doClick(1);
          }
        }
      }
    }
}
