/*
 * Input verifier for an integer field. It first applies a base verifier, then rejects values whose
 * product with the current multiplier exceeds 100 and shows an error dialog. Focus may leave the
 * field only after the text passes and is committed, so the field's value changes only to an
 * accepted entry.
 */
package com.valrinix.experimental.viewer;

import java.text.ParseException;

import javax.swing.InputVerifier;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;

import com.valrinix.util.ObservableValue;
import com.valrinix.util.ui.ErrorDialogs;

class LimitInputVerifier extends InputVerifier {
   final JFormattedTextField textField;
   final InputVerifier baseVerifier;
   final ObservableValue multiplierHolder;
   final RangeSettingsPanel owner;

   LimitInputVerifier(RangeSettingsPanel owner, JFormattedTextField textField, InputVerifier baseVerifier, ObservableValue multiplierHolder) {
      this.owner = owner;
      this.textField = textField;
      this.baseVerifier = baseVerifier;
      this.multiplierHolder = multiplierHolder;
   }

   @Override
   public boolean shouldYieldFocus(JComponent input) {
      // Verifying before commitEdit keeps rejected text out of the field's value; a ParseException
      // from the commit also keeps the focus.
      if (!verify(input)) return false;
      try {
         textField.commitEdit();
         return true;
      } catch (ParseException e) {
         return false;
      }
   }

   @Override
   public boolean verify(JComponent input) {
      if (!baseVerifier.verify(input)) return false;

      // Parses the raw text, so the base verifier must pass only text that Integer.parseInt
      // accepts, or NumberFormatException is thrown.
      int value = Integer.parseInt(textField.getText());
      // The multiplier is read at every check and must hold an Integer.
      int multiplier = ((Integer) multiplierHolder.getValue()).intValue();
      final int maxPercent = 100;
      // With multiplier 4, a value of 30 gives 120 and is rejected; with multiplier 3 it gives 90
      // and passes. A product of exactly 100 passes.
      if (value * multiplier > maxPercent) {
         ErrorDialogs.showError(input, strings);
         return false;
      }
      return true;
   }

   private static char[] toXorChars(String in) {
      char[] chars = in.toCharArray();
      // Single-character input gets one extra XOR before decrypt runs.
      if (chars.length == 1) {
         chars[0] ^= 'l';
      }
      return chars;
   }

   private static String decrypt(char[] chars) {
      // XORs each character in place with a mask that repeats every five positions, then interns
      // the result.
      for (int i = 0, len = chars.length; i < len; i++) {
         final char initializer = chars[i];
         final char mask;
         switch (i % 5) {
            case 0:
               mask = 14;
               break;
            case 1:
               mask = '\\';
               break;
            case 2:
               mask = 'b';
               break;
            case 3:
               mask = 'l';
               break;
            default:
               mask = 'l';
         }
         chars[i] = (char) (initializer ^ mask);
      }
      return new String(chars).intern();
   }

   private static String strings = decrypt(toXorChars(""));
}
