package com.valrinix.romulus.enterraindexer.index;

/**
 * A where clause node that matches a row when all of its conditions match.
 */
public class AndExpression extends JunctionExpression
{
    public AndExpression(Condition[] conditions)
    {
        super(conditions, Boolean.FALSE, " AND ");
    }

    boolean fold(ColumnCondition a, ColumnCondition b)
    {
        return a.matchesSameColumn(b);
    }
}
