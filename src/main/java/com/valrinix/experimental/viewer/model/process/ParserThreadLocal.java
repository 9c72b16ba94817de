/*
 * Gives each thread its own Jep parser, created on that thread's first get through initialValue.
 * The parser uses a real-number evaluator, rejects undeclared names and allows implicit
 * multiplication. It declares the owner's primary name, every volume key, every item name and a
 * NaN constant, then parses the owner's expression. Any Jep failure becomes a RuntimeException
 * whose message carries the Jep text.
 */
package com.valrinix.experimental.viewer.model.process;

import com.singularsys.jep.Jep;
import com.singularsys.jep.JepComponent;
import com.singularsys.jep.JepException;
import com.singularsys.jep.ParseException;
import com.singularsys.jep.reals.RealEvaluator;

import java.util.Iterator;

class ParserThreadLocal extends ThreadLocal {
	ParserThreadLocal( MultiVolumeProcess multivolumeprocess ) {
		owner = multivolumeprocess;
	}

	protected Jep createParser() {
		Jep parser = new Jep( new JepComponent[] { new RealEvaluator() } );
		// Because undeclared names are rejected, every name the expression uses must be registered
		// before the parse call, or parsing fails.
		parser.setAllowUndeclared( false );
		parser.setImplicitMul( true );
		registerVariable( parser, MultiVolumeProcess.primaryNameOf( owner ) );
		String s;
		// Each key is read in the loop body and registered in the update clause, before the next
		// hasNext check.
		for( Iterator iterator = MultiVolumeProcess.volumesOf( owner ).keySet().iterator(); iterator.hasNext(); registerVariable( parser, s ) ) s = (String)iterator.next();

		try {
			for( Iterator iterator1 = MultiVolumeProcess.itemSetOf( owner ).iterator(); iterator1.hasNext(); parser.addVariable( (String)iterator1.next(), null ) );
			parser.addConstant( strings[4], Float.valueOf( Float.NaN ) );
			parser.addVariable( "", null );
			parser.parse( MultiVolumeProcess.secondaryNameOf( owner ) );
			return parser;
		} catch ( ParseException parseexception ) {
			throw new RuntimeException( strings[3] + MultiVolumeProcess.secondaryNameOf( owner ) + strings[2] + parseexception.getMessage() );
		} catch ( JepException jepexception ) {
			throw new RuntimeException( strings[1] + jepexception.getMessage() );
		}
	}

	private void registerVariable( Jep parser, String varName ) {
		try {
			parser.addVariable( varName, null );
		} catch ( JepException jepexception ) {
			throw new RuntimeException( strings[0] + jepexception.getMessage() );
		}
	}

	/**
	 * If createParser throws, no value is stored, so the next get on the same thread tries again.
	 */
	protected Object initialValue() {
		return createParser();
	}

	// Decodes an XOR-masked string constant.
	private static char[] decodeChars( String s ) {
		char[] chars = s.toCharArray();
		if ( chars.length == 1 ) chars[0] ^= 0xf;
		return chars;
	}

	private static String decodeString( char[] chars ) {
		for( int i = 0; i < chars.length; i++ ) {
			int key;
			switch ( i % 5 ) {
				case 0:
					key = 44;
					break;
				case 1:
					key = 77;
					break;
				case 2:
					key = 97;
					break;
				case 3:
					key = 39;
					break;
				default:
					key = 15;
					break;
			}
			chars[i] = (char)( chars[i] ^ key );
		}
		return new String( chars ).intern();
	}

	final MultiVolumeProcess owner;
	private static String[] strings = { decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ), decodeString( decodeChars( "" ) ) };
}
