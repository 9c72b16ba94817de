package com.valrinix.romulus.enterraindexer.index;

public abstract class AbstractSplitNode extends ColumnCondition
{

    protected AbstractSplitNode(String s)
    {
        super(s);
    }

    // An empty split is disabled; a split with a single value is replaced by a value node.
    public boolean isSimple()
    {
        boolean handled = false;
        int i = getWeight();
        if (i == 0)
        {
            setDescending(Boolean.FALSE);
            handled = true;
            if (Condition.counter == 0)
                return handled;
        }
        if (i == 1)
        {
            getOperator().visitPair(this, createChild());
            handled = true;
        }
        return handled;
    }

    protected abstract AbstractValueNode createChild();
}
