package com.valrinix.util.swing;

import com.valrinix.util.ui.ToolAction;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.Borders;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.event.ActionListener;
import java.lang.reflect.InvocationTargetException;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

/**
 * Simple JFrame wrapper for dialog, using FormLayout. Note that content must be
 * able to share a panel with OK/Cancel buttons
 * 
 */
public class OkCancelDialog {
	
	private final JComponent content;

	private final ActionListener okListener;

	private final ActionListener cancelListener;

	private final String title;

	private double sizeFactor = 0.3;

	private boolean showCancel = true;

	private boolean showOk = true;

	private static String[] obfuscatedStrings = {
		
		decodeString(xorChars("")),

		decodeString(xorChars("")),

		decodeString(xorChars("")),

		decodeString(xorChars("")),

		decodeString(xorChars("")),

		decodeString(xorChars("")),

		decodeString(xorChars("")),

		decodeString(xorChars(""))

	};

	/**
	 * Creates a dialog for the specified component.
	 * 
	 * @param title
	 *          the title of the dialog
	 * @param content
	 *          the content of the dialog
	 * @param okListener
	 *          an {@link ActionListener} for the OK button
	 * @param cancelListener
	 *          an {@link ActionListener} for the Cancel button
	 */
	public OkCancelDialog(String title, JComponent content,
	        ActionListener okListener, ActionListener cancelListener) {
		this.title = title;
		this.content = content;
		this.okListener = okListener;
		this.cancelListener = cancelListener;
	}

	/**
	 * @param sizeFactor
	 *          the sizeFactor to set
	 */
	public void setSizeFactor(double sizeFactor) {
		this.sizeFactor = sizeFactor;
	}

	/**
	 * Builds the frame and attaches it to the given component on the Event
	 * Dispatch Thread, waiting for that when called from another thread.
	 */
	public void showOnEdt(final Component owner) {
		final JFrame frame = buildFrame();

		if (EventQueue.isDispatchThread()) {
			WindowAttacher.attachToFrame(frame, owner);
			if (!SwingDialogs.loopBreak)
				return;
		}
		try {
			EventQueue.invokeAndWait(new LayoutTask(this, frame, owner));
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}

	}

	/**
	 * Builds the frame holding the content and the button bar.
	 * 
	 */
	public JFrame buildFrame() {
		JFrame frame = new JFrame(title);
		frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

		FormLayout layout = new FormLayout(obfuscatedStrings[0]);

		DefaultFormBuilder builder = new DefaultFormBuilder(layout);
		builder.setDefaultDialogBorder();
		builder.appendRow(obfuscatedStrings[1]);
		builder.append(this.content);
		builder.append(buildButtonBar(frame));

		JPanel panel = builder.getPanel();
		panel.setBorder(Borders.DIALOG_BORDER);

		frame.setContentPane(panel);

		int newHeight = Math.min((int) (panel.getPreferredSize().getHeight()
		        * (1.0 + sizeFactor)), Toolkit.getDefaultToolkit().getScreenSize().height * 3 / 4);

		frame.setSize(
		        (int) (panel.getPreferredSize().getWidth() * (1.0 + sizeFactor)),
		        newHeight);

		return frame;
	}

	private Component buildButtonBar(final JFrame frame) {
		FrameCloseAction closeOp = new FrameCloseAction(this, frame);

		if (showOk && showCancel) {
			JButton cancelButton = new JButton(ToolAction.createAction(
			        obfuscatedStrings[7], obfuscatedStrings[3],
			        closeOp));
			if (cancelListener != null) {
				cancelButton.addActionListener(this.cancelListener);
			}

			JButton okButton = new JButton(ToolAction.createAction(
			        obfuscatedStrings[4], obfuscatedStrings[2],
			        closeOp));
			if (okListener != null) {
				okButton.addActionListener(this.okListener);
			}

			return ButtonBarFactory.buildOKCancelBar(okButton, cancelButton);
		} else if (showOk) {
			JButton okButton = new JButton(ToolAction.createAction(
			        obfuscatedStrings[4], obfuscatedStrings[2],
			        closeOp));
			if (okListener != null) {
				okButton.addActionListener(this.okListener);
			}
			return ButtonBarFactory.buildOKBar(okButton);
		} else if (showCancel) {
			JButton cancelButton = new JButton(ToolAction.createAction(
			        obfuscatedStrings[7], obfuscatedStrings[3],
			        closeOp));
			if (cancelListener != null) {
				cancelButton.addActionListener(this.cancelListener);
			}
			return ButtonBarFactory.buildCloseBar(cancelButton);
		} else {

			JButton closeButton = new JButton(ToolAction.createAction(
			        obfuscatedStrings[6], obfuscatedStrings[5],
			        closeOp));
			return ButtonBarFactory.buildCloseBar(closeButton);

		}
	}

	/**
	 * @param showCancel
	 *          the showCancel to set
	 */
	public void setShowCancel(boolean showCancel) {
		this.showCancel = showCancel;
	}

	/**
	 * @param showOk
	 *          the showOk to set
	 */
	public void setShowOk(boolean showOk) {
		this.showOk = showOk;
	}

	public static OkCancelDialog create(String title, JComponent content) {
		OkCancelDialog dialog = new OkCancelDialog(title, content, null, null);
		dialog.setShowCancel(false);
		dialog.setShowOk(false);
		return dialog;
	}

	public static OkCancelDialog create(String title, JComponent content,
	        ActionListener action) {
		return new OkCancelDialog(title, content, action, null);
	}

	private static char[] xorChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length != 1)
			return chars;
		else
			chars[0] ^= 0x43;
		return chars;
	}

	// Decodes an entry of the string table.
	private static String decodeString(char[] str) {
		int counter;

		char decoded[] = (char[]) str.clone();
		for (counter = 0, counter = 0; decoded.length > counter; counter++)
			decoded[counter] ^= counter % 5 == 0 ? 122 : counter % 5 == 1 ? 94
			        : counter % 5 == 2 ? 126 : counter % 5 == 3 ? 113 : 67;

		return new String(decoded).intern();

	}

}
