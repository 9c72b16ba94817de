/*
 * Reads project folder settings from a settings graph into Project.folders. populateGraphs
 * requires exactly one node named strings[0] and throws a ValidationException when there are none
 * or several. It then selects the node named strings[3] and returns without change if that fails.
 * Each child whose name matches a SurveyConstants value stores its string value under that
 * constant. The selection is released in a finally block even when reading throws.
 */
package com.valrinix;

import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.ValidationException;

import java.util.Iterator;

import ogdl.IGraph;

public class GraphImporter extends DelegatingGraphSource {
    private static String[] strings = {xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars("")),
            xorDecode(toXorChars(""))};

    public GraphImporter(GraphSettingsStore store) {
        super(store);
    }

    public void populateGraphs(Project project) {
        // When Project.guard is nonzero the loop stops after the first child, whether that child
        // matched or not.
        int n = Project.guard;
        int graphCount = this.findNodesNamed(strings[0]).size();
        if (graphCount == 0) {
            throw new ValidationException(strings[1]);
        }
        if (graphCount > 1) {
            throw new ValidationException(strings[2]);
        }
        if (!this.selectNamed(strings[3])) {
            return;
        }
        try {
            Iterator iterator = this.getChildNodes().iterator();
            while (iterator.hasNext()) {
                IGraph graph = (IGraph) iterator.next();
                // Children whose names match no constant are skipped, and put replaces a value
                // stored earlier for the same constant.
                SurveyConstants constant = (SurveyConstants) matchEnum(graph.getName(), SurveyConstants.values());
                if (constant != null) {
                    project.folders.put(constant, this.getStringValue(graph.getName()));
                }
                if (n == 0) continue;
                break;
            }
        } finally {
            this.releaseGraph();
        }

    }

    private static char[] toXorChars(String string) {

        char[] stringChars = string.toCharArray();
        // A one-character string gets its char XORed with 'H' before xorDecode runs.
        if (stringChars.length == 1) stringChars[0] ^= 'H';
        return stringChars;
    }

    // Reverses the XOR obfuscation of the embedded strings.
    private static String xorDecode(char[] stringChars) {
        int i = 0;
        int stringCharsLen = stringChars.length;
        while (i < stringCharsLen) {
            int k = i % 5;
            // The nested conditional picks the key by i % 5: 0 uses 36, 1 uses 84, 2 uses 58, 3
            // uses 113 and 4 uses 72.
            stringChars[i] = (char)(stringChars[i] ^ (k != 0 ? k != 1 ? k != 2 ? k != 3 ? 72 : 113 : 58 : 84 : 36));
            i++;
        }
        return new String(stringChars).intern();
    }

}
