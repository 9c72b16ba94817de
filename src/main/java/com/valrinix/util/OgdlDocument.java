package com.valrinix.util;

import com.valrinix.util.ui.MessageList;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.util.LinkedList;
import java.util.List;

import ogdl.Graph;
import ogdl.IGraph;
import ogdl.Ogdl2Graph;
import ogdl.OgdlParser;

public class OgdlDocument extends GraphSettingsStore {

    private IGraph currentGraph;
    private final LinkedList auxBindingList = new LinkedList();
    protected final MessageList context;
    private static String decodedText = decodeXor(toXorChars(
            ""));

    /*
     * Parse the given {@link java.io.File} as OGDL.
     * @param file the {@link java.io.File} to read and parse
     * @param mlist the {@link MessageList} for the document
     * @return an {@link OgdlDocument} over the parsed graph
     * @throws Exception
     */
    public static OgdlDocument parseFileWith(File file, MessageList mlist)
            throws Exception {
        return new OgdlDocument(loadGraph(file), mlist);
    }

    /*
     * Parse the given {@link java.io.File} as OGDL.
     * @param file the {@link java.io.File} to read and parse
     * @return an {@link OgdlDocument} over the parsed graph
     * @throws Exception
     */
    public static OgdlDocument parseFile(File file) throws Exception {
        return new OgdlDocument(loadGraph(file));
    }

    /*
     * Parse the given {@link String} content as OGDL.
     * @param ogdl the {@link String} content to parse
     * @return an {@link OgdlDocument} over the parsed graph
     * @throws Exception
     */
    public static OgdlDocument parseString(String ogdl) throws Exception {
        return new OgdlDocument(parseGraphString(ogdl));
    }

    /**
     * Parse content read from the given {@link java.io.Reader} as OGDL.
     *
     * @param r the {@link java.io.Reader} from which content will be read
     * @return an {@link OgdlDocument} over the parsed graph
     * @throws Exception
     */
    public static OgdlDocument parseReader(Reader r) throws Exception {
        return new OgdlDocument(parseGraph(r));
    }

    /*
     * Load the OGDL content in the given {@link java.io.File} into a new
     * {@link Graph}.
     * @param file the {@link java.io.File} to load as an {@link Graph}
     * @return the loaded {@link Graph}
     * @throws Exception
     */
    public static Graph loadGraph(File file) throws Exception {
        return parseGraph(new FileReader(file));
    }

    private static String unquote(String str) {
        if (str.startsWith(decodedText) || str.startsWith(
                decodedText)) {
            str = str.substring(1);
        }
        final int len = str.length();
        for (int i = 0; i < len; i++) {
            if (str.charAt(i) == '\\' && i < len - 1) {
                char nc = str.charAt(i + 1);
                switch (nc) {
                    case '\'':
                    case '\"':
                    case '\\':
                        i++;
                        continue;
                    default:
                        return str;
                }
            }
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; i < len; i++) {
            char c = str.charAt(i), nc;
            if (c == '\\' && i < len - 1) {
                nc = str.charAt(i + 1);
                switch (nc) {
                    case '\'':
                    case '\"':
                    case '\\':
                        b.append(nc);
                        i++;
                        continue;
                }
            }
            b.append(c);
        }
        return b.toString();
    }

    private static void unquoteGraph(IGraph g) {
        g.setName(unquote(g.getName()));
        if (g.getNodes() == null) {
            Object o = g.getValue();
            if (o instanceof String) {
                g.setValue(unquote((String) o));
            }
        } else {
            for (IGraph m : (List<IGraph>) (List) g.getNodes()) {
                unquoteGraph(m);
            }
        }
    }

    /**
     * Parse OGDL content from the given {@link java.io.Reader} into a new
     * {@link Graph}.
     *
     * @param reader the content {@link java.io.Reader} containing OGDL content
     * @return the {@link Graph} created from the given {@link java.io.Reader}
     *         content.
     * @throws Exception, IOException
     */
    public static Graph parseGraph(final Reader reader)
            throws Exception, IOException {
        final Graph graph = new Graph();
        final Ogdl2Graph ogdl2Graph = new Ogdl2Graph(graph);
        final Reader r = new BufferedReader(reader);
        try {
            final OgdlParser ogdl = new OgdlParser(r, ogdl2Graph);
            ogdl.parse();
        } finally {
            r.close();
        }
        unquoteGraph(graph);
        return graph;
    }

    /*
     * Parse OGDL from the given {@link String} into a new {@link Graph}.
     * @param ogdl the {@link String} containing content to parse
     * @return the {@link Graph} created from the given {@link String} content.
     * @throws Exception
     */
    public static Graph parseGraphString(final String ogdl)
            throws Exception {
        return parseGraph(new StringReader(ogdl));
    }

    /**
     * Constructs an {@link OgdlDocument} instance using the given {@link Graph}.
     *
     * @param graph the {@link Graph} that represents the parsed OGDL document
     */
    public OgdlDocument(IGraph graph) {
        this(graph, new MessageList());
    }

    /**
     * Constructs an {@link OgdlDocument} instance using the given {@link Graph}.
     *
     * @param graph the {@link Graph} that represents the parsed OGDL document
     * @param context a {@link MessageList} with which error information can be associated
     */
    public OgdlDocument(IGraph graph, MessageList context) {
        this.currentGraph = graph;
        this.context = context;
    }

    @Override
    public MessageList getPanel() {
        return context;
    }

    @Override
    protected void applyNode(IGraph grandChild) {
        auxBindingList.addFirst(getCurrentGraph());
        currentGraph = grandChild;
    }

    @Override
    protected IGraph getCurrentGraph() {
        return currentGraph;
    }

    @Override
    protected void releaseGraph() {
        currentGraph = (IGraph) auxBindingList.removeFirst();
    }

    private static char[] toXorChars(String s) {
        final char[] chars = s.toCharArray();
        if (chars.length == 1) chars[0] ^= '\026';
        return chars;
    }

    private static String decodeXor(final char[] chars) {
        final int length = chars.length;
        char[] decodedChars = chars;
        for (int i = 0; i < length; i++) {
            final int ii = (i % 5);
            switch (ii) {
                case 0:
                    decodedChars[i] = (char) (decodedChars[i] ^ 'c');
                    break;
                case 1:
                    decodedChars[i] = (char) (decodedChars[i] ^ '\'');
                    break;
                case 2:
                    decodedChars[i] = (char) (decodedChars[i] ^ 'I');
                    break;
                case 3:
                    decodedChars[i] = (char) (decodedChars[i] ^ 'g');
                    break;
                default:
                    decodedChars[i] = (char) (decodedChars[i] ^ '\026');
            }
        }
        return new String(decodedChars).intern();
    }
}
