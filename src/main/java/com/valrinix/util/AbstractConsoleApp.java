/*
 * Launches and supports command-line applications. runFromArgs turns the first argument into a
 * class in the root class's package, creates it, and dispatches by type. An AbstractConsoleApp
 * subclass has three standard options added, parsed and applied before its main runs. A CommandApp
 * gets execute with output redirected, and any other descriptor gets a method looked up by name.
 * Failures are logged and end in exitOnError. Instances share a Logger, the static threshold and
 * verbosity, and an elapsed-time prefix measured from construction. The instance helpers check
 * path writability and turn validation results into log lines or a BindingException.
 */
package com.valrinix.util;

import com.valrinix.util.logging.LogConfig;
import com.valrinix.util.ui.BuildInfo;
import com.valrinix.util.ui.SettingsStore;

import java.awt.HeadlessException;
import java.io.File;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

public abstract class AbstractConsoleApp
    implements AppDescriptor, ExceptionLogger
{
    /**
     * Text table built once at class load; every use below picks an entry by index, so reordering
     * entries changes which text each call site gets. It must stay above lineWidth, because static
     * initializers run in textual order and readLineWidth reads entries 39 and 40.
     */
    private static String[] strings = {decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars("")), decodeString(decodeChars("")),
        decodeString(decodeChars("")),
        decodeString(decodeChars(""))
    };

    protected static Logger log = Logger.getLogger(AbstractConsoleApp.class.getName());

    /**
     * Set by the instance initializer for every instance before any constructor body runs, so
     * elapsed times count from object creation.
     */
    protected long startTime;
    /**
     * Fixed at class load; getConfiguredWidth rereads the same property on each call instead.
     */
    public static final int lineWidth = readLineWidth();

    /**
     * Filled only by loadApp with the root class; an instance created any other way keeps null
     * here.
     */
    private Class appClass;

    /**
     * Returns a string that can be prepended to log messages to indicate the
     * elapsed time of execution.
     *
     * @return the formatted elapsed time
     */
    public String getElapsedPrefix() {
        return strings[31] + formatElapsed() + strings[32];
    }

    protected String formatElapsed() {
        // Milliseconds since this instance was created, formatted by TextFormats.
        return TextFormats.formatElapsed(System.currentTimeMillis() - startTime);
    }

    {
        startTime = System.currentTimeMillis();
    }

    /**
     * Reads the system property named by entry 40, defaulting to entry 39; any failure, including
     * a non-numeric value, yields 80.
     */
    private static int readLineWidth() {
        try {
            final String text = System.getProperty(
                strings[40],
                strings[39]
            );

            return Integer.parseInt(text);
        } catch (final Throwable e) {
            return 80;
        }
    }

    @Override
    public String getCategory() {
        return strings[38];
    }

    /**
     * Creates the named application and runs it with the remaining arguments.
     * @param rootClass the class below which  the search  will be made for
     * the command class.
     * @param stdOut the stream to which normal output will be directed.
     * @param args the arguments to use in constructing the command.
     * @return true to indicate that the arguments were processed, false if not.
     */
    public static boolean runFromArgs(
        final Class rootClass, final PrintStream stdOut, final String[] args)
    {
        // When the break flag is nonzero, the dispatch steps below do not return early, and each
        // loop in this class stops after its first element.
        final boolean trace = OptionParser.breakFlag != 0;
        SettingsStore.getNamed(strings[34]);
        Runtime.getRuntime().addShutdownHook(new Thread(System::runFinalization));

        final Logger log = Logger.getLogger(AbstractConsoleApp.class.getName());
        // Kept so the CommandApp branch can put System.out back after execute returns.
        final PrintStream oldOut = System.out;

        Object obj = null;

        try {
            ProfilerStarter.start();
            // With no arguments the available applications are listed on stderr and the call
            // counts as handled.
            if (args.length == 0) {
                printUsage(System.err, rootClass);
                return true;
            }

            // Returns null when no class of that name exists; other creation failures surface as
            // RuntimeException and reach the Throwable handler.
            obj = createInstance(rootClass, args[0]);

            if (obj == null || !(obj instanceof AppDescriptor)) {
                System.err.println(strings[35] + args[0] + "");
                return true;
            }

            // Drops the application name, e.g. {"Foo", "-x", "1"} becomes {"-x", "1"}.
            final String[] trimmed = new String[args.length - 1];
            System.arraycopy(args, 1, trimmed, 0, trimmed.length);
            LogConfig.install();

            if (obj instanceof AbstractConsoleApp) {
                runApp(args[0], trimmed, stdOut, obj);

                if (!trace) {
                    return true;
                }
            }

            if (obj instanceof CommandApp) {
                // System.out is only restored when execute returns normally; if it throws, stdOut
                // stays installed.
                System.setOut(stdOut);
                CommandApp.class.cast(obj).execute(trimmed);
                System.setOut(oldOut);

                if (!trace) {
                    return true;
                }
            }

            // Looks up a public method named by entry 33 that takes a String[]. A lookup failure,
            // or an exception thrown inside it (wrapped by invoke), is replaced by
            // UnsupportedOperationException and then handled by the Throwable clause.
            try {
                obj.getClass().getMethod(strings[33], trimmed.getClass())
                    .invoke(obj, new Object[] { trimmed });
            } catch (final Exception e) {
                throw new UnsupportedOperationException(strings[37]);
            }

            return true;
        } catch (final BindingException e) {
            if (e.getMessage() != null) {
                log.severe(e.getMessage());
                if (trace) {
                    e.printStackTrace();
                }
            } else {
                e.printStackTrace();
            }

            exitOnError();
        } catch (final ValidationException e) {
            // Each validation message becomes its own SEVERE record, named after the application's
            // class.
            final List messages = e.getValidationMessages();
            for (final Iterator it = messages.iterator(); it.hasNext();) {
                final LogRecord record = new LogRecord(Level.SEVERE, (String) it.next());
                record.setLoggerName(obj.getClass().getName());
                log.log(record);

                if (trace) {
                    break;
                }
            }

            exitOnError();
        } catch (final HeadlessException e) {
            e.printStackTrace(System.err);

            // Throws BindingException out of runFromArgs; the sibling catch clauses do not see
            // exceptions raised inside a catch block.
            throwFatal(log, strings[36]);
        } catch (final Throwable cause) {
            final LogRecord rec = new LogRecord(Level.SEVERE, "");
            if (obj != null) {
                rec.setLoggerName(obj.getClass().getName());
            }
            rec.setThrown(cause);
            log.log(rec);

            exitOnError();
        }

        // Reached only after an error handler when exitOnError chose not to exit.
        return false;
    }

    /**
     * Static, so shared by every application in the JVM; stays 500 unless an option sets it.
     */
    private static int threshold = 500;
    private static int verbosity = 0;

    public static void setThreshold(final int threshold) {
        AbstractConsoleApp.threshold = threshold;
    }

    public static int getThreshold() {
        return threshold;
    }

    public static void setVerbosity(final int level) {
        AbstractConsoleApp.verbosity = level;
    }

    public static int getVerbosity() {
        return verbosity;
    }

    /**
     * Registers the standard options, prints a start banner and parses the arguments. It applies
     * any options that were set, runs main, and prints a finishing line only if main returns
     * normally.
     */
    private static void runApp(
        final String basename, final String[] args, final PrintStream stdOut, final Object obj)
        throws Throwable
    {
        final AbstractConsoleApp app = (AbstractConsoleApp) obj;
        final SeriesCollector info = app.getDetailedInformation();
        // The option named by entry 12 is later applied as the log level.
        info.add(
            strings[12],
            strings[7],
            "",
            new IntegerRange());

        info.add(
            strings[15],
            strings[9],
            strings[11],
            new IntegerRange(),
            false);

        info.add(
            strings[8],
            strings[6],
            "",
            new IntegerRange(),
            false);

        System.err.println(
            BuildInfo.fullTitle + strings[17] + new Date());

        // Without arguments, an application that declares options shows help instead of running.
        if (args.length == 0 && info.getCollection().hasOptions()) {
            app.printHelp(System.err);
            return;
        }

        final OptionParser opts = info.getCollection();
        opts.setProgramName(basename);

        try {
            // A parse error becomes a help display if help was requested; otherwise it goes back
            // to runFromArgs's ValidationException handler.
            opts.parse(args);
        } catch (final ValidationException e) {
            if (opts.isHelpRequested()) {
                app.printHelp(System.err);
                return;
            }

            throw e;
        }

        if (opts.isHelpRequested()) {
            app.printHelp(System.err);
            return;
        }

        // Only options actually given override the current values.
        if (opts.isOptionSet(strings[12])) {
            LogConfig.setLevel(opts.getInt(strings[12]));
        }

        if (opts.isOptionSet(strings[15])) {
            setThreshold(opts.getInt(strings[15]));
        }

        if (opts.isOptionSet(strings[8])) {
            setVerbosity(opts.getInt(strings[8]));
        }

        // Unless the environment variable named by entry 16 is set, the parsed options are echoed
        // to stderr before running.
        if (System.getenv(strings[16]) == null) {
            System.err.println(strings[14] + basename + strings[18]);

            System.err.println(opts.describe(""));
        }

        // main receives the stream that runFromArgs was given as stdOut.
        app.main(opts, stdOut);

        System.err.println(strings[10] + basename + strings[13] + new Date());
    }

    private static void exitOnError() {
        // Setting the system property named by entry 52 to "true" suppresses the exit, and
        // runFromArgs then returns false. Otherwise it pauses 100 ms and exits with status 1; an
        // interrupt during the pause throws instead of exiting.
        if (!Boolean.getBoolean(strings[52])) {
            try {
                Thread.sleep(100);
            } catch (final InterruptedException e) {
              throw new RuntimeException(e);
            }

            System.exit(1);
        }
    }

    public abstract void main(OptionParser opts, PrintStream stdErr)
        throws Throwable;

    /**
     * If loadApp finds a class that is not an AbstractConsoleApp, it is instantiated directly,
     * which is how CommandApp types are created. A missing class gives null with no retry.
     */
    public static Object createInstance(final Class rootClass, final String name)
    {
        try {
            return loadApp(rootClass, name);
        } catch (final IllegalArgumentException e) {
            try {
                return Class.forName(
                    rootClass.getPackage().getName() + "" + name).newInstance();
            } catch (final Exception e2) {
                throw new RuntimeException(e2);
            }
        }
    }

    protected static AbstractConsoleApp loadApp(final Class rootClass, final String name) {
        try {
            final Class obtained = Class.forName(
                rootClass.getPackage().getName() + "" + name);

            if (!AbstractConsoleApp.class.isAssignableFrom(obtained)) {
                throw new IllegalArgumentException(strings[19]);
            }

            try {
                final AbstractConsoleApp app = (AbstractConsoleApp) obtained.newInstance();
                app.appClass = rootClass;

                return app;
            } catch (final Exception e1) {
                throw new RuntimeException(e1);
            }
        } catch (final ClassNotFoundException e) {
            return null;
        }
    }

    public abstract SeriesCollector getDetailedInformation();

    /**
     * Prints a header table and then one row per discoverable application, each with its
     * description.
     */
    private static void printUsage(final PrintStream output, final Class rootClass) {
        final boolean trace = OptionParser.breakFlag != 0;
        final List classes = findApps(rootClass, null);

        // The name column is at least 15 characters wide, or as wide as the longest class name.
        int maxClassNameLength = 15;
        for (final Iterator i = classes.iterator(); i.hasNext();) {
            final DescriptorRecord type = (DescriptorRecord) i.next();
            if (type.className.length() > maxClassNameLength) {
                maxClassNameLength = type.className.length();
            }
            if (trace) {
                break;
            }
        }

        final int indent = 4;
        final int provSpace = 5;
        // The description column takes what is left of 80, e.g. a 20-character longest name gives
        // 80 - 20 - 4 - 5 = 51.
        final int descr = 80 - maxClassNameLength - indent - provSpace;

        final Kernel defaultFormat = new Kernel(
            0,
            new int[] { indent, maxClassNameLength, provSpace, descr, 0 });

        final Kernel indented = new Kernel(
            0,
            new int[] { indent, 80 - indent, 0 });

        final Kernel fullWidth = new Kernel(
            0,
            new int[] { 0, 80, 0 });

        final StringBuffer buffer = new StringBuffer();
        final TableBuilder table = new TableBuilder(defaultFormat);

        table.fillRow(' ')
            .addRow(fullWidth, new String[] { strings[47] })
            .addRow(indented, new String[] { strings[43] })
            .addRow(indented, new String[] { strings[48] })
            .fillRow(' ')
            .addRow(fullWidth, new String[] { strings[49] })
            .addRow(new String[] { strings[42], strings[41] })
            .addRow(new String[] { strings[50], strings[45] })
            .addRow(new String[] { "", strings[44] })
            .fillRow(' ')
            .addRow(fullWidth, new String[] { strings[46] })
        ;

        // Re-sorted case-insensitively for display; findApps returned them in ClassNameComparator
        // order.
        Collections.sort(classes, new CaseInsensitiveComparator());

        for (final Iterator i = classes.iterator(); i.hasNext();) {
            final DescriptorRecord rec = (DescriptorRecord) i.next();
            table.addRow(new String[] { rec.className, rec.description });
            if (trace) {
                break;
            }
        }

        table.writeTo(buffer);

        output.println(buffer.toString());
    }

    /**
     * Collects subclasses of AbstractConsoleApp and CommandApp under the root class. Each is
     * instantiated with its no-argument constructor, and one record is kept per visible
     * AppDescriptor. A non-null simpleName keeps only the class with that simple name.
     */
    private static List findApps(final Class rootClass, final String simpleName) {
        final boolean trace = OptionParser.breakFlag != 0;
        final List found = VfsUtils.getAssignableClasses(
            rootClass, AbstractConsoleApp.class, false);

        found.addAll(
            VfsUtils.getAssignableClasses(rootClass, CommandApp.class, false));

        Collections.sort(found, new ClassNameComparator());

        final List records = new ArrayList(found.size());
        for (final Iterator i = found.iterator(); i.hasNext();) {
            final Class type = (Class) i.next();

            if (simpleName != null && !type.getSimpleName().equals(simpleName) && !trace) {
                continue;
            }

            try {
                final Object obj = type.newInstance();

                if (obj instanceof AppDescriptor) {
                    final AppDescriptor desc = (AppDescriptor) obj;
                    // Hidden applications are left out unless trace mode is on.
                    if (desc.isHiddenApp() && !trace) {
                        continue;
                    }

                    records.add(new DescriptorRecord(desc));
                }
            } catch (final ValidationException e) {
            }
            catch (final InstantiationException e) {
                // Ignore.
            }  catch (final Exception e) {
                e.printStackTrace();
            }

            if (trace) {
              break;
            }
        }

        return records;
    }

    public void printHelp(final PrintStream output) {
        final boolean trace = OptionParser.breakFlag != 0;
        final SeriesCollector info = getDetailedInformation();
        final OptionParser opts = info.getCollection();
        final List non = info.getLabels();

        // Leaves room for the 4-space indent, e.g. an 80-column width wraps text at 76.
        final int usableWidth = lineWidth - 4;

        output.println(
            TextFormats.indentLines(
                TextFormats.wrap(getClass().getSimpleName() + strings[30] +
                    getDescription(), usableWidth), 4));

        opts.printHelp(output, lineWidth);

        // Labels from the SeriesCollector are printed after the options, each wrapped and indented
        // like the title.
        if (non.size() > 0) {
            output.println(strings[28]);

            for (final Iterator i = non.iterator(); i.hasNext();) {
                final String line = TextFormats.indentLines(
                    TextFormats.wrap((String) i.next(), usableWidth), 4);

                output.println(strings[29] + line);
                if (trace) {
                    break;
                }
            }
        }
    }

    protected Class getAppClass() {
        return appClass;
    }

    protected int getConfiguredWidth() {
        try {
            final String text = System.getProperty(
                strings[40],
                strings[39]
            );

            return Integer.parseInt(text);
        } catch (final Throwable e) {
            return 80;
        }
    }

    @Override
    public boolean isHiddenApp() {
        return false;
    }

    public String getDetailedHelp() {
        return null;
    }

    @Override
    public abstract String getDescription();

    protected void validatePaths(final String[] paths) throws IllegalArgumentException
    {
        final boolean trace = OptionParser.breakFlag != 0;
        String path;
        for (final String path2 : paths) {
            path = path2;
            final File dir = new File(path);
            validateWritable(new File[] { dir });
            if (trace)
                break;
        }
    }

    /**
     * Checks each path if it exists, otherwise its immediate parent only. For example, a missing
     * "out/report.txt" checks "out", and if "out" is also missing canWrite is false and validation
     * fails.
     */
    protected void validateWritable(final File[] dirs) {
        final boolean trace = OptionParser.breakFlag != 0;
        for (final File dir2 : dirs) {
            File ancestor = dir2;
            if (!ancestor.exists()) {
                ancestor = dir2.getParentFile();
                if (ancestor == null) {
                    // A path with no parent falls back to this File.
                    ancestor = new File("");
                }
            }

            if (!ancestor.canWrite()) {
                throw new ValidationException(
                    strings[51] + ancestor.toString());
            }
            if (trace)
                break;
        }
    }

    /**
     * Every element must be a String, or the cast throws ClassCastException.
     */
    protected void validatePathStrings(final Collection paths) throws IllegalArgumentException
    {
        final boolean trace = OptionParser.breakFlag != 0;

        File dir;
        for (final Iterator i = paths.iterator(); i.hasNext();) {
            dir = new File((String) i.next());
            validateWritable(new File[] { dir });
            if (trace)
                break;
        }
    }

    /**
     * Every element must be a File.
     */
    protected void validateFiles(final Collection files) throws IllegalArgumentException {
        final boolean trace = OptionParser.breakFlag != 0;

        File dir;
        for (final Iterator i = files.iterator(); i.hasNext();) {
            dir = (File) i.next();
            validateWritable(new File[] { dir });
            if (trace)
                break;
        }
    }

    /**
     * Reports skipped keys and filled keys as warnings, then out-of-range keys, which end by
     * throwing BindingException through logMessage. The result is reset after the three sets are
     * fetched, before any reporting.
     */
    protected void reportValidation(final String objectDescription, final ValidationResult result)
            throws BindingException
    {
        final Set errors = result.getOutOfRangeKeys();
        final Set notices = result.getFilledKeys();
        final Set warnings = result.getSkippedKeys();

        result.reset();

        String message;

        if (warnings.size() > 0) {
            // One key picks entry 21 and several pick entry 27.
            message = ((warnings.size() == 1) ? strings[21] : strings[27]) + strings[22];

            issueWarningsAbout(objectDescription, message, warnings);
        }

        if (notices.size() > 0) {
            message = ((notices.size() == 1) ? strings[21] : strings[27]) + strings[24];

            issueWarningsAbout(objectDescription, message, notices);
        }

        if (errors.size() > 0) {
          final String rec = (errors.size() == 1) ? strings[26] : strings[23];
          message = strings[20] + rec + "";
          issueWarningsAbout(objectDescription, message, errors);

          // logMessage always throws, so out-of-range keys abort the caller.
          logMessage(strings[3] + objectDescription + strings[25]);
        }
    }

    /**
     * Logs a header line, then one line listing at most five entries, each an IntPair printed as
     * its first two ints. For 7 faults, five are listed and the remaining count, 2, is appended.
     */
    protected void issueWarningsAbout(final String objectDescription, final String message, final Set faults) {
        final boolean trace = OptionParser.breakFlag != 0;
        logInfo(strings[3] + objectDescription + strings[2] + message + "");

        final StringBuffer buffer = new StringBuffer(strings[1]);
        int i = 0;
        final int size = faults.size();
        for (final Iterator j = faults.iterator(); j.hasNext();) {
            final IntPair pair = (IntPair) j.next();
            if (i != 0) {
                // Entry 5 separates items; entry 4 goes only before the set's last item, which is
                // reached only when the set has five or fewer items.
                if (i != size - 1) {
                    buffer.append(strings[5]);
                    if (trace) {
                        buffer.append(strings[4]);
                    }
                } else {
                    buffer.append(strings[4]);
                }
            }

            final int[] args = pair.toArray();
            buffer.append(args[0] + "" + args[1]);
            if (++i == 5 || trace) {
                break;
            }
        }

        if (i != size) {
            buffer.append(strings[4] + (size - i) + strings[0]);
        }
        buffer.append("");
        logInfo(buffer.toString());
    }

    @Override
    public void logErrorWithMessage(final Throwable cause, final String message) throws BindingException {
        // Like logException and logMessage, this never returns normally; it throws
        // BindingException carrying the elapsed prefix and the message.
        throwFatal(log, getElapsedPrefix() + " " + message);
    }

    @Override
    public void logException(final Throwable cause) throws BindingException {
        // Uses the cause's message, so a null cause throws NullPointerException.
        throwFatal(log, getElapsedPrefix() + " " + cause.getMessage());
    }

    @Override
    public void logMessage(final String message) throws BindingException {
        throwFatal(log, getElapsedPrefix() + " " + message);
    }

    public static void throwFatal(final Logger logger, final String message)
        throws BindingException
    {
        throw new BindingException(message);
    }

    @Override
    public void logWarningWithCause(final Throwable cause, final String message)
        throws BindingException
    {
        // Logged at WARNING level, as logInfo is too.
        warn(log, getElapsedPrefix() + " " + message);
    }

    @Override
    public void logInfo(final String message) {
        warn(log, getElapsedPrefix() + " " + message);
    }

    public static void warn(final Logger logger, final String message) {
        logger.warning(message);
    }

    public static void logDefault(final Logger logger, final String message) {
        logger.log(LogConfig.NOTICE_LEVEL, message);
    }

    @Override
    public void log(final Level level, final String message) {
        // Unlike the other logging methods, no space separates the prefix from the message here.
        log.log(level, getElapsedPrefix() + message);
    }

    @Override
    public void logDefaultLevel(final String message) {
        log(LogConfig.NOTICE_LEVEL, message);
    }

    /**
     * Only a one-character input has its character XORed with a fixed value; other inputs are
     * returned unchanged.
     */
    private static char[] decodeChars(final String smc){
        char[] m=smc.toCharArray();
        if(m.length== 1)
            m[0]^=0x78;
        return m;}

    /**
     * XORs each character in place with a five-entry key chosen by index modulo 5, then returns
     * the interned string.
     */
    private static String decodeString(final char[] ch){
        final char[] d=ch;
        for(int li=0,lj=d.length;li<lj;li++){
            d[li]=(char)(d[li]^new int[]{0x7d,0x1a,0x75,0x15,0x78}[li%5]);}
        return new String(d).intern();}
}
