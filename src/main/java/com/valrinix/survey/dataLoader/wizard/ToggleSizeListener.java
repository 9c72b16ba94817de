/*
 * Toggles a panel between its own preferred size and a fixed 50 by 50 size on each button press.
 * It swaps the button icon and revalidates, so the layout picks up the change.
 */
package com.valrinix.survey.dataLoader.wizard;

import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import com.valrinix.util.ui.IconType;

/**
 * Used to collapse or restore the data display panel
 */
final class ToggleSizeListener implements ActionListener {
         final JButton toggleButton;
         final JPanel panel;

         private Dimension savedSize;
         /**
          * Starts false, and the first press takes the collapsing branch and sets it to true, so
          * afterwards true goes with the 50 by 50 size.
          */
         private boolean expanded;
         private Dimension collapsedSize;

         ToggleSizeListener(JButton toggleButton, JPanel panel) {
             this.toggleButton= toggleButton;
             this.expanded= false;
             this.panel= panel;
             this.collapsedSize=new Dimension(50, 50);
         }

         @Override
         public void actionPerformed(ActionEvent e) {
             if(expanded) {
                 toggleButton.setIcon(IconType.BACK.getImageIcon());
                 // When DataLoaderModel.guard is nonzero, the restore is undone at once: the
                 // just-restored size is saved again and the panel is collapsed back to the 50 by
                 // 50 size.
                 panel.setPreferredSize(savedSize);
                 if (DataLoaderModel.guard != 0) {
                     toggleButton.setIcon(IconType.FORWARD.getImageIcon());
                     savedSize = panel.getPreferredSize();
                     panel.setPreferredSize(collapsedSize);
                 }
             }
             else {
                 toggleButton.setIcon(IconType.FORWARD.getImageIcon());
                 savedSize=panel.getPreferredSize();
                 panel.setPreferredSize(collapsedSize);
             }
             expanded=!expanded;
             panel.revalidate();
             // The root pane is revalidated as well, so the enclosing layout is recomputed and not
             // just the panel.
             SwingUtilities.getRootPane(panel).revalidate();
         }
     }
