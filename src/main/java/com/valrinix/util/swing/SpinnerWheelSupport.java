/*
 * Attaches mouse-wheel or key listeners to a JSpinner; main shows a frame with a wheel-enabled
 * spinner.
 */
package com.valrinix.util.swing;

import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

public class SpinnerWheelSupport {

   public static JSpinner addWheelSupport(JSpinner spinner) {
      spinner.addMouseWheelListener(new WheelSpinnerListener(spinner));
      return spinner;
   }

   /**
    * Requires the spinner's editor to be a JSpinner.DefaultEditor; otherwise the cast throws
    * ClassCastException.
    */
   public static void addKeySupport(JSpinner spinner) {
      ((JSpinner.DefaultEditor)spinner.getEditor()).getTextField().addKeyListener(new SpinnerKeyListener(spinner));
   }

   public static void main(String[] args) {
      SwingDialogs.showFrameFor(addWheelSupport(new JSpinner(new SpinnerNumberModel(3, 0, 10, 1))));
   }
}
