package de.lannovan.openoffice.parser.idl;

/**
 * Thrown by the tokenizer of <code>IDLParser</code> on text that forms no IDL token, e.g. a
 * character IDL does not know or a comment or literal that runs to the end of the file.
 */
public class TokenMgrError extends Error {

    /**
     * An Error, so it passes through catch blocks written for ParseException.
     */
    public TokenMgrError(String message) {
        super(message);
    }

}
