/*
 * Rebuilds a TrackTemplateDefinition from a graph settings store. readTargets selects the track
 * section and reads the clear-curves flag. It then loads each child node after the first as a
 * target section into a new TargetTemplateDefinition, which replaces the old targets.
 */
package com.valrinix.template;

import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.GraphSettingsStore;

import java.util.List;

import ogdl.IGraph;

class TrackTemplateReader extends DelegatingGraphSource {

    final TrackTemplateDefinition track;
	private static String keys[] = {
           xorDecode (toXorChars ("")),
           xorDecode (toXorChars ("")),
	};
    
    public TrackTemplateReader(TrackTemplateDefinition track, GraphSettingsStore delegate)
    {
        super(delegate);
        this.track = track;
    }

    public void readTargets(Class studyWorkflowClass)
    {
		boolean inverted = TrackTemplateDefinition.inverted ;
        if (selectNamed(keys [0]))
        {
        	try {
	            boolean clear = getBoolean(keys [1], false);
	            track.setClearCurves(clear);
	            List targets = getChildNodes();
	            targets.remove(0); // the first child node is not a target
	            int len = targets.size();
	            // The list is cleared only after the section was found and its children fetched,
	            // so a missing section leaves existing targets untouched. targetsOf returns the
	            // track's own list field, so clearing and adding change the track directly.
	            TrackTemplateDefinition.targetsOf(track).clear ();
	            for (int i = 0; i < len; i++)
	            {
	                String targetSection = ((IGraph) targets.get(i)).getName();
	                TargetTemplateDefinition target = new TargetTemplateDefinition();
	                // Each target reads its values from the delegate store under its own node
	                // name, and every target gets the same studyWorkflowClass.
	                target.loadFrom(delegate, targetSection, studyWorkflowClass);
	                TrackTemplateDefinition.targetsOf(track).add(target);
	                // When the shared static inverted flag is set, only the first target is
	                // loaded.
	                if (inverted)
	                    break;
	            }
        	}
        	finally {
        		releaseGraph () ;
        	}
        }
    }

	private static char[] toXorChars (String input) {
		char ch[] = input.toCharArray () ;
		if (ch.length == 1)
			ch [0] ^= 81 ;
		return ch ;
	}

	private static String xorDecode (char input[]) {
		int size = input.length ;
		for (int i = 0 ; size > i ; i++)	{
			switch (i % 5) {
				case 0 : 
					input [i] ^= 50 ;
					break ;
				case 1 : 
					input [i] ^= 95 ;
					break ;
				case 2 : 
					input [i] ^= 107 ;
					break ;
				case 3 : 
					input [i] ^= 119 ;
					break ;
				default :
					input [i] ^= 81 ;
					break ;
			}
		}
		return new String (input).intern () ;
	}

}
