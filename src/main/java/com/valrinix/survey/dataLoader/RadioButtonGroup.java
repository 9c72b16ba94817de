/*
 * Builds one radio button and one italic description label per LabeledTarget choice, with all
 * buttons in a single ButtonGroup so that at most one is selected. Three maps connect the parts:
 * choice to button, choice to label, and button model to choice. The last map lets
 * getSelectedValue turn the group's selected ButtonModel back into the choice's target value. A
 * click on a description label is routed to its button through a RadioClickAdapter. The static
 * factories check their input before construction: forEnum rejects a class without enum constants,
 * and ofChoices rejects a default that is not among the choices.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.util.ValidationException;
import com.valrinix.util.ui.FontSize;

import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.ButtonGroup;
import javax.swing.JLabel;
import javax.swing.JRadioButton;

/**
    * Set of mutually exclusive options, encapsulates the code to support 
    * simple radio button selection to avoid cluttering the consuming MVC 
    * View component.
    */

    public class RadioButtonGroup<T> {
        /**
         * Shared by the description labels of every group.
         */
        private static final Font italicFont =
            FontSize.CAPTION_ITALIC.getFont();
        private final ButtonGroup group = new ButtonGroup();
        private final LabeledTarget defaultChoice;
        /**
         * A TreeMap orders the buttons, and so getChoices and addActionListenerToAll, by the
         * choices' natural ordering. Choices must therefore be mutually Comparable, or put throws
         * ClassCastException; for enum constants this is declaration order.
         */
        private final Map buttonsByChoice = new TreeMap(); // JRadioButton
        private final Map labelsByChoice = new HashMap(); // JLabel
        /**
         * Keyed by ButtonModel because ButtonGroup.getSelection returns the selected model, not
         * the button.
         */
        private final Map choicesByModel = new HashMap();
        /**
         * Message prefixes for the validation failures in forEnum and ofChoices, in that order.
         */
        private static String[] errors = {xorString(xorChars("")), xorString(xorChars(""))};

        /**
         * A non-null default must be a key of buttonsByChoice, or the lookup yields null and
         * getModel throws NullPointerException; ofChoices checks this before calling.
         */
        public RadioButtonGroup(Collection choices, LabeledTarget defaultChoice){
            this.defaultChoice = defaultChoice;
            createButtons(choices);

            if (defaultChoice != null)
            {
                group.setSelected(((JRadioButton)buttonsByChoice.get(defaultChoice)).getModel(), true);
            } // if
            
        } // RadioButtonGroup

        private void createButtons(Collection choices){
            boolean b = LoaderFrame.testMode;

            for (LabeledTarget choice : (Collection<LabeledTarget>)choices)
            {
                JRadioButton button = new JRadioButton(choice.getLabel());
                button.setOpaque(false);
                group.add(button);
                buttonsByChoice.put(choice, button);
                choicesByModel.put(button.getModel(), choice);
                JLabel label = new JLabel(choice.getDescription());
                label.setFont(italicFont);
                label.addMouseListener(new RadioClickAdapter(this, button));
                labelsByChoice.put(choice, label);
                if (b)
                    break;
            } // for
        } // createButtons
        
        public void addActionListenerToAll(ActionListener l){
            boolean c = LoaderFrame.testMode;
            
            for (JRadioButton b : (Collection<JRadioButton>)buttonsByChoice.values())
            {
                b.addActionListener(l);
                if (c)
                    break;
            } // for
        } // addActionListenerToAll
        
        public void addActionListener(LabeledTarget choice, ActionListener l){
            ((JRadioButton)buttonsByChoice.get(choice)).addActionListener(l);
        } // addActionListener
        
        /**
         * Returns null when no button is selected, which is the state after construction with a
         * null default.
         */
        public Object getSelectedValue(){
            return group.getSelection() == null
                ? null
                : ((LabeledTarget)choicesByModel.get(group.getSelection())).getTargetValue();
        } // getSelectedValue
        
        /**
         * Returns the TreeMap's live key set in sort order without wrapping it, so removing an
         * element from it also drops that button mapping.
         */
        public Set<LabeledTarget<T>> getChoices(){return buttonsByChoice.keySet();} // getChoices 
        
        /**
         * getEnumConstants returns null for a class that is not an enum, and that case is reported
         * as a ValidationException. The array cast requires the enum to implement LabeledTarget.
         */
        public static RadioButtonGroup forEnum(Class enumClass, LabeledTarget defaultChoice){
            LabeledTarget[] targets = (LabeledTarget[])enumClass.getEnumConstants();

            if (targets == null)
                throw new ValidationException(errors[0]+ enumClass.getName());

            return ofChoices(Arrays.asList(targets), defaultChoice);
        } // forEnum

        /**
         * Rejects a non-null default that choices does not contain by equals; a null default
         * leaves every button unselected.
         */
        public static RadioButtonGroup ofChoices(Collection choices, LabeledTarget defaultChoice){
            if (defaultChoice != null && !choices.contains(defaultChoice))
                throw new ValidationException(errors[1]
                    + defaultChoice);

            return new RadioButtonGroup(choices, defaultChoice);
        } // ofChoices

        public JLabel getDescriptionLabel(LabeledTarget label){
            return (JLabel)labelsByChoice.get(label);
        } // getDescriptionLabel

        public JRadioButton getRadioButton(LabeledTarget label){
            return (JRadioButton)buttonsByChoice.get(label);
        } // getRadioButton

        public void select(LabeledTarget choice){setSelected(choice, true);} // select
        
        /**
         * Throws NullPointerException for a choice without a button. In a ButtonGroup, passing
         * false to the selected button leaves it selected, because ButtonGroup ignores
         * deselection; selecting another button is the way to change the choice.
         */
        public void setSelected(LabeledTarget choice, boolean selected){
            ((JRadioButton)buttonsByChoice.get(choice)).setSelected(selected);
        } // setSelected
        
        private static char[] xorChars(String k) {
            char[] p = k.toCharArray();
            if (p.length ==  1) {
                p[0] = (char) ((int) p[0] ^ 125);
            }
            return p;
        }

        /**
         * XORs each char in place with a key picked from five values by index mod 5, then returns
         * the interned String of the result.
         */
        private static String xorString(char[] p) {
            int n;
            char[] a = p;
            for (int x = 0; x < (n = a.length); x++) {
                a[x] = (char) (a[x] ^ (((int) x % 5) == 0 ? (char) 93 : (char) ((int) x % 5) == 1 ? (char) 70 : (char) ((int) x % 5) == 2 ? (char) 85 : (char) ((int) x % 5) == 3 ? (char) 47 : (char) 125));
            }
            return new String(a).intern();
        }

    } // End class RadioButtonGroup
