/*
 * Shows one radio button with a description label for each QueryFilter choice, laid out in a
 * JGoodies form. The form goes into a BorderLayout region named by a text constant. A single
 * WizardStepActionListener is attached to every button, and static accessors let it reach the
 * button group and the wizard model. main opens the panel in a standalone frame with a new
 * DataLoaderModel.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.survey.dataLoader.wizard.DataLoaderModel;
import com.valrinix.survey.dataLoader.wizard.QueryFilter;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class WizardOptionsPanel extends JPanel{
	private final RadioButtonGroup<QueryFilter> controller = RadioButtonGroup.forEnum(QueryFilter.class, null );
    private final DataLoaderModel wizard;
    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * buildLayout attaches it.
     */
    ActionListener actionListener = new WizardStepActionListener(this) ; 

	public WizardOptionsPanel(DataLoaderModel wizard) {
		this.wizard = wizard ;
        buildLayout() ;
	}
	
    /**
     * The table is static and filled at class load, before any instance exists, so buildLayout can
     * read it from the constructor.
     */
    private static String[] strings = {
    	xorToString(xorChars("")),
		xorToString(xorChars("")),
		xorToString(xorChars("")),
	};
    
	private void buildLayout() {
		boolean singleExecution = LoaderFrame.testMode;

		DefaultFormBuilder layout = new DefaultFormBuilder(new FormLayout(strings[2],strings[0]));

		// The listener is attached to every button in the group before the rows are built.
		controller.addActionListenerToAll(actionListener) ; 
		for( LabeledTarget<QueryFilter> target : controller.getChoices() ) {
            // Each row holds an empty label, the radio button and its description. In test mode
            // only the first choice gets a row.
            layout.append("",controller.getRadioButton(target), controller.getDescriptionLabel(target));
            if ( singleExecution ) {
    			break ;
    		}
		}
		JPanel constraintX = layout.getPanel();
		// The inner form and this panel are both non-opaque, so the parent's background shows
		// through.
		constraintX.setOpaque(false) ;
		setLayout(new BorderLayout()) ;
		add( constraintX, strings[1] ) ; 
		setOpaque(false);
        
	}
	public static void main(String[] args) {
    	JFrame frame = new JFrame() ;
    	frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        DataLoaderModel wizard = new DataLoaderModel() ;
        WizardOptionsPanel mainPane = new WizardOptionsPanel(wizard) ;
        frame.getContentPane().add(mainPane) ; 
        JFrame.setDefaultLookAndFeelDecorated(true);
        frame.pack();
        frame.setVisible(true);
    }

	/**
	 * Static accessors give helper classes the private button group and wizard model of a given
	 * panel.
	 */
	static RadioButtonGroup<QueryFilter> getController(WizardOptionsPanel enclosingInstance) {
		return enclosingInstance.controller;
	}

	static DataLoaderModel getWizard(WizardOptionsPanel enclosingInstance) {
		return enclosingInstance.wizard;
	}
    /**
	 * XOR-decodes the string constants.
	 */
	private static char[] xorChars(String str){
		char[] chars = str.toCharArray();
		if(chars.length == 1)
			chars[0] ^= 0x22;
		return chars;
	}

	private static String xorToString(char[] chars){

		// Each character is XORed with one of five key bytes picked by its index mod 5, and the
		// result is interned.
		for(int i = 0; i < chars.length; i++){
			switch (i % 5) {
				case 0:
					chars[i] ^= 0x35;
					break;
				case 1:
					chars[i] ^= 0x30;
					break;
				case 2:
					chars[i] ^= 0x18;
					break;
				case 3:
					chars[i] ^= 0x2A;
					break;
				default:
					chars[i] ^= 0x22;
			}
		}

		return new String(chars).intern();
	}

}
