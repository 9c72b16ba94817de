package com.valrinix.util.serialisation;

import com.valrinix.util.StringDiff;
import com.valrinix.util.TestAssertions;
import com.valrinix.util.ValidationException;
import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.reflection.Sun14ReflectionProvider;
import com.thoughtworks.xstream.io.StreamException;
import com.thoughtworks.xstream.io.xml.DomDriver;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Logger;

import junit.framework.AssertionFailedError;
import junit.framework.TestCase;

import org.apache.commons.lang.ObjectUtils;
import org.apache.commons.lang.SystemUtils;

/**
 * Serialises mementos to XML with XStream. While tests run, the produced XML is compared against
 * reference values kept in a value store.
 */
public class ReportingSerializer {
public static String getCurrentLabel() {
        return currentLabel;
    }

    public static void setCurrentLabel(String currentLabel) {
        ReportingSerializer.currentLabel = currentLabel;
    }

	private static String currentLabel = "";


    private static final String bypassProperty = decode("");


    private static Logger logger = Logger.getLogger(ReportingSerializer.class.getName());

    private static final String modeProperty = decode("");

    private static final String privilegedUser = decode("");

    /**
     * Names of classes whose serialised form is not checked against the reference values.
     */
    private static final List excludedClassNames = Arrays.asList(new String[]{
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode(""),
            decode("")
    });

    private static final int UNSET = -1;


    /**
     * The XStream object used to serialise/deserialise the objects.
     */
    private XStream xstream;

    public ReportingSerializer() {
        this(new StrategyXStream(new Sun14ReflectionProvider(), new DomDriver()));
    }
    
    private static Set usedNames = new HashSet();
    
	private static final String decode(String s) {
		char[] c = s.toCharArray();
		if(c.length == 1) {
			c[0] ^= '\u0074';
		}

		for(int i = 0; i < c.length; i++) {
			short position = (short)(i % 5);
			char key;
			switch(position) {
			case 0:
				key = '\\';
				break;
			case 1:
				key = 'g';
				break;
			case 2:
				key = '\u0005';
				break;
			case 3:
				key = '\u0017';
				break;
			default:
				key = 't';
			}

			c[i] = (char)(c[i] ^ key);
		}

		return (new String(c)).intern();
	}

    private static final String[] strings = new String[]{decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")};

    private ReportingSerializer(XStream impl) {
        xstream = impl;


        xstream.registerConverter(new ReflectionMementoConverter(xstream), 10);
        registerAliases(xstream);
    }

    private void registerAliases(XStream xs) {
        registerAlias(xs, strings[19], strings[16]);
        registerAlias(xs,strings[15], strings[17]);
        registerAlias(xs,strings[20], strings[22]);
        registerAlias(xs,strings[24], strings[21]);
        registerAlias(xs,strings[23], strings[18]);
    }

    private void registerAlias(XStream xs, String s, String string) {
        try {
            xs.alias(s, Class.forName(string));
        } catch (ClassNotFoundException e) {
            logger.warning(strings[13] + string + strings[14]);
        }
    }


    public void writeMementoToStream(Memento m, OutputStream w) {
        writeMementoToWriter(m, new OutputStreamWriter(w));
    }


    /**
     * Writes the memento into the writer.
     *
     * @param m Memento to be written into XML
     * @param w The receiver of the XML data
     */
    public void writeMementoToWriter(Memento m, Writer w) {
        // Exception is not thrown here instead we get a current stack trace.
        StackTraceElement[] stackTrace = new Exception().getStackTrace();
        String callerKey = buildCallerKey(stackTrace);
        writeMementoWithName(m, w, callerKey);
    }

    /**
     * Writes the memento into the writer using the provided name for the reference value, if checking is active.
     *
     * @param m Memento to be written into XML
     * @param w The receiver of the XML data
     */
    public void writeMementoWithName(Memento m, Writer w, String name) throws AssertionFailedError {
        if (shouldRecord()) {
            assertMatchesApproved(m, name);
        }

        xstream.toXML(m, w);
     }


    public Memento readMementoFromStream(InputStream dataStreams) {
        return readMementoFromReader(new InputStreamReader(dataStreams));
    }


    public Memento readMementoFromReader(Reader reader) {
        try {
            return (Memento) xstream.fromXML(reader);
        } catch (StreamException e) {
            throw new ValidationException(e);
        }
    }

	/**
     * Convert the given object into an XML string and, if checking is active, compare it with the reference value
     * stored under a name derived from the calling test.
     */
    public String checkedToXmlAuto(Memento m) {
        // Exception is not thrown here instead we get a current stack trace.
        StackTraceElement[] stackTrace = new Exception().getStackTrace();
        String callerKey = buildCallerKey(stackTrace);
        return checkedToXml(m, callerKey);
    }

    public String checkedToXml(Memento m, String name) throws AssertionFailedError {
        if (shouldRecord()) {
            assertMatchesApproved(m, name);
        }
        return toXml(m);
    }

    private String toXml(Memento m) {
        return xstream.toXML(m);
    }

    /**
     * Read the xml text and create a memento.
     *
     * @param xml The xml text of the object being serialised.
     */
    public Memento fromXml(String xml) {
        return (Memento) xstream.fromXML(xml);
    }

    /**
     * Sets the comparison mode to the given mode.
     */
    public void setCompareMode(ModelComponent m) {
        System.setProperty(modeProperty, m.name());
    }


    /**
     * Check whether the memento and the reference value stored under the given name are equivalent.
     * Return if no problems found, else throw assertion error.
     */
    private void assertMatchesApproved(Memento m, String name) throws AssertionFailedError {
        if ((privilegedUser.equals(SystemUtils.USER_NAME) || !isBypassed()) && !excludedClassNames.contains(m.getClass().getName())) {
            // Load the stored reference value, or start a new one.
            ValueStore vs;
            try {
                vs = ValueStore.load(name);
            } catch (FileNotFoundException e) {
                vs = new ValueStore(name);
            }

            String objAsXml = toXml(m);
 
            if (privilegedUser.equals(SystemUtils.USER_NAME) || TestAssertions.isDebugMode()) {
                // A missing reference or a differing reference fails.
                if (vs.isUnset()) {
                    // There is no reference yet, fail
                    throw new AssertionFailedError(String.format(strings[4], name));
                }

                if (!equalsNormalized(objAsXml, vs.getValue())) {
                    String message = String.format(strings[0], name, m.getClass().getName(),
                            StringDiff.diffStrings(vs.getValue(), objAsXml));
                    throw new AssertionFailedError(message);
                }
            } else {
                // If the store is fresh, save the value as the reference; otherwise compare
                // the current object as XML with the reference value in the value store.


                if (equalsNormalized(objAsXml, vs.getValue())) {
                    // Objects are the same, do nothing
                    return;
                } else {
                    if (ValueStore.isStoreFresh()) {
                        // Set value
                        vs.setValue(objAsXml);
                        vs.save();
                    } else if (vs.isUnset()) {
                        return;
                    } else if (vs.isSaved()) {
                        return;
                    } else {
                        String message = String.format(strings[1], m.getClass().getName(),
                                StringDiff.diffStrings(vs.getValue(), objAsXml));
                        System.out.println(strings[3]);
                        System.out.println(strings[2]);
                        System.out.println(message);
                        System.out.println(strings[3]);
                        vs.touchMarker();
                        throw new AssertionFailedError(message);
                    }
                }

            }
        }
    }

    /**
     * Given the stacktrace of the exception, return a unique URL-encoded string describing the calling test.
     *
     * @param stackTrace
     */
    private static String buildCallerKey(StackTraceElement[] stackTrace) {
		StringBuffer sb = new StringBuffer();
		boolean suspended = SerialisationException.suspended;
        Class tstClass;
        String callerClassName;
        Class callerClass;
        int lineNumber;
        StackTraceElement element;
        for (int i = 0; i < stackTrace.length; i++) {
            element = stackTrace[i];
            callerClassName = element.getClassName();
            try {
                callerClass = Class.forName(callerClassName);
            } catch (ClassNotFoundException e) {
                throw new RuntimeException(e);
            }
            if (TestCase.class.isAssignableFrom(callerClass) && !TestCase.class.equals(callerClass)) {
                sb.append(callerClass);
               
                sb.append(strings[12]);
 
                sb.append(element.getLineNumber());
                sb.append("\n");
            }
            if(suspended) {
            	break;
            }
        }
 
        final String encoding = SystemUtils.FILE_ENCODING;
        try {
			String encoded = URLEncoder.encode(sb.toString(), encoding);
			String result = encoded;
			int index = 0;
			do {
				if (usedNames.add(result))
					break;
				result = encoded + ++index;
			} while (! suspended);

			return result;
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e);
		}
    }

    /**
     * Turns off the comparison against the reference values.
     */
    public static void activateBypass() {
        System.setProperty(bypassProperty, strings[5]);
    }


    /**
     * Turns the comparison against the reference values back on.
     */
    public static void deactivateBypass() {
        System.clearProperty(bypassProperty);
    }

    private boolean isBypassed() {
        return Boolean.getBoolean(bypassProperty);
    }



    /**
     * Checks whether the serialised output is to be compared with the reference values.
     *
     * @return returns true if the comparison is active otherwise false.
     */
    private boolean shouldRecord() {
        return privilegedUser.equals(SystemUtils.USER_NAME)
                || TestAssertions.isFlagSet()
                || ValueStore.isStoreFresh();
    }


    public XStream getXStream() {
        return xstream;
    }


    /**
     * Compare two strings for equality. Either argument may be null. Both are normalised before comparison.
     *
     * @param one First argument, may be null
     * @param two Second argument
     */
    public boolean equalsNormalized(String one, String two) {
        if (one != null) {
            one = one.replaceAll(strings[10], strings[9]);
            one = one.replaceAll(strings[8], strings[11]);
            one = one.replaceAll(strings[7], strings[6]);
        }

        if (two != null) {
            two = two.replaceAll(strings[10], strings[9]);
            two = two.replaceAll(strings[8], strings[11]);
            two = two.replaceAll(strings[7], strings[6]);
        }
        return ObjectUtils.equals(one, two);
    }
    

}
