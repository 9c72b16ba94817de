/*
 * Lvalue that reports itself as null and not assignable, while set, clear and get each throw a
 * SkippyException carrying the message given to the constructor.
 */
package com.valrinix.skippy;

/*
 * Value that is always null; reading or writing it throws.
 */

public class UnsupportedValue extends AbstractLvalue
{
    private String message2;
    
    public UnsupportedValue(String msg)
    {
        super();
        message2=msg;
    }
    
    @Override
    public void set(Value _value)
    {
        throw new SkippyException(message2);
    }

    @Override
    public void clear()
    {
        throw new SkippyException(message2);
    }

    @Override
    public Value get()
    {
        throw new SkippyException(message2);
    }

    @Override
    public boolean isAssignable()
    {
        return false;
    }
    
    @Override
    public boolean isnull()
    {
        return true;
    }
    
}
