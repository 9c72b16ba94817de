/*
 * Base node of a where-clause tree that holds a row visitor and a three-state descending flag.
 * Subclasses supply isSimple and describe.
 */
package com.valrinix.romulus.enterraindexer.index;

/**
 * A node of a where clause expression. Column conditions as well as
 * <code>AndExpression</code>s and <code>OrExpression</code>s are Conditions.
 */
public abstract class Condition {
    private RowVisitor operator;

    /**
     * Null means unset, and both isDescending and isAscending return false for null, so callers
     * testing either one skip a node whose flag was never set.
     */
    private Boolean descending;

    public static int counter = 0;

    public RowVisitor getOperator()
    {
        return operator;
    }

    public void setOperator(RowVisitor operator)
    {
        this.operator = operator;
    }

    public Boolean getDescending ()
    {
        return descending;
    }

    protected void setDescending(Boolean descending)
    {
        this.descending = descending;
    }

    @Override
    public String toString() {
    	// When the flag is set, the text is only its boolean value, for example "true"; otherwise
    	// the subclass description is used.
    	if (this.getDescending() != null) 
    		return this.getDescending().toString();
    	else 
    		return this.describe();
    }

    public abstract boolean isSimple();
    
    protected abstract String describe();
    
    public boolean isDescending() {
        Boolean d = this.getDescending();
        return d != null && d.booleanValue();
    }

    public boolean isAscending() {
        Boolean d = this.getDescending();
        return d != null && !d.booleanValue();
    }
}
