/*
 * Lays out the choices of StructuralHorizonSourceBuilderConstantValue as a form with one row per
 * choice, each row holding its radio button and description label, and starts with no choice
 * selected. Every button shares one TimeModeListener, which is attached before the rows are built.
 * The labels array supplies the form layout specs and the placement constraint. A main method
 * shows the panel on its own in a frame.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.survey.dataLoader.wizard.DataLoaderModel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.WindowConstants;

    /**
        * UI component to give mutually-exclusive options 
        */
    public class RadioChoicePanel extends JPanel {
        /**
         * With a null default, getSelectedValue returns null until the user picks an option.
         */
        private final RadioButtonGroup radioGroup =
            RadioButtonGroup.forEnum(StructuralHorizonSourceBuilderConstantValue.class, null);
        private final DataLoaderModel model;
        /**
         * Initialised with the fields, so it exists before the constructor calls buildForm, which
         * attaches it to every button.
         */
        ActionListener changeListener = new TimeModeListener(this);
        /**
         * labels[0] and labels[2] are the column and row specs passed to FormLayout; labels[1] is
         * the BorderLayout constraint for the option panel.
         */
        private static String[] labels = {xorString(xorChars("")), xorString(xorChars("")), xorString(xorChars(""))};

        public RadioChoicePanel(DataLoaderModel model) {
            this.model = model;
            buildForm();
        } // RadioChoicePanel constructor

        private void buildForm() {
            boolean b = LoaderFrame.testMode;
            DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(labels[0], labels[2]));
            radioGroup.addActionListenerToAll(changeListener);

            // Rows follow the group's TreeMap order, which for these enum constants is their
            // declaration order.
            for (LabeledTarget element : (Set<LabeledTarget>) radioGroup.getChoices()) {
                // The empty string fills the builder's leading label column, which places the
                // button and its description in the columns after it.
                builder.append("", radioGroup.getRadioButton(element), radioGroup.getDescriptionLabel(element));
                if (b) {
                    break;
                }
            }

            JPanel optionPanel = builder.getPanel();
            optionPanel.setOpaque(false);
            setLayout(new BorderLayout());
            add(optionPanel, labels[1]);
            setOpaque(false);
        } // buildForm

        public static void main(String[] args) {
            // Create a frame with an instance of this component.
            JFrame frame = new JFrame();
            frame.setDefaultCloseOperation(WindowConstants.EXIT_ON_CLOSE);

            RadioChoicePanel component = new RadioChoicePanel(new DataLoaderModel());
            frame.getContentPane().add(component);

            // This is set after the frame has been created, so it affects only frames created
            // later, not this one.
            JFrame.setDefaultLookAndFeelDecorated(true);
            frame.pack();
            frame.setVisible(true);

        } // end main

        static RadioButtonGroup getRadioGroup(RadioChoicePanel x){
            return x.radioGroup ;
        }
        
        static DataLoaderModel getModel(RadioChoicePanel x){
            return x.model;
        }
        
        private static char[] xorChars(String k) {
            char[] p = k.toCharArray();
            if (p.length ==  1) {
                p[0] = (char) ((int) p[0] ^ 3);
            }
            return p;
        }

        private static String xorString(char[] p) {
            int n;
            char[] a = p;
            for (int x = 0; x < (n = a.length); x++) {
                a[x] = (char) (a[x] ^ (((int) x % 5) == 0 ? (char) 96 : (char) ((int) x % 5) == 1 ? (char) 69 : (char) ((int) x % 5) == 2 ? (char) 73 : (char) ((int) x % 5) == 3 ? (char) 111 : (char) 3));
            }
            return new String(a).intern();
        }

    } // End class RadioChoicePanel
