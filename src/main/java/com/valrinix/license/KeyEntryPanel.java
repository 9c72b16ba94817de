/*
 * Builds a wizard page where the user types a license key into a masked field and submits it with
 * the forward button. Submitting checks the key's format locally, then sends it through the
 * context's LicenseClient with a StatusReporter. Depending on the offline flag, the panel sends
 * either a plain key request and then a keyed request, or a keyed request alone. Results and
 * errors go to the observable messages value, which a titled label in the form displays. A retry
 * button stays hidden until the reporter says something was reported.
 */
package com.valrinix.license;

import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValueSource;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.text.ParseException;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFormattedTextField;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

public class KeyEntryPanel extends NavigationPanel {
   private static final String promptText;
   private static final String validatingText;
   private static final String invalidText;
   /**
    * Optional callback run after a finished submission; may be null.
    */
   private final LicenseTask2 listener;
   /**
    * Chooses which request sequence submit sends.
    */
   private final boolean offline;
   private JLabel promptLabel;
   private JFormattedTextField keyField;
   private MaskedTextFormatter formatter;
   public final ObservableValue messages;
   private JButton retryButton;
   private JDialog infoDialog;
   private ActionListener submitListener;
   private static String[] strings;

   public KeyEntryPanel(LicenseDialog2 owner, LicenseTask2 listener, boolean offline) {
      super(owner);
      this.messages = ObservableValue.create(strings[0], "");
      this.listener = listener;
      this.offline = offline;
      this.initComponents();
   }

   /**
    * The formatter is built before keyField because the field takes it at construction. A
    * ParseException from it is turned into an unchecked IllegalStateException. removeAll drops any
    * earlier content before the form is added, and revalidate and repaint make Swing lay out and
    * draw the new tree.
    */
   private void initComponents() {
      this.promptLabel = new JLabel(promptText);
      try {
         this.formatter = new MaskedTextFormatter();
      } catch (ParseException ex) {
         throw new IllegalStateException(ex.getMessage(), ex);
      }
      this.keyField = new JFormattedTextField(this.formatter);
      this.retryButton = new JButton(strings[3]);
      this.retryButton.addActionListener(new ActionDelegate(this));
      this.retryButton.setVisible(false);
      this.createButtons();
      this.submitListener= new OwnerActionListener(this);
      this.forwardButton.addActionListener(this.submitListener);
      this.setLayout(new BorderLayout());
      this.removeAll();
      this.add(this.buildPanel(), strings[4]);
      this.revalidate();
      this.repaint();
   }

   private JPanel buildPanel() {
      // The label, field and message sit in column 3, spanning five columns on rows 3, 5 and 7;
      // the button row spans seven columns on row 10.
      DefaultFormBuilder builder = new DefaultFormBuilder(LicenceLayouts.createColumnLayout());
      CellConstraints constraints = new CellConstraints();
      builder.add(this.promptLabel, constraints.xyw(3, 3, 5));
      builder.add(this.keyField, constraints.xyw(3, 5, 5));
      builder.add(ComponentFactory.createTitledLabel(this.messages, strings[2]), constraints.xyw(3, 7, 5));
      builder.add(this.buildButtonPanelWith(this.retryButton), constraints.xyw(3, 10, 7));
      return builder.getPanel();
   }

   /**
    * Reached through submitListener when forward is pressed. A key that fails LicenseKey.isValid
    * only shows invalidText, and nothing is sent.
    */
   private void submit() {
      if (!LicenseKey.isValid(this.keyField.getText())) {
         this.messages.setValueNotify(invalidText);
         return;
      }
      this.messages.setValueNotify(validatingText);

      try {
         LicenseKey key = LicenseKey.parse(this.keyField.getText());
         LicenseClient client = this.context.getOwner();
         StatusReporter reporter = new StatusReporter(this, null);
         // In offline mode a key request is sent first, and the keyed request follows only while
         // NavigationPanel.instanceCount is non-zero; online mode sends only the keyed request.
         // Both requests share one reporter, so its flags cover everything sent.
         if (this.offline) {
            client.sendKeyRequest(key, reporter);
            if (NavigationPanel.instanceCount != 0) {
               client.sendKeyedRequest(key, this.context.getLicenseKey(), reporter);
            }
         } else {
            client.sendKeyedRequest(key, this.context.getLicenseKey(), reporter);
         }
         // After a finished exchange the listener runs, the controller's license type is read and
         // the title is refreshed. When instanceCount is zero the method stops there, and the
         // retry button is left as it is.
         if (reporter.getFinished()) {
            if (this.listener != null) {
               this.listener.execute();
            }
            this.context.getController().getLicenseType();

            this.updateTitle();

            if (NavigationPanel.instanceCount == 0) {
               return;
            }
         }
         if (reporter.getReported()) {
            this.retryButton.setVisible(true);
         }
      } catch (LicenseStateException ex) {
         throw new IllegalStateException(strings[1]);
      } catch (LicenseException ex) {
         this.messages.setValueNotify(ex.formatMessage());
      }
   }

   /**
    * The dialog is created once, modal and placed relative to this panel, then reused. The cast
    * requires the license dialog's parent to be a JFrame.
    */
   private void showInfo() {
      JFrame parentFrame = (JFrame) this.context.getDialog().getParent();
      if (this.infoDialog == null) {
         this.infoDialog = new ProxySettingsDialog(parentFrame, true);
         this.infoDialog.setLocationRelativeTo(this);
      }
      this.infoDialog.setVisible(true);
   }

   /**
    * These static bridges let other classes in the package reach the private methods.
    */
   static void showInfoFor(KeyEntryPanel panel) {
      panel.showInfo();
   }

   static void submitFor(KeyEntryPanel panel) {
      panel.submit();
   }

   private static char[] toXorChars(String s) {
      char[] chars = s.toCharArray();
      if (chars.length == 1) {
         chars[0] ^= 1;
      }
      return chars;
   }

   /**
    * Same scheme as decode elsewhere in the package, with its own five XOR constants cycling by
    * index mod 5; the result is interned.
    */
   private static String xorDecode(final char[] data) {
      char[] chars = data;
      for (int i = 0; i < chars.length; ++i) {
         switch (i % 5) {
            case 0: chars[i] ^= '@'; break;
            case 1: chars[i] ^= '<'; break;
            case 2: chars[i] ^= 29; break;
            case 3: chars[i] ^= '('; break;
            default: chars[i] ^= 1;
         }
      }
      return (new String(chars)).intern();
   }

   static {
      invalidText = xorDecode(toXorChars(""));
      validatingText = xorDecode(toXorChars(""));
      promptText = xorDecode(toXorChars(""));
      strings = new String[] {
         xorDecode(toXorChars("")),
         xorDecode(toXorChars("")),
         xorDecode(toXorChars("")),
         xorDecode(toXorChars("")),
         xorDecode(toXorChars("")),
      };
   }
}
