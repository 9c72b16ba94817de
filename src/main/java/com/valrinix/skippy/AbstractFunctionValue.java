/*
 * Base for function values: reports the function type, is never null, and is equal only to the
 * very same instance.
 */
package com.valrinix.skippy;

public abstract class AbstractFunctionValue extends AbstractValue
                                            implements NodeFactory
{
    @Override
    public ValueType type ()
    {
        return ValueType.function;
    }
    @Override
    public boolean equals (Value other)
    {
        return this == other;
    }
    @Override
    public boolean isnull ()
    {
        return false;
    }
}
