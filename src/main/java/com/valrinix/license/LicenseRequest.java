/*
 * An activation message of type 3 that asks for a license for the current machine. The constructor
 * fixes the type code and takes its name from messages[0], and matches checks a received name
 * against that same value. decode rebuilds a request from four fields read up to Ctrl-A: user
 * name, machine key, client info and version.
 */
package com.valrinix.license;

import org.jboss.netty.buffer.ChannelBuffer;
import org.jboss.netty.handler.codec.frame.TooLongFrameException;

/**
 * A request for a license for the current machine.
 */
public class LicenseRequest extends ActivationMessage {

    public static final int TYPE_CODE = 3;

    public LicenseRequest( String name, LicenseKey2 eki, String info, String version ) {
        super( TYPE_CODE, messages[0], name, eki, info, version );
    }

    public String toString()
    {
        return String.format(messages[1], productName, edition, version, licenseKey );
    }


	public static boolean matches( String name )
	{
		return messages[0].equals( name );
	}

	public static LicenseRequest decode( ChannelBuffer inputBuffer )
		throws TooLongFrameException
	{
		// Java evaluates arguments left to right, so the four fields are consumed from the buffer
		// in constructor order.
		return new LicenseRequest( LineReader.readUntilCtrlA( inputBuffer ),
				LicenseKey2.fromString( LineReader.readUntilCtrlA( inputBuffer )),
				LineReader.readUntilCtrlA( inputBuffer ), LineReader.readUntilCtrlA( inputBuffer ));
	}

    private static char[] toXorChars(String input) {
        char[] c = input.toCharArray();
        if (c.length == 1) { c[0] ^= 0x74; }
        return c;
    }

    private static String xorDecode(char[] i) {
        int m = i.length;
        char[] r = i;
        for (int l = 0; m > l; l++) {
            char c = r[l];
            char k;
            switch (l % 5) {
                case 0: k = 0x1c;
                    break;
                case 1: k = 0x62;
                    break;
                case 2: k = 0x31;
                    break;
                case 3: k = 0x64;
                    break;
                default: k = 0x74;
                	break;
            }
            r[l] = (char) (c ^ k);
        }
        return (new String(r).intern());
    }

    /**
     * Decoded with xorDecode at class load; messages[0] is the message name and messages[1] the
     * toString format.
     */
    private static String[] messages = {   		xorDecode(toXorChars("")),
							xorDecode(toXorChars(""))};
}
