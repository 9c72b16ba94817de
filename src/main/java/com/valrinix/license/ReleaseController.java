/*
 * Provides a navigation page where the user either ticks offline mode or types a key into a masked
 * field. buildLicenseText combines the current LicenseKey2, the context's license key and either
 * the parsed key or a trial flag into a LicenseFile and serialises it. copyLicense puts that text
 * on the system clipboard, and copyAndFinish reports the result and commits the context's
 * controller. The forward button is wired to RefreshListener, and copyAction is the static entry
 * point into copyAndFinish.
 */
package com.valrinix.license;

import com.valrinix.util.ComponentFactory;
import com.valrinix.util.Thunk;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ui.ErrorDialogs;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.CellConstraints;

import java.awt.BorderLayout;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.ClipboardOwner;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.text.ParseException;

import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JFormattedTextField;
import javax.swing.JLabel;

public class ReleaseController extends NavigationPanel implements ClipboardOwner {

	/**
	 * The observable value responsible for the offline status.
	 */
	private final ObservableValue offline;
	/**
	 * Assigned once in the static block, before any instance builds its layout.
	 */
	private static final String headerText;
	private static String[] strings;
	/**
	 * Stays null if building the MaskedTextFormatter throws ParseException, and the field is then
	 * added to the layout as null.
	 */
	private JFormattedTextField licenseField;
	
	static {
	strings = new String[8];
	headerText = xorDecode(toXorChars(""));
	strings[0] = xorDecode(toXorChars(""));
	strings[1] = xorDecode(toXorChars(""));
	strings[2] = xorDecode(toXorChars(""));
	strings[3] = xorDecode(toXorChars(""));
	strings[4] = xorDecode(toXorChars(""));
	strings[5] = xorDecode(toXorChars(""));
	strings[6] = xorDecode(toXorChars(""));
	strings[7] = xorDecode(toXorChars(""));
}

	protected ReleaseController(LicenseDialog2 context) {
		super(context);
		// Must be set before buildLayout, which binds the checkbox and the visibility binding to
		// it.
		offline = ObservableValue.ofValue(false);
		buildLayout();
	}

	private void buildLayout() {
		JCheckBox offlineManually = ComponentFactory.createCheckBox(strings[0], offline);
		JLabel licenseHelp = new JLabel(strings[1]);

		try {
			MaskedTextFormatter limitedFormatter = new MaskedTextFormatter();
			licenseField = new JFormattedTextField(limitedFormatter);
		} catch (ParseException shouldntHappen) {
			com.valrinix.util.ExceptionHandler.handleError(shouldntHappen);
		}

		// The help label and the key field show or hide together, following a binding derived from
		// offline.
		ComponentFactory.bindVisibleAll(Thunk.writeStringBinding(offline), new JComponent[]{licenseHelp, licenseField});

		createButtons();
		forwardButton.addActionListener(new RefreshListener(this));

		// Clears whatever the NavigationPanel constructor added, so this page's layout replaces
		// it.
		removeAll();
		setLayout(new BorderLayout());
		
		DefaultFormBuilder bodyBuilder = new DefaultFormBuilder(LicenceLayouts.createAltLayout());
		CellConstraints constraints = new CellConstraints();
		// Everything sits in column 2 on the even rows 2 to 10; only the button panel spans two
		// columns.
		bodyBuilder.add(new JLabel(headerText), constraints.xyw(2, 2, 1));
		bodyBuilder.add(offlineManually, constraints.xyw(2, 4, 1));
		bodyBuilder.add(licenseHelp, constraints.xyw(2, 6, 1));
		bodyBuilder.add(licenseField, constraints.xyw(2, 8, 1));
		bodyBuilder.add(buildButtonPanel(), constraints.xyw(2, 10, 2));
		add(bodyBuilder.getPanel(), strings[2]);
		
		revalidate();
		repaint();
	}

	/**
	 * Returns strings[3] after a warning if the current LicenseKey2 cannot be read or the typed
	 * key cannot be parsed; otherwise it returns the serialised LicenseFile.
	 */
	private String buildLicenseText() {
		LicenseFile file = null;
		LicenseKey2 task;
		try {
			task = LicenseKey2.getCurrent();
		} catch (LicenseException e) {
			ErrorDialogs.showWarning(ReleaseController.this, strings[4]);
			return strings[3];
		}
		
		/* Will be null if offline is chosen. */
		LicenseKey key = null;
		// The key is parsed only when offline is false, so key stays null in offline mode.
		if (!((Boolean)offline.getValue())) {
			try {
				key = LicenseKey.parse(licenseField.getText());
			} catch (LicenseStateException e) {
				ErrorDialogs.showWarning(ReleaseController.this, strings[5]);
				return strings[3];
			}
		}
		
		file = new LicenseFile();
		file.setName(context.getLicenseKey());
		
		/* Offline licensing marks the file as trial. */
		if ((Boolean)offline.getValue()) {
			// This branch runs only when offline is true, so the file is marked as trial. The
			// edition set next is then the null key, and only when instanceCount is non-zero.
			file.setTrial((Boolean)offline.getValue());
			if (instanceCount != 0) {
				file.setEdition(key);
			}
		} else {
			file.setEdition(key);
		}
		
		file.setType(task);
		return file.serialize();
	}

	/**
	 * On a successful copy it shows the strings[6] message and commits. It returns early only when
	 * instanceCount is non-zero; otherwise the strings[7] message follows as well.
	 */
	private void copyAndFinish() {
		if (copyLicense()) {
			ErrorDialogs.showInfo(ReleaseController.this, strings[6]);
			context.getController().commit();
			if (instanceCount != 0) {
				return;
			}
		}
		ErrorDialogs.showInfo(ReleaseController.this, strings[7]);
	}

	private boolean copyLicense() {
		// Copies when offline is on or the typed text passes LicenseKey.isValid. The copied text
		// may still be the strings[3] failure text from buildLicenseText.
		if ((Boolean)offline.getValue() || LicenseKey.isValid(licenseField.getText())) {
			StringSelection stringSelection = new StringSelection(buildLicenseText());
			Clipboard clipboard = Toolkit.getDefaultToolkit().getSystemClipboard();
			clipboard.setContents(stringSelection, ReleaseController.this);
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Required by ClipboardOwner; losing clipboard ownership triggers no action.
	 */
	@Override
	public void lostOwnership(Clipboard clip, Transferable transferable) {
	}
	static void copyAction(ReleaseController instance) {
		instance.copyAndFinish();
	}

    /**
     * A one-character input has that character XORed with 0x3b; any other length is returned
     * unchanged.
     */
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x3b;
        }
        return chars;
    }

    /**
     * Same cycling scheme as RegistrationDialog but with its own keys, chosen by index mod 5:
     * index 3 gives key 64. The result is interned.
     */
    private static String xorDecode(char[] arr) {
        int temp2 = arr.length;
        for (int i = 0; temp2 > i; ++i) {
            int key = 0;
            switch (i % 5) {
                case 0: {
                    key = 60;
                    break;
                }
                case 1: {
                    key = 24;
                    break;
                }
                case 2: {
                    key = 4;
                    break;
                }
                case 3: {
                    key = 64;
                    break;
                }
                default: {
                    key = 59;
                    break;
                }
            }
            arr[i] = (char)(arr[i] ^ key);
        }
        return new String(arr).intern();
    }

}
