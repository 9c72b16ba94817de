package com.valrinix.util.swing;

import java.text.ParseException;

import javax.swing.JFormattedTextField;

import org.apache.commons.lang.StringUtils;

/**
 * Verifies an edited field against the assigned formatter. If no formatter is available, verfies
 * true. Helpfull for dialogs where input controls may include several aspects. Validator returns
 * true if a formatted field contains no text.
 */
public class FormattedFieldVerifier extends javax.swing.InputVerifier {

  /**
   * Basically checks a JTextField against its formatter (if the field is a JFormattedTextField and
   * has a formatter). For all other Swing components returns true.
   * 
   * {@inheritDoc}
   * 
   * @see javax.swing.InputVerifier#verify(javax.swing.JComponent)
   */
  @Override
  public boolean verify(final javax.swing.JComponent anInput) {
    // Only proceed on formatted text fields.
    if (anInput instanceof javax.swing.JFormattedTextField) {
      final javax.swing.JFormattedTextField amountField = (javax.swing.JFormattedTextField) anInput;
      // Without a formatter the input is accepted.
      final JFormattedTextField.AbstractFormatter formatter = amountField.getFormatter();

      if (formatter != null) {
        final String text = amountField.getText();

        // If formatted text field does not contain any input
        // field must not provide value. So it's OK.
        if (StringUtils.isEmpty(text)) {
          return true;
        }

        try {
          formatter.stringToValue(text);
          return true;
        } catch (final ParseException pe) {
          return false;
        }
      }
    }

    // Return default true to prevent value lock-down.
    return true;
  }

  /**
   * Determine whether the input may yield focus, which is determined by verification.
   * 
   * {@inheritDoc}
   * 
   * @see javax.swing.InputVerifier#shouldYieldFocus(javax.swing.JComponent)
   */
  @Override
  public boolean shouldYieldFocus(final javax.swing.JComponent anInput) {
    return this.verify(anInput);
  }
}
