/*
 * Shows an information dialog, owned by the dialog owner's frame and titled with its product key,
 * whose text puts the product key and a count into the format held in messageFormat; it runs as a
 * Runnable.
 */
package com.valrinix.license;

import com.valrinix.util.ui.IconType;

import javax.swing.JOptionPane;

class DialogRunnable implements Runnable {

    private static String messageFormat = xorDecode(toXorChars(""));

	DialogRunnable(LicenseDialog owner, int count)
	{
		this.owner = owner;
		this.count = count;
	}

	public void run()
	{
	    String msg = String.format(messageFormat, owner.productKey, count);
		JOptionPane.showMessageDialog( owner.ownerFrame, msg, owner.productKey,
						JOptionPane.INFORMATION_MESSAGE, IconType.INSIGHT.getImageIcon());
	}
	
	final LicenseDialog owner;
	final int count;


	private static char[] toXorChars(String input) {
        char[] c = input.toCharArray();
        if (c.length == 1) { c[0] ^= 0x3d; }
        return c;
    }

    /**
     * XORs each character with one of five keys chosen by its index mod 5, so index 7 uses the
     * third key; it writes into the given array and returns the interned result.
     */
    private static String xorDecode(char[] i) {
        int m = i.length;
        char[] r = i;
        for (int l = 0; m > l; l++) {
            char c = r[l];
            char k;
            switch (l % 5) {
                case 0: k = 0x4a;
                    break;
                case 1: k = 0x5b;
                    break;
                case 2: k = 0x19;
                    break;
                case 3: k = 0x1a;
                    break;
                default: k = 0x3d;
                	break;
            }
            r[l] = (char) (c ^ k);
        }
        return (new String(r).intern());
    }
}
