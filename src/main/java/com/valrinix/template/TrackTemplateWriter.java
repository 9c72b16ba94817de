/*
 * Writes a track template. writeTrack opens a section under a fixed key and writes the
 * clear-curves flag. Each target with a workflow then saves itself through the same delegate,
 * naming its record after the workflow class name. The section is closed in finally, and
 * afterwards the shared inverted flag may be toggled.
 */
package com.valrinix.template;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.DelegatingPrinter;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.workflow.WorkflowClass;

import java.util.Iterator;

class TrackTemplateWriter extends DelegatingPrinter {

    final TrackTemplateDefinition track;
	private static String keys[] = {
	   		decryptToString (encodeChars ("")),
	   		decryptToString (encodeChars ("")),
	};
	
    public TrackTemplateWriter(TrackTemplateDefinition track, AbstractWriter writer)
    {
        super(writer);
        this.track = track;
    }

    public void writeTrack()
    {
		boolean inverted = TrackTemplateDefinition.inverted ;
        writeValue(keys [0]);
        try
        {
            writeBoolean(keys [1], track.isClearCurves());

            /** for each target */
            for (Iterator targetIterator = track.getTargets().iterator(); targetIterator.hasNext();)
            {
                TargetTemplateDefinition target = (TargetTemplateDefinition) targetIterator.next();
                WorkflowClass workflow = target.getWorkflow();
                // Targets without a workflow are not written at all, so a later read of this
                // section will not see them.
                if (workflow != null) {
					String recordDetails = workflow.getClassName () ;
                    target.saveTo(delegate, recordDetails);
				}
                // With the inverted flag set, the loop stops after the first target, whether or
                // not that target was written.
                if (inverted)
                    break;
            }
        }
        finally
        {
            closeSection();
        }
        // The flag is flipped from the value read on entry only when Memento.counter is non-zero.
        // TrackTemplateDefinitionMemento.refresh increments that counter when it stops early under
        // the same flag.
        if (Memento.counter != 0)
			TrackTemplateDefinition.inverted = !inverted ;
    }

	private static char[] encodeChars (String incomming) {
		char[] encodedChars = incomming.toCharArray () ;
		if (encodedChars.length == 1)
			encodedChars[0] ^= 91 ;
		return encodedChars ;
   }
   
   	private static String decryptToString(char encodedChars[]) {
		for (int i = 0, length = encodedChars.length; i < length; i++) {
			switch (i % 5) {
				case 0:
					encodedChars[i] ^= 114;
					break;
				case 1:
					encodedChars[i] ^= 46;
					break;
				case 2:
					encodedChars[i] ^= 63;
					break;
				case 3:
					encodedChars[i] ^= 7;
					break;
				default:
					encodedChars[i] ^= 91;
			}
		}

		return new String(encodedChars).intern();
   }  
}
