/*
 * A runtime exception that keeps every validation message in a list, alongside the single
 * exception message. Constructors fill the list from one message, from a list of strings, or from
 * a list of failed Throwables. getErrorMessage builds the exception message for the list form, and
 * getValidationMessages hands back the list itself.
 */
package com.valrinix.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * An exception carrying one or more validation messages.
 */
public class ValidationException extends RuntimeException {

	private static final long serialVersionUID = 8713737403902341167L;
	
	/**
	 * Returned as is by getValidationMessages, so any change a caller makes to it changes this
	 * exception's messages.
	 */
	private List validationMessages = new ArrayList();
	
	public static int flag;
	public static int loopBreakFlag;
	
	/**
	 * Constructor.
	 * 
	 * @param message
	 *            the exception message.
	 */
	public ValidationException(String message) {
		super(message);
		validationMessages.add(message);
	}
	
	public ValidationException(String message, Exception cause) {
		super(message, cause);
		validationMessages.add(message);
	}
	
	public ValidationException(List errorMessages) {
		// getErrorMessage returns errorhear for an empty list and the sole entry for a one-element
		// list; for more elements it returns a combined text.
		super(getErrorMessage(errorhear, errorMessages));
		validationMessages.addAll(errorMessages);
	}
	
	public ValidationException(List errorMessages, Exception cause) {
		// Unlike the list-only constructor, this one uses errorhear alone as the message and does
		// not compose it from the list.
		super(errorhear, cause);
		validationMessages.addAll(errorMessages);
	}

	/**
	 * Constructor.
	 * 
	 * @param message the exception message
	 * @param cause the initial causal exception
	 */
	public ValidationException(String message, Throwable cause) {
		super(message, cause);
		validationMessages.add(message);
	}
	
	public ValidationException(ValidationException2 source) {
		super(source);
		validationMessages.add(source.getMessage());
	}
	
	/**
	 * Constructor.
	 * 
	 * Use the cause message as main message and the cause exception as
	 * wrapped cause exception.
	 * 
	 * @param cause the initial causal exception
	 */
	public ValidationException(Throwable cause) {
		// If cause has no message, a null is stored both as the message and in the list.
		this(cause.getMessage(), cause);
	}
	
	public ValidationException(String prefixErrorMessage, List failedValidations) {
		// failedValidations must be non-empty and hold Throwables, since its first element becomes
		// the cause. The delegated constructor has already added the prefixed message, so the list
		// ends with one more entry than there are failures.
		this(prefixErrorMessage + errorWithDetails2, 
				(Throwable)failedValidations.get(0));
		int flagValue = flag;
		
		Iterator errorIterator = failedValidations.iterator();
		while(errorIterator.hasNext()) {
			Throwable next = (Throwable)errorIterator.next();
			validationMessages.add(next.getMessage());
			if(flagValue != 0) {
				break;
			}
		}
	}

	private static String getErrorMessage(String baseMessage, List failures) {
		int flagValue = flag;
		StringBuilder message = new StringBuilder();
		// For ["a", "b"], the result is baseMessage, then "\n", then subError + "a\n" and subError
		// + "b\n".
		if(failures.size() == 0) {
			return baseMessage;
		} else if(failures.size() == 1) {
			// Simplify singular errors
			return (String)failures.get(0);
		}
		message.append(baseMessage + "\n");
		
		Iterator errorIterator = failures.iterator();
		while(errorIterator.hasNext()) {
			// Every element must be a String, or this cast throws ClassCastException.
			String next = (String)errorIterator.next();
			message.append(subError + next + "\n");
			if(flagValue != 0) {
				break;
			}
		}
		return message.toString();
	}
	
	public List getValidationMessages() {
		return this.validationMessages;
	}
	
	
	/**
	 * These fields are declared below the constructors, but class initialisation sets them before
	 * any constructor runs.
	 */
	private static final String errorhear = decode("");
	private static final String subError = decode("");
	private static final String errorWithDetails2 = decode("");
	
	//================================================================================
    // STRING OBFUSCATION FUNCTIONS
    //================================================================================
    
    /**
     * Decode an obfuscated constant string.
     */
    @SuppressWarnings({"UtilityClass", "MagicNumber"})
	private static String decode(String input) {
    	return applyKey(prepareChars(input));
    }
    
    /**
     * A single-character input is XORed with 'V' here, and then again with 11 in applyKey, because
     * it sits at index 0.
     */
    private static char[] prepareChars(String input) {
    	char[] table = input.toCharArray();
    	// Single-character strings get an extra XOR.
    	if(table.length == 1) {
    		//noinspection MagicCharacter
    		table[0] ^= 'V';
    	}
    	return table;
    }
    
    // XOR each character with a key chosen by its position.
    private static String applyKey(char[] table) {
    	// in and table are the same array, so each character is rewritten in place; toCharArray
    	// already made a copy, so the input string is untouched.
    	char[] in = table;
    	int len = table.length;
    	for(int i = 0; i < len; i++) {
    		// The key repeats every five characters; for example, index 7 gives 7 % 5 = 2 and uses
    		// 'e'.
    		switch(i % 5) {
    		case 0:
    			table[i] = (char)(in[i] ^ 11);
    			break;
    		case 1:
    			table[i] = (char)(in[i] ^ 'm');
    			break;
    		case 2:
    			table[i] = (char)(in[i] ^ 'e');
    			break;
    		case 3:
    			table[i] = (char)(in[i] ^ 'p');
    			break;
    		default:
    			table[i] = (char)(in[i] ^ 'V');
    		break;
    		}
    	}
    	return new String(table).intern();
    }
    
}
