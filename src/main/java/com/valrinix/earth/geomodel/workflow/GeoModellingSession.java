/*
 * Holds a geo-modelling session, made of a name, a list of workflow models and an optional survey
 * grid selection, and saves it to and loads it from XML through its memento. writeTo serialises
 * the memento from Memento.getForInstance with a ReportingSerializer. load reads the whole input
 * into a string and rewrites several wrapped element names into the GeoBody and GeoModel class
 * names. It then registers aliases for the session memento, Body and the constant property map
 * memento on the serializer's XStream before parsing, and has the memento build a session with the
 * given caretaker. gridOf and assignGrid give the memento direct access to the grid field.
 */
package com.valrinix.earth.geomodel.workflow;

import com.valrinix.earth.geomodel.Body;
import com.valrinix.earth.geomodel.GeoBody;
import com.valrinix.earth.geomodel.GeoModel;
import com.valrinix.earth.location.ilcl.SurveyGridSelection;
import com.valrinix.earth.propertymap.ConstantPropertyMap$ConstantPropertyMapMemento;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.ReportingSerializer;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretaker;
import com.thoughtworks.xstream.XStream;

import java.io.Reader;
import java.io.Writer;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class GeoModellingSession implements MementoProvider {
    /**
     * Entries 0, 1, 2, 4, 5 and 6 are XML names used by load, entry 3 starts load's error message,
     * and entries 7 and 8 are the text wrapAlias puts around a name.
     */
    private static String[] encodedStrings = {
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars(""))
    };
    private String name;
    /**
     * Kept as passed, not copied, so getWorkflows returns the caller's own list.
     */
    private List workflows;
    private SurveyGridSelection grid;
    
    public GeoModellingSession(final List workflows) {
        super();
        this.workflows = workflows;
    }
    
    public List getWorkflows() {
        return this.workflows;
    }
    
    public String getName() {
        return this.name;
    }
    
    public void setName(final String name) {
        this.name = name;
    }
    
    /**
     * The cast assumes getForInstance returns an instance of the requested memento class.
     */
    public GeoModellingSession$GeoModellingSessionMemento getMemento() throws SerialisationException {
        return (GeoModellingSession$GeoModellingSessionMemento)Memento.getForInstance(this, GeoModellingSession$GeoModellingSessionMemento.class);
    }
    
    public void writeTo(final Writer writer) throws SerialisationException {
        new ReportingSerializer().writeMementoToWriter((Memento)this.getMemento(), writer);
    }
    
    public static GeoModellingSession load(final Reader reader, final WorkflowCaretaker workflowCaretaker) {
        boolean replayFlag = GeoModellingConstants.replayFlag;
        GeoModellingSession session;
        try {
            // Reads all remaining input into memory before any rewriting; the reader is not closed
            // here.
            final String xml = IOUtils.toString(reader);
            final String bodyAlias = GeoModellingSession.encodedStrings[5];
            final String geoBodyName = GeoBody.class.getName();
            final String modelAlias = GeoModellingSession.encodedStrings[2];
            final String geoModelName = GeoModel.class.getName();
            final String bodyTypeAlias = GeoModellingSession.encodedStrings[0];
            final String otherModelAlias = GeoModellingSession.encodedStrings[4];
            final String geoModelNameForType = GeoModel.class.getName();
            // Rewriting is plain text on the raw XML before parsing: String.replace swaps every
            // occurrence of each wrapped name, in the order written, one name for GeoBody and two
            // for GeoModel.
            final String partlyReplaced = xml.replace(wrapAlias(bodyAlias), wrapAlias(geoBodyName)).replace(wrapAlias(modelAlias), wrapAlias(geoModelName)).replace(wrapAlias(bodyTypeAlias), wrapAlias(geoModelNameForType));
            final String geoModelNameForOther = GeoModel.class.getName();
            // Runs on the already rewritten text, so it sees only what the first three
            // replacements left.
            final String replaced = partlyReplaced.replace(wrapAlias(otherModelAlias), wrapAlias(geoModelNameForOther));
            final ReportingSerializer reportingSerializer = new ReportingSerializer();
            final XStream xStream = reportingSerializer.getXStream();
            final String sessionAlias = GeoModellingSession.encodedStrings[1];
            final Class mementoClass = GeoModellingSession$GeoModellingSessionMemento.class;
            // Aliases go on this new serializer's XStream before fromXml, so the parse below can
            // resolve these names.
            xStream.alias(sessionAlias, (Class)mementoClass);
            final String bodyEnumAlias = GeoModellingSession.encodedStrings[0];
            final Class bodyClass = Body.class;
            xStream.alias(bodyEnumAlias, (Class)bodyClass);
            final String propertyMapAlias = GeoModellingSession.encodedStrings[6];
            final Class propertyMapMementoClass = ConstantPropertyMap$ConstantPropertyMapMemento.class;
            xStream.alias(propertyMapAlias, (Class)propertyMapMementoClass);
            // The parsed root must be the session memento; any other type fails the cast and ends
            // up in the catch below.
            session = ((GeoModellingSession$GeoModellingSessionMemento)reportingSerializer.fromXml(replaced)).buildSession(workflowCaretaker);
        }
        catch (Exception ex) {
            // Each failure, whether reading, parsing, casting or building, becomes an unchecked
            // RuntimeException whose message is entry 3 followed by the cause's message, with the
            // cause kept.
            throw new RuntimeException(GeoModellingSession.encodedStrings[3] + ex.getMessage(), ex);
        }
        // replayFlag was read once at the start of load, so this increment of Memento.counter uses
        // that early value.
        if (replayFlag) {
            int counter = Memento.counter;
            counter++;
            Memento.counter = counter;
        }
        return session;
    }
    
    /**
     * Builds the exact text that load searches for and substitutes, with entry 7 before the name
     * and entry 8 after it.
     */
    private static String wrapAlias(final String s) {
        return GeoModellingSession.encodedStrings[7] + s + GeoModellingSession.encodedStrings[8];
    }
    
    public void setGrid(final SurveyGridSelection grid) {
        this.grid = grid;
    }
    
    public SurveyGridSelection getGrid() {
        return this.grid;
    }
    
    /**
     * Static accessors the memento uses to read and set the grid field directly; assignGrid
     * returns the grid it stored.
     */
    static SurveyGridSelection gridOf(final GeoModellingSession geoModellingSession) {
        return geoModellingSession.grid;
    }
    
    static SurveyGridSelection assignGrid(final GeoModellingSession geoModellingSession, final SurveyGridSelection grid) {
        return geoModellingSession.grid = grid;
    }
    
    /**
     * Changes only a one-character input, by XOR with a fixed character; any other input goes to
     * decodeString unchanged.
     */
    private static char[] decodeChars(final String toDecode) {
        final char[] array = toDecode.toCharArray();
        if (array.length ==  1) {
            final int n = 0;
            array[n] ^= '\u001c';
        }
        return array;
    }
    
    /**
     * XORs each character in place with a key chosen by its index modulo 5, so the keys repeat
     * every five characters, then interns the result.
     */
    private static String decodeString(final char[] array) {
        final int length = array.length;
        char[] array2 = array;
        for (int n2 = 0; n2 < length; ++n2) {
            final int index = n2;
            final char c = array2[index];
            int key;
            switch (n2 % 5) {
                case 0: {
                    key = 58;
                    break;
                }
                case 1: {
                    key = 109;
                    break;
                }
                case 2: {
                    key = 65;
                    break;
                }
                case 3: {
                    key = 59;
                    break;
                }
                default: {
                    key = 28;
                    break;
                }
            }
            array2[index] = (char)(c ^ key);
        }
        return new String(array2).intern();
    }

	/**
	 * Returns the same memento as getMemento, typed as the base Memento.
	 */
	public Memento getMemento_2() throws SerialisationException {
		 return (Memento)this.getMemento();
	}
}
