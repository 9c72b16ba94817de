/*
 * Generates Java source for wrapper classes around live UNO objects, writes it below a source
 * directory and compiles it in process with javac. createWrapperClass drives the work: it picks a
 * free class name and file, parses IDL files for the supported services and interfaces into
 * IDLParser maps, and then calls a fixed sequence of create helpers that append to one
 * StringBuffer. The helpers share no fields; they pass the buffer, the cleaned type array and the
 * metadata maps between them as arguments. createCommandDispatcher and createFilterWrapper write
 * stand-alone helper classes, from CSV tables and from the office filter factory, and do not
 * compile them.
 */
package de.lannovan.uno.wrapper;

import com.sun.star.beans.Property;
import com.sun.star.beans.PropertyState;
import com.sun.star.beans.PropertyValue;
import com.sun.star.beans.XPropertySet;
import com.sun.star.beans.XPropertySetInfo;
import com.sun.star.beans.XPropertyState;
import com.sun.star.container.XNameContainer;
import com.sun.star.frame.DispatchInformation;
import com.sun.star.frame.XDispatchInformationProvider;
import com.sun.star.frame.XDispatchProvider;
import com.sun.star.lang.XMultiComponentFactory;
import com.sun.star.lang.XMultiServiceFactory;
import com.sun.star.lang.XServiceInfo;
import com.sun.star.lang.XTypeProvider;
import com.sun.star.uno.Type;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.uno.XInterface;
import com.sun.tools.javac.Main;

import de.lannovan.openoffice.parser.idl.AddStringBeforeEOFReader;
import de.lannovan.openoffice.parser.idl.IDLParser;
import de.lannovan.openoffice.parser.idl.ParseException;
import de.lannovan.uno.wrapper.util.CSVTool;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Reader;
import java.io.StringReader;
import java.lang.reflect.Method;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * Every member is static, and the only shared data are the constant tables below, so generation
 * calls do not affect one another through this class.
 */
public class OOWrapperGenerator {
    /**
     * This pairs the source file chosen for the wrapper with the class name, which may carry a
     * suffix, that must be generated into it.
     */
    static final class FileAndClass {
        /**
         * The target .java file. It may not exist yet; it is created or overwritten when the
         * generated source is written.
         */
        final File classFile;
        /**
         * The name the class declaration must use. It matches the file's base name, so javac
         * accepts the public class in that file.
         */
        final String className;

        FileAndClass(final File classFile, final String className) {
            this.classFile = classFile;
            this.className = className;
        }
    }

    /**
     * Reserved words that a derived identifier must not equal. adaptIdentifierName,
     * firstCharacterToLowerCase and createCommandDispatcher prefix an underscore when a name they
     * build is in this list.
     */
    private static final String[] JAVA_KEYWORD_LIST = { "abstract", "double", "int", "strictfp", "boolean", "else",
            "interface", "super", "break", "extends", "long", "switch", "byte", "final", "native", "synchronized",
            "case", "finally", "new", "this", "catch", "float", "package", "throw", "char", "for", "private", "throws",
            "class", "goto", "protected", "transient", "const", "if", "public", "try", "continue", "implements",
            "return", "void", "default", "import", "short", "volatile", "do", "instanceof", "static", "while" };

    /**
     * Unmodifiable view over the keyword list. Lookups are exact and case sensitive, so "Int" is
     * not a keyword but "int" is.
     */
    public final static Set JAVA_KEYWORDS = Collections
            .unmodifiableSet(new HashSet((Collection) Arrays.asList(JAVA_KEYWORD_LIST)));

    public final static String version = "$Id: OOWrapperGenerator.java 7332 2007-12-03 14:58:56Z devuser $";

    /**
     * Written into every generated class as its WRAPPER_CLASS_VERSION constant by
     * createClassHeader.
     */
    private final static String WRAPPER_CLASS_VERSION = "3.2";

    /**
     * Maps each of the eight primitive classes to a four-element array: the wrapper class name, a
     * boxing MessageFormat, an unboxing MessageFormat and the wrapper Class. Any other class,
     * including void and the wrapper classes themselves, gets null here and is handled as an
     * object type by the property generators.
     */
    final static Map PRIMITIVE_DATA_TYPES;

    static {
        // Initial capacity 8 for the eight primitive entries.
        final Map m = new HashMap(8);
        // Each format has one {0} placeholder. Formatting the boxing pattern with "x" gives "new
        // java.lang.Boolean(x)", and formatting the unboxing pattern with an expression e gives
        // "e.booleanValue()".
        m.put(boolean.class, new Object[] { "java.lang.Boolean", new MessageFormat("new java.lang.Boolean({0})"),
                new MessageFormat("{0}.booleanValue()"), Boolean.class });
        m.put(byte.class, new Object[] { "java.lang.Byte", new MessageFormat("new java.lang.Byte({0})"),
                new MessageFormat("{0}.byteValue()"), Byte.class });
        m.put(char.class,
                new Object[] { "java.lang.Character", new MessageFormat("new java.lang.Character({0})"),
                        new MessageFormat("{0}.charValue()"), Character.class });
        m.put(short.class, new Object[] { "java.lang.Short", new MessageFormat("new java.lang.Short({0})"),
                new MessageFormat("{0}.shortValue()"), Short.class });
        m.put(int.class, new Object[] { "java.lang.Integer", new MessageFormat("new java.lang.Integer({0})"),
                new MessageFormat("{0}.intValue()"), Integer.class });
        m.put(long.class, new Object[] { "java.lang.Long", new MessageFormat("new java.lang.Long({0})"),
                new MessageFormat("{0}.longValue()"), Long.class });
        m.put(float.class, new Object[] { "java.lang.Float", new MessageFormat("new java.lang.Float({0})"),
                new MessageFormat("{0}.floatValue()"), Float.class });
        m.put(double.class, new Object[] { "java.lang.Double", new MessageFormat("new java.lang.Double({0})"),
                new MessageFormat("{0}.doubleValue()"), Double.class });
        // The map is wrapped as unmodifiable, so callers that receive it cannot add or replace
        // entries.
        PRIMITIVE_DATA_TYPES = Collections.unmodifiableMap(m);
    }

    /**
     * Returns the fully qualified name of the compiled wrapper class, or null when the evaluation
     * limit is reached, when typeProvider is null, when javac cannot be loaded, or when
     * compilation fails. typeProvider is only tested for null; the interfaces come from types,
     * which getTypesForUNObject can supply. serviceInstance and wrapperClassInfo are dereferenced
     * without a null check. With updatingWrapper set, an existing source file of the same name is
     * overwritten instead of a numbered sibling being created.
     */
    public static final String createWrapperClass(final JavaUnoWrapperImpl juw, final File sourceBase,
            final File classBase, final File idlBase, final String classNameSuggestion,
            final XServiceInfo serviceInfo, final XTypeProvider typeProvider, final String packageName,
            final String basePackageName, Object serviceInstance, Type[] types,
            final WrapperClassInfo wrapperClassInfo, final boolean staticWrappers, final boolean updatingWrapper,
            final boolean createLateQueries) throws IOException {
        String classHeaderServiceName, className;
        // Starts empty, so without serviceInfo the class header comment is an empty Javadoc block
        // and no service metadata is parsed.
        String[] supportedServiceNames = new String[0];
        // serviceMetaDataMap is keyed by service name and holds one IDLParser per parsed service
        // IDL. metaDataMap is replaced below by the interface metadata keyed by Java interface
        // name.
        Map serviceMetaDataMap = new HashMap(), metaDataMap = new HashMap();
        // Empty maps let the comment lookups in the helpers return null without extra checks when
        // no serviceInfo is given.
        Map propertyComments = Collections.EMPTY_MAP, interfaceComments = Collections.EMPTY_MAP;
        final StringBuffer result = new StringBuffer();

        // Once the evaluation limit is reached, no class is generated and null is returned.
        if (!juw.checkEvaluationLimit()) {
            return null;
        }

        if (serviceInfo != null) {
            // With a serviceInfo, the implementation name becomes SERVICE_IMPLEMENTATION_NAME in
            // the generated class, while the class name is still derived from classNameSuggestion.
            classHeaderServiceName = serviceInfo.getImplementationName();
            supportedServiceNames = serviceInfo.getSupportedServiceNames();
            // Fills serviceMetaDataMap with the parsed IDL of each supported service and,
            // recursively, of the services they include. The two extract calls then merge
            // per-property and per-interface comments out of those parsers.
            retreiveServiceMetaData(juw, supportedServiceNames, idlBase, serviceMetaDataMap);
            propertyComments = extractPropertyComments(serviceMetaDataMap);
            interfaceComments = extractInterfaceComments(serviceMetaDataMap);
            className = JavaUnoWrapperImpl.serviceImplementationToString(classNameSuggestion);
        } else {
            // Without a serviceInfo, a fixed name is used as SERVICE_IMPLEMENTATION_NAME, and the
            // class name comes from the suggestion or from a fresh name inside packageName.
            classHeaderServiceName = "de.lannovan.uno.wrapper.DynamicUNOObject";
            if (classNameSuggestion != null) {
                className = JavaUnoWrapperImpl.serviceImplementationToString(classNameSuggestion);
            } else {
                className = JavaUnoWrapperImpl.createNewDynamicClassName(packageName);
            }
        }

        // Without a type provider no class is generated. This check comes after the class name has
        // been chosen but before any file is created.
        if (typeProvider == null) {
            return null;
        }

        // Unless an existing wrapper is being updated, the name gets the first free numeric
        // suffix, starting at 2. The rest of the generation must use the adjusted name.
        final FileAndClass fileAndClass = provideNewJavaClass(updatingWrapper, sourceBase, packageName, className);
        final File sourceFile = fileAndClass.classFile;
        className = fileAndClass.className;

        // Prints the chosen class name and the calling stack frame to standard error.
        printWrapperClassCreationDebugInformation(className, basePackageName);

        // Filtering happens before the remaining steps so that the implements clause, the fields,
        // the constructor and the subtraction in getAdditionalInterfaces all see the same array in
        // the same order.
        types = cleanInterfaces(types);

        // Java interfaces of the instance's class that are not covered by the UNO types. They get
        // plain pass-through methods near the end of the class body.
        final Class[] additionalInterfaces = getAdditionalInterfaces(serviceInstance, types);

        // Interface IDL metadata keyed by Java interface name, including superinterfaces. It stays
        // empty when idlBase is null or missing, and then method comments and IDL parameter names
        // are left out.
        metaDataMap = retreiveInterfaceMetaData(juw, idlBase, types);

        result.append("package ");
        result.append(packageName);
        result.append(";\n\n");

        // The same flag goes to createClassHeader, which declares STATIC_WRAPPER only when it is
        // true, and to createWrapperClassInfo, which then refers to that constant, so both calls
        // must receive the same value.
        final boolean potentialStaticWrapper = JavaUnoWrapperImpl
                .isFullQualifiedImplementationName(classHeaderServiceName);
        // The order of these calls is the member order of the generated class. The class header
        // opens the body, and the final brace closes it.
        createClassHeader(supportedServiceNames, serviceMetaDataMap, idlBase, classHeaderServiceName,
                potentialStaticWrapper, staticWrappers, className, serviceInstance, types, additionalInterfaces, result);
        createWrapperClassInfo(wrapperClassInfo, potentialStaticWrapper, result);
        createInstanceVariableDeclarations(interfaceComments, types, metaDataMap, result);
        // This reads supportedServices from wrapperClassInfo, which therefore must not be null
        // here.
        createServiceNamesConstant(wrapperClassInfo.supportedServices, result);

        // Each helper in this loop checks the type itself and writes nothing for types it does not
        // handle, so most iterations add little or nothing.
        for (int i = 0; i < types.length; i++) {
            createPropertiesAccess(propertyComments, serviceInstance, serviceInfo, idlBase, types[i], result,
                    createLateQueries);
            createPropertiesStateAccess(propertyComments, serviceInstance, serviceInfo, idlBase, types[i], result,
                    createLateQueries);
            createDispatchCommands(serviceInstance, types[i], result, createLateQueries);
        }

        createInstanceVariableGetters(interfaceComments, types, metaDataMap, result, createLateQueries);
        createConstructor(className, types, result, createLateQueries);
        // Delegating methods for the UNO interfaces and their superinterfaces, with IDL comments
        // and parameter names where metadata exists.
        createMethods(types, metaDataMap, result, createLateQueries);
        // Writes create methods only when one of the types is named XMultiServiceFactory, based on
        // the service names the live instance reports.
        createFactoryMethods(juw, idlBase, types, result, serviceInstance, createLateQueries);
        // Pass-through methods for the additional Java interfaces; they call the raw service
        // object and do not wrap results.
        createMethods(additionalInterfaces, result);
        createCanBoxMethod(result);

        result.append("}\n");

        // FileWriter uses the platform default charset, so non-ASCII characters copied from IDL
        // comments are written in that encoding.
        FileWriter sourceWriter = null;
        try {
            sourceWriter = new FileWriter(sourceFile);
            sourceWriter.write(result.toString());
        } finally {
            if (sourceWriter != null) {
                sourceWriter.close();
            }
        }

        final int compileResult;
        try {
            // The written source is compiled in process with javac into classBase. A return value
            // other than 0 yields null, and 0 is treated as success.
            compileResult = Main.compile(new String[] { "-sourcepath", sourceBase.getAbsolutePath(), "-classpath",
                    System.getProperty("java.class.path"),
                    "-d", classBase.getAbsolutePath(), "-g", sourceFile.getAbsolutePath() });
        } catch (final NoClassDefFoundError e) {
            // This error occurs when the javac entry class cannot be loaded. The source file has
            // already been written and is left in place.
            System.err
                    .println("juwg wasn't able to compile a wrapper class. Consider adding tools.jar (Located in jdk-home/lib) in the classpath.");
            return null;
        }

        // For example, package "a.b" and class "Foo2" give "a.b.Foo2" when javac returns 0.
        return compileResult != 0 ? null : packageName + "." + className;
    }

    /**
     * Generated canBox compares the service's runtime WrapperClassInfo with WRAPPER_CLASS_INFO
     * through equals, so it asks for an exact match, while the generated supportsSubSetOf asks
     * includes for a subset.
     */
    private static void createCanBoxMethod(final StringBuffer result) {
        result.append("\n");
        result.append("\t/**\n");
        result.append("\t * @param service\n");
        result.append("\t * @return whether the given UNO service can be boxed into this wrapper class\n");
        result.append("\t */\n");
        result.append("\tpublic static boolean canBox(Object service) {\n");
        result.append("\t\tde.lannovan.uno.wrapper.WrapperClassInfo w = de.lannovan.uno.wrapper.JavaUnoWrapper.getWrapperClassInfo(service);\n");
        result.append("\t\treturn WRAPPER_CLASS_INFO.equals(w);\n");
        result.append("\t}\n\n");
    }

    /**
     * Writes a nested Services class with one String constant per qualifying name, or nothing at
     * all when the array is null or empty. For example, "com.sun.star.text.TextDocument" matches
     * the pattern, while "a.Foo" does not, because each module part needs at least two characters.
     */
    private static void createServiceNamesConstant(final String[] supportedServices, final StringBuffer result) {
        final Set alreadyHandledServices = new HashSet();
        if (supportedServices != null && supportedServices.length > 0) {
            result.append("\tpublic final static class Services {\n");
            for (int i = 0; i < supportedServices.length; i++) {
                final String serviceName = supportedServices[i];
                // Only names shaped like lower-case dotted modules followed by a capitalised last
                // part become constants. Names that differ only in case produce one constant.
                if (!Pattern.matches("([a-z][a-z0-9]+\\.)+[A-Z][a-z0-9A-Z]+", serviceName)) {
                    continue;
                }
                if (alreadyHandledServices.contains(supportedServices[i].toUpperCase())) {
                    continue;
                }
                if (serviceName == null || serviceName.length() <= 0) {
                    continue;
                }
                result.append("\t\tpublic final static String ");
                // The constant's name is the Java identifier form of the service name in upper
                // case, and its value is the service name itself.
                result.append(JavaUnoWrapperImpl.toJavaIdentifier(supportedServices[i]).toUpperCase());
                result.append(" = \"");
                result.append(supportedServices[i]);
                result.append("\";\n");
                // The upper-case form is recorded so that a later name differing only in case is
                // skipped by the check above.
                alreadyHandledServices.add(supportedServices[i].toUpperCase());
            }
            result.append("\t}\n\n");
        }
    }

    /**
     * Only types whose Java class is an XInterface stay. This keeps the implements clause and the
     * fields limited to interfaces.
     */
    private static Type[] cleanInterfaces(final Type[] types) {
        // The relative order of the kept types is preserved, and the generated implements clause
        // and fields follow it.
        final List result = new ArrayList(types.length);
        for (int i = 0; i < types.length; i++) {
            if (XInterface.class.isAssignableFrom(types[i].getZClass())) {
                result.add(types[i]);
            }
        }
        return (Type[]) result.toArray(new Type[result.size()]);
    }

    /**
     * Merges the property comments of all parsed services into one map keyed by property name.
     * When two services comment the same property, the one iterated later wins, and HashMap
     * iteration order is unspecified.
     */
    private static Map extractPropertyComments(final Map serviceMetaDataMap) {
        final Map result = new HashMap();
        Iterator t = serviceMetaDataMap.values().iterator();
        while (t.hasNext()) {
            final IDLParser idlParser = (IDLParser) t.next();
            final Map formalComments = idlParser.getPropertiesFormalComments();
            result.putAll(formalComments);
        }
        return result;
    }

    /**
     * Merges, across all parsed services, the map from interface name to the comment the service
     * gives for that interface. It is consulted first by appendInstanceVariablesFormalComment.
     */
    private static Map extractInterfaceComments(final Map serviceMetaDataMap) {
        final Map result = new HashMap();
        Iterator t = serviceMetaDataMap.values().iterator();
        while (t.hasNext()) {
            final IDLParser idlParser = (IDLParser) t.next();
            result.putAll(idlParser.getServicesSupportedInterfaces());
        }
        return result;
    }

    private static void printWrapperClassCreationDebugInformation(final String className, final String packageName) {
        // The returned frame is dereferenced below, so this output relies on a non-null element.
        final StackTraceElement stackTraceElement = JavaUnoWrapperImpl.searchCallingStackTraceElement(className,
                packageName);
        System.err.println("INFO: creating wrapper class \"" + className + "\"");
        System.err.println("  at " + stackTraceElement.getClassName() + "." + stackTraceElement.getMethodName() + "("
                + stackTraceElement.getFileName() + ":" + stackTraceElement.getLineNumber() + ")");
    }

    /**
     * Creates the package directory below sourceBase if needed. When not updating and Foo.java and
     * Foo2.java both exist, the loop tries Foo2, then Foo3, and returns Foo3.java with class name
     * Foo3. When updating, Foo.java is returned even if it exists.
     */
    private static FileAndClass provideNewJavaClass(final boolean updatingWrapper, final File sourceBase,
            final String packageName, final String className) {
        // For example, package "a.b" below sourceBase gives the directory sourceBase/a/b, using
        // the platform separator.
        final File path = ensurePath(new File(sourceBase, packageName.replace('.', File.separatorChar)));
        String currentClassName = className;
        File javaFile = new File(path, currentClassName + ".java");
        if (!updatingWrapper) {
            int nameSuffix = 2;
            while (javaFile.exists()) {
                currentClassName = className + nameSuffix;
                javaFile = new File(path, currentClassName + ".java");
                nameSuffix++;
            }
        }
        return new FileAndClass(javaFile, currentClassName);
    }

    /**
     * The generated WRAPPER_CLASS_INFO literal must list its arguments in this order, because
     * canBox and supportsSubSetOf compare against it.
     */
    private static void createWrapperClassInfo(final WrapperClassInfo wrapperClassInfo,
            final boolean potentialStaticWrapper, final StringBuffer result) {
        result.append("\t/**\n");
        result.append("\t * The following definition ensures the identity of the\n");
        result.append("\t * original StarOffice/OpenOffice-service as a signature.\n");
        result.append("\t * <b>One must not change any definitions</b>, otherwise the\n");
        result.append("\t * identification of a wrapper class won't be possible anymore.<br>\n");
        result.append("\t * The wrapper class info ensures identification even if the\n");
        result.append("\t * name of the wrapper class itself was changed.\n");
        result.append("\t */\n");
        result.append("\tpublic final static de.lannovan.uno.wrapper.WrapperClassInfo WRAPPER_CLASS_INFO = new de.lannovan.uno.wrapper.WrapperClassInfo(\n");
        // wrapper class info
        appendByteArrayToWrapperClassInfo(result, wrapperClassInfo.implementationId);
        result.append(",\n");
        // SERVICE_IMPLEMENTATION_NAME and STATIC_WRAPPER are passed only when createClassHeader
        // declared them, which uses the same flag.
        if (potentialStaticWrapper) {
            result.append("\t\tSERVICE_IMPLEMENTATION_NAME,\n");
            result.append("\t\tSTATIC_WRAPPER,\n");
        }
        appendStringArrayToWrapperClassInfo(result, wrapperClassInfo.supportedInterfaces);
        result.append(",\n");
        appendStringArrayToWrapperClassInfo(result, wrapperClassInfo.creatableServices);
        result.append(",\n");
        appendStringArrayToWrapperClassInfo(result, wrapperClassInfo.supportedServices);
        result.append(",\n");
        result.append("\t\tnew de.lannovan.uno.wrapper.WrapperClassInfo.PropertyDescriptor[] {\n");
        // The first descriptor has no leading comma and each further one is preceded by a comma
        // and newline, so an empty array gives an empty initializer. Each descriptor gets the
        // quoted name, the readable and writable flags and a class literal; an int property gives
        // int.class and a String[] property gives java.lang.String[].class.
        if (wrapperClassInfo.propertyDescriptors.length > 0) {
            result.append("\t\t\tnew de.lannovan.uno.wrapper.WrapperClassInfo.PropertyDescriptor(");
            result.append("\"");
            result.append(wrapperClassInfo.propertyDescriptors[0].name);
            result.append("\", ");
            result.append(wrapperClassInfo.propertyDescriptors[0].readable);
            result.append(", ");
            result.append(wrapperClassInfo.propertyDescriptors[0].writable);
            result.append(", ");
            result.append(classToString(wrapperClassInfo.propertyDescriptors[0].type));
            result.append(".class");
            result.append(")");
            for (int i = 1; i < wrapperClassInfo.propertyDescriptors.length; i++) {
                result.append(",\n\t\t\tnew de.lannovan.uno.wrapper.WrapperClassInfo.PropertyDescriptor(");
                result.append("\"");
                result.append(wrapperClassInfo.propertyDescriptors[i].name);
                result.append("\", ");
                result.append(wrapperClassInfo.propertyDescriptors[i].readable);
                result.append(", ");
                result.append(wrapperClassInfo.propertyDescriptors[i].writable);
                result.append(", ");
                result.append(classToString(wrapperClassInfo.propertyDescriptors[i].type));
                result.append(".class");
                result.append(")");
            }
        }
        result.append("\n\t\t},\n");
        // The dispatch commands are the last argument, so no comma follows them before the closing
        // parenthesis.
        appendStringArrayToWrapperClassInfo(result, wrapperClassInfo.supportedDispatchCommands);
        result.append("\n");
        result.append("\t);\n\n");
        // The one-argument form passes false for considerServiceName.
        result.append("\tpublic final static boolean supportsSubSetOf(Object unoObject) {\n");
        result.append("\t\treturn supportsSubSetOf(unoObject, false);\n");
        result.append("\t}\n");
        result.append("\tpublic final static boolean supportsSubSetOf(Object unoObject, boolean considerServiceName) {\n");
        result.append("\t\treturn de.lannovan.uno.wrapper.JavaUnoWrapper.getWrapperClassInfo(unoObject).includes(WRAPPER_CLASS_INFO, considerServiceName);\n");
        result.append("\t}\n");
    }

    /**
     * Names are written between quotes without escaping, so they must not contain quotes or
     * backslashes.
     */
    private static void appendStringArrayToWrapperClassInfo(final StringBuffer result, final String[] names) {
        // For names "a" and "b" this writes new String[] {"a", "b"}, and for an empty array new
        // String[] {}.
        result.append("\t\tnew String[] {");
        if (names.length > 0) {
            result.append("\"");
            result.append(names[0]);
            result.append("\"");
            for (int i = 1; i < names.length; i++) {
                result.append(", \"");
                result.append(names[i]);
                result.append("\"");
            }
        }
        result.append("}");
    }

    /**
     * Bytes are written as signed decimal values, for example -1 rather than 255, which fit a byte
     * array initializer without casts.
     */
    private static void appendByteArrayToWrapperClassInfo(final StringBuffer result, final byte[] bytes) {
        result.append("\t\tnew byte[] {");
        if (bytes.length > 0) {
            result.append(bytes[0]);
            for (int i = 1; i < bytes.length; i++) {
                result.append(", ");
                result.append(bytes[i]);
            }
        }
        result.append("}");
    }

    public final static Type[] getTypesForUNObject(final XTypeProvider typeProvider) {
        // Passes the provider's full type list through removeRedundant; the result is meant for
        // the types argument of createWrapperClass.
        return JavaUnoWrapperImpl.removeRedundant(typeProvider.getTypes());
    }

    /**
     * Problems are only reported on standard error and the path is returned anyway, so a directory
     * that could not be made surfaces later when a file inside it is opened.
     */
    private static File ensurePath(final File path) {
        if (!path.exists() && !path.mkdirs()) {
            System.err.println("Unable to create directory " + path.getAbsolutePath()
                    + ". Please check filesystem restrictions (space, privileges, ...).");
        }
        if (!path.isDirectory()) {
            System.err
                    .println(path.getAbsolutePath()
                            + " is no directoy. Unable to treat it as directory. Consider changing the name of the wrapper class base package.");
        }
        return path;
    }

    /**
     * This returns the instance's own Java interfaces that are not any of the UNO types or their
     * superinterfaces. These are interfaces reachable only from the remote object.
     */
    private static Class[] getAdditionalInterfaces(final Object serviceInstance, final Type[] types) {
        // Class.getInterfaces lists only the interfaces the runtime class declares directly, not
        // those of its superclasses. The map is keyed by interface name so entries can be removed
        // by name.
        final Class[] interfaces = serviceInstance.getClass().getInterfaces();
        final Map nameInterfaceMap = new HashMap(interfaces.length);
        int i;
        for (i = 0; i < interfaces.length; i++) {
            nameInterfaceMap.put(interfaces[i].getName(), interfaces[i]);
        }

        // The Java classes behind the UNO types, whose names and superinterface names are removed
        // from the map.
        final Class[] serviceInterfaces = new Class[types.length];
        for (i = 0; i < types.length; i++) {
            serviceInterfaces[i] = types[i].getZClass();
        }

        removeFromNameInterfaceMap(nameInterfaceMap, serviceInterfaces);
        // Whatever survives becomes the additional interfaces; their order follows HashMap
        // iteration and is unspecified.
        return (Class[]) nameInterfaceMap.values().toArray(new Class[nameInterfaceMap.size()]);
    }

    /**
     * Superinterfaces are removed recursively as well, so that an inherited interface is never
     * re-implemented as an additional one.
     */
    private static void removeFromNameInterfaceMap(final Map nameInterfaceMap, final Class[] interfaces) {
        if (interfaces == null) {
            return;
        }
        for (int i = 0; i < interfaces.length; i++) {
            nameInterfaceMap.remove(interfaces[i].getName());
            removeFromNameInterfaceMap(nameInterfaceMap, interfaces[i].getInterfaces());
        }
    }

    /**
     * Returns an empty map when idlBase is null or does not exist, so callers fall back to
     * type-derived parameter names and omit IDL comments.
     */
    private static Map retreiveInterfaceMetaData(final JavaUnoWrapperImpl juw, final File idlBase, final Type[] types) {
        final Map metaData = new HashMap();
        if (idlBase == null || !idlBase.exists()) {
            return metaData;
        }
        for (int i = 0; i < types.length; i++) {
            final Class classType = types[i].getZClass();
            retreiveInterfaceMetaData(juw, metaData, idlBase, classType);
        }
        return metaData;
    }

    private static Map retreiveInterfaceMetaData(final JavaUnoWrapperImpl juw, final Map metaData, final File idlBase,
            final Class classType) {
        Reader in = null;
        // Recursion stops at XInterface, at non-interfaces and at types that were already parsed.
        // A type whose IDL file is missing is not recorded, so it may be looked up again through
        // another path.
        if (classType == null || !XInterface.class.isAssignableFrom(classType) || classType.equals(XInterface.class)
                || metaData.containsKey(classType.getName())) {
            return metaData;
        }
        // For example, com.sun.star.text.XText maps to com/sun/star/text/XText.idl below idlBase.
        final String idlName = classType.getName().replace('.', '/') + ".idl";
        final File idlFile = new File(idlBase, idlName);

        try {
            in = new AddStringBeforeEOFReader(new FileReader(idlFile), "\n");
            final IDLParser idlParser = new IDLParser(in);
            idlParser.disable_tracing();
            // The parser is stored under the class name only if the whole specification parses; a
            // parse failure only prints the stack trace and stores nothing.
            idlParser.specification();
            metaData.put(classType.getName(), idlParser);
        } catch (final FileNotFoundException e) {
            if (juw.isLoggingMissingIdls()) {
                System.err.println("Unable to find idl-file " + idlFile.getAbsolutePath());
            }
        } catch (final ParseException e) {
            System.err.println("Unable to parse idl-file " + idlFile.getAbsolutePath());
            e.printStackTrace(System.err);
        } finally {
            // Close failures are ignored, because the parser result has already been stored or
            // discarded.
            if (in != null) {
                try {
                    in.close();
                } catch (final IOException e) {
                }
                in = null;
            }
        }
        // Superinterfaces are visited even when this type's own IDL file was missing or failed to
        // parse.
        final Class[] interfaces = classType.getInterfaces();
        for (int i = 0; i < interfaces.length; i++) {
            retreiveInterfaceMetaData(juw, metaData, idlBase, interfaces[i]);
        }
        return metaData;
    }

    /**
     * First parses each named service not already in the map, then follows the services each
     * parsed service includes. A name whose IDL was missing is never stored, so it is tried again
     * whenever it comes up.
     */
    private static void retreiveServiceMetaData(final JavaUnoWrapperImpl juw, final String[] serviceNames,
            final File idlBase, final Map serviceMetaData) {
        for (int i = 0; i < serviceNames.length; i++) {
            if (serviceMetaData.containsKey(serviceNames[i])) {
                continue;
            }
            retreiveServiceMetaData(juw, serviceMetaData, idlBase, serviceNames[i]);
        }
        // After the direct services are parsed, each included service is resolved and parsed as
        // well, and this is applied recursively. Names already present in the map are filtered out
        // in convertServiceNames, which ends the recursion for cycles.
        for (int i = 0; i < serviceNames.length; i++) {
            final IDLParser idlParser = (IDLParser) serviceMetaData.get(serviceNames[i]);
            if (idlParser != null) {
                final Iterator t = idlParser.getServicesSupportedServices().values().iterator();
                while (t.hasNext()) {
                    final List includedServices = (List) t.next();
                    if (includedServices != null) {
                        final String[] includedServiceNames = (String[]) includedServices.toArray(new String[includedServices
                                .size()]);
                        // convertServiceNames returns only names not yet in the map, so each
                        // recursive call handles new services only.
                        retreiveServiceMetaData(juw,
                                convertServiceNames(serviceNames[i], serviceMetaData, includedServiceNames), idlBase,
                                serviceMetaData);
                    }
                }
            } else {
                // A service without parsed IDL contributes no comments and no included services.
                System.err.println("Warning: no meta data available for service " + serviceNames[i]);
            }
        }
    }

    /**
     * Returns the included service names in dotted, fully qualified form, leaving out any that are
     * already parsed. For example, "com::sun::star::text::TextDocument" becomes
     * "com.sun.star.text.TextDocument".
     */
    private static String[] convertServiceNames(final String outerServiceName, final Map serviceMetaData,
            final String[] includedServiceNames) {
        final List result = new ArrayList(includedServiceNames.length);
        for (int i = 0; i < includedServiceNames.length; i++) {
            // IDL scoped names are rewritten from "::" to dots. A bare name is resolved against
            // the outer service's module, for example Foo inside a.b.Svc becomes a.b.Foo.
            String serviceName = includedServiceNames[i].replaceAll("\\:\\:", ".");
            if (serviceName.indexOf('.') < 0) {
                serviceName = getModulePart(outerServiceName) + "." + serviceName;
            }
            if (!serviceMetaData.containsKey(serviceName)) {
                result.add(serviceName);
            }
        }
        return (String[]) result.toArray(new String[result.size()]);
    }

    /**
     * This returns everything before the last dot, or the whole name when there is no dot.
     */
    private static String getModulePart(String outerServiceName) {
        // For example, "a.b.Svc" gives "a.b", and "Svc" is returned unchanged.
        final int pos = outerServiceName.lastIndexOf(".");
        if (pos > -1) {
            outerServiceName = outerServiceName.substring(0, pos);
        }
        return outerServiceName;
    }

    /**
     * Parses one service IDL file and stores the parser under the service name. A missing file is
     * reported only when juw asks for logging; a parse error is always printed.
     */
    private static void retreiveServiceMetaData(final JavaUnoWrapperImpl juw, final Map serviceMetaData,
            final File idlBase, final String serviceName) {
        Reader in = null;
        final String idlName = serviceName.replace('.', '/') + ".idl";
        final File idlFile = new File(idlBase, idlName);

        try {
            in = new AddStringBeforeEOFReader(new FileReader(idlFile), "\n");
            final IDLParser idlParser = new IDLParser(in);
            idlParser.disable_tracing();
            idlParser.specification();
            serviceMetaData.put(serviceName, idlParser);
        } catch (final FileNotFoundException e) {
            if (juw.isLoggingMissingIdls()) {
                System.err.println("Unable to find idl-file " + idlFile.getAbsolutePath());
            }
        } catch (final ParseException e) {
            System.err.println("Unable to parse idl-file " + idlFile.getAbsolutePath());
            e.printStackTrace(System.err);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (final IOException e) {
                }
                in = null;
            }
        }
    }

    /**
     * Looks for a type named XMultiServiceFactory and, on finding one, generates create methods
     * for every service name that the instance reports as available. Types are compared by name,
     * so a derived factory interface does not trigger this.
     */
    private static void createFactoryMethods(final JavaUnoWrapperImpl juw, final File idlBase, final Type[] types,
            final StringBuffer result, final Object serviceInstance, final boolean createLateQueries) {
        for (int i = 0; i < types.length; i++) {
            final Type type = types[i];
            // Factory methods are generated once, for the first XMultiServiceFactory type only,
            // and they are based on the live instance's available service names.
            if (!type.getTypeName().equals("com.sun.star.lang.XMultiServiceFactory")) {
                continue;
            }
            final XMultiServiceFactory serviceFactory = (XMultiServiceFactory) UnoRuntime.queryInterface(
                    XMultiServiceFactory.class, serviceInstance);
            createFactoryMethods(juw, idlBase, new HashSet(Arrays.asList(serviceFactory.getAvailableServiceNames())),
                    result, createLateQueries);
            break;
        }
    }

    private static void createFactoryMethods(final JavaUnoWrapperImpl juw, final File idlBase, final Set serviceNames,
            final StringBuffer result, final boolean createLateQueries) {
        // stringsToService maps each generated identifier to its service name, and
        // servicesToString maps the other way; the renaming below keeps both maps consistent as a
        // one-to-one mapping.
        final Map stringsToService = new HashMap();
        final Map servicesToString = new HashMap();

        Iterator t = serviceNames.iterator();
        while (t.hasNext()) {
            final String serviceName = (String) t.next();
            final String serviceString = JavaUnoWrapperImpl.serviceImplementationToString(serviceName);

            // When two service names map to the same identifier, the earlier mapping is removed
            // and both services are renamed together, so that the create methods stay unique.
            if (stringsToService.containsKey(serviceString)) {
                // The earlier service is removed from both maps before the new pair of names is
                // chosen, so findNewServiceImplementationString checks clashes only against the
                // other, unrelated identifiers.
                final String otherServiceName = (String) stringsToService.remove(serviceString);
                servicesToString.remove(otherServiceName);
                final String[] serviceStrings = findNewServiceImplementationString(stringsToService, serviceName,
                        otherServiceName);
                stringsToService.put(serviceStrings[0], serviceName);
                stringsToService.put(serviceStrings[1], otherServiceName);
                servicesToString.put(serviceName, serviceStrings[0]);
                servicesToString.put(otherServiceName, serviceStrings[1]);
            } else {
                stringsToService.put(serviceString, serviceName);
                servicesToString.put(serviceName, serviceString);
            }
        }

        // Both factory methods go through the ensure accessor for XMultiServiceFactory with late
        // queries, else through its field.
        final String factory = createLateQueries ? createEnsureMethodName(XMultiServiceFactory.class.getName()) + "()"
                : adaptIdentifierName(XMultiServiceFactory.class.getName());
        // Iterates the same HashSet again, so the order of the generated create methods follows
        // the set's iteration order and is unspecified.
        t = serviceNames.iterator();
        while (t.hasNext()) {
            final String serviceName = (String) t.next();
            result.append("\n");

            // The service IDL is parsed afresh here, once for each of the two methods of a
            // service.
            appendServicesFormalComment(juw, "\t", idlBase, serviceName, result);
            result.append("\tpublic Object create");
            // Each service gets two factory methods, create<Name>() and create<Name>(Object[]).
            result.append(servicesToString.get(serviceName));
            result.append("() throws com.sun.star.uno.Exception {\n");
            // The generated method passes the chosen identifier to juw.wrapUnoObject together with
            // the created instance, so the result comes back as a wrapper object.
            result.append("\t\treturn juw.wrapUnoObject( \"");
            result.append(servicesToString.get(serviceName));
            result.append("\", ");
            result.append(factory);
            result.append(".createInstance(\"");
            result.append(serviceName);
            result.append("\"), juw );\n");
            result.append("\t}\n");

            appendServicesFormalComment(juw, "\t", idlBase, serviceName, result);
            result.append("\tpublic Object create");
            result.append(servicesToString.get(serviceName));
            result.append("(Object[] args) throws com.sun.star.uno.Exception {\n");
            result.append("\t\treturn juw.wrapUnoObject( \"");
            result.append(servicesToString.get(serviceName));
            result.append("\", ");
            result.append(factory);
            result.append(".createInstanceWithArguments(\"");
            result.append(serviceName);
            result.append("\", args), juw );\n");
            result.append("\t}\n");
        }
    }

    /**
     * Parses the service's IDL file and appends the formal comment stored under the service's
     * identifier form, indented by indent. Nothing is appended when idlBase is null or missing,
     * when the file cannot be found or parsed, or when no comment is stored.
     */
    private static void appendServicesFormalComment(final JavaUnoWrapperImpl juw, final String indent,
            final File idlBase, final String serviceName, final StringBuffer result) {
        Reader in = null;
        if (idlBase == null || !idlBase.exists()) {
            return;
        }

        final String idlName = serviceName.replace('.', '/') + ".idl";
        final File idlFile = new File(idlBase, idlName);

        try {
            in = new AddStringBeforeEOFReader(new FileReader(idlFile), "\n");
            final IDLParser idlParser = new IDLParser(in);
            idlParser.disable_tracing();
            idlParser.specification();
            final String formalComment = (String) idlParser.getServicesFormalComments().get(
                    JavaUnoWrapperImpl.serviceImplementationToString(serviceName));
            if (formalComment != null) {
                result.append(indentMultilineString(indent, formalComment));
            }
        } catch (final FileNotFoundException e) {
            if (juw.isLoggingMissingIdls()) {
                System.err.println("Unable to find idl-file " + idlFile.getAbsolutePath());
            }
        } catch (final ParseException e) {
            System.err.println("Unable to parse idl-file " + idlFile.getAbsolutePath());
            e.printStackTrace(System.err);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (final IOException e) {
                }
                in = null;
            }
        }
    }

    /**
     * Builds the class Javadoc from the already parsed service IDL: for each supported service, a
     * bold heading followed by each formal comment of that parser. Services without metadata only
     * cause a warning on standard error.
     */
    private static void appendServicesFormalComment(final String[] supportedServiceNames, final Map serviceMetaDataMap,
            final StringBuffer result) {
        result.append("/**\n");
        for (int i = 0; i < supportedServiceNames.length; i++) {
            final String serviceName = supportedServiceNames[i];
            final IDLParser parser = (IDLParser) serviceMetaDataMap.get(serviceName);
            if (parser != null) {
                final String[] comments = (String[]) parser.getServicesFormalComments().values()
                        .toArray(new String[0]);
                result.append(" <b>Description of supported service ");
                result.append(serviceName);
                result.append(":</b><br>\n");
                for (int j = 0; j < comments.length; j++) {
                    String comment = comments[j];
                    if (comment != null) {
                        int pos = comment.indexOf("/**");
                        if (pos > -1) {
                            comment = comment.substring(pos + "/**".length());
                        }
                        pos = comment.lastIndexOf("*/");
                        if (pos > -1) {
                            comment = comment.substring(0, pos);
                        }
                        // Replacing the tag keeps it from taking effect in the class Javadoc while
                        // still showing the word in italics.
                        result.append(comment.replaceAll("@deprecated", "<i>deprecated</i>"));
                        result.append("<br>\n");
                    }
                }
                result.append("<br>\n");
            } else {
                System.err.println("Warning: No meta data for service " + serviceName);
            }
        }
        result.append("*/\n");
    }

    /**
     * Returns two different identifiers for the two services whose default identifiers collided,
     * neither of which is already a key of stringsToService. Element 0 belongs to serviceName1 and
     * element 1 to serviceName2.
     */
    private static String[] findNewServiceImplementationString(final Map stringsToService, final String serviceName1,
            final String serviceName2) {
        final StringBuffer string1 = new StringBuffer(), string2 = new StringBuffer();
        final String[] result = new String[2];

        // remove all lowercase first letter packages starting from the
        // end
        final List serviceName1Parts = Arrays.asList(serviceName1.split("\\."));
        final List serviceName2Parts = Arrays.asList(serviceName2.split("\\."));
        Collections.reverse(serviceName1Parts);
        Collections.reverse(serviceName2Parts);

        // This collects the trailing parts that start with an upper-case letter, such as
        // "TextDocument" in "com.sun.star.text.TextDocument". The iterator is then left on the
        // first lower-case part so that the clash loop can prepend further parts.
        ListIterator t1 = serviceName1Parts.listIterator();
        while (t1.hasNext()) {
            final String string = (String) t1.next();
            // This requires every dotted part to be non-empty. An empty part, as in "a..B", would
            // make charAt(0) throw.
            if (!Character.isUpperCase(string.charAt(0))) {
                t1.previous();
                break;
            } else {
                // Parts are inserted at the front because the list runs backwards, which keeps
                // their original order; for example "a.b.Foo.Bar" collects "FooBar".
                string1.insert(0, string);
            }
        }
        ListIterator t2 = serviceName2Parts.listIterator();
        while (t2.hasNext()) {
            final String string = (String) t2.next();
            if (!Character.isUpperCase(string.charAt(0))) {
                t2.previous();
                break;
            } else {
                string2.insert(0, string);
            }
        }

        // Parts are added from the end of the dotted name, and each newly added part has its first
        // letter capitalised. This repeats until the two names differ and neither clashes with a
        // name already taken. Once both names run out of parts, the suffixes 1 and 2 are appended
        // until the clash is gone. For example, a.b.X and c.d.X first become BX and DX.
        while (stringBufferEquals(string1, string2) || stringsToService.containsKey(string1.toString())
                || stringsToService.containsKey(string2.toString())) {
            final boolean t1HadNext = t1.hasNext();
            if (t1HadNext) {
                // Only the first character of the part is upper-cased; the rest is kept as is, so
                // "text" becomes "Text".
                final String string = (String) t1.next();
                string1.insert(0, string.substring(1));
                string1.insert(0, Character.toUpperCase(string.charAt(0)));
            }

            final boolean t2HadNext = t2.hasNext();
            if (t2HadNext) {
                final String string = (String) t2.next();
                string2.insert(0, string.substring(1));
                string2.insert(0, Character.toUpperCase(string.charAt(0)));
            }

            if (t1HadNext || t2HadNext) {
                continue;
            }
            // When both names are used up, the suffixes accumulate on each further pass; names
            // that stay clashing become X1 and X2, then X11 and X22.
            string1.append("1");
            string2.append("2");
        }

        // The final strings are converted with toJavaIdentifier like the non-colliding names.
        result[0] = JavaUnoWrapperImpl.toJavaIdentifier(string1.toString());
        result[1] = JavaUnoWrapperImpl.toJavaIdentifier(string2.toString());
        return result;
    }

    /**
     * StringBuffer does not override equals, so the contents are compared character by character.
     */
    private static boolean stringBufferEquals(final StringBuffer string1, final StringBuffer string2) {
        if (string1.length() != string2.length()) {
            return false;
        }
        for (int i = 0; i < string1.length(); i++) {
            if (string1.charAt(i) != string2.charAt(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * handledTypes and usedJavaMethods are shared across all types, so an interface reachable from
     * several types gets its methods only once, and a signature already written elsewhere forces a
     * numeric suffix.
     */
    private static void createMethods(final Type[] types, final Map metaDataMap, final StringBuffer result,
            final boolean createLateQueries) {
        final Set handledTypes = new HashSet();
        final Set usedJavaMethods = new HashSet();

        for (int i = 0; i < types.length; i++) {
            final Type type = types[i];
            final Class clazz = type.getZClass();
            // Null classes, non-interfaces, XInterface itself and interfaces already processed as
            // another type's superinterface are skipped.
            if (clazz != null && clazz.isInterface() && !clazz.equals(XInterface.class)
                    && !handledTypes.contains(clazz.getName())) {
                createMethodsForClass(type, clazz, handledTypes, metaDataMap, usedJavaMethods, result, createLateQueries);
            }
        }
    }

    private static void createMethodsForClass(final Type type, final Class clazz, final Set handledTypes,
            final Map metaDataMap, final Set usedJavaMethods, final StringBuffer result, final boolean createLateQueries) {
        // The interface is marked as handled before recursing so that shared superinterfaces get
        // their methods only once.
        handledTypes.add(clazz.getName());
        // Only methods declared by this interface are taken here; inherited ones come from the
        // recursion below. The order of getDeclaredMethods is not specified.
        final Method[] methods = clazz.getDeclaredMethods();
        for (int i = 0; i < methods.length; i++) {
            final Method method = methods[i];
            result.append("\n");
            appendMethodsFormalComment("\t", clazz.getName(), method.getName(), metaDataMap, result);
            result.append("\tpublic ");
            // The return type is written with its full package name, with "[]" for each array
            // dimension.
            result.append(classToString(method.getReturnType(), false));
            result.append(" ");
            result.append(method.getName());
            String suffix = "";
            // Methods inherited from several interfaces can collide by name and parameter types.
            // The first free numeric suffix is added to the method name, while the delegate call
            // still uses the original name. For example, a second dispose() becomes dispose1().
            if (usedJavaMethods.contains(methodToString(method, suffix))) {
                for (int j = 1;; j++) {
                    suffix = Integer.toString(j);
                    if (!usedJavaMethods.contains(methodToString(method, suffix))) {
                        break;
                    }
                }
            }
            result.append(suffix);
            result.append("(");
            // Writes the parameter declarations straight into result and returns the chosen names
            // and types, which the parameter checks and the delegate call reuse.
            final MethodParameter[] parameters = createParameterList(clazz, method, metaDataMap, result);
            result.append(")");
            createThrowsDeclaration(method, result);
            result.append(" {\n");
            createEnsureParameters(parameters, result);
            // The delegate call goes through the field or ensure method of the outermost type,
            // even for methods that come from a superinterface.
            createDelegateCall(type.getTypeName(), method, method.getName(), parameters, method.getReturnType().equals(
                    Void.TYPE), result, createLateQueries);
            result.append("\t}\n");
            // The signature is recorded with its suffix, so a third colliding method tries 1,
            // finds it taken, and gets 2.
            usedJavaMethods.add(methodToString(method, suffix));
        }
        final Class[] interfaces = clazz.getInterfaces();
        for (int j = 0; j < interfaces.length; j++) {
            final Class c = interfaces[j];
            // The superinterface recursion keeps the outermost type, so all its methods delegate
            // through the same field or ensure method.
            if (c.equals(XInterface.class) || handledTypes.contains(c.getName())) {
                continue;
            }
            createMethodsForClass(type, c, handledTypes, metaDataMap, usedJavaMethods, result, createLateQueries);
        }
    }

    /**
     * The comment is looked up by method name in the declaring interface's parser, so overloads of
     * one name share a comment, and interfaces without parsed IDL get none.
     */
    private static void appendMethodsFormalComment(final String indent, final String typeName,
            final String methodName, final Map metaDataMap, final StringBuffer result) {
        final IDLParser idlParser = (IDLParser) metaDataMap.get(typeName);
        if (idlParser == null) {
            return;
        }
        final String formalComment = (String) idlParser.getMethodsFormalComments().get(methodName);
        if (formalComment != null) {
            result.append(indentMultilineString(indent, formalComment));
        }
    }

    private static String indentMultilineString(final String indent, final String multiLineString) {
        final StringBuffer result = new StringBuffer();

        final BufferedReader in = new BufferedReader(new StringReader(multiLineString));
        String line;
        try {
            while ((line = in.readLine()) != null) {
                result.append(indent);
                // Backslashes are doubled because the text becomes part of generated source. Each
                // line is prefixed with the indent.
                result.append(line.replaceAll("\\\\", "\\\\\\\\"));
                result.append("\n");
            }
        } catch (final IOException e) {
            System.err.println("Unexpected IOException while reading multiline formal comment");
            e.printStackTrace(System.err);
            // On a read failure the original text is returned without indentation.
            return multiLineString;
        }
        return result.toString();
    }

    /**
     * Builds a collision key from the name, suffix and parameter types. For example,
     * setName(String) with no suffix gives "setName-java.lang.String". The return type is not part
     * of the key, so two methods that differ only in return type also collide.
     */
    private final static String methodToString(final Method method, final String suffix) {
        final Class[] parameters = method.getParameterTypes();
        final StringBuffer result = new StringBuffer();
        result.append(method.getName());
        result.append(suffix);
        for (int i = 0; i < parameters.length; i++) {
            result.append("-");
            result.append(classToString(parameters[i]));
        }
        return result.toString();
    }

    private static void createThrowsDeclaration(final Method method, final StringBuffer result) {
        // Nothing is written for a null method or one without declared exceptions, so the
        // generated signature then has no throws clause.
        if (method == null) {
            return;
        }
        final Class[] exceptions = method.getExceptionTypes();
        if (exceptions == null || exceptions.length <= 0) {
            return;
        }
        result.append(" throws ");
        // Exception types are written fully qualified and in the order reflection reports them.
        result.append(classToString(exceptions[0]));
        for (int i = 1; i < exceptions.length; i++) {
            result.append(", ");
            result.append(classToString(exceptions[i]));
        }
    }

    /**
     * Builds the body line that forwards to the UNO interface. For example, a getText() returning
     * XText on type com.sun.star.text.XTextDocument without late queries gives "return
     * (com.sun.star.text.XText) juw.wrapUnoObject( this.xTextDocument.getText(),juw );".
     */
    private static void createDelegateCall(final String typeName, final Method javaMethod, final String methodName,
            final MethodParameter[] variableNames, final boolean isVoid, final StringBuffer result,
            final boolean createLateQueries) {
        boolean wrapUnoObject = false;
        result.append("\t\t");
        if (!isVoid) {
            result.append("return ");
            // Interface, Object and array results go through juw.wrapUnoObject and are cast back,
            // except for Object, so that returned UNO objects come back wrapped.
            if (XInterface.class.isAssignableFrom(javaMethod.getReturnType())
                    || javaMethod.getReturnType().equals(Object.class) || javaMethod.getReturnType().isArray()) {
                wrapUnoObject = true;
                if (!javaMethod.getReturnType().equals(Object.class)) {
                    result.append("(");
                    result.append(classToString(javaMethod.getReturnType()));
                    result.append(") ");
                }
                result.append("juw.wrapUnoObject( ");
            }
        }
        result.append("this.");
        if (createLateQueries) {
            result.append(createEnsureMethodName(typeName));
            result.append("()");
        } else {
            result.append(adaptIdentifierName(typeName));
        }
        result.append(".");
        result.append(methodName);
        result.append("(");
        if (variableNames.length > 0) {
            result.append(variableNames[0].getParameterName());
            for (int i = 1; i < variableNames.length; i++) {
                result.append(", ");
                result.append(variableNames[i].getParameterName());
            }
        }
        result.append(")");
        if (wrapUnoObject) {
            // Closes the juw.wrapUnoObject call opened above and passes juw as its second
            // argument.
            result.append(",juw )");
        }
        result.append(";\n");
    }

    /**
     * Forwards to the raw service object for an additional Java interface. The result is returned
     * unchanged, with no wrapping.
     */
    private static void createDelegateCall(final Class clazz, final Method method, final MethodParameter[] variableNames,
            final StringBuffer result) {
        result.append("\t\t");
        // The receiver is cast, so that the call resolves against the interface that declares
        // the method.
        if (!method.getReturnType().equals(Void.TYPE)) {
            result.append("return ");
        }
        result.append("((");
        result.append(clazz.getName());
        result.append(") service)");
        result.append(".");
        result.append(method.getName());
        result.append("(");
        if (variableNames.length > 0) {
            result.append(variableNames[0].getParameterName());
            for (int i = 1; i < variableNames.length; i++) {
                result.append(", ");
                result.append(variableNames[i].getParameterName());
            }
        }
        result.append(")");
        result.append(";\n");
    }

    /**
     * For each object-typed parameter, the generated method first calls doEnsureParameter with the
     * parameter and an ensure-method name built from its type, for example
     * "__ensure_com_sun_star_text_XText" for an XText parameter.
     */
    private static void createEnsureParameters(final MethodParameter[] variableNames, final StringBuffer result) {
        for (int i = 0; i < variableNames.length; i++) {
            final MethodParameter parameter = variableNames[i];
            final Class parameterClazz = parameter.getParameterType();
            // Only non-primitive, non-String, non-Object parameters are checked at runtime through
            // doEnsureParameter.
            if (parameterClazz.isPrimitive() || String.class.equals(parameterClazz) || Object.class.equals(parameterClazz)) {
                continue;
            }
            result.append("\t\tde.lannovan.uno.wrapper.JavaUnoWrapper.doEnsureParameter(");
            result.append(parameter.getParameterName());
            result.append(", \"" + createEnsureMethodName(classToString(parameterClazz)) + "\");\n");

        }
    }

    /**
     * Returns the list of IDL overloads for the method's name, each a list of type/name/attribute
     * triples, or null when neither the interface nor any superinterface has an entry for that
     * name.
     */
    private static List searchParameterListInMetaDataMap(final Class clazz, final Method method, final Map metaDataMap) {
        List parameterLists = null;
        final IDLParser idlParser = (IDLParser) metaDataMap.get(clazz.getName());
        if (idlParser != null) {
            parameterLists = (List) idlParser.getMethods().get(method.getName());
        }
        // When the declaring interface has no IDL entry for this method, the search walks the
        // inherited interfaces depth-first and returns the first list found.
        if (parameterLists == null) {
            final Class[] interfaces = clazz.getInterfaces();
            for (int i = 0; i < interfaces.length; i++) {
                parameterLists = searchParameterListInMetaDataMap(interfaces[i], method, metaDataMap);
                if (parameterLists != null) {
                    return parameterLists;
                }
            }
        }
        return parameterLists;
    }

    private static String[] getParameterAttributes(final Class clazz, final Method method, final Map metaDataMap) {
        return getParameterAttributes(searchParameterListInMetaDataMap(clazz, method, metaDataMap), method, metaDataMap);
    }

    /**
     * Returns the third element of each triple of the first overload whose length matches the Java
     * arity, or null when there is none, in which case the caller writes no attribute comments.
     */
    private static String[] getParameterAttributes(final List parameterLists, final Method method, final Map metaDataMap) {
        final Class[] parameterTypes = method.getParameterTypes();
        String[] result = null;
        if (parameterLists != null && parameterLists.size() > 0) {
            Iterator t = parameterLists.iterator();
            while (t.hasNext()) {
                final List parameters = (List) t.next();
                // Several IDL overloads may share one method name. The first list whose length
                // equals the Java arity wins, and later lists with the same arity are ignored.
                if (parameters.size() != parameterTypes.length) {
                    continue;
                }
                // Entries are written by position, so the IDL parameter order must match the Java
                // parameter order.
                result = new String[parameterTypes.length];
                int i = 0;
                Iterator u = parameters.iterator();
                while (u.hasNext()) {
                    final String[] typeNameAttributeTriple = (String[]) u.next();
                    // Each entry is a type/name/attribute triple, so index 2 is the attribute and
                    // index 1 is the name.
                    result[i] = typeNameAttributeTriple[2];
                    i++;
                }
                break;
            }
        }
        return result;
    }

    private static String[] getIdlVariableNames(final Class clazz, final Method method, final Map metaDataMap) {
        return getIdlVariableNames(searchParameterListInMetaDataMap(clazz, method, metaDataMap), method, metaDataMap);
    }

    /**
     * Returns the lower-cased IDL parameter names of the first overload with matching arity, or
     * null. For example, an IDL name "Text" becomes "text".
     */
    private static String[] getIdlVariableNames(final List parameterLists, final Method method, final Map metaDataMap) {
        final Class[] parameterTypes = method.getParameterTypes();
        String[] result = null;
        if (parameterLists != null && parameterLists.size() > 0) {
            Iterator t = parameterLists.iterator();
            while (t.hasNext()) {
                final List parameters = (List) t.next();
                if (parameters.size() != parameterTypes.length) {
                    continue;
                }
                result = new String[parameterTypes.length];
                int i = 0;
                Iterator u = parameters.iterator();
                while (u.hasNext()) {
                    final String[] typeNameAttributeTriple = (String[]) u.next();
                    final String parameterName = typeNameAttributeTriple[1];
                    // IDL parameter names are lower-cased on their first character so that they
                    // read as Java variable names. This assumes each name is at least one
                    // character long.
                    result[i] = Character.toLowerCase(parameterName.charAt(0)) + parameterName.substring(1);
                    i++;
                }
                break;
            }
        }
        return result;
    }

    /**
     * Writes the comma-separated parameter declarations into result and returns them as
     * MethodParameter objects in the same order. IDL names and attributes are used when found;
     * otherwise names are derived from the type.
     */
    private static MethodParameter[] createParameterList(final Class clazz, final Method method,
            final Map metaDataMap, final StringBuffer result) {
        String idlVariableNames[] = null, variableAttributes[] = null;
        final Class[] parameterTypes = method.getParameterTypes();
        final List parameters = new ArrayList(parameterTypes.length);

        // A null map, as passed for additional interfaces, gives names derived from the types and
        // no attribute comments.
        if (metaDataMap != null) {
            idlVariableNames = getIdlVariableNames(clazz, method, metaDataMap);
            variableAttributes = getParameterAttributes(clazz, method, metaDataMap);
        }
        final Set variableNames = new HashSet();
        int i;
        // The set starts with every parameter's simple type name so that a derived parameter name
        // never equals a type name that appears in the same signature.
        for (i = 0; i < parameterTypes.length; i++) {
            variableNames.add(classToString(parameterTypes[i], true, true));
        }
        if (parameterTypes.length > 0) {
            String paramAttribute, typeName, paramName;
            int j;
            if (variableAttributes != null) {
                paramAttribute = "/* " + variableAttributes[0] + " */ ";
            } else {
                paramAttribute = "";
            }
            result.append(paramAttribute);

            // The full type name is written, for example java.lang.String or int[].
            typeName = classToString(parameterTypes[0], false);
            result.append(typeName);

            if (idlVariableNames != null) {
                paramName = idlVariableNames[0];
            } else {
                // Derived from the type, for example java.lang.String gives "string" and int[]
                // gives "_int", because "int" is a keyword.
                paramName = adaptIdentifierName(typeName);
            }
            // This picks the first free name by adding 1, 2, … to the end. The set is seeded with
            // the simple, array-stripped type names of all parameters, so a parameter can never
            // take the name of a parameter type. For example, two XFoo parameters named from their
            // type become xFoo and xFoo1.
            for (j = 0; variableNames.contains(paramName + (j == 0 ? "" : Integer.toString(j))); j++) {
            }
            paramName += j == 0 ? "" : Integer.toString(j);
            // The accepted name joins the set, so a later parameter with the same base name gets
            // the next free number.
            variableNames.add(paramName);
            parameters.add(new MethodParameter(parameterTypes[0], paramName));
            result.append(" ");
            result.append(paramName);

            for (i = 1; i < parameterTypes.length; i++) {
                result.append(", ");
                if (variableAttributes != null) {
                    paramAttribute = "/* " + variableAttributes[i] + " */ ";
                } else {
                    paramAttribute = "";
                }
                result.append(paramAttribute);

                typeName = classToString(parameterTypes[i], false);
                result.append(" ");
                result.append(typeName);

                // Later parameters follow the same rules as the first one; only a separating comma
                // is written before them.
                if (idlVariableNames != null) {
                    paramName = idlVariableNames[i];
                } else {
                    paramName = adaptIdentifierName(typeName);
                }
                for (j = 0; variableNames.contains(paramName + (j == 0 ? "" : Integer.toString(j))); j++) {
                }
                paramName += j == 0 ? "" : Integer.toString(j);
                variableNames.add(paramName);
                parameters.add(new MethodParameter(parameterTypes[i], paramName));
                result.append(" ");
                result.append(paramName);
            }
        }
        return (MethodParameter[]) parameters.toArray(new MethodParameter[parameters.size()]);
    }

    /**
     * Array dimensions become "[]" appended after the component name unless stripArray is set.
     * hidePackageName keeps only the part after the last dot, for example String[][] gives
     * "java.lang.String[][]" or "String".
     */
    public final static String classToString(Class c, final boolean hidePackageName, final boolean stripArray) {
        int pos = 0;
        final StringBuffer tmp = new StringBuffer();
        while (c.isArray()) {
            if (!stripArray) {
                tmp.append("[]");
            }
            c = c.getComponentType();
        }
        final String className = c.getName();
        if (hidePackageName) {
            pos = className.lastIndexOf('.') + 1;
        }
        tmp.insert(0, className.substring(pos));
        return tmp.toString();
    }

    public final static String classToString(final Class c, final boolean hidePackageName) {
        return classToString(c, hidePackageName, false);
    }

    public final static String classToString(final Class c) {
        return classToString(c, false, false);
    }

    /**
     * Java interfaces found on the instance but not among the UNO types get plain pass-through
     * methods on the raw service object, without IDL names, and this recurses into their
     * superinterfaces.
     */
    private static void createMethods(final Class[] interfaces, final StringBuffer result) {
        if ((interfaces == null)) {
            return;
        }

        for (int i = 0; i < interfaces.length; i++) {
            final Class clazz = interfaces[i];
            final Method[] methods = clazz.getDeclaredMethods();
            for (int j = 0; j < methods.length; j++) {
                final Method method = methods[j];
                result.append("\n");
                result.append("\tpublic ");
                result.append(classToString(method.getReturnType(), false));
                result.append(" ");
                result.append(method.getName());
                result.append("(");
                final MethodParameter[] parameters = createParameterList(clazz, method, null, result);
                result.append(")");
                createThrowsDeclaration(method, result);
                result.append(" {\n");
                // The delegate call names the declaring interface in its cast, so methods of
                // superinterfaces reached by recursion also resolve.
                createDelegateCall(clazz, method, parameters, result);
                result.append("\t}\n");
            }
            createMethods(clazz.getInterfaces(), result);
        }
    }

    /**
     * For a type that XPropertySet is a supertype of, inspects the live instance's properties and
     * writes a nested Properties class with a getter for each property and a setter for each
     * writable one. The calls go through this type's field or ensure method. Without property set
     * information only a marker comment is written.
     */
    private static void createPropertiesAccess(final Map propertyComments, final Object serviceInstance,
            final XServiceInfo serviceInfo, final File idlBase, final Type type, final StringBuffer result,
            final boolean createLateQueries) {
        MessageFormat toPrimitiveFormatter = null, toWrapperFormatter = null;
        String wrapperTypeName = null;
        final StringBuffer expression = new StringBuffer();
        final Type xPropertySetType = new Type(XPropertySet.class);

        try {
            // Property accessors are generated only for types that XPropertySet is a supertype of.
            // Because this runs per type, a service exposing several such types would declare more
            // than one Properties class.
            if (!xPropertySetType.isSupertypeOf(type)) {
                return;
            }

            XPropertySet propertySet;
            XPropertySetInfo propertySetInfo;

            propertySet = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, serviceInstance);

            if (propertySet != null) {
                // A runtime error here only leaves the info null, so the marker comment is written
                // instead of the Properties class.
                try {
                    propertySetInfo = propertySet.getPropertySetInfo();
                } catch (final com.sun.star.uno.RuntimeException e) {
                    propertySetInfo = null;
                    System.err
                            .println("Warning: access to XPropertySetInfo lead into an Exception. Unable to inspect XPropertySet!");
                }
            } else {
                propertySetInfo = null;
            }

            if (propertySetInfo != null) {
                // The properties come from the live instance at generation time, so a property
                // added to the service later has no accessor in the generated class.
                final Property[] properties = propertySetInfo.getProperties();

                result.append("\tpublic final class Properties {\n");
                result.append("\n\t\tprivate Properties() { /* never instantiated externally */ }\n");
                final Set usedProperties = new HashSet();
                for (int i = 0; i < properties.length; i++) {
                    boolean wrapUnoObject = false;
                    final Property property = properties[i];
                    // Duplicate property names are skipped so that no getter or setter is
                    // generated twice.
                    if (usedProperties.contains(property.Name)) {
                        continue;
                    }
                    usedProperties.add(property.Name);
                    // primitiveTypeInfo holds the wrapper class name, a boxing format, an unboxing
                    // format and the wrapper class, in that order. This order matches the
                    // PRIMITIVE_DATA_TYPES entries.
                    final Object[] primitiveTypeInfo = ((Object[]) PRIMITIVE_DATA_TYPES.get(property.Type.getZClass()));
                    if (primitiveTypeInfo != null) {
                        // These values are only read when primitiveTypeInfo is non-null for the
                        // current property, so values left over from an earlier property are not
                        // used.
                        wrapperTypeName = (String) primitiveTypeInfo[0];
                        toWrapperFormatter = (MessageFormat) primitiveTypeInfo[1];
                        toPrimitiveFormatter = (MessageFormat) primitiveTypeInfo[2];
                    }
                    result.append("\n");
                    appendPropertyFormalComment("\t\t", propertyComments, property.Name, result);
                    result.append("\t\tpublic ");
                    result.append(classToString(property.Type.getZClass()));
                    result.append(" get");
                    result.append(property.Name);
                    result
                            .append("() throws com.sun.star.beans.UnknownPropertyException, com.sun.star.lang.WrappedTargetException {\n");
                    result.append("\t\t\treturn ");
                    // Interface, Object and array-of-those properties are returned through
                    // juw.wrapUnoObject, so the getter yields wrapper objects instead of raw UNO
                    // references.
                    if (mustBeWrapped(property.Type.getZClass())) {
                        wrapUnoObject = true;
                        if (!property.Type.getZClass().equals(Object.class)) {
                            result.append("(");
                            result.append(classToString(property.Type.getZClass()));
                            result.append(") ");
                        }
                        result.append("juw.wrapUnoObject( ");
                    }

                    // Other properties go through JavaUnoWrapper.dewrapPrimitive with a cast. For
                    // a String property Name this gives "(java.lang.String)
                    // ...JavaUnoWrapper.dewrapPrimitive(xPropertySet.getPropertyValue("Name"))".
                    if (!wrapUnoObject) {
                        expression.append("(");
                        if (primitiveTypeInfo != null) {
                            expression.append(wrapperTypeName);
                        } else {
                            expression.append(classToString(property.Type.getZClass()));
                        }
                        expression.append(") ");
                        expression.append(de.lannovan.uno.wrapper.JavaUnoWrapper.class.getName());
                        expression.append(".dewrapPrimitive(");
                    }
                    if (createLateQueries) {
                        expression.append(createEnsureMethodName(type.getTypeName()) + "()");
                    } else {
                        expression.append(adaptIdentifierName(type.getTypeName()));
                    }
                    expression.append(".getPropertyValue(\"");
                    expression.append(property.Name);
                    expression.append("\"");
                    expression.append(")");
                    // Primitive getters cast the result to the wrapper type and then unbox it. For
                    // an int property P this produces ((java.lang.Integer)
                    // JavaUnoWrapper.dewrapPrimitive(x.getPropertyValue("P"))).intValue().
                    if (primitiveTypeInfo != null) {
                        expression.insert(0, "(");
                        expression.append("))");
                        result.append(toPrimitiveFormatter.format(new Object[] { expression }));
                    } else {
                        // The extra parenthesis closes the dewrapPrimitive call for non-primitive
                        // properties; wrapped ones are closed by the ",juw)" below.
                        if (!wrapUnoObject) {
                            expression.append(")");
                        }
                        result.append(expression);
                    }
                    // The expression buffer is reused for every property, so it must be cleared
                    // after each getter.
                    expression.delete(0, expression.length());
                    if (wrapUnoObject) {
                        result.append(",juw)");
                    }
                    result.append(";\n");
                    result.append("\t\t}\n");
                    // setter only for properties that are not read-only (0x10)
                    if ((property.Attributes & 0x10) == 0) {
                        appendPropertyFormalComment("\t\t", propertyComments, property.Name, result);
                        result.append("\t\tpublic void ");
                        result.append("set");
                        result.append(property.Name);
                        result.append("(");
                        result.append(classToString(property.Type.getZClass()));
                        result.append(" ");
                        // The setter's parameter name comes from the property name, for example
                        // Width gives "width" and Default gives "_default".
                        result.append(adaptIdentifierName(property.Name));
                        result
                                .append(
                                        ") throws com.sun.star.beans.UnknownPropertyException, com.sun.star.beans.PropertyVetoException, com.sun.star.lang.IllegalArgumentException, com.sun.star.lang.WrappedTargetException {\n");
                        if (createLateQueries) {
                            result.append("\t\t\t" + createEnsureMethodName(type.getTypeName()) + "()");
                        } else {
                            result.append("\t\t\t");
                            result.append(adaptIdentifierName(type.getTypeName()));
                        }
                        result.append(".setPropertyValue(\"");
                        result.append(property.Name);
                        result.append("\", ");
                        if (primitiveTypeInfo != null) {
                            // Primitive values are boxed for setPropertyValue, for example "new
                            // java.lang.Integer(width)".
                            result.append(toWrapperFormatter.format(new Object[] { adaptIdentifierName(property.Name) }));
                        } else {
                            result.append(adaptIdentifierName(property.Name));
                        }
                        result.append(");\n");
                        result.append("\t\t}\n");
                    }
                }

                // The nested class is closed and exposed through the props field of each wrapper
                // instance.
                result.append("\n\t}\n");
                result.append("\t/**\n");
                result.append("\t * encapsulates all properties of <code>this</code>\n");
                result.append("\t * object by providing getter and setter\n");
                result.append("\t * methods\n");
                result.append("\t */\n");
                result.append("\tpublic final Properties props = new Properties();\n");
            } else {
                result.append("\t//unable to get the propertyset information\n");
            }
        } catch (final com.sun.star.uno.RuntimeException re) {
            System.err.println("Warning: cannot create property access due to unexpected runtime exception");
            re.printStackTrace(System.err);
        }
    }

    /**
     * For a type that XPropertyState is a supertype of, writes a nested PropertyStates class with
     * three methods per property: get<Name>Default, get<Name>State and set<Name>ToDefault. The
     * state calls go through this type's field or ensure method.
     */
    private static void createPropertiesStateAccess(final Map propertyComments, final Object serviceInstance,
            final XServiceInfo serviceInfo, final File idlBase, final Type type, final StringBuffer result,
            final boolean createLateQueries) {
        MessageFormat toPrimitiveFormatter = null;
        String wrapperTypeName = null;
        final StringBuffer expression = new StringBuffer();
        final Type xPropertyStateType = new Type(XPropertyState.class);

        try {
            // State accessors are generated only for types that XPropertyState is a supertype of.
            // The property list itself still comes from XPropertySet, so both interfaces must be
            // obtainable from the instance.
            if (!xPropertyStateType.isSupertypeOf(type)) {
                return;
            }

            XPropertySet propertySet;
            XPropertyState propertyState;
            XPropertySetInfo propertySetInfo;

            propertySet = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, serviceInstance);
            propertyState = (XPropertyState) UnoRuntime.queryInterface(XPropertyState.class, serviceInstance);

            // Both interfaces must be obtainable; otherwise only the marker comment is written.
            if (propertySet != null && propertyState != null) {
                try {
                    propertySetInfo = propertySet.getPropertySetInfo();
                } catch (final com.sun.star.uno.RuntimeException e) {
                    propertySetInfo = null;
                    System.err
                            .println("Warning: access to XPropertySetInfo lead into an Exception. Unable to inspect XPropertySet!");
                }
            } else {
                propertySetInfo = null;
            }

            if (propertySetInfo != null) {
                final Property[] properties = propertySetInfo.getProperties();

                result.append("\n\tpublic final class PropertyStates {\n");
                result.append("\n\t\tprivate PropertyStates() { /* never instantiated externally */ }\n");
                final Set usedProperties = new HashSet();
                for (int i = 0; i < properties.length; i++) {
                    boolean wrapUnoObject = false;
                    final Property property = properties[i];
                    if (usedProperties.contains(property.Name)) {
                        continue;
                    }
                    usedProperties.add(property.Name);
                    final Object[] primitiveTypeInfo = ((Object[]) PRIMITIVE_DATA_TYPES.get(property.Type.getZClass()));
                    if (primitiveTypeInfo != null) {
                        wrapperTypeName = (String) primitiveTypeInfo[0];
                        toPrimitiveFormatter = (MessageFormat) primitiveTypeInfo[2];
                    }
                    result.append("\n");
                    appendPropertyFormalComment("\t\t", propertyComments, property.Name, result);
                    result.append("\t\tpublic ");
                    result.append(classToString(property.Type.getZClass()));
                    result.append(" get");
                    result.append(property.Name);
                    result.append("Default");
                    result
                            .append("() throws com.sun.star.beans.UnknownPropertyException, com.sun.star.lang.WrappedTargetException {\n");
                    result.append("\t\t\treturn ");
                    if (mustBeWrapped(property.Type.getZClass())) {
                        wrapUnoObject = true;
                        if (!property.Type.getZClass().equals(Object.class)) {
                            result.append("(");
                            result.append(classToString(property.Type.getZClass()));
                            result.append(") ");
                        }
                        result.append("juw.wrapUnoObject( ");
                    }

                    if (!wrapUnoObject) {
                        expression.append("(");
                        if (primitiveTypeInfo != null) {
                            expression.append(wrapperTypeName);
                        } else {
                            expression.append(classToString(property.Type.getZClass()));
                        }
                        expression.append(") ");
                        expression.append(de.lannovan.uno.wrapper.JavaUnoWrapper.class.getName());
                        expression.append(".dewrapPrimitive(");
                    }
                    if (createLateQueries) {
                        expression.append(createEnsureMethodName(type.getTypeName()) + "()");
                    } else {
                        expression.append(adaptIdentifierName(type.getTypeName()));
                    }
                    // The default getter builds its expression exactly like the Properties getter,
                    // but calls getPropertyDefault.
                    expression.append(".getPropertyDefault(\"");
                    expression.append(property.Name);
                    expression.append("\"");
                    expression.append(")");
                    if (primitiveTypeInfo != null) {
                        expression.insert(0, "(");
                        expression.append("))");
                        result.append(toPrimitiveFormatter.format(new Object[] { expression }));
                    } else {
                        if (!wrapUnoObject) {
                            expression.append(")");
                        }
                        result.append(expression);
                    }
                    expression.delete(0, expression.length());
                    if (wrapUnoObject) {
                        result.append(",juw )");
                    }
                    result.append(";\n");
                    result.append("\t\t}\n");
                    appendPropertyFormalComment("\t\t", propertyComments, property.Name, result);
                    result.append("\t\tpublic ");
                    // The state getter returns the UNO PropertyState unchanged, without wrapping
                    // or unboxing.
                    result.append(PropertyState.class.getName());
                    result.append(" get");
                    result.append(property.Name);
                    result.append("State");
                    result
                            .append("() throws com.sun.star.beans.UnknownPropertyException {\n");
                    if (createLateQueries) {
                        result.append("\t\t\treturn " + createEnsureMethodName(type.getTypeName())
                                + "().getPropertyState(\"");
                    } else {
                        result.append("\t\t\treturn " + adaptIdentifierName(type.getTypeName())
                                + ".getPropertyState(\"");
                    }
                    result.append(property.Name);
                    result.append("\");\n");
                    result.append("\t\t}\n");
                    appendPropertyFormalComment("\t\t", propertyComments, property.Name, result);
                    result.append("\t\tpublic void set");
                    result.append(property.Name);
                    result.append("ToDefault");
                    result
                            .append("() throws com.sun.star.beans.UnknownPropertyException {\n");
                    if (createLateQueries) {
                        result.append("\t\t\t" + createEnsureMethodName(type.getTypeName())
                                + "().setPropertyToDefault(\"");
                    } else {
                        result.append("\t\t\t" + adaptIdentifierName(type.getTypeName()) + ".setPropertyToDefault(\"");
                    }
                    result.append(property.Name);
                    result.append("\");\n");
                    result.append("\t\t}\n");
                }

                result.append("\n\t}\n");
                result.append("\t/**\n");
                result.append("\t * encapsulates all property states of <code>this</code>\n");
                result.append("\t */\n");
                result.append("\tpublic final PropertyStates propStates = new PropertyStates();\n");
            } else {
                result.append("\t//unable to get the propertyset information\n");
            }
        } catch (final com.sun.star.uno.RuntimeException re) {
            System.err.println("Warning: cannot create property access due to unexpected runtime exception");
            re.printStackTrace(System.err);
        }
    }

    /**
     * For a type named XDispatchInformationProvider, asks the live instance for its configurable
     * commands and writes a nested DispatchCommands class with two methods per command, one
     * without and one with PropertyValue arguments. The generated code calls the xDispatchProvider
     * field or its ensure method, which are declared only when XDispatchProvider is among the
     * types.
     */
    private static void createDispatchCommands(final Object serviceInstance, final Type type, final StringBuffer result,
            final boolean createLateQueries) {
        if (type.getTypeName().equals("com.sun.star.frame.XDispatchInformationProvider")) {
            final XDispatchInformationProvider dispatchInformationProvider = (XDispatchInformationProvider) UnoRuntime
                    .queryInterface(XDispatchInformationProvider.class, serviceInstance);

            if (dispatchInformationProvider != null) {
                // A provider that reports no command groups gets no DispatchCommands class at all.
                final short[] supportedCommandGroups = dispatchInformationProvider.getSupportedCommandGroups();
                if (supportedCommandGroups.length > 0) {
                    result.append("\tpublic final class DispatchCommands {\n");
                    result.append("\n\t\tprivate DispatchCommands() { /* never instantiated externally */ }\n");
                    final Set commandNames = new HashSet();
                    for (int i = 0; i < supportedCommandGroups.length; i++) {
                        // Commands are gathered group by group, so a command listed in several
                        // groups is generated once, for the first group that lists it.
                        final DispatchInformation[] dispatchInformations = dispatchInformationProvider
                                .getConfigurableDispatchInformation(supportedCommandGroups[i]);
                        for (int j = 0; j < dispatchInformations.length; j++) {
                            String command = dispatchInformations[j].Command;
                            // Commands are de-duplicated by their full string before the scheme
                            // prefix is removed. The generated method name and the dispatched
                            // string use only the part after the first colon, for example
                            // "uno:Save" becomes save().
                            if (commandNames.contains(command)) {
                                continue;
                            }
                            commandNames.add(command);

                            int colonPos = command.indexOf(':');
                            if (colonPos > -1) {
                                command = command.substring(colonPos + 1);
                            }
                            // The method name comes from firstCharacterToLowerCase, for example
                            // "Save" gives save() and "New" gives _new(), because "new" is a
                            // keyword.
                            result.append("\t\tpublic boolean " + firstCharacterToLowerCase(command) + "() {\n");
                            if (createLateQueries) {
                                result.append("\t\t\treturn " + JavaUnoWrapper.class.getName() + ".dispatch("
                                        + createEnsureMethodName(XDispatchProvider.class.getName()) + "(), \""
                                        + command + "\");\n");
                            } else {
                                result.append("\t\t\treturn " + JavaUnoWrapper.class.getName()
                                        + ".dispatch(xDispatchProvider, \"" + command + "\");\n");
                            }
                            result.append("\t\t}\n");
                            result.append("\t\tpublic boolean " + firstCharacterToLowerCase(command) + "("
                                    + PropertyValue.class.getName() + "[] arguments) {\n");
                            if (createLateQueries) {
                                result.append("\t\t\treturn " + JavaUnoWrapper.class.getName() + ".dispatch("
                                        + createEnsureMethodName(XDispatchProvider.class.getName()) + "(), \"" + command
                                        + "\", arguments);\n");
                            } else {
                                result.append("\t\t\treturn " + JavaUnoWrapper.class.getName()
                                        + ".dispatch(xDispatchProvider, \"" + command + "\", arguments);\n");
                            }
                            result.append("\t\t}\n\n");
                        }
                    }

                    result.append("\t}\n");
                    result.append("\t/**\n");
                    result.append("\t * encapsulates all dispatch commands supported\n");
                    result.append("\t * by this dispatch provider.\n");
                    result.append("\t */\n");
                    result.append("\tpublic final DispatchCommands dispatches = new DispatchCommands();\n\n");
                }
            }
        }
    }

    /**
     * Interfaces, Object, and arrays of these at any depth are returned through juw.wrapUnoObject.
     */
    private static boolean mustBeWrapped(final Class clazz) {
        // For example, XText[][] and Object[] are wrapped, while int[] and String are not.
        if (XInterface.class.isAssignableFrom(clazz) || clazz.equals(Object.class)) {
            return true;
        }
        if (clazz.isArray()) {
            return mustBeWrapped(clazz.getComponentType());
        }
        return false;
    }

    /**
     * Properties are looked up by name in the comments merged from all supported services, so a
     * property of the same name in another service shares the comment.
     */
    private static void appendPropertyFormalComment(final String indent, final Map formalComments,
            final String propertyName, final StringBuffer result) {
        final String formalComment = (String) formalComments.get(propertyName);
        if (formalComment != null) {
            result.append(indentMultilineString(indent, formalComment));
        }
    }

    /**
     * Writes the static box factory, the juw and service accessors, the constructor and, with late
     * queries, one ensure method per type; equals and hashCode are written in every case. With an
     * empty type array only equals and hashCode are written.
     */
    private static void createConstructor(final String name, final Type[] types, final StringBuffer result,
            final boolean createLateQueries) {
        if (types.length > 0) {
            result.append("\n");
            // The generated box returns the same wrapper when given one, re-boxes other wrappers
            // with a warning, and otherwise creates a new instance around the service.
            result.append("\tpublic final static " + name
                    + " box(de.lannovan.uno.wrapper.JavaUnoWrapper juw, Object service) {\n");

            // An Any is unwrapped first so that the wrapper checks below see the contained object.
            result.append("\t\tif( service instanceof com.sun.star.uno.Any ) {\n");
            result.append("\t\t\tservice = ((com.sun.star.uno.Any) service).getObject();\n");
            result.append("\t\t}\n");

            result.append("\t\tif( service instanceof de.lannovan.uno.wrapper.WrapperClass ) {\n");
            result.append("\t\t\tif( service instanceof " + name + " ) {\n");
            result.append("\t\t\t\treturn (" + name + ") service;\n");
            result.append("\t\t\t}\n");
            // A wrapper of another class but with the same implementation name is re-boxed with a
            // warning, because the service may have changed since the class was generated.
            result.append("\t\t\telse if (service instanceof com.sun.star.lang.XServiceInfo\n");
            result.append("\t\t\t\t&& ((com.sun.star.lang.XServiceInfo)service).getImplementationName().equals("
                    + name + ".SERVICE_IMPLEMENTATION_NAME)){\n");
            result
                    .append("\t\t\t\t\tStackTraceElement stackTraceElement = de.lannovan.uno.wrapper.JavaUnoWrapper.searchCallingStackTraceElement(juw, "
                            + name + ".class.getName());\n");
            result
                    .append("\t\t\t\t\tSystem.err.println(\"Warning: Boxing wrapper class \" + "
                            + name
                            + ".class.getName() + \". The corresponding UnoService may have changed. \");\n");
            result
                    .append("\t\t\t\t\tSystem.err.println(\"  at \" + stackTraceElement.getClassName() + \".\" + stackTraceElement.getMethodName() + \"(\" + stackTraceElement.getFileName() + \":\" + stackTraceElement.getLineNumber() + \")\");\n");
            result.append("\t\t\t\t\treturn new " + name
                    + "(juw, ((de.lannovan.uno.wrapper.WrapperClass) service).getService());\n");
            result.append("\t\t\t\t}\n");

            // Wrappers of another class and another implementation name are still re-boxed, after
            // a warning that names both classes.
            result.append("\t\t\telse {\n");
            result
                    .append("\t\t\t\tStackTraceElement stackTraceElement = de.lannovan.uno.wrapper.JavaUnoWrapper.searchCallingStackTraceElement(juw, "
                            + name + ".class.getName());\n");
            result
                    .append("\t\t\t\tSystem.err.println(\"Warning: Boxing incompatible wrapper class. Automatic wrapping delivered \" + service.getClass().getName() + \" expected \" + "
                            + name + ".class.getName() + \".\");\n");
            result
                    .append("\t\t\t\t\tSystem.err.println(\"  at \" + stackTraceElement.getClassName() + \".\" + stackTraceElement.getMethodName() + \"(\" + stackTraceElement.getFileName() + \":\" + stackTraceElement.getLineNumber() + \")\");\n");
            result.append("\t\t\t\treturn new " + name
                    + "(juw, ((de.lannovan.uno.wrapper.WrapperClass) service ).getService());\n");
            result.append("\t\t\t}");
            result.append("\t\t\t\n");

            // When wrappers are being updated, boxing defers to juw.wrapUnoObject with this class
            // as the target.
            result.append("\t\t} else if( juw.getConfig().isUpdatingWrappers()) {\n");
            // The null first argument and this class literal are passed to juw.wrapUnoObject,
            // which makes the wrapping result an instance of this class.
            result.append("\t\t\treturn (" + name + ") juw.wrapUnoObject(null, " + name
                    + ".class, service, juw);\n");
            result.append("\t\t\t\n");

            // Non-UNO objects are rejected here. A null service, however, is wrapped as is.
            result
                    .append("\t\t} else if( service != null && !(service instanceof com.sun.star.uno.XInterface )){\n");
            result
                    .append("\t\t\tthrow new IllegalArgumentException(\"Unable to box type \" + service.getClass().getName() + \" as it's no UNO-Object.\");\n");
            result.append("\t\t\t\n");
            result.append("\t\t} else {\n");
            // Reached for UNO objects and for null; the new wrapper then holds the given object as
            // its service.
            result.append("\t\t\treturn new " + name + "(juw, service);\n");
            result.append("\t\t}\n");
            result.append("\t}\n");

            result.append("\t\n");
            result.append("\tpublic de.lannovan.uno.wrapper.JavaUnoWrapper getJavaUnoWrapperServiceManager() {\n");
            result.append("\t\treturn this.juw;\n");
            result.append("\t}\n");

            result.append("\tpublic java.lang.Object getService() {\n");
            result.append("\t\treturn this.service;\n");
            result.append("\t}\n");

            result.append("\n");
            result.append("\tpublic ");
            result.append(name);
            result.append("(de.lannovan.uno.wrapper.JavaUnoWrapper juw, Object service) {\n");
            result.append("\t\tthis.juw = juw;\n");
            // The juw and service fields are declared by createInstanceVariableDeclarations, which
            // also only writes them when there are types.
            result.append("\t\tthis.service        = service;\n");
            Type type;
            int i;
            for (i = 0; i < types.length; i++) {
                type = types[i];
                final Class clazz = type.getZClass();
                // With late queries, types that expose no methods are queried eagerly in the
                // generated constructor, through their ensure method.
                if (createLateQueries && clazz.getMethods().length == 0) {
                    result.append("\t\t");
                    result.append(createEnsureMethodName(type.getTypeName()));
                    result.append("();\n\n");
                }
            }
            // Without late queries, every interface field is filled by queryInterface in the
            // constructor. If a query fails, that field stays null in the generated class.
            if (!createLateQueries) {
                type = types[0];
                result.append("\t\t");
                result.append(adaptIdentifierName(type.getTypeName()));
                result.append(" = (");
                result.append(type.getTypeName());
                result.append(") com.sun.star.uno.UnoRuntime.queryInterface(");
                result.append(type.getTypeName());
                result.append(".class, service);\n");
                for (i = 1; i < types.length; i++) {
                    type = types[i];
                    result.append("\t\t");
                    result.append(adaptIdentifierName(type.getTypeName()));
                    result.append(" = (");
                    result.append(type.getTypeName());
                    result.append(") com.sun.star.uno.UnoRuntime.queryInterface(");
                    result.append(type.getTypeName());
                    result.append(".class, service);\n");
                }
            }
            result.append("\t}\n");
            if (createLateQueries) {
                result.append("\n");
                for (i = 0; i < types.length; i++) {
                    final Type type2 = types[i];
                    // This generates a lazy accessor per interface. It is synchronized, caches the
                    // query result in the field, and throws OOWrapperException when the service
                    // does not support the interface.
                    result.append("\tprivate final synchronized " + type2.getTypeName() + " "
                            + createEnsureMethodName(type2.getTypeName()) + "() {\n");
                    // The field starts null and is filled on the first call. Because the method is
                    // synchronized, concurrent first calls query the interface once.
                    result.append("\t\tif( " + adaptIdentifierName(type2.getTypeName()) + " == null ) {\n");
                    result.append("\t\t\t" + adaptIdentifierName(type2.getTypeName()) + " = ("
                            + type2.getTypeName() + ") com.sun.star.uno.UnoRuntime.queryInterface("
                            + type2.getTypeName() + ".class, service);\n");
                    result.append("\t\t\tif( " + adaptIdentifierName(type2.getTypeName()) + " == null ) {\n");
                    result
                            .append("\t\t\t\tthrow new de.lannovan.uno.wrapper.OOWrapperException(\"Service wrapped by \" + this.getClass().getName() + \" doesn't support interface \" + "
                                    + type2.getTypeName() + ".class.getName());\n");
                    result.append("\t\t\t}\n");
                    result.append("\t\t}\n");
                    result.append("\t\treturn " + adaptIdentifierName(type2.getTypeName()) + ";\n");
                    result.append("\t}\n");
                }
                result.append("\n");
            }
        }
        result.append("\n");
        result.append("\tpublic boolean equals(Object o) {\n");
        // Equality and the cached hash follow UNO object identity rather than the Java wrapper
        // instance, so two wrappers of the same object compare equal. A hash that computes to 0 is
        // simply recomputed on every call.
        result.append("\t\tObject other = o instanceof de.lannovan.uno.wrapper.WrapperClass ? ((de.lannovan.uno.wrapper.WrapperClass) o).getService() : o;\n");
        result.append("\t\treturn com.sun.star.uno.UnoRuntime.areSame(getService(), other);\n");
        result.append("\t}\n");
        // Cache for the UNO object identity hash; 0 means not yet computed.
        result.append("\tprivate int hashCode = 0;\n");
        result.append("\tpublic synchronized int hashCode() {\n");
        result.append("\t\tif( hashCode == 0 ) {\n");
        result.append("\t\t\thashCode = getService() == null ? 0 : com.sun.star.uno.UnoRuntime.generateOid(getService()).hashCode();\n");
        result.append("\t\t}\n");
        result.append("\t\treturn hashCode;\n");
        result.append("\t}\n");
        result.append("\n");
    }

    /**
     * Dots become underscores, so com.sun.star.lang.XComponent gives
     * __ensure_com_sun_star_lang_XComponent.
     */
    private static String createEnsureMethodName(final String typeName) {
        return "__ensure_" + typeName.replace('.', '_');
    }

    /**
     * Declares the juw and service fields and one private field per type, named by
     * adaptIdentifierName, for example com.sun.star.text.XText gives xText. The constructor,
     * ensure methods, getters and delegate calls refer to these fields by the same derived names.
     */
    private static void createInstanceVariableDeclarations(final Map interfaceComments, final Type[] types,
            final Map formalCommentMap, final StringBuffer result) {
        if (types.length > 0) {
            result.append("\n\tprivate final ");
            result.append(JavaUnoWrapper.class.getName());
            result.append(" juw;\n");
            result.append("\n\tpublic final Object service;\n");
            result.append("\n");
            Type type;
            type = types[0];
            appendInstanceVariablesFormalComment("\t", interfaceComments, formalCommentMap, type, result);
            result.append("\tprivate ");
            result.append(type.getTypeName());
            result.append(" ");
            result.append(adaptIdentifierName(type.getTypeName()));
            result.append(";\n");
            for (int i = 1; i < types.length; i++) {
                type = types[i];
                appendInstanceVariablesFormalComment("\t", interfaceComments, formalCommentMap, type, result);
                result.append("\tprivate ");
                result.append(type.getTypeName());
                result.append(" ");
                result.append(adaptIdentifierName(type.getTypeName()));
                result.append(";\n\n");
            }
            result.append("\n");
        }
    }

    /**
     * Writes a nested Interfaces class with one getter per type, named after the simple interface
     * name, for example getXText(). The getters return the field, or call the ensure method when
     * late queries are used.
     */
    private static void createInstanceVariableGetters(final Map interfaceComments, final Type[] types,
            final Map formalCommentMap, final StringBuffer result, final boolean createLateQueries) {
        if (types.length > 0) {
            result.append("\n\tpublic final class Interfaces {\n");
            result.append("\n\t\tprivate Interfaces() { /* never instantiated externally */ }\n");
            result.append("\n");
            Type type;
            int i;
            type = types[0];
            appendInstanceVariablesFormalComment("\t\t", interfaceComments, formalCommentMap, type, result);
            result.append("\t\tpublic ");
            result.append(type.getTypeName());
            result.append(" get");
            result.append(classToString(type.getZClass(), true, true));
            result.append("() {\n");
            result.append("\t\t\treturn ");
            if (createLateQueries) {
                result.append(createEnsureMethodName(type.getTypeName()) + "()");
            } else {
                result.append(adaptIdentifierName(type.getTypeName()));
            }
            result.append(";\n");
            result.append("\t\t}\n");
            for (i = 1; i < types.length; i++) {
                type = types[i];
                appendInstanceVariablesFormalComment("\t\t", interfaceComments, formalCommentMap, type, result);
                result.append("\t\tpublic ");
                result.append(type.getTypeName());
                result.append(" get");
                result.append(classToString(type.getZClass(), true, true));
                result.append("() {\n");
                result.append("\t\t\treturn ");
                if (createLateQueries) {
                    result.append(createEnsureMethodName(type.getTypeName()) + "()");
                } else {
                    result.append(adaptIdentifierName(type.getTypeName()));
                }
                result.append(";\n");
                result.append("\t\t}\n");
            }
            // The class is closed and exposed through the interfaces field of each wrapper
            // instance.
            result.append("\t}\n\n");
            result.append("\t/**\n");
            result.append("\t * encapsulates all interfaces of <code>this</code>\n");
            result.append("\t * object by providing getter methods\n");
            result.append("\t */\n");
            result.append("\tpublic final Interfaces interfaces = new Interfaces();\n");
        }
    }

    private static void appendInstanceVariablesFormalComment(final String indent, final Map interfaceComments,
            final Map formalCommentMap, final Type type, final StringBuffer result) {
        String formalComment;
        // The interface comment from the service metadata takes precedence. Otherwise the
        // interface's own IDL comment is used, looked up by its simple name.
        formalComment = (String) interfaceComments.get(type.getTypeName());
        if (formalComment != null) {
            result.append(indentMultilineString(indent, formalComment));
        } else {
            final IDLParser idlParser = (IDLParser) formalCommentMap.get(type.getTypeName());
            if (idlParser != null) {
                formalComment = (String) idlParser.getInterfacesFormalComments().get(classToString(type.getZClass(), true));
                if (formalComment != null) {
                    result.append(indentMultilineString(indent, formalComment));
                }
            }
        }
    }

    /**
     * Writes a fixed license banner, the class Javadoc built from the service IDL, the class
     * declaration with its implements clause, and the version and implementation-name constants.
     * It leaves the class body open for the helpers that follow.
     */
    private static void createClassHeader(final String[] supportedServiceNames, final Map serviceMetaDataMap,
            final File idlBase, final String classHeaderServiceName, final boolean potentialStaticWrapper,
            final boolean staticWrapper, final String name, final Object serviceInstance, final Type[] types,
            final Class[] additionalInterfaces, final StringBuffer result) {
        result
                .append("/*****************************************************************************************\n");
        result
                .append(" * Copyright 2004-2007 by Example Software GmbH. All rights reserved.                    *\n");
        result
                .append(" * Use of these wrapper classes allowed according to the terms of the license agreement. *\n");
        result
                .append(" *****************************************************************************************/\n\n");
        appendServicesFormalComment(supportedServiceNames, serviceMetaDataMap, result);
        result.append("public class ");
        result.append(name);
        // WrapperClass is always implemented and the trailing comma is always written, so at least
        // one UNO type or additional interface must follow for the declaration to compile.
        result.append(" implements de.lannovan.uno.wrapper.WrapperClass, /* interfaces by service */");
        if (types.length > 0) {
            Type type = types[0];
            result.append(" ");
            result.append(type.getTypeName());
            for (int i = 1; i < types.length; i++) {
                type = types[i];
                result.append(", ");
                result.append(type.getTypeName());
            }
        }

        // Additional interfaces are appended after the UNO types. The separator depends on whether
        // any UNO types were written.
        if (additionalInterfaces.length > 0) {
            Class clazz = additionalInterfaces[0];
            if (types.length > 0) {
                result.append(", ");
            } else {
                result.append(" ");
            }
            result.append("/* interfaces by remote object */ ");
            result.append(clazz.getName());
            for (int i = 1; i < additionalInterfaces.length; i++) {
                clazz = additionalInterfaces[i];
                result.append(", ");
                result.append(clazz.getName());
            }
        }
        result.append(" {\n");
        result.append("\n");
        // The constant's value comes from this generator's WRAPPER_CLASS_VERSION field.
        result.append("\tpublic final static String WRAPPER_CLASS_VERSION = \"" + WRAPPER_CLASS_VERSION + "\";\n\n");
        result.append("\t/**\n");
        result.append("\t * the StarOffice/OpenOffice-internal service name wrapped by this class\n");
        result.append("\t */\n");
        result.append("\tpublic final static String SERVICE_IMPLEMENTATION_NAME = \"" + classHeaderServiceName
                + "\";\n\n");
        if (potentialStaticWrapper) {
            result.append("\t/**\n");
            result.append("\t * indicates if this class will be identified by its\n");
            result.append("\t * implementation name only\n");
            result.append("\t */\n");
            result.append("\tpublic final static boolean STATIC_WRAPPER = " + staticWrapper + ";\n");
            result.append("\n");
        }
    }

    /**
     * This drops leading or trailing "[]", the package, and lower-cases the first letter. Java
     * keywords get an underscore in front. For example, com.sun.star.text.XText gives xText, and a
     * type simply named "Int" gives _int. The result must not be empty.
     */
    private static String adaptIdentifierName(String identifierName) {
        while (identifierName.startsWith("[]")) {
            identifierName = identifierName.substring(2);
        }
        while (identifierName.endsWith("[]")) {
            identifierName = identifierName.substring(0, identifierName.length() - 2);
        }
        final int pos = identifierName.lastIndexOf('.');
        if (pos > -1) {
            identifierName = identifierName.substring(pos + 1);
        }
        // charAt(0) needs a non-empty name after the package and array parts are removed.
        identifierName = Character.toLowerCase(identifierName.charAt(0)) + identifierName.substring(1);
        if (JAVA_KEYWORDS.contains(identifierName)) {
            identifierName = "_" + identifierName;
        }
        return identifierName;
    }

    /**
     * Unlike adaptIdentifierName, a single-character string is only lower-cased and never checked
     * against the keyword list.
     */
    private static String firstCharacterToLowerCase(String string) {
        if (string.length() == 0) {
            return string;
        }

        if (string.length() == 1) {
            return string.toLowerCase();
        }
        string = Character.toLowerCase(string.charAt(0)) + string.substring(1);
        if (JAVA_KEYWORDS.contains(string)) {
            string = "_" + string;
        }
        return string;
    }

    /**
     * Writes, without compiling, a class with one nested static class per category, named after
     * the category with its first letter upper-cased. Each CSV row yields two static dispatch
     * methods named after the row's Command column. The parent directory is created if needed, and
     * an existing file of that name is overwritten.
     */
    public final static void createCommandDispatcher(final String packageName, final String className,
            final String[] categories, final File[] csvFiles, File javaSourceBase) throws IOException {

        PrintWriter out = null;
        try {
            javaSourceBase = new File(javaSourceBase, packageName.replace('.', '/'));
            final File javaFile = new File(ensurePath(javaSourceBase), className + ".java");
            final FileWriter javaWriter = new FileWriter(javaFile);
            out = new PrintWriter(javaWriter);
            out.print("package ");
            out.print(packageName);
            out.println(";");
            out.println();
            out.println("import com.sun.star.beans.PropertyValue;");
            out.println("import com.sun.star.frame.XDispatchProvider;");
            out.println();
            out.println("import de.lannovan.uno.wrapper.JavaUnoWrapper;");
            out.println();
            out.print("public final class ");
            out.print(className);
            out.println(" {");
            out.println();
            out.println();
            for (int i = 0; i < csvFiles.length; i++) {
                final String category = categories[i];
                out.print("\tpublic final static class ");
                out.print(Character.toUpperCase(category.charAt(0)) + category.substring(1));
                out.println(" {");
                out.println();
                final File csvFile = csvFiles[i];
                // Each CSV file belongs to the category at the same index, so both arrays must be
                // of equal length. Command names must be non-empty.
                final CSVTool.CSVTableModel tableModel = CSVTool.convertCSV2TableModel(csvFile, ',', '"');
                for (int row = 0; row < tableModel.getRowCount(); row++) {
                    final String commandName = (String) tableModel.getValueAt(row, "Command");
                    final String guiElements = (String) tableModel.getValueAt(row, "GUI Elements");
                    final String internalDefinition = (String) tableModel.getValueAt(row,
                            "Internal definition for this command ID");
                    final String id = (String) tableModel.getValueAt(row, "ID");
                    String commandNamePrefix;
                    // Keyword clashes are checked on the lower-cased name; for example, a command
                    // "New" gives the method name _new.
                    if (JAVA_KEYWORDS.contains(Character.toLowerCase(commandName.charAt(0)) + commandName.substring(1))) {
                        commandNamePrefix = "_";
                    } else {
                        commandNamePrefix = "";
                    }
                    out.println("\t\t/**");
                    out.println("\t\t * <table>");
                    out.print("\t\t *   <td>Command</td><td><code>");
                    out.print(commandName);
                    out.println("</code></td>");
                    out.print("\t\t *   <td>GUI Elements</td><td><code>");
                    out.print(guiElements);
                    out.println("</code></td>");
                    out.print("\t\t *   <td>Internal definition for this command ID</td><td><code>");
                    out.print(internalDefinition);
                    out.println("</code></td>");
                    out.print("\t\t *   <td>ID</td><td><code>");
                    out.print(id);
                    out.println("</code></td>");
                    out.println("\t\t * </table>");
                    out.println("\t\t */");
                    out.print("\t\tpublic final static boolean ");
                    out.print(commandNamePrefix);
                    // Only the first character is lower-cased, so "SelectAll" becomes selectAll,
                    // while the dispatched string keeps the original spelling.
                    out.print(Character.toLowerCase(commandName.charAt(0)) + commandName.substring(1));
                    out.println("(XDispatchProvider dispatchProvider) {");
                    // The generated method passes the command name to JavaUnoWrapper.dispatch
                    // unchanged, without adding a scheme prefix.
                    out.print("\t\t\treturn JavaUnoWrapper.dispatch(dispatchProvider, ");
                    out.print("\"");
                    out.print(commandName);
                    out.println("\");");
                    out.println("\t\t}");
                    out.println("\t\t/**");
                    out.println("\t\t * <table>");
                    out.print("\t\t *   <td>Command</td><td><code>");
                    out.print(commandName);
                    out.println("</code></td>");
                    out.print("\t\t *   <td>GUI Elements</td><td><code>");
                    out.print(guiElements);
                    out.println("</code></td>");
                    out.print("\t\t *   <td>Internal definition for this command ID</td><td><code>");
                    out.print(internalDefinition);
                    out.println("</code></td>");
                    out.print("\t\t *   <td>ID</td><td><code>");
                    out.print(id);
                    out.println("</code></td>");
                    out.println("\t\t * </table>");
                    out.println("\t\t */");
                    out.print("\t\tpublic final static boolean ");
                    out.print(commandNamePrefix);
                    out.print(Character.toLowerCase(commandName.charAt(0)) + commandName.substring(1));
                    out.println("(XDispatchProvider dispatchProvider, PropertyValue[] params) {");
                    out.print("\t\t\treturn JavaUnoWrapper.dispatch(dispatchProvider, ");
                    out.print("\"");
                    out.print(commandName);
                    out.println("\", params);");
                    out.println("\t\t}");
                    out.println();
                }
                out.println("\t}");
                out.println();
            }
            out.println("}");
            out.flush();
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Writes, without compiling, a class with one static method per filter known to the office
     * filter factory. Each method returns a PropertyValue named FilterName whose value is the
     * filter name, and its Javadoc lists the filter's properties.
     */
    public final static void createFilterWrapper(final XMultiComponentFactory unoServiceManager,
            final String packageName, final String className, File javaSourceBase) throws IOException {
        final XMultiServiceFactory serviceFactory = (XMultiServiceFactory) UnoRuntime.queryInterface(
                XMultiServiceFactory.class, unoServiceManager);
        PrintWriter out = null;
        try {
            javaSourceBase = new File(javaSourceBase, packageName.replace('.', '/'));
            final File javaFile = new File(ensurePath(javaSourceBase), className + ".java");
            final FileWriter javaWriter = new FileWriter(javaFile);
            out = new PrintWriter(javaWriter);
            out.print("package ");
            out.print(packageName);
            out.println(";");
            out.println();
            out.println("import com.sun.star.beans.PropertyValue;");
            out.println();
            out.print("public final class ");
            out.print(className);
            out.println(" {");
            out.println();
            // A UNO failure while reading filters is only printed. The partly written file is
            // still closed.
            final Object filterFactory = serviceFactory.createInstance("com.sun.star.document.FilterFactory");
            final XNameContainer nameContainer = (XNameContainer) UnoRuntime.queryInterface(XNameContainer.class,
                    filterFactory);
            // Each filter name is also printed to standard output while its method is written.
            final String[] filterNames = nameContainer.getElementNames();
            for (int i = 0; i < filterNames.length; i++) {
                final String filterName = filterNames[i];
                // The method name comes from toJavaIdentifier, while the PropertyValue keeps the
                // original filter name as its value.
                final String filterNameIdentifier = JavaUnoWrapperImpl.toJavaIdentifier(filterName);
                final PropertyValue[] filterProperties = (PropertyValue[]) nameContainer.getByName(filterName);
                System.out.println(filterName);
                out.println("\t/**");
                for (int j = 0; j < filterProperties.length; j++) {
                    final PropertyValue filterProperty = filterProperties[j];
                    printProperty("", filterProperty, out);
                }
                out.println("\t */");
                out.print("\tpublic final static PropertyValue ");
                out.print(filterNameIdentifier);
                out.println("() {");
                out.println("\t\tPropertyValue result = new PropertyValue();");
                out.println("\t\tresult.Name  = \"FilterName\";");
                out.print("\t\tresult.Value = \"");
                out.print(filterName);
                out.println("\";");
                out.println("\t\treturn result;");
                out.println("\t}");
                out.println();
            }
            out.println("}");
            out.flush();
        } catch (final com.sun.star.uno.Exception e) {
            e.printStackTrace();
        } finally {
            if (out != null) {
                out.close();
            }
        }
    }

    /**
     * Writes one Javadoc line "name = value<br>"; a null value is shown as <null>.
     */
    private static void printProperty(final String indent, final PropertyValue filterProperty, final PrintWriter out) {
        out.print("\t * ");
        out.print(indent);
        out.print(filterProperty.Name);
        out.print(" = ");
        if (filterProperty.Value == null) {
            out.print("<null>");
        } else {
            printPropertyValue(indent, filterProperty.Value, out);
        }
        out.println("<br>");
    }

    /**
     * Nested PropertyValue and PropertyValue[] values are printed recursively, and each level adds
     * non-breaking spaces to the indent.
     */
    private static void printPropertyValue(final String indent, final Object value, final PrintWriter out) {
        // Strings are quoted and String arrays written as ["a", "b"]. Any other value is written
        // with its toString result.
        if (value instanceof String) {
            out.print("\"");
            out.print(value);
            out.print("\"");
        } else if (value instanceof PropertyValue) {
            out.println("PropertyValue {<br>");
            printProperty(indent + "&nbsp;&nbsp;", (PropertyValue) value, out);
            out.print("\t * ");
            out.print(indent);
            out.print("}");
        } else if (value instanceof String[]) {
            final String[] strings = (String[]) value;
            out.print("[");
            if (strings.length > 0) {
                out.print("\"");
                out.print(strings[0]);
                out.print("\"");
            }
            for (int i = 1; i < strings.length; i++) {
                out.print(", \"");
                out.print(strings[i]);
                out.print("\"");
            }
            out.print("]");
        } else if (value instanceof PropertyValue[]) {
            final PropertyValue[] properties = (PropertyValue[]) value;
            out.println("[<br>");
            if (properties.length > 0) {
                printProperty(indent + "&nbsp;", properties[0], out);
                for (int i = 1; i < properties.length; i++) {
                    out.print("\t * ");
                    out.print(indent);
                    out.println(",");
                    printProperty(indent + "&nbsp;", properties[i], out);
                }
            }
            out.print("\t * ");
            out.print(indent);
            out.print("]");
        } else {
            out.print(value);
        }
    }

    /**
     * This holds a generated parameter's Java type and its final, de-duplicated name, for use in
     * delegate calls and parameter checks.
     */
    private static class MethodParameter {
        /**
         * The Java type, used by createEnsureParameters to decide whether a runtime check is
         * generated.
         */
        private Class parameterType;
        /**
         * The final parameter name after numbering, used verbatim in the generated delegate call.
         */
        private String parameterName;

        public MethodParameter(final Class parameterType, final String parameterName) {
            this.parameterType = parameterType;
            this.parameterName = parameterName;
        }

        public String getParameterName() {
            return this.parameterName;
        }

        public Class getParameterType() {
            return this.parameterType;
        }

    }
}
