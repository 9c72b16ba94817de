package com.valrinix.skippy;

/**
 * Prefixes an exception with text.
 */
public class WrappedException extends SkippyException {

    private String message;
    private Exception cause;
    private SkippyException rootException = null;

    /**
     * Instantiates a wrapped exception.
     *
     * @param message Prefix for the message of the contained exception.
     * @param cause Contained exception, either user-defined or pre-defined.
     */
    public WrappedException(String message, Exception cause) {
	this.message = message;
	this.cause = cause;
	if (cause instanceof SkippyException) {
	    rootException = (SkippyException) cause;
	}
    }

    /**
     * Generates the composite message.
     */
    @Override
    public String getMessage() {
	return "" + message + suffix + cause.getMessage();
    }

    /**
     * Returns the contained exception.
     */
    @Override
    public Throwable getCause() {
	return cause;
    }

    @Override
    public Value toValue() {
	if (rootException != null) {
	    return rootException.toValue();
	} else {
	    return super.toValue();
	}
    }

    @Override
    public String getTypeName() {
	if (rootException != null) {
	    return rootException.getTypeName();
	} else {
	    return super.getTypeName();
	}
    }

    /**
     * Returns the underlying exception, unwrapping nested Skippy exceptions.
     */
    @Override
    public Exception asException() {
	if (rootException != null) {
	    return rootException.asException();
	} else {
	    return cause;
	}
    }

    // Decoding of the masked string constant.

    private static char[] toXorChars(String input) {
	char retval[] = input.toCharArray();

	if (retval.length== 1) {
	    retval[0] ^= 101;
	}

	return retval;
    }

    private static String decodeString(char[] input) {
	for (int i=0, limit=input.length; limit>i; i++) {
	    switch (i%5) {
	     case 0:  input[i] ^= 67;  break;
	     case 1:  input[i] ^= 115; break;
	     case 2:  input[i] ^= 14;  break;
	     case 3:  input[i] ^= 97;  break;
	         default:  input[i] ^= 101;
	    }
	}

	return new String(input).intern();
    }
    
    private static String suffix = decodeString(toXorChars(
	""));
}
