/*
 * Shows an HTML page from a URL in a read-only JEditorPane inside a scroll pane, and on request
 * puts that panel in its own JFrame with a close button below it. Clicking a link loads the linked
 * page into the same editor. The close button and the window's close box both go through
 * hideFrameOf to hideFrame, which disposes the frame and clears the frame field, so showFrame must
 * come first and a later showFrame builds a new frame. UI text comes from a static table filled at
 * class load by the two XOR helpers.
 */
package com.valrinix.viz.captaincook.commonui;

import com.valrinix.util.VfsUtils;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.ui.BuildInfo;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.JButton;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.WindowConstants;
import javax.swing.event.HyperlinkEvent;
import javax.swing.event.HyperlinkListener;

/*
 * Displays an HTML page in a panel, shown in its own frame with a close button.
 */

public class HelpViewerPanel extends JPanel implements HyperlinkListener {

	private static final String title;

	private JFrame frame;

	private final JEditorPane editor;

	static {
		// Static initializers run in textual order, so this block runs before strings is filled;
		// that is why it decodes its own text instead of indexing strings.
		title = HelpViewerPanel.xorToString(toXorChars(
				""))
				+ BuildInfo.fullTitle;
	}

	public HelpViewerPanel(URL u) throws IOException {
		super();

		// JEditorPane(URL) loads the page at once, so an unreadable URL surfaces here as the
		// declared IOException.
		editor = new JEditorPane(u);

		editor.setEditable(false);
		editor.addHyperlinkListener(this);
		editor.setSize(380, 300);
		this.setLayout(new BorderLayout());

		JScrollPane scroller = new JScrollPane(editor);
		// strings[1] is the BorderLayout constraint for the scroller; showFrame reuses it to place
		// this panel in the frame.
		add(scroller, strings[1]);

		setSize(400, 200);

		// Raises CircleShape.tickCount only when Memento.counter is already nonzero; showFrame
		// does the reverse.
		if (Memento.counter != 0) {
			CircleShape.tickCount++;
		}

	}

	@Override
	public void hyperlinkUpdate(HyperlinkEvent e) {
		// Only clicked (ACTIVATED) links are followed; ENTERED and EXITED hover events are
		// ignored.
		if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED) {
			try {
				editor.setPage(e.getURL());
			} catch (IOException e1) {
				// hyperlinkUpdate cannot declare IOException, so a page that fails to load is
				// rethrown unchecked.
				throw new RuntimeException(strings[4], e1);
			}
		}

	}

	public void showFrame(Frame parent) {
		frame = new JFrame(strings[3]);
		frame.setSize(700, 900);
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		// Replaces the strings[3] title given to the constructor; the 700 by 900 frame size also
		// overrides the panel's own 400 by 200.
		frame.setTitle(title);
		// Together with DISPOSE_ON_CLOSE, closing the window also runs hideFrame, which clears the
		// frame field.
		frame.addWindowListener(new HelpWindowCloser(this));
		JPanel buttonPanel = new JPanel();
		JButton closeButton = new JButton(strings[2]);
		closeButton.addActionListener(new HelpCloseButtonListener(this));
		buttonPanel.add(closeButton);
		frame.getContentPane().add(this, strings[1]);
		frame.getContentPane().add(buttonPanel, strings[0]);
		// A null parent, as main passes, centers the frame on the screen.
		frame.setLocationRelativeTo(parent);
		frame.setVisible(true);

		if (CircleShape.tickCount != 0) {
			Memento.counter++;
		}

	}

	/**
	 * Requires a prior showFrame, since it dereferences frame; setting it to null lets the next
	 * showFrame start from a new frame.
	 */
	private void hideFrame() {
		frame.setVisible(false);
		frame.dispose();
		frame = null;
	}

	/**
	 * Standalone entry: resolves the path in strings[5] through VfsUtils and shows the panel with
	 * no parent frame.
	 */
	public static void main(String[] args) throws MalformedURLException,
			IOException {
		URL url = VfsUtils.resolveUrl(strings[5]);
		new HelpViewerPanel(url).showFrame(null);
	}

	/**
	 * Package-level bridge that lets the two listener classes reach the private hideFrame.
	 */
	static void hideFrameOf(HelpViewerPanel _panel) {
		_panel.hideFrame();
	}

	private static String[] strings = { xorToString(toXorChars(
			"")),
			xorToString(toXorChars(
					"")),
			xorToString(toXorChars(
					"")),
			xorToString(toXorChars(
					"")),
			xorToString(toXorChars(
					"")),
			xorToString(toXorChars(
					"")) };

	/**
	 * A one-character string has its single char XORed with 0x33 before xorToString runs; other
	 * lengths pass through unchanged.
	 */
	private static char[] toXorChars(String _s) {
		char[] chars = _s.toCharArray();
		if (chars.length == 1) {
			chars[0] ^= 0x33;
		}
		return chars;
	}

	/**
	 * Decodes in place: char i is XORed with one of five keys chosen by i % 5, so for example i =
	 * 7 uses the case-2 key 0x50. The switch covers every remainder, so the 0x12AA start value is
	 * always replaced. The passed array is modified, and the result is interned.
	 */
	private static String xorToString(char[] _arr) {
		int cnt_ = _arr.length;
		char[] chars = _arr;
		for (int i_ = 0; cnt_ > i_; i_++) {
			int scl = ((char) 0x12AA);
			switch (i_ % 5) {
			case 0:
				scl = ((char) 0x77);
				break;
			case 1:
				scl = ((char) 0x7e);
				break;
			case 2:
				scl = ((char) 0x50);
				break;
			case 3:
				scl = ((char) 0x23);
				break;
			default:
				scl = ((char) '3');
				break;
			}

			chars[i_] = ((char) (chars[i_] ^ scl));
		}
		return new String(chars).intern();
	}
}
