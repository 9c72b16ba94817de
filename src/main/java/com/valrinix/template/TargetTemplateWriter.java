/*
 * Writes one target into the wrapped writer. writeTarget emits the record details as a value, then
 * the lookup mode text and the workflow class name as pairs under two keys computed at class load.
 */
package com.valrinix.template;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;

class TargetTemplateWriter extends DelegatingPrinter 
{
    final TargetTemplateDefinition target;

	private static String keys[] = {
		decryptToString (encodeChars ("")),
		decryptToString (encodeChars ("")),
	};
	
    public TargetTemplateWriter(	TargetTemplateDefinition target,
									AbstractWriter writer)
    {
        super(writer) ;
        this.target = target;
    }

    public void writeTarget(String recordDetails)
    {
        writeValue(recordDetails);
        // closeSection is in finally, so the section opened by writeValue is closed even if a pair
        // write fails, for example when the lookup mode or workflow is null.
        try
        {
            writePair (keys [0], target.getWorkflowType ().toString ()) ;
            writePair (keys [1], target.getWorkflow ().getClassName ()) ;
        }
        finally
        {
            closeSection () ;
        }
    }

	private static char[] encodeChars (String incomming) {
		char[] encodedChars = incomming.toCharArray () ;
		if (encodedChars.length == 1)
			encodedChars[0] ^= 83 ;
		return encodedChars ;
   }
   
   	private static String decryptToString(char encodedChars[]) {
		// Keys come from an in-place XOR by position modulo 5 with 64, 94, 50, 115 and 83.
		for (int i = 0, length = encodedChars.length; i < length; i++) {
			switch (i % 5) {
				case 0:
					encodedChars[i] ^= 64;
					break;
				case 1:
					encodedChars[i] ^= 94;
					break;
				case 2:
					encodedChars[i] ^= 50;
					break;
				case 3:
					encodedChars[i] ^= 115;
					break;
				default:
					encodedChars[i] ^= 83;
			}
		}

		return new String(encodedChars).intern();
   }  
}
