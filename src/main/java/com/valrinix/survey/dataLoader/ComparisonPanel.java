/*
 * Lets the user pick a comparison type from a combo box listing every DataLoaderContext value, and
 * holds the value editor for the threshold. The combo box is created lazily on first access, and
 * its item listener is attached before the default type is selected. getComparator asks the
 * selected type to build a ValueLimit from the current editor. setComparator works the other way:
 * it selects the limit's type and then writes the limit's value into the editor. Static package
 * accessors let other classes read and replace the content panel's editor and detail component.
 */
package com.valrinix.survey.dataLoader;

import com.valrinix.util.swing.ComboBinder;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
    * Panel to specify threshold limits
    */
    public class ComparisonPanel extends JPanel {
        private final JPanel contentPanel = new JPanel(new BorderLayout());
        private JComboBox comboBox;
        private JComponent detailComponent;
        private ValueEditor criteria;
        /**
         * Initialised with the fields, so it already exists when the constructor's setupLayout
         * reaches getComboBox and registers it.
         */
        private ItemListener selectionListener = new ConstraintPanelSwitcher(this);
        /**
         * BorderLayout constraint used when adding the combo box; produced once at class load by
         * passing xorChars output through xorString.
         */
        private static String position = xorString(xorChars(""));
        
        public ComparisonPanel() {setupLayout();}
        
        private void setupLayout() {
            setLayout(new BorderLayout());
            add(getComboBox(), position);
            add(contentPanel);
            contentPanel.setOpaque(true);
            contentPanel.setBackground(Color.white);
        }

        /**
         * Synchronized lazy creation. The listener is registered before the default selection of
         * equal, so any selection change that this call causes reaches it.
         */
        private synchronized JComboBox getComboBox() {
            if (comboBox == null) {
                comboBox = new JComboBox(DataLoaderContext.values());
                ComboBinder.bind(comboBox);
                comboBox.addItemListener(selectionListener);
                comboBox.setSelectedItem(DataLoaderContext.equal);
            }

            return comboBox;
        }

        public DataLoaderContext getSelectedType() {
            return (DataLoaderContext) getComboBox().getSelectedItem();
        }

        public void setSelectedType(DataLoaderContext type) {
            getComboBox().setSelectedItem(type);
        }
        
        public ValueLimit getComparator() {
            return getSelectedType().createComparator(criteria);
        }

        /**
         * Order matters here: the type is selected first, and the value is then written into
         * whatever editor criteria holds after that selection change.
         */
        public void setComparator(ValueLimit limit) {
            DataLoaderContext type = DataLoaderContext.valueOf(limit);
            setSelectedType(type);
            type.setConstraintValue(criteria, limit.getValue());
        }
    
        /**
         * Static accessors take the panel as an argument so other classes in the package can read
         * the content panel and read or replace criteria and the detail component.
         */
        static JPanel getContentPanel(ComparisonPanel x){
            return x.contentPanel;
        }
        
        static ValueEditor getCriteria(ComparisonPanel x){
            return x.criteria;
        }
        
        static ValueEditor setCriteria(ComparisonPanel x, ValueEditor y){
            return x.criteria = y;
        }
        
        static JComponent setDetailComponent(ComparisonPanel x, JComponent y){
            return x.detailComponent = y;
        }
        
        static JComponent getDetailComponent(ComparisonPanel x){
            return x.detailComponent;
        }
        
        private static char[] xorChars(String k) {
            char[] p = k.toCharArray();
            if (p.length ==  1) {
                p[0] = (char) ((int) p[0] ^ 82);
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
                a[x] = (char) (a[x] ^ (((int) x % 5) == 0 ? (char) 19 : (char) ((int) x % 5) == 1 ? (char) 88 : (char) ((int) x % 5) == 2 ? (char) 85 : (char) ((int) x % 5) == 3 ? (char) 7 : (char) 82));
            }
            return new String(a).intern();
        }

    } // End class ComparisonPanel
