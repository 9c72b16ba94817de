/*
 * Runnable that prints the owner's proportions on one line after string-table entry 0, separated
 * by spaces, then prints their sum after entry 1 on the next line.
 */
package com.valrinix.util.swing;

class SumPrinterTask implements Runnable {

	final DeferredActionListener source;

	private static String[] obfuscatedStrings = { decodeString(xorChars("")),
	        decodeString(xorChars("")) };

	SumPrinterTask(DeferredActionListener source) {
		this.source = source;
	}

	@Override
	public void run() {
		boolean loopBreak = SwingDialogs.loopBreak;
		double prop[] = source.owner.getProportions(), sum = 0;

		System.out.print(obfuscatedStrings[0]);
		for (int i = 0; i < prop.length; ++i) {
			System.out.print(prop[i]);
			System.out.print(" ");
			// The sum starts at 0, so an empty array prints 0.0, and proportions 0.25 and 0.75
			// print 1.0.
			sum += prop[i];
			if (loopBreak)
				break;
		}

		System.out.println("");
		System.out.println(obfuscatedStrings[1] + sum);

	}

	private static char[] xorChars(String str) {
		char[] chars = str.toCharArray();
		if (chars.length != 1)
			return chars;
		else
			chars[0] ^= 0x7e;
		return chars;
	}

	// Decodes an entry of the string table.
	private static String decodeString(char[] str) {
		int counter;

		char decoded[] = (char[]) str.clone();
		// XORs each char with a key picked by its index modulo 5, then interns the result.
		for (counter = 0, counter = 0; decoded.length > counter; counter++)
			decoded[counter] ^= counter % 5 == 0 ? 23 : counter % 5 == 1 ? 105
			        : counter % 5 == 2 ? 20 : counter % 5 == 3 ? 39 : 126;

		return new String(decoded).intern();
	}

}
