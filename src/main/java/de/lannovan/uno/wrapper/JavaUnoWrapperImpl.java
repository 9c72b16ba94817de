package de.lannovan.uno.wrapper;

import com.sun.star.beans.PropertyValue;
import com.sun.star.beans.PropertyVetoException;
import com.sun.star.beans.UnknownPropertyException;
import com.sun.star.beans.XPropertySet;
import com.sun.star.bridge.XUnoUrlResolver;
import com.sun.star.comp.helper.Bootstrap;
import com.sun.star.connection.ConnectionSetupException;
import com.sun.star.connection.NoConnectException;
import com.sun.star.frame.XDesktop;
import com.sun.star.frame.XDispatch;
import com.sun.star.frame.XDispatchProvider;
import com.sun.star.lang.WrappedTargetException;
import com.sun.star.lang.XMultiComponentFactory;
import com.sun.star.lang.XServiceInfo;
import com.sun.star.lang.XTypeProvider;
import com.sun.star.script.provider.XScriptContext;
import com.sun.star.uno.Any;
import com.sun.star.uno.Type;
import com.sun.star.uno.UnoRuntime;
import com.sun.star.uno.XComponentContext;
import com.sun.star.util.URL;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

public class JavaUnoWrapperImpl {

    private static final String SCRIPT_CONTEXT_WRAPPER_CLASS_NAME = "ScriptContext";

    public static final int MAX_GENERATED_CLASSES = -1;

    private static final String SERVICE_MANAGER = "serviceManager";

    private static final String VERSION = "$Id: JavaUnoWrapperImpl.java 7351 2007-12-05 13:26:31Z jdoe $";

    /**
     * A map that rewrites its whole content to serialObjectFile after each put, putAll, remove and
     * clear. Reads go straight to the delegate. entrySet, keySet and values return the delegate's
     * live views, so changes made through them are not written. When serialObjectFile is null,
     * nothing is ever written.
     */
    private static class AutoSerializableMap implements Map {

        private Map delegate = new HashMap();

        private File serialObjectFile;

        private String name;

        AutoSerializableMap(final File serialObjectPath, final String name) {
            this.name = name;
            if (serialObjectPath != null) {
                this.serialObjectFile = new File(serialObjectPath, name);
            } else {
                this.serialObjectFile = null;
            }
        }

        /**
         * Prefers the file when it exists; otherwise reads the class path resource "/" + name.
         * Returns false when neither source is there or reading fails, and the delegate is then
         * left unchanged.
         */
        protected boolean restore() {
            ObjectInputStream in = null;
            try {
                if (this.serialObjectFile != null && this.serialObjectFile.exists()) {
                    in = new ObjectInputStream(new FileInputStream(this.serialObjectFile));
                } else {
                    final InputStream resourceIn = JavaUnoWrapperImpl.class.getResourceAsStream("/" + this.name);
                    if (resourceIn != null) {
                        in = new ObjectInputStream(resourceIn);
                    }
                }
                if (in != null) {
                    // The whole delegate is replaced by the deserialized map; entries added
                    // earlier are discarded.
                    this.delegate = (Map) in.readObject();
                } else {
                    return false;
                }
            } catch (final FileNotFoundException e) {
                System.err.println("Warning: " + this.serialObjectFile + " could not be found");
                e.printStackTrace(System.err);
                return false;
            } catch (final IOException e) {
                System.err.println("Warning: io exception while reading " + this.name);
                e.printStackTrace(System.err);
                return false;
            } catch (final ClassNotFoundException e) {
                System.err.println("Warning: class for deserialization not found while reading " + this.name);
                e.printStackTrace(System.err);
                return false;
            } finally {
                // In case of error: Make sure to close this file again so
                // another VM can open this file.
                if (in != null) {
                    try {
                        in.close();
                    } catch (final IOException e) {
                    }
                }
            }
            return true;
        }

        /**
         * Writes the complete map each time. After one failed open or write, serialObjectFile is
         * set to null, so no later change is written by this map again.
         */
        private final synchronized void storeMap() {
            if (this.serialObjectFile == null) {
                return;
            }
            ObjectOutputStream out = null;
            try {
                out = new ObjectOutputStream(new FileOutputStream(this.serialObjectFile));
                out.writeObject(this.delegate);
            } catch (final FileNotFoundException e) {
                System.err.println("Warning: unable to find file " + this.serialObjectFile);
                this.serialObjectFile = null;
            } catch (final IOException e) {
                System.err.println("Warning: unable to write file " + this.serialObjectFile);
                this.serialObjectFile = null;
            } finally {
                // Make sure to close this file again (also in case of exceptions)
                // so another VM can open this file for writing.
                if (out != null) {
                    try {
                        out.close();
                    } catch (final IOException e) {
                    }
                }
            }
        }

        public synchronized void clear() {
            this.delegate.clear();
            storeMap();
        }

        public synchronized boolean containsKey(final Object key) {
            return this.delegate.containsKey(key);
        }

        public synchronized boolean containsValue(final Object value) {
            return this.delegate.containsValue(value);
        }

        public synchronized Set entrySet() {
            return this.delegate.entrySet();
        }

        public synchronized boolean equals(final Object obj) {
            return this.delegate.equals(obj);
        }

        public synchronized Object get(final Object key) {
            return this.delegate.get(key);
        }

        public synchronized int hashCode() {
            return this.delegate.hashCode();
        }

        public synchronized boolean isEmpty() {
            return this.delegate.isEmpty();
        }

        public synchronized Set keySet() {
            return this.delegate.keySet();
        }

        public synchronized Object put(final Object key, final Object value) {
            final Object result = this.delegate.put(key, value);
            storeMap();
            return result;
        }

        public synchronized void putAll(final Map t) {
            this.delegate.putAll(t);
            storeMap();
        }

        public synchronized Object remove(final Object key) {
            final Object result = this.delegate.remove(key);
            storeMap();
            return result;
        }

        public synchronized int size() {
            return this.delegate.size();
        }

        public synchronized String toString() {
            return this.delegate.toString();
        }

        public synchronized Collection values() {
            return this.delegate.values();
        }

    }

    /**
     * hasReachedEvaluationLimit always returns false, and the overrides only delegate to the
     * superclass.
     */
    private static final class RestrictableMap extends AutoSerializableMap {

        RestrictableMap(final File serialObjectFile, final String name) {
            super(serialObjectFile, name);
        }

        protected boolean restore() {
            final boolean result = super.restore();
            return result;
        }

        public Object put(final Object key, final Object value) {
            return super.put(key, value);
        }

        public void putAll(final Map t) {
            super.putAll(t);
        }

        boolean hasReachedEvaluationLimit() {
            return false;
        }

    }

    /**
     * An output stream that does basically nothing except of accept <code>write()</code>.
     * Every byte written to it is discarded.
     */
    private static final class NullOutputStream extends OutputStream {

        public void write(final int b) throws IOException {
            // does nothing
        }

        public void write(final byte[] b,final int off,final int len) throws IOException {
            // does nothing
        }

        public void write(final byte[] b) throws IOException {
            // does nothing
        }

    }

    /**
     * Can be passed to setStdErr or setStdOut to discard all output written there.
     */
    public static final PrintStream NULL_OUTPUT_STREAM = new PrintStream(new NullOutputStream());

    public static final WrapperConfiguration STANDARD_CONFIG_V3 = new WrapperConfiguration(true, false, false, false, null, true);

    public static final WrapperConfiguration STANDARD_CONFIG = STANDARD_CONFIG_V3;

    public static final WrapperConfiguration UPDATE_WRAPPER_CONFIG_V3 = new WrapperConfiguration(true, true, true, true, null, true);

    public static final WrapperConfiguration UPDATE_WRAPPER_CONFIG = UPDATE_WRAPPER_CONFIG_V3;

    private static final String DYNAMIC_UNO_OBJECT_WRAPPER_CLASS_NAME_PREFIX = "Dynamic";

    /*
     * Attributes
     */

    protected static final String DYNAMIC_UNO_OBJECT_IDENTIFIER = "de.lannovan.uno.wrapper.DynamicUNOObject";

    protected static final String WRAPPER_CLASS_INFO_FIELD_NAME = "WRAPPER_CLASS_INFO";

    protected static final String SERVICE_IMPLEMENTATION_NAME_FIELD_NAME = "SERVICE_IMPLEMENTATION_NAME";

    /**
     * Shared by all instances. Each constructor only ORs into it, so once one instance is built
     * without a GeneratorEnvironment, generation stays off for every later instance in this VM.
     */
    private static boolean noWrapperGenerator;

    private final GeneratorEnvironment generatorEnvironment;

    private final RestrictableMap classInfoMap;

    private final Set updatedClasses = new HashSet();

    private final AutoSerializableMap staticWrapperClasses;

    private boolean wrapperClassesFreezed;

    private WrapperConfiguration config;

    /* The unoComponentContext used to establish a bridge between UNO and java.
     */
    private XComponentContext unoComponentContext;

    private XMultiComponentFactory unoComponentFactory;

    /* Instance used to establish a bridge from UNO to java if none is given.
     */
    private WrappedOfficeConnection officeConnection;

    private boolean pipeUsed;

    private String host;

    private int port;

    private final List listenerList = new ArrayList();

    private boolean threadRun = false;

    static {
        // The generator is treated as available only when OOWrapperGenerator can be loaded; a load
        // failure, or a runtime exception during loading, disables it.
        boolean result = true;
        try {
            Class.forName("de.lannovan.uno.wrapper.OOWrapperGenerator");
            result = false;
        } catch (final ClassNotFoundException e) {
            result = true;
        } catch (final RuntimeException e) {
            System.err.println("Unexpected exception while initializing JavaUnoWrapper: " + e + "\nCannot use code generator!");
            result = true;
        }
        noWrapperGenerator = result;
    }

    /*
     * Constructors
     */

    /**
     * Initializes the JavaUnoWrapper using an {@link WrappedOfficeConnection}.
     * @param wrapperClassesFreezed - true to freeze new wrapper classes
     * @param officeConnection - instance of private/internal class <code>WrappedOfficeConnection</code>
     * @param config - the configuration
     */
    private JavaUnoWrapperImpl(final boolean wrapperClassesFreezed, final WrappedOfficeConnection officeConnection, final GeneratorEnvironment generatorEnvironment,
            final WrapperConfiguration config) {
        super();
        this.wrapperClassesFreezed = wrapperClassesFreezed;
        this.officeConnection = officeConnection;
        // A null path leaves serialObjectFile null: restore reads only the class path resource,
        // and changes are never written.
        this.classInfoMap = new RestrictableMap(null, "CLASS_INFO_MAP.ser");
        this.staticWrapperClasses = new AutoSerializableMap(null, "STATIC_WRAPPER_CLASSES.ser");
        this.config = config;
        this.generatorEnvironment = generatorEnvironment;
        JavaUnoWrapperImpl.noWrapperGenerator = JavaUnoWrapperImpl.noWrapperGenerator || (generatorEnvironment == null);
        // Existing wrapper classes are only of interest when code generation is possible.
        if (!JavaUnoWrapperImpl.noWrapperGenerator) {
            // Scanning must come before setUnoComponentContext, because that call wraps the
            // service manager and wrapping looks classes up in classInfoMap.
            scanForWrapperClasses();
        }
        // let get the component context and set an internal instance of the service manager
        setUnoComponentContext(officeConnection.getComponentContext());
        // reconnect uses this flag to choose between the pipe and the host/port connection.
        setPipeUsed(true);
    }

    /**
     * Initializes the JavaUnoWrapper using an XComponentContext.
     * @param wrapperClassesFreezed - true to freeze new wrapper classes
     * @param componentContext - the UNO component context to be used
     * @param config - the configuration
     */
    private JavaUnoWrapperImpl(final boolean wrapperClassesFreezed, final XComponentContext componentContext, final GeneratorEnvironment generatorEnvironment,
            final WrapperConfiguration config) {
        super();
        this.wrapperClassesFreezed = wrapperClassesFreezed;
        this.classInfoMap = new RestrictableMap(null, "CLASS_INFO_MAP.ser");
        this.staticWrapperClasses = new AutoSerializableMap(null, "STATIC_WRAPPER_CLASSES.ser");
        this.config = config;
        this.generatorEnvironment = generatorEnvironment;
        JavaUnoWrapperImpl.noWrapperGenerator = JavaUnoWrapperImpl.noWrapperGenerator || (generatorEnvironment == null);
        // Existing wrapper classes are only of interest when code generation is possible.
        if (!JavaUnoWrapperImpl.noWrapperGenerator) {
            scanForWrapperClasses();
        }
        // let get the component context and set an internal instance of the service manager
        setUnoComponentContext(componentContext);
        // No pipe: reconnect uses host and port, and does nothing when no host was set.
        setPipeUsed(false);
    }

    /**
     * Searches in the current call stack for the position of the code causing this search.
     * This method should be used to find the user code line that called the code generator.
     * @return the location of the user code
     */
    public static StackTraceElement searchCallingStackTraceElement(final String className, final String packageName) {
        StackTraceElement stackTraceElement = null;
        String stackTraceClassName = null;
        // Retrieve stack trace and search for first element
        // that is not the OOWrapperGenerator
        final StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
        for (int i = 0; i < stackTraceElements.length; i++) {
            stackTraceElement = stackTraceElements[i];
            stackTraceClassName = stackTraceElement.getClassName();
            if (!(stackTraceClassName.equals(OOWrapperGenerator.class.getName())) && !(stackTraceClassName.equals(JavaUnoWrapperImpl.class.getName()))
                    && !stackTraceClassName.startsWith(packageName)) {
                break;
            }
        }
        return stackTraceElement;
    }

    /**
     * Searches in the current call stack for the position of the code causing this search.
     * This method should be used to find the user code line that called the code generator.
     * The inspected stack is printed to System.err.
     * @param juw - instance of <code>JavaUnoWrapper</code> responsible for the current script execution
     * @return the location of the user code
     */
    public final static StackTraceElement searchCallingStackTraceElement(final JavaUnoWrapper juw, final String className) {
        StackTraceElement stackTraceElement = null;
        String stackTraceClassName = null;
        // Retrieve stack trace and search for first element
        // that is not the OOWrapperGenerator
        final StackTraceElement[] stackTraceElements = new Throwable().getStackTrace();
        // juw must have a GeneratorEnvironment, because its package name is used here and in the
        // loop.
        System.err.println(juw.getGeneratorEnvironment().getPackageName() + ": (" + stackTraceElements.length + ")");
        for (int i = 0; i < stackTraceElements.length; i++) {
            stackTraceElement = stackTraceElements[i];
            stackTraceClassName = stackTraceElement.getClassName();
            System.err.println("  " + (i + 1) + ". " + stackTraceClassName + "," + stackTraceElement.getMethodName() + "#" + stackTraceElement.getLineNumber());
            if (!(stackTraceClassName.equals(OOWrapperGenerator.class.getName())) && !(stackTraceClassName.equals(JavaUnoWrapperImpl.class.getName()))
                    && !stackTraceClassName.startsWith(juw.getGeneratorEnvironment().getPackageName())) {
                break;
            }
        }
        return stackTraceElement;
    }

    /**
     * Creates a dispatcher for commands from command database available from JUW installation.
     * The commands are read from the files calc.csv, chart.csv, draw.csv, global.csv, math.csv
     * and writer.csv in the folder <code>commands</code> of the JUW installation.
     * @param path2JuwInstall - path to JUW installation where commands database is available
     * @throws IOException
     */
    public final void createCommandDispatcher(final String path2JuwInstall) throws IOException {
        final File juwInstallPath = new File(path2JuwInstall);
        final File commandsFolder = new File(juwInstallPath, "commands");
        if ((commandsFolder.exists()) && (commandsFolder.isDirectory())) {
            // The two arrays are parallel: the name at index i belongs to the CSV file at index i.
            OOWrapperGenerator.createCommandDispatcher(generatorEnvironment.packageName, "Commands", new String[] { "calc",
                    "chart", "draw", "global", "math", "writer" }, new File[] { new File(commandsFolder, "calc.csv"),
                    new File(commandsFolder, "chart.csv"), new File(commandsFolder, "draw.csv"), new File(commandsFolder,
                            "global.csv"), new File(commandsFolder, "math.csv"), new File(commandsFolder, "writer.csv") },
                            generatorEnvironment.getSourcesFolder());
        } else {
            throw new IOException("Wrong directory. Please call with JUW installation path as parameter");
        }
    }

    /**
     * Creates a filter wrapper for all filter available in the connected OpenOffice.org installation.
     * @throws IOException
     */
    public final void createFilterWrapper() throws IOException {
        OOWrapperGenerator.createFilterWrapper(getUnoServiceManager(), generatorEnvironment.getPackageName(), "Filters", generatorEnvironment
                .getSourcesFolder());
    }

    /**
     * Scans the classpath for wrapper classes that were already generated.
     */
    private void scanForWrapperClasses() {
        Set classNames = null;
        final String classPath = System.getProperty("java.class.path");
        // Both maps must restore successfully. If either fails, both are cleared and rebuilt from
        // a scan, so they never come from different sources.
        if (this.classInfoMap.restore() && this.staticWrapperClasses.restore()) {
            return;
        } else {
            this.classInfoMap.clear();
            this.staticWrapperClasses.clear();
        }
        if (classPath != null) {
            classNames = scanInClasspath(classPath);
        }
        // try to find jar content index
        InputStream jarContentInputStream = getClass().getResourceAsStream("__JAR_CONTENT_INDEX__");
        if (jarContentInputStream == null) {
            jarContentInputStream = getClass().getResourceAsStream("/__JAR_CONTENT_INDEX__");
        }
        if (jarContentInputStream != null) {
            classNames = scanJarContentIndex(jarContentInputStream, classNames);
        }

        // loop all classes and try to find injected fields containing
        // class info. Collect all wrapper classes that are static.
        if (classNames != null) {
            initClassInfoMap(classNames);
        }
    }

    private Set scanJarContentIndex(final InputStream jarContentInputStream, Set classNames) {
        BufferedReader jarContentIndexReader = null;
        if (classNames == null) {
            classNames = new HashSet();
        }
        // For example, the package "a.b" gives the prefix "a/b/".
        final String packagePath = this.generatorEnvironment.getPackageName().replace('.', '/') + "/";
        try {

            jarContentIndexReader = new BufferedReader(new InputStreamReader(jarContentInputStream));
            // For example, with the prefix "a/b/", the line "a/b/sub/Foo.class" gives "sub.Foo".
            // Lines containing '$', and lines without ".class", are skipped.
            for (String entryName, line; (line = jarContentIndexReader.readLine()) != null;) {
                entryName = line.replace('\\', '/');
                if (entryName.startsWith(packagePath)) {
                    entryName = entryName.substring(packagePath.length());
                    if (entryName.indexOf('$') < 0 && entryName.endsWith(".class")) {
                        // use packageName.className notation:
                        // cut ".class" and replace '/' and '\' as needed
                        entryName = entryName.substring(0, entryName.length() - ".class".length()).replace('/', '.').replace('\\', '.');
                        classNames.add(entryName);
                    }
                }
            }
        } catch (final IOException e) {
            System.err.println("Error while scanning jar");
            e.printStackTrace(System.err);
        } finally {
            if (jarContentIndexReader != null) {
                try {
                    jarContentIndexReader.close();
                } catch (final IOException e1) {
                }
            }
        }
        return classNames;
    }

    private Set scanInClasspath(final String classPath) {
        final Set classNames = new HashSet();
        // The separator is escaped so that the regex treats it literally.
        final String[] classPathEntries = classPath.split("\\" + File.pathSeparatorChar);
        for (int i = 0; i < classPathEntries.length; i++) {
            // a class container is either a jar file or a directory
            File classPathEntry = new File(classPathEntries[i]);
            if ((classPathEntry.exists()) && (classPathEntry.isFile())) {
                scanJarFile(this.generatorEnvironment.getPackageName(), classPathEntry, classNames);
            } else if ((classPathEntry.exists()) && (classPathEntry.isDirectory())) {
                scanDirectory(this.generatorEnvironment.getPackageName(), null, classPathEntry, classNames);
            } else {
                System.err.println("Warning: Tried to find wrapper classes in \"" + classPathEntries[i]
                        + "\" because it's in the classpath. Skipped this entry.");
            }
        }
        return classNames;
    }

    private void initClassInfoMap(final Set classNames) {
        String className;
        String wrapperImplementationName;
        WrapperClassInfo wrapperClassInfo;
        for (final Iterator t = classNames.iterator(); t.hasNext();) {
            className = (String) t.next();
            try {
                Class wrapperClass = null;
                // Names are relative to the generator package, so the package name is prepended.
                wrapperClass = Class.forName(this.generatorEnvironment.getPackageName() + "." + className);
                Field wrapperClassInfoField;
                Field wrapperClassImplementationName;
                try {
                    wrapperClassInfoField = wrapperClass.getField(WRAPPER_CLASS_INFO_FIELD_NAME);
                    wrapperClassImplementationName = wrapperClass.getField(SERVICE_IMPLEMENTATION_NAME_FIELD_NAME);
                    try {
                        // The fields are static, so they are read with a null instance.
                        wrapperClassInfo = (WrapperClassInfo) wrapperClassInfoField.get(null);
                        wrapperImplementationName = (String) wrapperClassImplementationName.get(null);
                        if (wrapperClassInfo.isStaticWrapper()) {
                            // Static wrappers are keyed by their implementation name string.
                            // wrapUnoObject looks them up by fullQualifiedServiceName.
                            this.staticWrapperClasses.put(wrapperImplementationName, wrapperClassInfo);
                        }
                        this.classInfoMap.put(wrapperClassInfo, wrapperClass);
                    } catch (final IllegalArgumentException iae) {
                        System.err.println("Illegal argument used while getting value of field " + WRAPPER_CLASS_INFO_FIELD_NAME + " in wrapper class "
                                + wrapperClass.getName() + " was denied.");
                        iae.printStackTrace(System.err);
                    } catch (final IllegalAccessException iae) {
                        System.err.println("Illegal access while getting value of field " + WRAPPER_CLASS_INFO_FIELD_NAME + " in wrapper class "
                                + wrapperClass.getName() + " was denied.");
                        iae.printStackTrace(System.err);
                    }
                } catch (final SecurityException se) {
                    System.err.println("Access to field " + WRAPPER_CLASS_INFO_FIELD_NAME + " in wrapper class " + wrapperClass.getName() + " was denied.");
                    se.printStackTrace(System.err);
                } catch (final NoSuchFieldException nsfe) {
                    // Either there is a class which is not a wrapper class that matches this
                    // packagename.classname scheme or it might be an old wrapper class that
                    // does not contain the field WRAPPER_CLASS_INFO
                    // Warn only if serviceManager is of type JavaUnoWrapperImpl
                    try {
                        final Field serviceManagerField = wrapperClass.getDeclaredField(SERVICE_MANAGER);
                        if (serviceManagerField.getType().equals(JavaUnoWrapperImpl.class)) {
                            System.err.println("WARNING: found old (v1.0) wrapper class " + wrapperClass.getName()
                                    + " of Java UNO Wrapper. This class will be ignored!");
                        }
                    } catch (final SecurityException innerSE) {
                        // Ignore and keep quiet
                    } catch (final NoSuchFieldException innerNSFE) {
                        // Ignore and keep quiet
                    }
                }
            } catch (final ClassNotFoundException cnfe) {
                System.err.println("Unable to load class " + className + " from package " + this.generatorEnvironment.getPackageName() + ". Skipping.");
            }
        }

    }

    /**
     * Recurses into sub directories, building dotted sub package names. For example,
     * "<entry>/a/b/x/Foo.class" with the package "a.b" adds "x.Foo". listFiles returns null for a
     * missing directory, and then nothing is added.
     */
    private static void scanDirectory(final String packageName, final String subPackage, final File classPathEntry, final Set classNames) {
        final File basePackageFile = new File(classPathEntry, packageName.replace('.', '/'));
        File subPackageFile = null;
        if (subPackage == null) {
            subPackageFile = basePackageFile;
        } else {
            subPackageFile = new File(basePackageFile, subPackage.replace('.', '/'));
        }
        final File[] classContainers = subPackageFile.listFiles(new FileFilter() {

            public boolean accept(final File file) {
                // directories are always accepted; files are accepted only
                // when they are class files without '$' in their name
                if (!file.isDirectory() && ((file.getName().indexOf('$') >= 0) || (!file.getName().endsWith(".class")))) {
                    return false;
                } else {
                    return true;
                }
            }
        });
        if (classContainers != null) {
            for (int i = 0; i < classContainers.length; i++) {
                if (classContainers[i].isDirectory()) {
                    scanDirectory(packageName, (subPackage != null ? (subPackage + ".") : "") + classContainers[i].getName(), classPathEntry, classNames);
                } else {
                    String className = classContainers[i].getName();
                    // cut ".class" and prepend the sub package
                    className = (subPackage != null ? (subPackage + ".") : "") + className.substring(0, className.length() - ".class".length());
                    classNames.add(className);
                }
            }
        }
    }

    private static void scanJarFile(final String packageName, final File classPathEntry, final Set classNames) {
        JarFile jarFile = null;
        try {
            jarFile = new JarFile(classPathEntry);
            final String packagePath = packageName.replace('.', '/') + "/";
            for (Enumeration e = jarFile.entries(); e.hasMoreElements();) {
                final JarEntry jarEntry = (JarEntry) e.nextElement();
                String entryName = jarEntry.getName().replace('\\', '/');
                // For example, with the package "a.b", the entry "a/b/x/Foo.class" adds "x.Foo".
                // Directory entries and names containing '$' are skipped.
                if (!jarEntry.isDirectory() && entryName.startsWith(packagePath)) {
                    entryName = entryName.substring(packagePath.length()).replace('/', '.').replace('\\', '.');
                    if (entryName.indexOf('$') < 0 && entryName.endsWith(".class")) {
                        entryName = entryName.substring(0, entryName.length() - ".class".length());
                        classNames.add(entryName);
                    }
                }
            }


        } catch (final IOException ioe) {
            System.err.println("Unexpected IOException while scanning jar file " + classPathEntry.getAbsolutePath());
            System.err.println("Skipping scan.");
            ioe.printStackTrace(System.err);
        } finally {
            if (jarFile != null) {
                try {
                    jarFile.close();
                } catch (final IOException ioe) {
                    System.err.println("Unexpected IOException while closing jar file " + classPathEntry.getAbsolutePath());
                }
            }
        }
    }

    /**
     * Terminates OpenOffice.org listening on OfficeConnection instantiated by <code>JavaUnoWrapper</code>.
     * @return true when the call completed successfully
     */
    public final synchronized boolean terminateAndDispose(final boolean overruleQuickstart) {
        final XPropertySet desktopProperties = (XPropertySet) getUnoDesktop();
        if (overruleQuickstart) {
            try {
                // Set before terminate. When setting it fails, the failure is only logged and
                // terminate is still attempted.
                desktopProperties.setPropertyValue("SuspendQuickstartVeto", Boolean.TRUE);
            } catch (final UnknownPropertyException e) {
                System.err.println("Warning: Unexpected exception while setting property to deskop:");
                e.printStackTrace(System.err);
            } catch (final PropertyVetoException e) {
                System.err.println("Warning: Unexpected exception while setting property to deskop:");
                e.printStackTrace(System.err);
            } catch (final com.sun.star.lang.IllegalArgumentException e) {
                System.err.println("Warning: Unexpected exception while setting property to deskop:");
                e.printStackTrace(System.err);
            } catch (final WrappedTargetException e) {
                System.err.println("Warning: Unexpected exception while setting property to deskop:");
                e.printStackTrace(System.err);
            }
        }
        final boolean result = getUnoDesktop().terminate();
        return result;
    }

    /**
     * Disposes OpenOffice.org connection instantiated by <code>JavaUnoWrapper</code>.
     * Doesn't do a tear down of the office itself.
     */
    public final synchronized void dispose() {
        // Closes only a connection this instance created itself; a connection from a context
        // passed in is left alone.
        if (this.officeConnection != null) {
            try {
                this.officeConnection.dispose();
            } catch (final OOWrapperException ooe) {
                System.err.println("Unable to dispose OfficeConnection.");
                ooe.printStackTrace(System.err);
            }
        }
    }

    /**
     * Initializes the JavaUnoWrapper using the UNO context from given XScriptContext.
     * @param scriptContext - instance of the com.sun.star.script.provider.XScriptContext interface
     */
    public JavaUnoWrapperImpl(final XScriptContext scriptContext, final GeneratorEnvironment generatorEnvironment, final WrapperConfiguration config) {
        // The script context itself is wrapped under the class name "ScriptContext". The result is
        // not kept here.
        this(false, scriptContext.getComponentContext(), generatorEnvironment, config);
        wrapUnoObject(SCRIPT_CONTEXT_WRAPPER_CLASS_NAME, scriptContext, this);
    }

    /**
     * Initializes the JavaUnoWrapper using the UNO context from given XScriptContext.
     * @param scriptContext - instance of the com.sun.star.script.provider.XScriptContext interface
     */
    public JavaUnoWrapperImpl(final XScriptContext scriptContext, final GeneratorEnvironment generatorEnvironment) {
        this(false, scriptContext.getComponentContext(), generatorEnvironment, STANDARD_CONFIG);
        wrapUnoObject(SCRIPT_CONTEXT_WRAPPER_CLASS_NAME, scriptContext, this);
    }

    /**
     * Initializes the JavaUnoWrapper using the UNO context from given XScriptContext.
     * @param scriptContext - instance of the com.sun.star.script.provider.XScriptContext interface
     */
    public JavaUnoWrapperImpl(final XScriptContext scriptContext) {
        // A null environment turns generation off for all instances in this VM.
        this(false, scriptContext.getComponentContext(), null, STANDARD_CONFIG);
        wrapUnoObject(SCRIPT_CONTEXT_WRAPPER_CLASS_NAME, scriptContext, this);
    }

    /**
     * Initializes the JavaUnoWrapper using the given host name and port.
     * @param host - the host name
     * @param port
     */
    public JavaUnoWrapperImpl(final String host, final int port, final GeneratorEnvironment generatorEnvironment) {
        this(host, port, generatorEnvironment, STANDARD_CONFIG);
    }

    /**
     * Initializes the JavaUnoWrapper using the given host name and port.
     * @param host - the host name
     * @param port
     * @param config - the configuration
     */
    public JavaUnoWrapperImpl(final String host, final int port, final GeneratorEnvironment generatorEnvironment, final WrapperConfiguration config) {
        // For example, host "localhost" and port 8100 give
        // "uno:socket,host=localhost,port=8100;urp;StarOffice.ServiceManager". Host and port are
        // stored after this(...) for use by reconnect.
        this(false, getContext("uno:socket,host=" + host + ",port=" + port + ";urp;StarOffice.ServiceManager"), generatorEnvironment, config);
        setHost(host);
        setPort(port);
    }

    /**
     * Initializes the JavaUnoWrapper using the given host name and port.
     * @param host - the host name
     * @param port
     */
    public JavaUnoWrapperImpl(final String host, final int port) {
        this(host, port, null, STANDARD_CONFIG);
    }

    /**
     * Initializes the JavaUnoWrapper using an internal WrappedOfficeConnection.
     */
    public JavaUnoWrapperImpl(final GeneratorEnvironment generatorEnvironment) {
        this(generatorEnvironment, STANDARD_CONFIG);
    }

    /**
     * Initializes the JavaUnoWrapper using an internal WrappedOfficeConnection.
     * @param config - the configuration
     */
    public JavaUnoWrapperImpl(final GeneratorEnvironment generatorEnvironment, final WrapperConfiguration config) {
        this(false, new WrappedOfficeConnection(config.pipeName), generatorEnvironment, config);
    }

    /**
     * Initializes the JavaUnoWrapper using an internal WrappedOfficeConnection.
     * Default wrapper classes are frozen.
     */
    public JavaUnoWrapperImpl() {
        // Wrapper classes are frozen here, so no new wrapper classes are generated.
        this(true, new WrappedOfficeConnection(STANDARD_CONFIG.pipeName), null, STANDARD_CONFIG);
    }

    /**
     * Initializes the JavaUnoWrapper using the UNO context from given XComponentContext.
     * @param componentContext - the UNO component context to be used
     */
    public JavaUnoWrapperImpl(final XComponentContext componentContext, final GeneratorEnvironment generatorEnvironment, final WrapperConfiguration config) {
        this(false, componentContext, generatorEnvironment, config);
    }

    /**
     * Initializes the JavaUnoWrapper using the UNO context from given XComponentContext.
     * @param componentContext - the UNO component context to be used
     */
    public JavaUnoWrapperImpl(final XComponentContext componentContext, final GeneratorEnvironment generatorEnvironment) {
        this(componentContext, generatorEnvironment, STANDARD_CONFIG);
    }

    /**
     * Initializes the JavaUnoWrapper using the UNO context from given XComponentContext.
     * Default wrapper classes are frozen.
     * @param componentContext - the UNO component context to be used
     */
    public JavaUnoWrapperImpl(final XComponentContext componentContext) {
        this(true, componentContext, null, STANDARD_CONFIG);
    }


    /*
     * Methods
     */

    private static final XComponentContext getContext(final String unoUrl) throws OOWrapperException {
        // Every failure, checked or not, is rethrown as OOWrapperException. Callers such as the
        // constructors and reconnect need not declare it.
        XComponentContext componentContext = null;
        try {
            // Connect to the running instance of the office
            final XComponentContext localContext = Bootstrap.createInitialComponentContext(null);
            final XMultiComponentFactory localServiceManager = localContext.getServiceManager();
            final Object urlResolver = localServiceManager.createInstanceWithContext("com.sun.star.bridge.UnoUrlResolver", localContext);
            final XUnoUrlResolver unoUrlResolver = (XUnoUrlResolver) UnoRuntime.queryInterface(XUnoUrlResolver.class, urlResolver);
            final Object initialObject = unoUrlResolver.resolve(unoUrl);
            final XPropertySet propertySet = (XPropertySet) UnoRuntime.queryInterface(XPropertySet.class, initialObject);
            final Object context = propertySet.getPropertyValue("DefaultContext");
            componentContext = (XComponentContext) UnoRuntime.queryInterface(XComponentContext.class, context);
            return componentContext;
        } catch (final NoConnectException e) {
            throw new OOWrapperException(e);
        } catch (final ConnectionSetupException e) {
            throw new OOWrapperException(e);
        } catch (final com.sun.star.lang.IllegalArgumentException e) {
            throw new OOWrapperException(e);
        } catch (final UnknownPropertyException e) {
            throw new OOWrapperException(e);
        } catch (final WrappedTargetException e) {
            throw new OOWrapperException(e);
        } catch (final com.sun.star.uno.Exception e) {
            throw new OOWrapperException(e);
        } catch (final Exception e) {
            throw new OOWrapperException(e);
        }
    }

    /**
     * Retrieves the XMultiComponentFactory that is used to query OpenOffice.org functionality.
     * @return the XMultiComponentFactory instance from current office bridge
     */
    public XMultiComponentFactory getUnoServiceManager() {
        return this.unoComponentFactory;
    }

    /**
     * Returns the current desktop to e.g. dispatch functions.
     * @return the current desktop
     */
    public XDesktop getUnoDesktop() {
        // When the desktop cannot be created, the error is only logged and this may return null.
        // Otherwise the raw object is tried first, then its wrapped form, then queryInterface.
        Object desktop = null;
        try {
            desktop = this.unoComponentFactory.createInstanceWithContext("com.sun.star.frame.Desktop", this.unoComponentContext);
        } catch (final com.sun.star.uno.Exception e) {
            System.err.println("Exception while creating com.sun.star.frame.Desktop from XMultiComponentFactory");
            e.printStackTrace(System.err);
        }
        if (desktop instanceof XDesktop) {
            return (XDesktop) desktop;
        } else {
            desktop = wrapUnoObject(desktop, this);
            if (desktop instanceof XDesktop) {
                return (XDesktop) desktop;
            } else {
                return (XDesktop) UnoRuntime.queryInterface(XDesktop.class, desktop);
            }
        }
    }

    /**
     * Creates an OOWrapperBean for this wrapper using the current office connection.
     *
     * @return the wrapper bean
     */
    public OOWrapperBean getWrapperBean() {
        final OOWrapperBean wrapperBean = new OOWrapperBean(this);
        wrapperBean.setOfficeConnection(this.officeConnection);
        return wrapperBean;
    }

    /**
     * Method will wrap the given UNO Object (if possible) automatically.
     * Generates wrapper class for missing wrapper classes and updates
     * existing classes.
     * @param o - the object to be wrapped
     * @return the java wrapper class wrapping the UnoObject
     */
    public Object wrapUnoObject(final Object o, final JavaUnoWrapperImpl juwImpl) {
        return wrapUnoObject(null, o, juwImpl);
    }

    /**
     * Method will wrap the given UNO Object (if possible) automatically.
     * Generates wrapper class for missing wrapper classes and updates
     * existing classes.
     * In contrast to {@link #wrapUnoObject(Object, JavaUnoWrapperImpl)}
     * you can define the class name of the wrapper.
     * @param defaultName - name to be used for generated class
     *        (simple name only)
     * @param o - the object to be wrapped
     * @param juwImpl - instance of <code>JavaUnoWrapperImpl</code> using this wrapper
     * @return the java wrapper class wrapping the UnoObject
     */
    public Object wrapUnoObject(final String defaultName, final Object o, final JavaUnoWrapperImpl juwImpl) {
        return wrapUnoObject(defaultName, null, o, juwImpl);
    }

    /**
     * For internal use.
     * @param defaultName
     * @param o
     * @param juwImpl
     * @param classToBeUpdated entry may be <code>null</code>
     * @return
     */
    public Object wrapUnoObject(final String defaultName, final Class classToBeUpdated, final Object o, final JavaUnoWrapperImpl juwImpl) {
        // With V3 features on, objects are returned unwrapped when no generator is available or
        // when other wrappers are to be updated and no class is named. An Any is unpacked to its
        // content. This check runs before the null check, and null still comes back as null.
        if (this.config.useV3Features && (JavaUnoWrapperImpl.noWrapperGenerator || (this.config.updateOtherWrapper && classToBeUpdated == null))) {
            // When generator environment (sources folder, classes folder, idl folder etc...) is missing we
            // cannot generate wrapper classes, return objects dewrapped
            if ((o != null) && (o instanceof Any)) {
                return ((Any) o).getObject();
            } else {
                return o;
            }
        }
        try {
            // Don't wrap NULL objects
            if (o == null) {
                return null;
            }
            final XServiceInfo serviceInfo = (XServiceInfo) UnoRuntime.queryInterface(XServiceInfo.class, o);
            final XTypeProvider typeProvider = (XTypeProvider) UnoRuntime.queryInterface(XTypeProvider.class, o);
            // first handle arrays containing complex types
            if (o.getClass().isArray()) {
                // If o is an array lets check contents...
                for (int i = 0; i < Array.getLength(o); i++) {
                    // Arrays are changed in place: each element is replaced by its wrapped form.
                    // The array's component type must therefore accept the wrapper objects, or
                    // Array.set throws.
                    Array.set(o, i, wrapUnoObject(defaultName, Array.get(o, i), this));
                }
                return o;
            } else if (o instanceof Any) {
                // wrap the content of the Any
                return wrapUnoObject(defaultName, ((Any) o).getObject(), this);
            } else {
                if (typeProvider == null) {
                    // Don't wrap objects that do not support the type provider,
                    // the java types are used as-is.
                    return o;
                } else {
                    WrapperClassInfo wrapperClassInfo = null;
                    Field wrapperClassInfoField = null;
                    String wrapperClassNameSuggestion = null;
                    if (defaultName != null) {
                        wrapperClassNameSuggestion = defaultName;
                    } else if (serviceInfo != null) {
                        wrapperClassNameSuggestion = serviceInfo.getImplementationName();
                    }
                    // first let's reduce objects interfaces.
                    Type[] types = removeRedundant(typeProvider.getTypes());
                    if (classToBeUpdated != null) {
                        wrapperClassInfoField = classToBeUpdated.getField(JavaUnoWrapperImpl.WRAPPER_CLASS_INFO_FIELD_NAME);
                        wrapperClassInfo = (WrapperClassInfo) wrapperClassInfoField.get(null);
                    } else {
                        wrapperClassInfo = WrapperClassInfo.newInstance(serviceInfo, o, types, typeProvider.getImplementationId());
                    }
                    // A static wrapper is only used when it is known by its full qualified
                    // service name; otherwise the class info is treated as non-static.
                    if (wrapperClassInfo.isStaticWrapper()) {
                        final WrapperClassInfo staticWrapperClassInfo = (WrapperClassInfo) this.staticWrapperClasses
                                .get(wrapperClassInfo.fullQualifiedServiceName);
                        if (staticWrapperClassInfo == null) {
                            wrapperClassInfo.setStaticWrapper(false);
                        } else {
                            wrapperClassInfo = staticWrapperClassInfo;
                        }
                    }
                    // Check if we have found a matching wrapper for the given UNO object.
                    // If not generate a new one.
                    Class wrapperClass = null;
                    // Check for existing wrapper class
                    if (classToBeUpdated != null) {
                        wrapperClass = classToBeUpdated;
                    } else {
                        // The lookup depends on WrapperClassInfo equality and hashing, because
                        // class infos are the map keys.
                        wrapperClass = (Class) this.classInfoMap.get(wrapperClassInfo);
                    }
                    if (wrapperClass != null) {
                        // The class may be regenerated first, but the returned instance still uses
                        // the already loaded class. The wrapper class must have a public
                        // (JavaUnoWrapper, Object) constructor.
                        updateWrapperClass(wrapperClass, wrapperClassInfo, o, serviceInfo, typeProvider, types);
                        return wrapperClass.getConstructor(new Class[] { JavaUnoWrapper.class, Object.class }).newInstance(new Object[] { juwImpl, o });
                    } else {
                        return createMissingWrapperClass(wrapperClassNameSuggestion, wrapperClassInfo, o, serviceInfo, typeProvider, types);
                    }
                }
            }
        } catch (final SecurityException e) {
            throw new OOWrapperException(e);
        } catch (final InstantiationException e) {
            throw new OOWrapperException(e);
        } catch (final IllegalAccessException e) {
            throw new OOWrapperException(e);
        } catch (final InvocationTargetException e) {
            throw new OOWrapperException(e);
        } catch (final NoSuchMethodException e) {
            throw new OOWrapperException(e);
        } catch (final IOException e) {
            throw new OOWrapperException(e);
        } catch (final ClassNotFoundException e) {
            throw new OOWrapperException(e);
        } catch (final NoSuchFieldException e) {
            throw new OOWrapperException(e);
        }
    }

    /**
     * Creates a wrapper class for the given service.
     * @param wrapperClassNameSuggestion
     * @param wrapperClassInfo - class info for wrapper class
     * @param service - the service to be wrapped
     * @param serviceInfo
     * @param typeProvider
     * @param types
     * @return result object - the service itself in case of failure, otherwise the service wrapped by the newly generated wrapper
     */
    private Object createMissingWrapperClass(final String wrapperClassNameSuggestion, final WrapperClassInfo wrapperClassInfo, final Object service,
            final XServiceInfo serviceInfo, final XTypeProvider typeProvider, final Type[] types) throws IOException, ClassNotFoundException,
            InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        Object result;
        String wrapperClassName;
        // New classes are generated only when a generator is present and wrapper classes are not
        // frozen. In every other case the service is returned unwrapped.
        if (!JavaUnoWrapperImpl.noWrapperGenerator && !this.wrapperClassesFreezed) {
            // can only generate new wrapper classes when evaluation limit is not reached yet...
            if (checkEvaluationLimit()) {
                wrapperClassName = OOWrapperGenerator.createWrapperClass(this, this.generatorEnvironment.getSourcesFolder(), this.generatorEnvironment
                        .getClassesFolder(), this.generatorEnvironment.getIdlFolder(), wrapperClassNameSuggestion, serviceInfo, typeProvider, this.generatorEnvironment
                        .getPackageName(), this.generatorEnvironment.getPackageName(), service, types, wrapperClassInfo, this.config.isStaticWrapping(), false,
                        this.config.generateLateQueryInterface);
                if (wrapperClassName != null) {
                    // add new class to classInfoMap
                    result = updateClassInfoMap(service, wrapperClassName, wrapperClassInfo);
                } else {
                    // wrapper class generation failed
                    result = service;
                }
            } else {
                result = service;
            }
        } else {
            // no wrapper class can be generated, return object as-is
            result = service;
        }
        return result;
    }

    private void updateWrapperClass(final Class wrapperClass, final WrapperClassInfo wrapperClassInfo, final Object service, final XServiceInfo serviceInfo,
            final XTypeProvider typeProvider, final Type[] types) throws IOException {
        // A class is regenerated at most once per instance (updatedClasses) and once per class
        // info object (isUpdated). Static wrappers are regenerated only when updateStaticWrapper
        // is set, while updateOtherWrapper covers all wrappers.
        if (!JavaUnoWrapperImpl.noWrapperGenerator
                && ((wrapperClassInfo.isStaticWrapper() && this.config.updateStaticWrapper) || this.config.updateOtherWrapper)
                && !wrapperClassInfo.isUpdated() && !this.updatedClasses.contains(wrapperClass)) {
            // regenerate the wrapper class and its sources
            System.err.println("Updating wrapper class " + wrapperClass.getName() + ". Changes will have affect after a restart!");
            OOWrapperGenerator.createWrapperClass(this, this.generatorEnvironment.getSourcesFolder(), this.generatorEnvironment.getClassesFolder(),
                    this.generatorEnvironment.getIdlFolder(), wrapperClass.getName(), serviceInfo, typeProvider, wrapperClass.getPackage().getName(),
                    this.generatorEnvironment.getPackageName(), service, types, wrapperClassInfo, this.config.isStaticWrapping(), true,
                    this.config.generateLateQueryInterface);
            this.updatedClasses.add(wrapperClass);
            wrapperClassInfo.setUpdated(true);
        }
    }

    public static final WrapperClassInfo getWrapperClassInfo(final Object o) {

        if (o == null) {
            return null;
        } else if (o.getClass().isArray()) {
            // arrays have no wrapper class info
            return null;
        } else {
            WrapperClassInfo wrapperClassInfo = null;
            final XServiceInfo serviceInfo = (XServiceInfo) UnoRuntime.queryInterface(XServiceInfo.class, o);
            final XTypeProvider typeProvider = (XTypeProvider) UnoRuntime.queryInterface(XTypeProvider.class, o);
            // A missing XTypeProvider gives null, and this check comes before the Any case.
            if (typeProvider == null) {
                return null;
            }
            if (o instanceof Any) {
                // use the content of the Any
                final Object complex = dewrapPrimitive(o);
                if (complex != null) {
                    return getWrapperClassInfo(complex);
                } else {
                    return null;
                }

            } else {
                // first let's reduce objects interfaces.
                final Type[] types = removeRedundant(typeProvider.getTypes());
                wrapperClassInfo = WrapperClassInfo.newInstance(serviceInfo, o, types, typeProvider.getImplementationId());
                return wrapperClassInfo;
            }
        }
    }

    public static final boolean includesWrapperClassInfo(final Object unoObject, final WrapperClassInfo includedWrapperClassInfo) {
        return JavaUnoWrapperImpl.includesWrapperClassInfo(unoObject, includedWrapperClassInfo, false);
    }

    public static final boolean includesWrapperClassInfo(final Object unoObject, final WrapperClassInfo includedWrapperClassInfo,
            final boolean considerServiceNames) {
        final WrapperClassInfo wrapperClassInfo = getWrapperClassInfo(unoObject);
        return wrapperClassInfo.includes(includedWrapperClassInfo, considerServiceNames);
    }

    /**
     * Check if evaluation limit already reached.
     * @return <code>false</code> when evaluation limit reached.
     */
    public final boolean checkEvaluationLimit() {
        // Always returns true, so the evaluation limit never blocks generation.
        return true;
    }

    private Object updateClassInfoMap(final Object service, final String wrapperClassName, final WrapperClassInfo wrapperClassInfo)
            throws ClassNotFoundException, InstantiationException, IllegalAccessException, InvocationTargetException, NoSuchMethodException {
        final Class wrapperClass = Class.forName(wrapperClassName);
        // Marked as updated so that this freshly generated class is not regenerated again by
        // updateWrapperClass in this instance.
        this.updatedClasses.add(wrapperClass);
        final Object result = wrapperClass.getConstructor(new Class[] { JavaUnoWrapper.class, Object.class }).newInstance(new Object[] { this, service });
        // A later generation for the same fully qualified service name replaces the earlier static
        // entry.
        if (wrapperClassInfo.isStaticWrapper()) {
            // add wrapper class to static wrapper collection
            // (might overwrite previous entry)
            this.staticWrapperClasses.put(wrapperClassInfo.fullQualifiedServiceName, wrapperClassInfo);
        }
        this.classInfoMap.put(wrapperClassInfo, wrapperClass);
        return result;
    }

    /**
     * Probes Dynamic0, Dynamic1, and so on, and returns the first simple name (without package)
     * that cannot be loaded. For example, if Dynamic0 and Dynamic1 exist, "Dynamic2" is returned.
     * Each probed class that exists is loaded and initialized.
     */
    public final static String createNewDynamicClassName(final String basePackage) {
        int i = 0;
        try {
            for (;;i++) {
                Class.forName(basePackage + "." + DYNAMIC_UNO_OBJECT_WRAPPER_CLASS_NAME_PREFIX + i);
            }
        } catch (final ClassNotFoundException e) {
        }
        return (DYNAMIC_UNO_OBJECT_WRAPPER_CLASS_NAME_PREFIX + i);
    }

    /**
     * Dispatches the UNO command with given command URL given as .uno:CommandURL.
     * @param dispatchProvider - instance of com.sun.star.frame.XDispatchProvider
     * @param command - String containing the .uno command
     * @return true when command could be dispatched
     */
    public final static boolean dispatch(final XDispatchProvider dispatchProvider, final String command) {
        return dispatch(dispatchProvider, command, new PropertyValue[] {});
    }

    /**
     * Dispatches the UNO command with given command URL given as .uno:CommandURL and some command parameters
     * @param dispatchProvider - instance of com.sun.star.frame.XDispatchProvider
     * @param command - String containing the .uno command
     * @param params - Array containing the command parameters
     * @return true when command could be dispatched
     */
    public final static boolean dispatch(final XDispatchProvider dispatchProvider, final String command, final PropertyValue[] params) {
        // For example, the command "Save" gives Complete and Main ".uno:Save", Path "Save" and
        // Protocol ".uno:". The empty target and the flags 0 are passed to queryDispatch. The
        // return value only tells whether a dispatcher was found; the result of dispatching is not
        // reported.
        final URL url = new URL();
        url.Complete = ".uno:" + command;
        url.Main = ".uno:" + command;
        url.Path = command;
        url.Protocol = ".uno:";
        final XDispatch dispatch = dispatchProvider.queryDispatch(url, "", 0);
        if (dispatch != null) {
            dispatch.dispatch(url, params);
            return true;
        }
        return false;
    }

    /**
     * Generates a Java package usable suggestion for wrapper Java class name from
     * service implementation name.
     * @param name
     * @return package usable name
     */
    protected static String serviceImplementationToString(String name) {
        // While the name starts lower case, everything up to and including the first dot is
        // dropped; otherwise the first dot is removed. For example, "com.sun.star.Foo.Bar" gives
        // "FooBar". Each pass removes one dot, so the loop ends.
        for (int pos = name.indexOf('.'); pos > -1; pos = name.indexOf('.')) {
            if (Character.isLowerCase(name.charAt(0))) {
                name = name.substring(pos + 1);
            } else {
                name = name.substring(0, pos) + name.substring(pos + 1);
            }
        }
        return toJavaIdentifier(name);
    }

    /**
     * Converts given string to a Java identifier by replacing every character
     * that is not allowed in a Java identifier with '_'.
     * @param name - string to be converted as-is
     * @return Java identifier compatible string
     */
    protected static String toJavaIdentifier(final String name) {
        // For example, "1a-b" becomes "_a_b".
        final char[] chars = name.toCharArray();
        if (chars.length > 0) {
            if (!Character.isJavaIdentifierStart(chars[0])) {
                // needs to be replaced as well
                chars[0] = '_';
            }
            for (int i = 1; i < chars.length; i++) {
                if (!Character.isJavaIdentifierPart(chars[i])) {
                    // replace char with _
                    chars[i] = '_';
                }
            }
        }
        return new String(chars);
    }

    protected final static boolean isFullQualifiedImplementationName(final String classHeaderServiceName) {
        // Requires a non-null name with at least one dot that is not the dynamic object
        // identifier.
        if ((classHeaderServiceName != null) && (!classHeaderServiceName.equals(DYNAMIC_UNO_OBJECT_IDENTIFIER))
                && (classHeaderServiceName.split("\\.").length > 1)) {
            return true;
        } else {
            return false;
        }
    }

    protected boolean isLoggingMissingIdls() {
        return this.config.logMissingIdls;
    }

    /**
     * Reduces interfaces provided by the types handed over. A type is removed when another
     * remaining type in the set is assignable to it, so only the most specific interfaces
     * are kept.
     * @param types - set of introspected interfaces
     * @return set of reduced interfaces, or the given array when nothing was removed
     */
    protected final static Type[] removeRedundant(final Type[] types) {
        // Keeps only the most specific interfaces: a type is dropped when some other type that has
        // not itself been dropped is assignable to it. For example, [XInterface, XComponent] gives
        // [XComponent]. skipIndex is the current type's position in the original array, so a type
        // is never compared with itself. Dropped positions are skipped, so of two equal types only
        // the first is removed and one copy survives. When nothing is removed, the same array
        // instance is returned.
        Type[] result = types;
        final List typeList = new LinkedList(Arrays.asList(types));
        final Set skipIndicees = new HashSet();
        int skipIndex = 0;
        Type currentType;
        for (final Iterator t = typeList.iterator(); t.hasNext();) {
            currentType = (Type) t.next();
            for (int i = 0; i < types.length; i++) {
                if (i != skipIndex && !skipIndicees.contains(new Integer(i))) {
                    final Type type = types[i];
                    if (currentType.getZClass().isAssignableFrom(type.getZClass())) {
                        t.remove();
                        skipIndicees.add(new Integer(skipIndex));
                        break;
                    }
                }
            }
            skipIndex++;
        }
        if (typeList.size() != types.length) {
            result = (Type[]) typeList.toArray(new Type[typeList.size()]);
        }
        return result;
    }

    private void setUnoComponentContext(final XComponentContext unoComponentContext) {
        this.unoComponentContext = unoComponentContext;
        if (unoComponentContext != null) {
            // The service manager is itself wrapped. The cast requires the result to implement
            // XMultiComponentFactory.
            this.unoComponentFactory = (XMultiComponentFactory) wrapUnoObject(unoComponentContext.getServiceManager(), this);
        }
    }

    public final static Object dewrapPrimitive(final Object o) {
        if (o instanceof Any) {
            return ((Any) o).getObject();
        } else {
            return o;
        }
    }

    /**
     * Starts a new thread watching for UNO connection to OpenOffice.org office
     * to be disconnected.
     */
    public void watchOverOOoConnection() {
        // Polls every 2 seconds, reports the loss once and then ends. The thread is started only
        // once per instance, as guarded by threadRun.
        new Thread(new Runnable() {

            public void run() {
                try {
                    // loops until no UNO connection can be found or exception occurs
                    do {
                        Thread.sleep(2000);
                    } while (hasUNOConnection());
                    fireConnectionLost(new ConnectionEvent(this));
                } catch (final InterruptedException e) {
                    // nothing to be done
                }
            }
        }).start();
    }

    /**
     * Checks if the component context is established and hands over a service manager.
     * @return true if an active connection to an office exists
     */
    public final synchronized boolean hasUNOConnection() {
        if (this.unoComponentContext == null) {
            return false;
        }
        try {
            // A UNO runtime exception here counts as a lost connection.
            if (this.unoComponentContext.getServiceManager() != null) {
                return true;
            } else {
                return false;
            }
        } catch (final com.sun.star.uno.RuntimeException re) {
            return false;
        }
    }

    /**
     * The context is cleared before a new connection is tried. If connecting throws, it stays
     * null, so hasUNOConnection reports false.
     */
    public final synchronized void reconnect() {
        if (isPipeUsed()) {
            // try to get connection using the same pipe name as configured for this JUW instance
            clearConnection();
            final WrappedOfficeConnection connection = new WrappedOfficeConnection(this.config.pipeName);
            final XComponentContext componentContext = connection.getComponentContext();
            setUnoComponentContext(componentContext);
            fireConnectionEstablished(new ConnectionEvent(this));
        } else {
            if (getHost() != null) {
                clearConnection();
                final XComponentContext componentContext = getContext("uno:socket,host=" + host + ",port=" + port + ";urp;StarOffice.ServiceManager");
                setUnoComponentContext(componentContext);
                fireConnectionEstablished(new ConnectionEvent(this));
            }
        }
    }

    private final synchronized void clearConnection() {
        // reset unoComponentContext
        this.unoComponentContext = null;
    }

    public final synchronized void addConnectionListener(final ConnectionListener listener) {
        // threadRun is never reset, so at most one watcher thread is ever started for this
        // instance.
        if (!this.threadRun) {
            // and start a new thread observing the UNO connection
            watchOverOOoConnection();
            this.threadRun = true;
        }
        this.listenerList.add(listener);
    }

    public final synchronized void removeConnectionListener(final ConnectionListener listener) {
        this.listenerList.remove(listener);
    }

    public final synchronized boolean hasConnectionListener(final ConnectionListener listener) {
        return this.listenerList.contains(listener);
    }

    protected void fireConnectionUnrestorable(final ConnectionEvent connectionEvent) {
        final List listeners;
        // Listeners are copied under the lock and called outside it, so they may add or remove
        // listeners during the callback.
        synchronized (this) {
            listeners = new ArrayList(this.listenerList);
        }
        ConnectionListener conectionListener;
        for (final Iterator t = listeners.iterator(); t.hasNext();) {
            conectionListener = (ConnectionListener) t.next();
            conectionListener.connectionUnrestorable(connectionEvent);
        }
    }

    protected void fireConnectionEstablished(final ConnectionEvent connectionEvent) {
        final List listeners;
        synchronized (this) {
            listeners = new ArrayList(this.listenerList);
        }
        ConnectionListener conectionListener;
        for (final Iterator t = listeners.iterator(); t.hasNext();) {
            conectionListener = (ConnectionListener) t.next();
            conectionListener.connectionEstablished(connectionEvent);
        }
    }

    /**
     * Listeners vote on reconnecting: 1 asks for it, -1 refuses it, and any other answer is
     * ignored. Once both 1 and -1 have been given, in either order, no reconnect happens and
     * listeners get connectionUnrestorable instead. For example, answers 1, 0, 1 reconnect;
     * answers 1, -1 or -1, 1 do not. After a -1, a later 1 does not move the state back to 1.
     */
    protected void fireConnectionLost(final ConnectionEvent connectionEvent) {
        // 0: no answer yet, -1: no recovery requested, 1: reconnect requested
        int reconnectionState = 0;
        boolean sendReconnectFailed = false;
        final List listeners;
        synchronized (this) {
            listeners = new ArrayList(this.listenerList);
        }
        ConnectionListener conectionListener;
        for (final Iterator t = listeners.iterator(); t.hasNext();) {
            conectionListener = (ConnectionListener) t.next();
            switch (conectionListener.connectionLost(connectionEvent)) {
            case -1:
                if (reconnectionState == 1) {
                    sendReconnectFailed = true;
                }
                reconnectionState = -1;
                break;
            case 1:
                if (reconnectionState == -1) {
                    sendReconnectFailed = true;
                } else {
                    reconnectionState = 1;
                }
                break;
            }
        }
        if (sendReconnectFailed) {
            // listeners disagree about reconnecting:
            // do not reconnect but inform listener of unrestorable connection
            connectionEvent.setCause(new OOWrapperException("Listener prohibited reconnect"));
            fireConnectionUnrestorable(connectionEvent);
        } else {
            if (reconnectionState == 1) {
                try {
                    // reconnect reports a failed connection as OOWrapperException; that failure is
                    // passed on as the cause of connectionUnrestorable.
                    reconnect();
                } catch (final OOWrapperException oowe) {
                    // Connection could not be restored
                    connectionEvent.setCause(oowe);
                    fireConnectionUnrestorable(connectionEvent);
                }
            }
        }
    }

    private boolean isPipeUsed() {
        return this.pipeUsed;
    }

    private void setPipeUsed(final boolean pipeUsed) {
        this.pipeUsed = pipeUsed;
    }

    private int getPort() {
        return this.port;
    }

    private void setPort(final int port) {
        this.port = port;
    }

    private String getHost() {
        return this.host;
    }

    private void setHost(final String host) {
        this.host = host;
    }

    /**
     * Same as {@link #supportsService(Object, String)}.
     * @param service
     * @param serviceName
     * @return
     */
    public final static boolean supportService(final Object service, final String serviceName) {
        return supportsService(service, serviceName);
    }

    /**
     * 
     * @param service - the object that might implement service interface com.sun.star.lang.XServiceInfo
     * @param serviceName - the full qualified service name to be tested
     * @return true only when the service with given name is implemented
     */
    public final static boolean supportsService(final Object service, final String serviceName) {
        final XServiceInfo serviceInfo = (XServiceInfo) UnoRuntime.queryInterface(XServiceInfo.class, service);
        if (serviceInfo == null) {
            return false;
        }
        return serviceInfo.supportsService(serviceName);
    }

    /**
     * parameter must be non-null, and so must each array element, since getClass is called on it.
     * Only a no-argument method declared on the class itself is found. Other failures are printed
     * and not rethrown.
     */
    public static void doEnsureParameter(final Object parameter, final String ensureMethodName) {
        final Class parameterClass = parameter.getClass();
        if (parameterClass.isArray()) {
            for (int i = 0; i < Array.getLength(parameter); i++) {
                doEnsureParameter(Array.get(parameter, i), ensureMethodName);
            }
        } else {
            if (WrapperClass.class.isAssignableFrom(parameterClass)) {
                try {
                    final Method m = parameterClass.getDeclaredMethod(ensureMethodName);
                    m.setAccessible(true);
                    m.invoke(parameter);
                } catch (final NoSuchMethodException e) {
                    // nothing to do
                } catch (final Exception x) {
                    x.printStackTrace(System.err);
                }
            }
        }

    }

    /**
     * Changes System.err stream to given PrintStream.
     * @param stdErr
     */
    public void setStdErr(final PrintStream stdErr) {
        // Replaces System.err for the whole VM, not only for this instance.
        System.setErr(stdErr);
    }

    public void setStdIn(final InputStream stdIn) {
        System.setIn(stdIn);
    }

    /**
     * Changes System.out stream to given PrintStream.
     * @param stdOut
     */
    public void setStdOut(final PrintStream stdOut) {
        System.setOut(stdOut);
    }

    public WrapperConfiguration getConfig() {
        return this.config;
    }

    public void setConfig(final WrapperConfiguration config) {
        this.config = config;
    }

    public GeneratorEnvironment getGeneratorEnvironment() {
        return this.generatorEnvironment;
    }

}
