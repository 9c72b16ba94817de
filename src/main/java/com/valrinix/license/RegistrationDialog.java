/*
 * Shows a modal Swing form that collects a name, email, license type, key and serial into
 * ObservableValue fields and sends them to the product's license store. The constructor builds the
 * form, then registers one shared ChangeListener on five of the input values. Submitting checks
 * that the name is non-empty and that the serial matches a pattern. It then calls
 * sendDetailedRequest with an ActivationListener, and on success starts activation, which the busy
 * flag guards. The static helpers near the end let the listener classes reach private members, and
 * the strings table is filled at class load by running xorDecode over toXorChars.
 */
package com.valrinix.license;

import com.valrinix.util.ComponentFactory;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.SwingDialogs;
import com.valrinix.util.ui.SettingsStore;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeListener;

public class RegistrationDialog
        extends JDialog {

    /**
     * Compiled once per dialog; submit matches it against the serial field's value, not the email
     * field's.
     */
    private final Pattern namePattern = Pattern.compile(strings[18]);
    /**
     * Starts true. buildButtons binds it to the action button's enabled state, so that button is
     * disabled whenever this value is false.
     */
    final ObservableValue rememberOption = new ObservableValue(strings[24], true);
    /**
     * One listener instance is shared by all five input values registered in the constructor.
     */
    private final ChangeListener changeListener = new ToggleListener(this);
    public final ObservableValue nameField = ObservableValue.create(strings[16], "");
    public final ObservableValue emailField = ObservableValue.create(strings[20], "");
    /**
     * Starts at LicenseType.NULL; submit turns a null value into empty text rather than failing.
     */
    public final ObservableValue licenseType = ObservableValue.create(strings[17], LicenseType.NULL);
    public final ObservableValue keyField = ObservableValue.create(strings[19], "");
    public final ObservableValue serialField = ObservableValue.create(strings[22], "");
    /**
     * Text shown under the form; submit reports each outcome here through setValueNotify.
     */
    public final ObservableValue statusLabel = ObservableValue.create(strings[21], "");
    protected final LicenseManager2 product;
    /**
     * Created lazily on the first showSubDialog call and reused afterwards.
     */
    private JDialog subDialog;
    /**
     * The same callback is handed out through getCallback, so every submission reports to one
     * listener object.
     */
    private final ActivationListener callback = new ActivationListener(this, null);
    /**
     * Set only under the lock on this in startActivation; other classes can reset it through
     * setBusy.
     */
    private boolean busy = false;
    /**
     * Static initialisation finishes before any instance exists, so the instance field
     * initialisers above can index this array. Each entry is produced by toXorChars and then
     * xorDecode.
     */
    private static String[] strings = new String[]{
            RegistrationDialog.xorDecode(RegistrationDialog.toXorChars("")), RegistrationDialog.xorDecode(RegistrationDialog.toXorChars("")),
            RegistrationDialog.xorDecode(RegistrationDialog.toXorChars("")),
            RegistrationDialog.xorDecode(RegistrationDialog.toXorChars("")),
            RegistrationDialog.xorDecode(RegistrationDialog.toXorChars("")), RegistrationDialog.xorDecode(RegistrationDialog.toXorChars("")),
            RegistrationDialog.xorDecode(RegistrationDialog.toXorChars("")), RegistrationDialog.xorDecode(RegistrationDialog.toXorChars("")),
            RegistrationDialog.xorDecode(RegistrationDialog.toXorChars("")),
            RegistrationDialog.xorDecode(RegistrationDialog.toXorChars("")),
            RegistrationDialog.xorDecode(RegistrationDialog.toXorChars("")), RegistrationDialog.xorDecode(RegistrationDialog.toXorChars("")), RegistrationDialog.xorDecode(RegistrationDialog.toXorChars("")), RegistrationDialog.xorDecode(RegistrationDialog.toXorChars("")),
            RegistrationDialog.xorDecode(RegistrationDialog.toXorChars("")),
            RegistrationDialog.xorDecode(RegistrationDialog.toXorChars("")),
            RegistrationDialog.xorDecode(RegistrationDialog.toXorChars("")), RegistrationDialog.xorDecode(RegistrationDialog.toXorChars("")),
            RegistrationDialog.xorDecode(RegistrationDialog.toXorChars("")),
            RegistrationDialog.xorDecode(RegistrationDialog.toXorChars("")), RegistrationDialog.xorDecode(RegistrationDialog.toXorChars("")), RegistrationDialog.xorDecode(RegistrationDialog.toXorChars("")),
            RegistrationDialog.xorDecode(RegistrationDialog.toXorChars("")), RegistrationDialog.xorDecode(RegistrationDialog.toXorChars("")), RegistrationDialog.xorDecode(RegistrationDialog.toXorChars("")),
            RegistrationDialog.xorDecode(RegistrationDialog.toXorChars("")),
            RegistrationDialog.xorDecode(RegistrationDialog.toXorChars("")),
            RegistrationDialog.xorDecode(RegistrationDialog.toXorChars("")),
            RegistrationDialog.xorDecode(RegistrationDialog.toXorChars("")),
            RegistrationDialog.xorDecode(RegistrationDialog.toXorChars("")),
            RegistrationDialog.xorDecode(RegistrationDialog.toXorChars("")), RegistrationDialog.xorDecode(RegistrationDialog.toXorChars(""))};

    public RegistrationDialog(Component component, LicenseManager2 licensable) {
        // Uses the frame that owns the given component, and true makes the dialog modal, so
        // setVisible blocks until it closes.
        super(JOptionPane.getFrameForComponent(component), true);
        this.product = licensable;
        JPanel root = new JPanel(new BorderLayout());
        root.setBorder(new EmptyBorder(10, 10, 0, 10));
        // Entries used as layout constraints must be valid BorderLayout position names, or add
        // throws.
        root.add(this.buildFields(), strings[11]);
        this.setContentPane(root);
        this.setTitle(strings[23] + this.product.productId);
        this.setSize(460, 500);
        SwingDialogs.centerOnScreen(this);
        ComponentFactory.applyFocusPolicy(this);
        // rememberOption and statusLabel get no listener, so changes to them do not trigger the
        // shared ChangeListener.
        this.nameField.addChangeListener(this.changeListener);
        this.emailField.addChangeListener(this.changeListener);
        this.licenseType.addChangeListener(this.changeListener);
        this.keyField.addChangeListener(this.changeListener);
        this.serialField.addChangeListener(this.changeListener);
        int n = NavigationPanel.instanceCount;
        // Increments the shared NavigationPanel counter only when Memento.counter is non-zero;
        // otherwise the copy read into n is discarded.
        if (Memento.counter != 0) {
            n++;
            NavigationPanel.instanceCount = n;
        }
    }

    /**
     * Builds a three-label column from one FormLayout and a form of five bound inputs plus the
     * status label from another. It places both in a BorderLayout panel with the button row.
     */
    private JPanel buildFields() {
        DefaultFormBuilder labelBuilder = new DefaultFormBuilder(new FormLayout(strings[13]));
        labelBuilder.append(new JLabel(strings[15]));
        labelBuilder.append(new JLabel(strings[3]));
        labelBuilder.append(new JLabel(strings[9]));
        DefaultFormBuilder orderBuilder = new DefaultFormBuilder(new FormLayout(strings[2]));
        orderBuilder.append(strings[14], ComponentFactory.createTextField(this.nameField));
        orderBuilder.append(strings[7], ComponentFactory.createTextField(this.emailField));
        orderBuilder.append(strings[10], ComponentFactory.createArrayComboBox(this.licenseType, LicenseType.values()));
        orderBuilder.append(strings[5], ComponentFactory.createTextField(this.keyField));
        orderBuilder.append(strings[6], ComponentFactory.createTextField(this.serialField));
        // An empty label text keeps the status label aligned with the input column.
        orderBuilder.append("", ComponentFactory.createTitledLabel(this.statusLabel, strings[4]));
        JPanel bodyPanel = new JPanel(new BorderLayout());
        bodyPanel.add(labelBuilder.getPanel(), strings[8]);
        bodyPanel.add(orderBuilder.getPanel(), strings[11]);
        bodyPanel.add(this.buildButtons(), strings[12]);
        return bodyPanel;
    }

    /**
     * Builds three buttons: one opens the sub-dialog, one submits and one hides the window.
     */
    private JPanel buildButtons() {
        DefaultFormBuilder buttonBuilder = new DefaultFormBuilder(new FormLayout(strings[29]));
        JButton advancedButton = new JButton(strings[28]);
        advancedButton.addActionListener(new DelegatingActionListener(this));
        buttonBuilder.append(advancedButton);
        JButton actionButton = new JButton(strings[31]);
        ComponentFactory.bindAllEnabled(this.rememberOption, new JComponent[]{actionButton});
        actionButton.addActionListener(new ExecuteActionListener(this));
        buttonBuilder.append(actionButton);
        // Making the action button the default means pressing Enter anywhere in the dialog fires
        // it.
        this.getRootPane().setDefaultButton(actionButton);
        JButton cancelButton = new JButton(strings[30]);
        cancelButton.addActionListener(new HideWindowListener(this));
        buttonBuilder.append(cancelButton);
        buttonBuilder.getPanel().setBorder(new EmptyBorder(0, 15, 15, 15));
        return buttonBuilder.getPanel();
    }

    private void submit(ActivationListener listener) {
        String name = (String) this.nameField.getValue();
        if (name == null || name.isEmpty()) {
            this.statusLabel.setValueNotify(strings[27]);
            return;
        }
        // Only a non-null value that matches namePattern in full reaches the request. Null or
        // non-matching input falls through to the message set after this block.
        String email = (String) this.serialField.getValue();
        if (email != null && this.namePattern.matcher(email).matches()) {
            // The progress message is set before the request, because sendDetailedRequest is
            // called on this thread and reports through the listener.
            this.statusLabel.setValueNotify(strings[26]);
            try {
                String licenseTypeText = "";
                LicenseType licenseTypeEnum = (LicenseType) this.licenseType.getValue();
                if (licenseTypeEnum != null) {
                    licenseTypeText = licenseTypeEnum.toString();
                }
                this.product.licenseStore.sendDetailedRequest(this.product.productId, (String) this.nameField.getValue(), (String) this.emailField.getValue(), licenseTypeText, (String) this.keyField.getValue(), (String) this.serialField.getValue(), listener);
                // Activation starts only if the listener reports success once sendDetailedRequest
                // returns.
                if (listener.isSucceeded()) {
                    this.startActivation();
                }
            } catch (LicenseException ex) {
                // A failed request leaves busy untouched and only shows the exception's formatted
                // message.
                this.statusLabel.setValueNotify(ex.formatMessage());
            }
            return;
        }
        this.statusLabel.setValueNotify(strings[25]);
    }

    /**
     * The check and the set happen under one lock, so two quick submissions schedule at most one
     * VisibilityWatcher until something clears busy with setBusy.
     */
    private void startActivation() {
        synchronized (this) {
            if (this.busy) {
                return;
            }
            this.busy = true;
        }
        com.valrinix.util.ThreadPools2.DEFAULT_POOL.execute(new VisibilityWatcher(this));
    }

    /**
     * The sub-dialog is positioned relative to this dialog only when it is first created; later
     * calls just show it again.
     */
    private void showSubDialog() {
        if (this.subDialog == null) {
            this.subDialog = new ProxySettingsDialog(null, true);
            this.subDialog.setLocationRelativeTo(this);
        }
        this.subDialog.setVisible(true);
    }

    /**
     * Standalone launch: prepares settings and the app environment, then builds a product and
     * shows the dialog over an unshown frame.
     */
    public static void main(String[] args) {
        JFrame frame = new JFrame();
        SettingsStore.getNamed(strings[1]);
        com.valrinix.util.AppEnvironment.setInstance(new com.valrinix.util.InsightInfo());
        LicenseManager2 product = new LicenseManager2(strings[0], null);
        RegistrationDialog rd = new RegistrationDialog(frame, product);
        rd.setVisible(true);
    }

    static void openSubDialog(RegistrationDialog instance) {
        instance.showSubDialog();
    }

    static ActivationListener getCallback(RegistrationDialog instance) {
        return instance.callback;
    }

    static void submitWith(RegistrationDialog instance, ActivationListener cb) {
        instance.submit(cb);
    }

    /**
     * Returns the value just assigned, not the previous one.
     */
    static boolean setBusy(RegistrationDialog instance, boolean yes) {
        return instance.busy = yes;
    }

    /**
     * A one-character input has that character XORed with 71; any other length is returned
     * unchanged.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 71;
        }
        return chars;
    }

    /**
     * XORs each char in place with a key chosen by its index mod 5. For example, index 7 gives 7 %
     * 5 = 2, so key 68. The result is interned, so equal outputs share one String instance.
     */
    private static String xorDecode(char[] arr) {
        int temp2 = arr.length;
        for (int i = 0; temp2 > i; ++i) {
            int key = 0;
            switch (i % 5) {
                case 0: {
                    key = 123;
                    break;
                }
                case 1: {
                    key = 4;
                    break;
                }
                case 2: {
                    key = 68;
                    break;
                }
                case 3: {
                    key = 120;
                    break;
                }
                default: {
                    key = 71;
                    break;
                }
            }
            arr[i] = (char)(arr[i] ^ key);
        }
        return new String(arr).intern();
    }

}
