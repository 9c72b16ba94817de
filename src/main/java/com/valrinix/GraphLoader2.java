/*
 * Fills an ExportSummary from a settings graph node. It copies the node's name, then version,
 * description and author strings read from named entries. It then adds the name of each child
 * under the entry named strings[2]. loadGraph applies the given node, reads inside a try whose
 * finally releases the graph, and returns false when the child entry can't be selected. The static
 * flag UpdateChecker.verbose is captured at entry and may be set after a completed load.
 */
package com.valrinix;

import com.valrinix.util.DelegatingGraphSource;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.serialisation.Memento;

import java.util.Iterator;

import ogdl.IGraph;

class GraphLoader2 extends DelegatingGraphSource
{
    final ExportSummary target;

    private static String[] strings = new String[]
    {
        decode(clinit("")), decode(clinit("")), decode(clinit("")), decode(clinit("")),
    };

    public GraphLoader2(ExportSummary target, GraphSettingsStore providerInterface)
    {
        super(providerInterface);
        this.target = target;
    }

    public boolean loadGraph(IGraph graph)
    {
        // Captured once, so the loop, the early return and the final assignment all use the value
        // from entry.
        boolean useVerbose = UpdateChecker.verbose;

        applyNode(graph);

        try
            {
                target.name = graph.getName();
                target.version = getString(strings[3]);
                target.description = getString(strings[0]);
                target.author = getString(strings[1]);

                // Returning here still runs the outer finally, so the graph is released.
                if (!selectNamed(strings[2]))
                    {
                        return false;
                    }

                try
                    {
                        Iterator iterator = getChildNodes().iterator();
                        while (iterator.hasNext())
                            {
                                String name = ((IGraph) iterator.next()).getName();
                                target.items.add(name);

                                // With the flag set, only the first child name is added, and the
                                // method returns false below without reaching the flag assignment.
                                if (useVerbose) break;
                            }
                    }
                finally 
                    {
                        // The inner release pairs with the successful selectNamed; the outer
                        // finally releases once more on every path through the method.
                        releaseGraph();
                    }

                if (useVerbose) return false;
            }
        finally
            {
                releaseGraph();
            }

        // This line is only reached when useVerbose was false, so a nonzero Memento.revision
        // always leaves UpdateChecker.verbose true.
        if (Memento.revision != 0)
            UpdateChecker.verbose = !useVerbose;

        return true;
    }




    private static char[] clinit(String str) {
        char[] chars = str.toCharArray();
        // A one-character string gets its char XORed with 22 before decode runs.
        if (chars.length == 1) chars[0] ^= 22;
        return chars;
    }

    private static String decode(char[] cArr) {
        char[] cArr2 = cArr;
        int length = cArr2.length;
        // Character i is XORed with the value for i % 5: 'b', 26, 'r', 'a' and 22 in turn; index 5
        // starts over with 'b'.
        for (int i = 0; length > i; i++) {
            switch (i % 5) {
                case 0:
                    cArr2[i] = (char) (cArr2[i] ^ 'b');
                    break;
                case 1:
                    cArr2[i] = (char) (cArr2[i] ^ 26);
                    break;
                case 2:
                    cArr2[i] = (char) (cArr2[i] ^ 'r');
                    break;
                case 3:
                    cArr2[i] = (char) (cArr2[i] ^ 'a');
                    break;
                default:
                    cArr2[i] = (char) (cArr2[i] ^ 22);
                    break;
            }
        }
        return new String(cArr2).intern();
    }
}
