package com.valrinix.survey.dataLoader;

import javax.swing.table.AbstractTableModel;

/**
    * Table model with a selection column
    */
    class SelectableTableModel extends AbstractTableModel{
        final String[] columnNames;
        final SurveyLoadPanel table;
        
        SelectableTableModel(SurveyLoadPanel table, String[] names){
            this.table = table;
            columnNames = names;
        }
    
        @Override
        public String getColumnName(int column) {return columnNames[column];}

        @Override
        public int getRowCount() {return SurveyLoadPanel.rowsOf(table).size();}

        @Override
        public int getColumnCount() {return columnNames.length;}

        @Override
        public Object getValueAt(int row, int column) {return ((SelectableRow) SurveyLoadPanel.rowsOf(table).get(row)).getValue(column);}
        
        @Override
        public Class getColumnClass(int c) {return c == 0? Boolean.class : String.class;}
        
        /** 
         * Cells are editable only for rows that are complete.
         */
        @Override
        public boolean isCellEditable(int row, int column) {return ((SelectableRow) SurveyLoadPanel.rowsOf(table).get(row)).isComplete();}
        
        /** 
         * When a user clicks on a checkbox, the selected state of the corresponding
         * row is updated.
         */
        @Override
        public void setValueAt(Object value, int row, int column) {
            if (value instanceof Boolean) {
                ((SelectableRow) SurveyLoadPanel.rowsOf(table).get(row)).setSelected(((Boolean)value).booleanValue());
            }
        }
        
    } // end class SelectableTableModel
