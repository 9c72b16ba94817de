/*
 * Builds a panel with two buttons, one to request a license offline and one to install licenses
 * from a file, placed above the shared navigation buttons, with forward disabled. The request
 * button gets a ConfirmActionListener and the install button a DialogActionListener, each built
 * with this panel. The static closeDialogFor and installLicenseFor give other package classes
 * access to the private close and install steps. installLicense reads records from a chosen file,
 * saves them through the context's owner, runs the optional task, then shows the outcome in
 * dialogs.
 */
package com.valrinix.license;

import com.valrinix.util.fileio.FileDialogs;
import com.valrinix.util.fileio.FileNameFilter;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.IconType;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JLabel;

/**
 * Panel to request and install licenses offline.
 */
public class OfflineLicensePanel extends NavigationPanel
{
    private static final String title = xorDecode(toXorChars(""));
    private static final String installText = xorDecode(toXorChars(""));
    private static final String requestText = xorDecode(toXorChars(""));

    private final LicenseTask2 listener;
    /**
     * Both listeners are made during field initialisation, before the constructor body runs; build
     * attaches them to the buttons later.
     */
    private final ActionListener requestAction = new ConfirmActionListener(this);
    private final ActionListener installAction = new DialogActionListener(this);

    /**
     * Index 0 is the BorderLayout constraint for the form and index 5 the first file chooser
     * argument. Index 1 is the success message, 2 the text for logged exceptions, and 3 and 4 go
     * to the error dialog.
     */
    private static String[] labels = {
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
    };


    public OfflineLicensePanel(final LicenseDialog2 dialog, final LicenseTask2 listener) {
        super(dialog);
        this.listener = listener;
        setLayout(new BorderLayout());
        build();
    }


    private void build() {
        final JLabel titleLabel = new JLabel(title);
        final JButton btnRequestLicense = new JButton(requestText, IconType.LICENCE_OFFLINE_REQUEST.getImageIcon());
        btnRequestLicense.addActionListener(requestAction);
        LicenceLayouts.styleButton(btnRequestLicense);
        final JButton btnInstallLicense = new JButton(installText, IconType.LICENCE_OFFLINE_INSTALL.getImageIcon());
        btnInstallLicense.addActionListener(installAction);
        LicenceLayouts.styleButton(btnInstallLicense);
        createButtons();
        // The forward button is disabled on this page once createButtons has run.
        forwardButton.setEnabled(false);

        final DefaultFormBuilder builder = new DefaultFormBuilder(LicenceLayouts.createColumnLayout());
        final CellConstraints cc = new CellConstraints();

        // Constraints are column, row, width and height in the createColumnLayout grid. The title
        // spans rows 2 to 3 and the request button rows 5 to 7, both from column 3 across five
        // columns. The install button sits on row 9 at the same columns. The navigation buttons
        // fill row 10, columns 4 to 9.
        builder.add(titleLabel, cc.xywh(3, 2, 5, 2));
        builder.add(btnRequestLicense, cc.xywh(3, 5, 5, 3));
        builder.add(btnInstallLicense, cc.xyw(3, 9, 5));
        builder.add(buildButtonPanel(), cc.xyw(4, 10, 6));

        // Clearing first means a repeated build swaps in the new form instead of adding a second
        // one.
        removeAll();
        add(builder.getPanel(), labels[0]);
        revalidate();
        repaint();
    }


    private void closeDialog() {
        context.getController().closeDialog();
    }


    private void installLicense() {
        // instanceCount picks the mode. When it is zero, every record in the file is saved and the
        // method returns after the success steps. Otherwise the loop stops after the first record,
        // and after the success steps control reaches the error dialog.
        int mode = instanceCount;
        try {
            // The chooser is limited to one archive filter; when it returns null, nothing further
            // happens.
            File file = FileDialogs.chooseOpenFile(
                    labels[5],
                    null,
                    this,
                    new FileNameFilter[]{FileNameFilter.ARCHIVE_FILTER_44}
            );
            if (file != null) {
                // The FileReader goes straight to readAll; an IOException from opening or reading
                // is handled by the IOException handler below.
                List<LicenseRecord> list = LicenseRecord.readAll(new FileReader(file));
                // An empty list skips saving and the success steps and goes straight to the error
                // dialog.
                if (list.size() > 0) {
                    LicenseClient owner = context.getOwner();
                    for (LicenseRecord lr : list) {
                        // A LicenseException here ends the loop and is logged below; records
                        // earlier in the list have already been passed to saveLicense.
                        owner.saveLicense(lr);
                        if (mode != 0) {
                            break;
                        }
                    }
                    // The task is optional, and a null listener only skips its execute call.
                    if (listener != null) {
                        listener.execute();
                    }
                    // After the success message, the controller is told of the install, then the
                    // title is refreshed.
                    ErrorDialogs.showInfo(OfflineLicensePanel.this, labels[1]);
                    context.getController().licenseInstalled();
                    updateTitle();
                    if (mode == 0) {
                        return;
                    }
                }
                ErrorDialogs.showErrorMessage(this, labels[3], labels[4]);
            }
        }
        catch (IOException e) {
            // All three handlers log the exception with the same labels[2] text.
            ErrorDialogs.logExceptionWithMessage(this, labels[2], e);
        }
        catch (NullPointerException e) {
            ErrorDialogs.logExceptionWithMessage(this, labels[2], e);
        }
        catch (LicenseException e) {
            ErrorDialogs.logExceptionWithMessage(this, labels[2], e);
        }
    }


    /**
     * Static entry point that lets package classes close the dialog through a given panel.
     */
    static void closeDialogFor(OfflineLicensePanel panel) {
        panel.closeDialog();
    }


    /**
     * Static entry point that runs the private install flow for a given panel.
     */
    static void installLicenseFor(OfflineLicensePanel panel) {
        panel.installLicense();
    }


    /**
     * A one-character string has its character XORed with 0x3a before xorDecode runs.
     */
    private static char[] toXorChars(final String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x3a;
        }
        return chars;
    }


    /**
     * Keys repeat every five chars and indexes 3 and 4 share 0x3a, so index 8 also gets 0x3a; the
     * result is interned.
     */
    private static String xorDecode(final char[] ca) {
        for (int i = 0, l = ca.length; i < l; i++) {
            final int k;
            switch (i % 5) {
                case 0:
                    k = 0x52;
                    break;
                case 1:
                    k = 0x07;
                    break;
                case 2:
                    k = 0x73;
                    break;
                case 3:
                    k = 0x3a;
                    break;
                default:
                    k = 0x3a;
                    break;
            }
            ca[i] ^= k;
        }
        return (new String(ca)).intern();
    }
}
