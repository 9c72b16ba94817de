/*
 * Keeps a name, a version, a description, an author and a list of item strings for an export. The
 * fields are filled through GraphLoader2 from a settings store and a graph. printSummary writes
 * them line by line to standard output, and each line starts with one entry of the messages table.
 */
package com.valrinix;

import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.serialisation.Memento;

import java.util.ArrayList;
import java.util.List;

import ogdl.IGraph;

/** Holds summary fields and a list of items that can be printed to standard output. */
public class ExportSummary {
    String name = "";
    String version = "";
    String description = "";
    String author = "";
    /**
     * Raw list, which printSummary casts to strings; any non-String element makes the print loop
     * throw ClassCastException.
     */
    List items = new ArrayList();

    public String getName() {
        return name;
    }

    public String getVersion() {
        return version;
    }

    public String getDescription() {
        return description;
    }

    public String getAuthor() {
        return author;
    }

    public List getItems() {
        return items;
    }

    /**
     * Delegates to a new GraphLoader2 bound to this summary and the store, and returns that
     * loader's result flag.
     */
    public boolean export(GraphSettingsStore g, IGraph o) {
        return new GraphLoader2(this, g).loadGraph(o);
    }

    public void printSummary() {
        boolean debugFlag = UpdateChecker.verbose;
        System.out.println(messages[3] + name);
        System.out.println(messages[2] + version);
        System.out.println(messages[1] + description);
        System.out.println(messages[0] + author);
        for(String l : (List<String>)this.items) {
            System.out.println(messages[4] + l);
            // With UpdateChecker.verbose set, only the first item is printed and Memento.counter
            // is incremented once.
            if(debugFlag) { Memento.counter++; break; }
        }
    }

    private static String[] messages = {
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars("")),
            decodeString(decodeChars(""))
    };

    private static char[] decodeChars(String s) {
        char[] ca = s.toCharArray();
        if (ca.length == 1) ca[0] ^= 0x42;
        return ca;
    }

    private static String decodeString(char[] cs) {
        int K = 0, i = 0, len = cs.length;
        while (i < len) {
            switch (i % 5) {
                case 0: K = 0x4c; break;
                case 1: K = 0x63; break;
                case 2: K = 0x19; break;
                case 3: K = 0x7b; break;
                default: K = 0x42; break;
            }
            cs[i] = (char) (cs[i] ^ K);
            i++;
        }
        return new String(cs).intern();
    }

}
