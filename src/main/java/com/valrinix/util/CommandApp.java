/*
 * Base for command-line tools. execute keeps the real standard output in out, sends System.out to
 * standard error, and reads a help wrap width from a system property into exitCode. It then
 * installs logging, pre-parses a log-level option, starts the profiler and runs the subclass's
 * main2. Subclasses read options through the read* helpers, which validate the text, log the value
 * through logInfo to errStream, and throw ValidationException or IllegalArgumentException.
 * createCommand picks a subclass by name from args[0], and exitIfAllowed lets a system property
 * suppress every System.exit.
 */
package com.valrinix.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.InvocationTargetException;
import java.nio.ByteOrder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.IOUtils;

public abstract class CommandApp implements AppDescriptor {
    protected PrintStream errStream = System.err;
    /**
     * Despite its name, this holds the line width used to wrap help and command lists. execute
     * sets it, falling back to 80 when the property value does not parse.
     */
    private static int exitCode;
    protected OptionParser options = new OptionParser();
    protected List notes = new ArrayList();
    /**
     * This is null until execute assigns System.out, so reportError, printHelpToOut,
     * printResourceFor and the command listings need execute to have run first.
     */
    private static PrintStream out = null;
    private static Logger logger = Logger.getLogger(CommandApp.class.getName());
    /**
     * This is the level that logInfo passes to printLine, which ignores it.
     */
    private int oneShot = 1;
    /**
     * Holds the message fragments that the methods below use by index; each entry is built once at
     * class load by decodeChars and then decodeString.
     */
    private static String[] stringTable = {decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars("")),
            decodeString(decodeChars("")), decodeString(decodeChars("")), decodeString(decodeChars(""))};

    /**
     * Subclass body, called by execute after logging setup; each message of a ValidationException
     * it throws is printed as a separate error line.
     */
    public abstract void main2(String[] strings) throws Throwable;

    @Override
    public abstract String getDescription();

    /**
     * The simple class name is both the prefix of every errStream line and the command word that
     * createCommand resolves.
     */
    public String getName() {
        return getClass().getSimpleName();
    }

    /**
     * Prints help and exits with status 1, or returns if exits are suppressed, without any error
     * message.
     */
    public void fail() {
        reportError(null);
    }

    @Override
    public String getCategory() {
        return stringTable[41];
    }

    protected static PrintStream getOut() {
        return out;
    }

    /**
     * Help goes to out, the real standard output. After execute has run, the System.out message
     * line lands on standard error because System.out was redirected there. The stack trace
     * appears only when FINE logging is on.
     */
    public void reportError(Exception ex) {
        printHelpToOut();
        if (ex != null) {
            out.println();
            if (logger.isLoggable(Level.FINE)) {
                logger.log(Level.FINE, "", ex);
            }
            System.out.println(stringTable[16] + ex.getMessage());
        }
        exitIfAllowed(1);
    }

    private void printHelpToOut() {
        printHelp(out);
    }

    /**
     * The description may itself fail validation, in which case its message is shown in its place.
     * Notes are wrapped to width minus 4 and then indented 4, so a width of 80 wraps at 76 and
     * still ends at column 80. When OptionParser.breakFlag is nonzero, only the first note prints.
     */
    public void printHelp(PrintStream ps) {
int flag = OptionParser.breakFlag;

        ps.print(stringTable[20] + getName());
        String s = null;
        try {
            s = getDescription();
        } catch (ValidationException vex) {
            s = vex.getMessage();
        }
        ps.println(stringTable[19] + s);

        options.printHelp(ps, exitCode);

        if (notes.size() > 0) {
            ps.println(stringTable[18]);

 for (Iterator i=notes.iterator(); i.hasNext(); )
                            {
                String note = (String) i.next();
                note = TextFormats.wrap(note, exitCode - 4);
                note = TextFormats.indentLines(note, 4);
                ps.println(stringTable[21] + note);

                if (flag != 0) {
                    break;
                }
            }
        }

        // The class resource is written to out whatever stream ps is.
        printResourceFor(getClass());
    }

    /**
     * Looks up a resource named after the class plus a fixed suffix, relative to that class. A
     * missing resource prints nothing, and a read error becomes a RuntimeException.
     */
    protected void printResourceFor(Class clazz) {
        try {
        String name = clazz.getSimpleName() + stringTable[7];
            InputStream is = clazz.getResourceAsStream(name);
            if (is != null) {
                out.println(stringTable[8]);
                out.println(IOUtils.toString(is));
            }
        } catch (IOException ioex) {
            throw new RuntimeException(ioex);
        }
    }

    public void parseArgs(OptionParser parser, String[] args) throws ValidationException {
        // An empty argument array prints help and exits. With exits suppressed, parsing continues
        // on the empty array.
        if (args.length == 0) {
            fail();
        }
        parser.parse(args);
    }

    /**
     * Returns null instead of throwing when the file cannot be opened, so callers must check the
     * result.
     */
    public FileInputStream openInput(String name) {
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(name);
        } catch (IOException ioex) {
            fis = null;
        }
        return fis;
    }

    /**
     * Prints an error and exits when the file cannot be opened; with exits suppressed it returns
     * null.
     */
    public FileInputStream openInputOrFail(String name) {
        FileInputStream fis = openInput(name);
        if (fis == null) {
            failWith(stringTable[17] + name + "");
        }
        return fis;
    }

    public FileOutputStream openOutput(String name){
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(name);
        } catch (IOException e) {
            fos = null;
        }
        return fos;
    }

    public FileOutputStream openOutputOrFail(String name){
        FileOutputStream fos = openOutput(name);
        if (fos == null) {
            failWith(stringTable[17] + name + "");
        }
        return fos;
    }

    public void failWith(String msg){
        printError(msg);
        exitIfAllowed(1);
    }

    public void printError(String msg){
        // Errors pass level 0 and logInfo passes oneShot, but both reach the same errStream line.
        printLine(0, stringTable[16] + msg);
    }

    public void logInfo(String msg){
        printLine(oneShot, msg);
    }

    public void printLine(int level, String msg){
        // the level is not used
        errStream.print(getName() + stringTable[6] + msg + "\n");
    }

    /**
     * Resolves the option's display text as a path and rejects a path that does not exist with
     * ValidationException, before logging it.
     */
    public File requireFile(String name) {

        String fn = options.getDisplayValue(name);

        File f = new File(fn);
        if (!f.exists()) {
            throw new ValidationException(stringTable[43] + fn + stringTable[42]);
        }

        logInfo(name + stringTable[2] + ((File)f).toString());

        return f;
    }

    public boolean readBoolean(String name) {
        String s = options.getDisplayValue(name);
        boolean b = false;

        // True when Boolean.parseBoolean accepts the text ("TRUE" ignoring case) or when it
        // matches either of two table words ignoring case. Any other text gives false without an
        // error.
        b = Boolean.parseBoolean(s) || s.equalsIgnoreCase(stringTable[9]) || s.equalsIgnoreCase(stringTable[10]);

                logInfo(name + stringTable[2] + b);
                return b;
    }

    /**
     * Zero is accepted. A negative number such as "-3" parses, then throws inside the try, so it
     * reaches the same catch as non-numeric text and yields one ValidationException that quotes
     * the raw text.
     */
    public int readPositiveInt(String name){
        int value=0;
        String s = options.getDisplayValue(name);
        try {
            value = Integer.parseInt(s);
            if (value<0) {
                throw new Exception(stringTable[12]);
            }
        }
        catch (Exception e) {
            throw new ValidationException(stringTable[0] + name + stringTable[13]
            + stringTable[11] + s + stringTable[3]);
        }

        logInfo(name + stringTable[2] + value);

        return value;
    }

    /**
     * Bad text throws IllegalArgumentException rather than ValidationException, so execute reports
     * it through its general Throwable branch with a stack trace instead of as a plain message.
     */
    public int readInt(String name){
        int value=0;
        String s = options.getDisplayValue(name);
        try {
            value = Integer.parseInt(s);
        }
        catch (Exception e) {
            throw new IllegalArgumentException(
                    stringTable[0] + name + stringTable[13]
                            + stringTable[32] + s + stringTable[3]);
        }

        logInfo(name + stringTable[2] + value);

        return value;
    }

    /**
     * Zero is accepted, and "NaN" also passes because NaN < 0 is false. Negative or unparsable
     * text becomes an IllegalArgumentException.
     */
    public double readPositiveDouble(String name){
        double value=0;
        String s = options.getDisplayValue(name);
        try {
            value = Double.parseDouble(s);
            if (value<0) {
                throw new Exception(stringTable[12]);
            }
        }
        catch (Exception e) {
            throw new IllegalArgumentException(
                    stringTable[0] + name + stringTable[13]
                            + stringTable[15] + s + stringTable[3]);
        }

        logInfo(name + stringTable[2] + value);

        return value;
    }

    public double readDouble(String name){
        double value=0;
        String s = options.getDisplayValue(name);
        try {
            value = Double.parseDouble(s);
        }
        catch (Exception e) {
            throw new IllegalArgumentException(
                    stringTable[0] + name + stringTable[13]
                            + stringTable[33] + s + stringTable[3]);
        }

        logInfo(name + stringTable[2] + value);

        return value;
    }

    /**
     * Accepts the closed range 0 to 1: "0" and "1" pass and "1.5" is rejected. NaN passes too,
     * because both comparisons are false.
     */
    public double readFraction(String name){
        double value=0;
        String s = options.getDisplayValue(name);
        try {
            value = Double.parseDouble(s);
            if (value<0 || value>1) {
                throw new Exception(stringTable[12]);
            }
        }
        catch (Exception e) {
            throw new IllegalArgumentException(stringTable[0] + name + stringTable[30]
            + stringTable[31] + s + stringTable[3]);
        }

        logInfo(name + stringTable[2] + value);

        return value;
    }

    public ByteOrder readByteOrder(String name){
        int flag = OptionParser.breakFlag;
        ByteOrder byteOrder = null;
        String s = options.getDisplayValue(name);

        // Each branch also requires OptionParser.breakFlag to be zero; otherwise every value falls
        // through to the ValidationException.
        if (s.equalsIgnoreCase(stringTable[5]) && flag == 0) {
            byteOrder = ByteOrder.BIG_ENDIAN;
        }
        else if (s.equalsIgnoreCase(stringTable[1]) && flag == 0) {
            byteOrder = ByteOrder.LITTLE_ENDIAN;
        }
        else {
            throw new ValidationException(
                    stringTable[0] + name + stringTable[4] + s + stringTable[3]);
        }

        logInfo(name + stringTable[2] + byteOrder);
        return byteOrder;
    }

    /**
     * Returns the display text unvalidated and logs it.
     */
    public String readString(String name){
        String value = options.getDisplayValue(name);
        logInfo(name + stringTable[2] + value);

        return value;
    }


    public void execute(String[] args) {
int bitFlag = OptionParser.breakFlag;

        // This must run before the redirect. out keeps the real standard output for help and
        // listings, and from here on System.out writes go to standard error.
        out = System.out;
        System.setOut(System.err);

        try {
            // Any failure to read or parse the width property, including a malformed value, leaves
            // the width at 80.
            exitCode = Integer.parseInt(System.getProperty(stringTable[35], stringTable[39]));
        } catch (Throwable error) {
            exitCode = 80;
        }

        try {
            com.valrinix.util.logging.LogConfig.install();
            // The log-level option is registered and the whole argument list is parsed early only
            // to get the log level. A ValidationException from this pass is swallowed.
            options.addOption(stringTable[38], stringTable[34], "", new IntegerRange());
            try {
                options.parse(args);
            } catch (ValidationException vex) {
            }
            com.valrinix.util.logging.LogConfig.setLevel((Integer) options.getValue(stringTable[38]));

            ProfilerStarter.start();
        } catch (Exception ex) {
            printError(stringTable[37]);
            ex.printStackTrace();
            exitIfAllowed(1);
        }
        try {
            main2(args);
        } catch (ValidationException vex) {

            // Each validation message becomes its own error line; a nonzero break flag limits the
            // output to the first one.
            Iterator i = ((List)vex.getValidationMessages()).iterator();
            while (i.hasNext()) {
                printError((String)i.next());

                if (bitFlag != 0)
                                    break;
            }

            exitIfAllowed(1);
        } catch (Throwable ex) {
            logInfo(stringTable[36]);
            ex.printStackTrace();
            exitIfAllowed(1);
        }
    }

    /**
     * With no arguments, prints usage and the command list and exits with status 0. Otherwise it
     * instantiates the class named by the package name plus args[0]. An unknown name prints the
     * list and exits with status 0, and other reflection failures are wrapped in RuntimeException.
     * With exits suppressed, an empty array then fails on args[0], which the outer catch wraps as
     * well, and an unknown name returns null.
     */
    public static AppDescriptor createCommand(Class parentClass, String[] args) {
        AppDescriptor obj = null;
        try {
            if (args.length == 0) {
                printCommandUsage(parentClass);

                exitIfAllowed(0);
            }
            try {
                obj = (AppDescriptor) Class.forName(parentClass.getPackage().getName() +
                        "" + args[0]).newInstance();
            } catch (ClassNotFoundException cfr) {
                StringBuffer sb = new StringBuffer();
                sb.append(stringTable[14]);
                appendCommandList(parentClass, sb);
                out.println(sb.toString());

                exitIfAllowed(0);
            }
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
        return obj;
    }

    /**
     * Writes five fixed header fragments and then the command list to out.
     */
    private static void printCommandUsage(Class parentClass) {
        StringBuffer sb = new StringBuffer();

        sb.append(stringTable[26]);
        sb.append(stringTable[24]);
        sb.append(stringTable[25]);
        sb.append(stringTable[23]);
        sb.append(stringTable[22]);

        appendCommandList(parentClass, sb);

        out.println(sb.toString());
    }

    /**
     * Finds the CommandApp subclasses reachable from parentClass through VfsUtils and sorts them
     * with ClassNameComparator. Each one is instantiated, and its description is read by
     * reflection through the method named in the table. A class whose description throws
     * ValidationException is skipped silently; any other failure prints a stack trace and skips
     * it.
     */
    private static void appendCommandList(Class parentClass, StringBuffer sb) {
int flag = OptionParser.breakFlag;

        List cl = VfsUtils.getAssignableClasses(parentClass, CommandApp.class, false);
        Collections.sort(cl, new ClassNameComparator());
        int longestCmd = 0;
        List names = new ArrayList();
        List descs = new ArrayList();
       Iterator i =  cl.iterator();
        while (i.hasNext()) {
            Class clazz = (Class) i.next();
                try {
                    Object ad = clazz.newInstance();

                    String name = clazz.getSimpleName();
                    String desc = (String)clazz.getMethod(stringTable[29]).invoke(ad);

                    if (name.length() > longestCmd) {
                        longestCmd = name.length();
                    }
                    names.add(name);
                    descs.add(desc);
                } catch (InvocationTargetException invex) {
                    if (invex.getCause().getClass() != ValidationException.class) {
                        invex.printStackTrace();
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }

			if (flag != 0) {
            	break;
    		}
        }

        // The format pads names to the longest name. For example, a longest name of 10 and a width
        // of 80 give an indent of 13 and descriptions wrapped at 67 columns.
        String fmt = stringTable[28] + longestCmd + stringTable[27];
        int indent = 1 + longestCmd + 2;
        int wrapWidth = exitCode - indent;
        int k = 0;
        while (k < names.size()) {
            sb.append(String.format(fmt, names.get(k), TextFormats.indentLines(
                    TextFormats.wrap((String) descs.get(k), wrapWidth), indent)));


            k++;

            if (flag != 0) {
                break;
            }
        }
    }

    @Override
    public boolean isHiddenApp() {
        return false;
    }

    /**
     * When the system property named in the table is "true", nothing exits and the caller simply
     * continues past its failure point.
     */
    private static void exitIfAllowed(int code) {
        if (!Boolean.getBoolean(stringTable[40])) {
            System.exit(code);
        }
    }
    
    /**
     * A one-character input gets an extra XOR before decodeString processes it.
     */
    private static char[] decodeChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 23;
        }
        return chars;
    }
    
    /**
     * XORs each char with a key chosen by its position modulo 5, then interns the result.
     */
    private static String decodeString(char[] chars) {
        for (int i = 0, len = chars.length; i < len; i++) {
            char c = chars[i];
            switch (i % 5) {
                case 0:
                    c ^= 102;
                    break;
                case 1:
                    c ^= 55;
                    break;
                case 2:
                    c ^= 98;
                    break;
                case 3:
                    c ^= 74;
                    break;
                default:
                    c ^= 23;
                    break;
            }
            chars[i] = c;
        }
        return new String(chars).intern();
    }
}
