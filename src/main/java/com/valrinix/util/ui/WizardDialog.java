package com.valrinix.util.ui;

import com.jgoodies.forms.factories.ButtonBarFactory;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dialog;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.border.EmptyBorder;

/**
 * A wizard that shows its pages in a card layout with back, next and cancel buttons.
 */
public class WizardDialog extends WindowAdapter implements PropertyChangeListener {
	public final static int ACTION_NEXT = 0, ACTION_PREVIOUS = 1, ACTION_CANCEL = 2;
	public static final String NEXT_COMMAND;
	
	public static final String BACK_COMMAND;
	
	public static final String CANCEL_COMMAND;
	
	
	static {
		String[] decoded = new String[14];
		
		CANCEL_COMMAND = xorDecode(toXorChars(""));
		
		NEXT_COMMAND = xorDecode(toXorChars(""));
		
		BACK_COMMAND = xorDecode(toXorChars(""));
		
        decoded[0] = xorDecode(toXorChars(""));
        
        decoded[1] = xorDecode(toXorChars(""));
        
        decoded[2] = xorDecode(toXorChars(""));
        
        decoded[3] = xorDecode(toXorChars(""));
        
        decoded[4] = xorDecode(toXorChars(""));
        
        decoded[5] = xorDecode(toXorChars(""));
        decoded[6] = xorDecode(toXorChars(""));
        decoded[7] = xorDecode(toXorChars(""));
        decoded[8] = xorDecode(toXorChars(""));
        decoded[9] = xorDecode(toXorChars(""));
        decoded[10] = xorDecode(toXorChars(""));
        decoded[11] = xorDecode(toXorChars(""));
        decoded[12] = xorDecode(toXorChars(""));
        decoded[13] = xorDecode(toXorChars(""));
		strings = decoded;
		
		TITLE_PLACEHOLDER = xorDecode(toXorChars(""));	
		BACK_TEXT = xorDecode(toXorChars(""));	
		NEXT_TEXT = xorDecode(toXorChars(""));		
		FINISH_TEXT = xorDecode(toXorChars(""));	
		BACK_ICON = IconType.BACK.getImageIcon();
		FORWARD_ICON = IconType.FORWARD.getImageIcon();
		CANCEL_ICON = IconType.CANCEL_SMALL.getImageIcon();
		EXIT_ICON = IconType.EXIT.getImageIcon();
	}
	
	static String BACK_TEXT, NEXT_TEXT, FINISH_TEXT, TITLE_PLACEHOLDER;
	
	static Icon BACK_ICON, EXIT_ICON, FORWARD_ICON, CANCEL_ICON;

	private PropertyModel model;
	
	private NavigationListener controller;
	
	private JFrame frame;
	
	private JPanel cardPanel;
	
	private CardLayout cardLayout;
	
	private JButton backButton, nextButton, cancelButton;
	
	private int exitCode;

	private static String[] strings;	
	
	/**
     * Creates a new wizard dialog
	 */
	public WizardDialog(Object owner) {
		this((Dialog) null, owner);
	}
	
	/**
	 * Creates a new <CODE>WizardDialog</CODE> with no title. 
	 */

	public WizardDialog(Dialog owner, Object owningPage) {
		model = new PropertyModel(owningPage);
		frame = new JFrame();
		initComponents();
	}
	
	
	/**
	 * Creates a new <CODE>WizardDialog</CODE> with no title. 
	 */
	public WizardDialog(Frame owner, Object owningPage) {
		model = new PropertyModel(owningPage);
		frame = new JFrame();
		initComponents();
	}
	
	
	
	public JFrame getFrame() {
		return frame;
	}
	
	public Component getOwner() {
		return frame.getOwner();
	}
	
	/**
	 * Sets the title of the wizard frame.
	 */
	
	public void setTitle(String title) {
		frame.setTitle(title);
	}
	
	/**
	 * Gets the title of the wizard
	 * @return wizard title
	 */
	public String getTitle() {
		return frame.getTitle();
	}
	
	public void show() {
		frame.pack();
		SettingsStore.restoreWindowBounds(frame, strings[1]);
		frame.setVisible(true);
	}
	
	public PropertyModel getModel() {
		return model;
	}
	
	public NavigationListener getController() {
		return controller;
	}
	
	/**
	 * Adds a page to this wizard.
	 * @param key the unique name of this page
	 * @param page the component model of this page. 
	 */
	public void addPage(Object key, ComponentModel page) {
		JComponent c = page.getComponent();
		// add some padding around the panes
		c.setBorder(new EmptyBorder(new Insets(10, 10, 10, 10)));
		cardPanel.add(new JScrollPane(c), key.toString());
		// tell the component model who it belongs to
		page.setContext(this);
		// store it in the model
		model.putState(key, page);
	}

	/** 
	 * Moves to the specified page. Passing null, or the model's owner, exits the wizard.
	 * If the move fails, the previous page is shown again.
	 */
	public boolean showPage(Object key) {
		// exit when we navigate to null
		if (key == null) {
			exit(ACTION_CANCEL);
		}
		
		ComponentModel m = model.getState();
			
		if (m != null)
			m.onReset();

		try {
			// navigating to the owner exits the wizard
			if (key == model.getOwner()) {
				exit(ACTION_CANCEL);
				return false;
			}
			model.selectState(key);
			
			model.getState().onShow();

			cardLayout.show(cardPanel, key.toString());
			
			model.getState().onHide();	
			
		} catch (Exception e) {
			ErrorDialogs.logExceptionWithMessage(cardPanel, strings[0] + e.getMessage(), e);
			e.printStackTrace();
			if (m != null) {
				Object oldPage = m.getValue();
				model.selectState(oldPage);
				cardLayout.show(cardPanel, oldPage.toString());
				model.getState().onHide();
			}
			
		}
		
		return true;
	}
	
	/**
     * Updates the controller and the buttons when a property changes.
	 */
	public void propertyChange(PropertyChangeEvent evt) {
		int debugFlag = ComponentModel.flags;

		if (evt.getPropertyName().equals(strings[6])) {
			controller.refreshState();
			if (debugFlag == 0) {
				return;
			}
		}
		
		if (evt.getPropertyName().equals(strings[9])) {
			nextButton.setText(evt.getNewValue().toString());
			if (debugFlag == 0) {
				return;
			}
		}
		if (evt.getPropertyName().equals(strings[4])) {
			backButton.setText(evt.getNewValue().toString());
			if (debugFlag == 0) {
				return;
			}
		}
		if (evt.getPropertyName().equals(strings[7])) {
			cancelButton.setText(evt.getNewValue().toString());
			if (debugFlag == 0) {
				return;
			}
		}
		// update the buttons
		if (evt.getPropertyName().equals(strings[11])) {
			nextButton.setEnabled(((Boolean) evt.getNewValue()).booleanValue());
			if (debugFlag == 0) {
				return;
			}
		}
		
		if (evt.getPropertyName().equals(strings[13])) {
			backButton.setEnabled(((Boolean) evt.getNewValue()).booleanValue());
			if (debugFlag == 0) {
				return;
			}
		}
		
		if (evt.getPropertyName().equals(strings[10])) {
			cancelButton.setEnabled(((Boolean) evt.getNewValue()).booleanValue());
			if (debugFlag == 0) {
				return;
			}
		}
		
		// now do the icons too
		if (evt.getPropertyName().equals(strings[12])) {
			nextButton.setIcon((Icon) evt.getNewValue());
			if (debugFlag == 0) {
				return;
			}
		}
		
		if (evt.getPropertyName().equals(strings[8])) {
			backButton.setIcon((Icon) evt.getNewValue());
			if (debugFlag == 0) {
				return;
			}
		}
		if (evt.getPropertyName().equals(strings[5])) {
			cancelButton.setIcon((Icon) evt.getNewValue());
		}
	}
	
	public int getExitCode() {
		return exitCode;
	}
	
	/**
	 * Whether the Back button is enabled.
	 */
	public boolean isBackEnabled() {
		return model.getFlag();
	}
	
    /**
     * Sets whether the Back button is enabled.
     */    
	public void setBackEnabled(boolean backButtonEnabled) {
		model.setFlag(Boolean.valueOf(backButtonEnabled));
	}

	
	/**
	 * Whether the Next button is enabled.
	 */
	public boolean isNextEnabled() {
		return model.getSecondFlag();
	}
	
	
	/**
     * Sets whether the Next button is enabled.
	 */	
	public void setNextEnabled(boolean nextButtonEnabled) {
		model.setSecondFlag(Boolean.valueOf(nextButtonEnabled));
	}
	
	/**
	 * Whether the Finish button is enabled.
	 */

	public boolean isFinishEnabled() {
		return model.getThirdFlag();
	}
	
	
	/** 
	 * Sets whether the Finish button is enabled.
	 */	
	public void setFinishEnabled(boolean finishButtonEnabled) {
		model.setThirdFlag(Boolean.valueOf(finishButtonEnabled));
	}
	
	
	/**
	 * Saves the window bounds, closes the frame and ends the program with the given code.
	 */
	void exit(int exitCode) {
		SettingsStore.saveWindowBounds(frame, strings[1]);
		this.exitCode = exitCode;
		frame.dispose();
		System.exit(exitCode);
	}
	
	/**
	 * Sets up the panel and layouts (and stuff)
	 */
	private void initComponents() {
		model.selectState(this);
		
		controller = new NavigationListener(this);
		frame.addWindowListener(this);	
		
		// the card panel holds the pages
		cardPanel = new JPanel();
		cardLayout = new CardLayout();
		cardPanel.setLayout(cardLayout);
		cardPanel.setBackground(Color.white);
		
		// initialize buttons
		this.backButton = new JButton();
		this.nextButton = new JButton();
		this.cancelButton = new JButton();
	
		backButton.setActionCommand(BACK_COMMAND);
		nextButton.setActionCommand(NEXT_COMMAND);
		cancelButton .setActionCommand(CANCEL_COMMAND);
		
		// the same listener handles all buttons
		backButton.addActionListener(controller);
		nextButton.addActionListener(controller);
		cancelButton.addActionListener(controller);
		
		JPanel outerPanel = new JPanel();
		outerPanel.setLayout(new BorderLayout());		
		
		JPanel buttonBar = ButtonBarFactory.buildWizardBar(backButton, nextButton, new JButton[] {cancelButton});
		
		buttonBar.setBorder(new EmptyBorder(new Insets(5, 5, 5, 5)));
		
		outerPanel.add(buttonBar, strings[2]);
		outerPanel.add(cardPanel, strings[3]);
		
		frame.setContentPane(outerPanel);
	  }
	
	/**
     * Called when the user clicks the "X" button
	 */
	public void windowClosing(WindowEvent e) {
		controller.navigatePrevious();
	}
	
    private static char[] toXorChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 26;
        }
        return chars;
    }

    private static String xorDecode(char[] chars) {
        for (int i = 0, n = chars.length; i < n; i++) {
            chars[i] = (char) (chars[i] ^ ((i % 5) == 0 ? 40  : (i % 5) == 1 ? 24 : (i % 5) == 2 ? 9  : (i % 5) == 3 ? 45 : 26 ));
        }
        return new String(chars).intern();
    }	
}
