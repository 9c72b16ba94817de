/*
 * Base for conditions on a single value: the weight is always one and isSimple is always false.
 */
package com.valrinix.romulus.enterraindexer.index;

public abstract class AbstractValueNode extends ColumnCondition
{

    protected AbstractValueNode(String s)
    {
        super(s);
    }

    public boolean isSimple()
    {
        return false;
    }

    public int getWeight()
    {
        return 1;
    }
}
