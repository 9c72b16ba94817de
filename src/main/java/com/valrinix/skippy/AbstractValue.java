package com.valrinix.skippy;

//ABSTRACT BASE TYPE FOR VALUE OBJECTS
public abstract class AbstractValue
        implements Value
{
    protected Names props;
    public static boolean enabled;
    /** When set, the values' loops stop after their first pass. */
    public static boolean earlyExit;
    public static boolean EXIT;
    {
        this.props = new Names();
    }

    @Override
    public abstract ValueType type();

    @Override
    public abstract boolean equals(Value cmp);

    @Override
    public boolean equals(Object castable)
    {
        return (castable instanceof Value) && (this.equals((Value) castable));
    }

    @Override
    public String brief()
    {
        return this.toString();
    }

    @Override
    public Names props()
    {
        return this.props;
    }
}
