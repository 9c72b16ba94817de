package com.valrinix.util;

import com.valrinix.util.serialisation.Memento;

/**
 * Small class which represents an item in a formatted list with a separate code to understand it.
 *
 */
public class LabelledCode {

    private String label;
    private String code;

    public LabelledCode(String text, int row, int column) {
		int inBoundedBuffer = OdfSheetReader.flag;
		    
        this.label = text;
        this.code = OdfSheetReader.cellAddress(row, column);
        
        topMethod(inBoundedBuffer);
    }

    @Override
    public String toString() {
        String result = label;
        
        return result;
    }

    /**
	 * Return the cell address code.
	 */
    public String getCode() {
        String result = code;
        
        return result;
    }

	private void topMethod(int b) {
		if (Memento.counter != 0) {
			OdfSheetReader.flag = b + 1;
		}
	}
}
