/*
 * Reads a list of named sources from the stored graph settings into a RockModel. When the named
 * section is found, each child graph becomes a NamedTreeNode, and a boolean read through
 * loadBoolean sets the node's selectedProperty. The nodes are collected in a SortedList, which
 * replaces model.fallbackSources. The graph is released afterwards even if loading fails.
 */
package com.valrinix.proto.rock;

import com.valrinix.proto.NamedTreeNode;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.collections.ExtendedList;
import com.valrinix.util.collections.SortedList;

import java.util.List;

import ogdl.IGraph;

public class GraphLoader extends DelegatingGraphSource{

    /**
     * The encoded strings.
     */
    private static String [] strings = {

            decode (toChars ("")),

            decode (toChars ("")),
    };

	public GraphLoader(GraphSettingsStore state) {

		super(state);
	}
	
	public void loadGraphs(RockModel model) {

        // A nonzero CounterHolder.value limits loading to the first child.
        boolean singleElement = CounterHolder.value != 0;

		ExtendedList sources = new SortedList();
		// If the section is missing, nothing is read and fallbackSources keeps its old value.
		if (selectNamed(strings[0])) {
			try {

                for (IGraph child : (List<IGraph>) getChildNodes()) {

					String name = child.getName();
					NamedTreeNode n = new NamedTreeNode(model, name);

					loadBoolean(strings[1], n.selectedProperty);
					sources.add(n);

                    if(singleElement) break;
                }

				model.fallbackSources.setValue(sources);
				
			} finally {

				releaseGraph();
			}
		}
	}

    private static String decode (char [] encoded) {

        char seed = (char) 0;

        for (int i = 0, n = encoded.length; i < n; i++) {

            // Example: index 6 gives 6 % 5 = 1 and seed 0x21.
            switch (i % 5) {
                case 0: seed = 0x7f; break;
                case 1: seed = 0x21; break;
                case 2: seed = 0x0b; break;
                case 3: seed = 0x32; break;
                case 4: seed = 0x6d;
            }

            encoded[i] ^= seed;
        }

        return new String (encoded).intern ();
    }

    private static char [] toChars (String value) {

        char [] encodedValue = value.toCharArray ();

        // Only a one-character input gets this extra XOR with 0x6d.
        if (encodedValue.length == 1) {

            encodedValue[0] ^= 0x6d;
        }

        return encodedValue;
    }
}
