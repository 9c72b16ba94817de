package com.valrinix.skippy;

/** exception that carries the token it refers to */
public class EvalException extends Exception
{
    public EvalException (Token source,
                          String message)
    {
        super (message);
        this.source = source;
    }
    public Token source ()
    {
        return source;
    }
    Token source;
    static public int serialVersionUID;
}
