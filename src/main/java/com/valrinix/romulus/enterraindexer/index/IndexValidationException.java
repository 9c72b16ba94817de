package com.valrinix.romulus.enterraindexer.index;

import com.valrinix.util.ValidationException;

/**
 * Thrown when a query cannot be answered from the indexes at hand, or its criteria do not fit the indexed headers.
 */
public class IndexValidationException extends ValidationException
{
    /**
     * Takes only a message; no cause is kept.
     */
    public IndexValidationException(String message)
    {
        super(message);
    }
}
