/*
 * Fills a TargetTemplateDefinition from one named section of a graph settings store. readTarget
 * selects the section and sets the lookup mode from the enum name stored under one key. It then
 * sets the well-curve workflow class, looked up by the name stored under the other key, and
 * releases the graph.
 */
package com.valrinix.template;

import com.valrinix.earth.well.curve.workflow.WellCurveWorkflowClass;
import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.workflow.LookupMode;

/**
 * Class responsible for reading the target definition from a graph settings store.
 */
class TargetTemplateReader extends DelegatingGraphSource 
{
    final TargetTemplateDefinition target;	

	private static String keys[] = {
		xorDecode (toXorChars ("")),
        xorDecode (toXorChars ("")),
	};

	public TargetTemplateReader(TargetTemplateDefinition target, GraphSettingsStore delegate)
    {
        super(delegate);
        this.target = target;
    }

    /**
     * Reads the lookup mode and the workflow class of the target, if the given section exists.
     */
    public void readTarget(String section, Class clazz)
    {
        if (selectNamed(section))
        {
        	// The finally releases the selected section even if a read throws. When the section is
        	// absent nothing is read, and the target keeps the values it already had.
        	try {
	            LookupMode lookupMode = LookupMode.valueOf (getString (keys [1])) ;
	            target.setWorkflowType (lookupMode) ;
	            WellCurveWorkflowClass workflowClass = WellCurveWorkflowClass.byName (this.getString (keys [0])) ;
	            target.setWorkflow (workflowClass) ;
        	}
        	finally {
        		releaseGraph () ;
        	}
        }
    }

	private static char[] toXorChars (String input) {
		char ch[] = input.toCharArray () ;
		if (ch.length == 1)
			ch [0] ^= 67 ;
		return ch ;
	}

	/**
	 * Keys are XORed in place by position modulo 5, using 35, 1, 113, 82 and 67. toXorChars
	 * pre-XORs an input only when it is one character long.
	 */
	private static String xorDecode (char input[]) {
		int size = input.length ;
		for (int i = 0 ; size > i ; i++)	{
			switch (i % 5) {
				case 0 : 
					input [i] ^= 35 ;
					break ;
				case 1 : 
					input [i] ^= 1 ;
					break ;
				case 2 : 
					input [i] ^= 113 ;
					break ;
				case 3 : 
					input [i] ^= 82 ;
					break ;
				default :
					input [i] ^= 67 ;
					break ;
			}
		}
		return new String (input).intern () ;
	}

}
