/*
 * Pairs a value with a fresh ListValue, named by the constructor argument, that holds one
 * NullValue slot per item of the interpreter's innermost evaluation frame.
 */
package com.valrinix.skippy;

class Sheet
{		
	public Value value;
	public ListValue table;
	public ValueType parent;
	
	final Interpreter workbook;
	
	public Sheet(Interpreter root, Value value, String name)
	{
		workbook = root;
		this.parent = null;
		// Takes the last record as the innermost frame; with an empty record list the index is -1
		// and get throws.
		EvalFrame ef = (EvalFrame) Interpreter.getRecords(workbook).get(Interpreter.getRecords(workbook).size() - 1);
		this.value = value;		
		this.table = new ListValue();
		this.table.props().value = name;
		
		// one empty slot per item of the innermost frame
		for (int i = 0; i < ef.items.size(); i++)
			this.table.add(new NullValue());
	}
}
