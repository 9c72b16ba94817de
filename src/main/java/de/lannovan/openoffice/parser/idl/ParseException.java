package de.lannovan.openoffice.parser.idl;

/**
 * Thrown by <code>IDLParser</code> when the IDL text does not follow the grammar it reads
 * (a token the parser cannot take at that point, or an early end of the file).
 */
public class ParseException extends Exception {

    /**
     * The message, as built by IDLParser, gives the token, line, column and what was expected.
     */
    public ParseException(String message) {
        super(message);
    }

}
