package com.valrinix.util.ui;

import com.valrinix.util.AppEnvironment;
import com.valrinix.util.VfsUtils;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.DisplayMode;
import java.awt.Frame;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.io.IOException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/**
 * Modeless dialog that displays pages in a {@code JEditorPane}.  Supports
 * simple back-navigation, hyperlink following and page lookup by name.
 */
public class BrowserDialog extends JDialog implements HyperlinkListener {

	//= CONSTANTS ==============================================================

	private static final int WIDTH = 700;
	private static final int HEIGHT = 400;

	//= FIELDS =================================================================

	// Location passed to VfsUtils.listFiles when looking up pages.
	private static final String lookupName = decrypt(xorChars(""));

	// UI Elements
	private JButton backButton;
	private JButton closeButton;
	private JEditorPane editorPane;

	// Currently open page and allows navigating back to previous pages.
	private String currentPage;
	private List history;

	// Singleton.
	private static BrowserDialog instance = null;

	// === HELPERS ============================================================
	//
	// Access for the button listener classes.
	//
	// ========================================================================

	static void goBackOf(BrowserDialog browseDlg) {
		browseDlg.goBack();
	}

	static void dismissOf(BrowserDialog browseDlg) {
		browseDlg.dismiss();
	}

	//= FIELDS =====================================================================

	/**
	 * Strings used in the dialog.
	 */
	private static String[] strings = new String[9];
	static {
		strings[0] = decrypt(xorChars(""));
		strings[1] = decrypt(xorChars(""));
		strings[2] = decrypt(xorChars(""));
		strings[3] = decrypt(xorChars(""));
		strings[4] = decrypt(xorChars(""));
		strings[5] = decrypt(xorChars(""));
		strings[6] = decrypt(xorChars(""));
		strings[7] = decrypt(xorChars(""));
		strings[8] = decrypt(xorChars(""));
	}

	//= CONSTRUCTION ==============================================================

	/** @return a singleton instance of the {@code BrowserDialog} class. */
	public static BrowserDialog getInstance() {
		if (instance == null) {
			instance = new BrowserDialog();
		}

		return instance;
	}

	private BrowserDialog() {
		super((Frame) null, false); // non-modal
		buildUi();
	}

	//= GETTERS ===================================================================

	public String getCurrentPage() {
		return currentPage;
	}

	//= SETTERS ===================================================================

	public void showPage(String page) {
		currentPage = page;
		navigate(findUrl(VfsUtils.listFiles(lookupName, new String[] { strings[8] }), page));
	}

	public void setContent(String htmlContent) {
		editorPane.setText(htmlContent);
	}

	//= USER INTERFACE ============================================================

	public void reveal() {
		// Hide, show again and bring to front.
		setVisible(false);
		setVisible(true);

		toFront();
	}

	private void dismiss() {
		setVisible(false);
	}

	private void buildUi() {
		currentPage = null;
		history = new ArrayList();
		editorPane = createEditorPane();

		JPanel mainPnl = new JPanel(new BorderLayout());
		JPanel btnPnl = new JPanel();

		// Back button.
		backButton = new JButton(strings[4]);
		btnPnl.add(backButton);
		backButton.addActionListener(
			new ActionDelegate3(this)
		);
		backButton.setEnabled(false);

		// Close button.
		closeButton = new JButton(strings[5]);
		btnPnl.add(closeButton);
		closeButton.addActionListener(
			new ForwardingActionListener2(this)
		);

		// Main pane.
		mainPnl.add(new JScrollPane(editorPane), strings[0]);
		mainPnl.add(btnPnl, strings[2]);

		setContentPane(mainPnl);

		// Size and position.
		int dlgWidth = WIDTH;
		int dlgHeight = HEIGHT;
		Dimension d = getScreenSize();
		int dlgX = (d.width-dlgWidth) / 2;
		int dlgY = (d.height-dlgHeight) / 4;

		// Misc.
		AppEnvironment appEnv = AppEnvironment.getInstance();
		setTitle(strings[1] + appEnv.getUserName() + strings[3]);
		setIconImage(appEnv.icon);
		setBounds(dlgX, dlgY, dlgWidth, dlgHeight);
	}

	private void goBack() {
		int currIndex = history.size() - 1;
		int backIndex = currIndex - 1;

		if (backIndex >= 0) {
			history.remove(currIndex);

			if (history.size() >= 2) {
				backButton.setEnabled(true);
				if (ErrorDialogs.debugFlag != 0) {
					backButton.setEnabled(false);
				}
			} else {
				backButton.setEnabled(false);
			}

			URL prevUrl = (URL) history.get(backIndex);
			try {
				editorPane.setPage(prevUrl.toString());
			} catch (IOException e) {
				; // Ignore
			}
		}
	}

	/**
	 * Invoked when a hyperlink is activated.
	 */
	@Override
	public void hyperlinkUpdate(HyperlinkEvent e) {
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			URL targetUrl = e.getURL();
			navigate(targetUrl);
		}
	}

	/**
	 * Navigates to a new URL.
	 */
	private void navigate(URL targetUrl) {
		final int flag = ErrorDialogs.debugFlag;

		// Add page to history.
		final int maxHist = 10;
		history.add(targetUrl);
		if (history.size() > maxHist) {
			history.remove(0);  // Remove oldest.
		}

		// Enable back.
		if (history.size() >= 2) {
			backButton.setEnabled(true);
			if (flag != 0) {
				backButton.setEnabled(false);
			}
		} else {
			backButton.setEnabled(false);
		}

		// Display.
		try {
			if (targetUrl != null) {
				editorPane.setPage(targetUrl.toString());
				if (flag == 0) {
					return;
				}
			}
			editorPane.setPage("");
		} catch (IOException e) {
			; // Ignore
		}
	}

	/**
	 * Search for page by name in a list of URLs. Returns first URL that ends with the given name, or null if not found.
	 */
	private URL findUrl(List urls, String page) {
		final int flag = ErrorDialogs.debugFlag;

		Iterator iter = urls.iterator();
		while (iter.hasNext()) {
			URL url = (URL) iter.next();
			if (url.toString().endsWith(page)) {
				return url;
			}
			if (flag != 0) {
				break;
			}
		}

		return null;
	}

	private JEditorPane createEditorPane() {
		JEditorPane ep = new JEditorPane(strings[6], "");
		ep.setEditable(false);
		ep.addHyperlinkListener(this);

		return ep;
	}

	private Dimension getScreenSize() {
		GraphicsEnvironment localGE = GraphicsEnvironment.getLocalGraphicsEnvironment();
		GraphicsDevice[] localGD = localGE.getScreenDevices();
		DisplayMode dm = localGD[0].getDisplayMode();

		int w = dm.getWidth();
		int h = dm.getHeight();

		Dimension d = new Dimension(w, h);
		return d;
	}

	//= MAIN ======================================================================

	public static void main(String[] args) {
		BrowserDialog browseDlg = BrowserDialog.getInstance();
		browseDlg.showPage(strings[7]);
		browseDlg.reveal();
	}

	//= HELPERS ==================================================================

	/**
	 * Weak obfuscation.
	 */
	private static String decrypt(char[] values) {
		int keys[] = new int[] { 0x6F, 0x0C, 0x35, 0x4C, 0x47 };
		int len = values.length;

		for (int i = 0; i < len; i++) {
			values[i] = (char) (values[i] ^ keys[i%keys.length]);
		}

		return new String(values).intern();
	}

	/**
	 * Converts the string to chars, applying an extra key to the first char
	 * of strings shorter than two characters.
	 */
	private static char[] xorChars(String str) {
		char[] values = str.toCharArray();

		if (values.length ==  1) {
			values[0] = (char)(values[0] ^ 'G');
		}

		return values;
	}
}
