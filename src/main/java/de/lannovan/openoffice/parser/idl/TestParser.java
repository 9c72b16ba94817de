/*
 * Walks a directory tree named on the command line, runs IDLParser over every .idl file in it and
 * prints what the parser collected: services, their supported interfaces, properties, methods with
 * parameters, and formal comments. Each file is read through AddStringBeforeEOFReader, which
 * appends "\n" after the file's real end, so input ending inside a line still ends with a line
 * break. Parse and token errors are reported per file, and the walk carries on with the next file.
 * A FileNotFoundException is not caught, so it stops the whole run.
 */
package de.lannovan.openoffice.parser.idl;

import java.io.File;
import java.io.FileFilter;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.Reader;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * This class contains tests against the <code>IDLParser</code> class.
 * <p/>
 * 
 */
public class TestParser {

    public static void checkParserWithFile(File idlFile) throws FileNotFoundException {
        // The wrapper supplies the extra "\n" only after the FileReader has reported end of
        // stream, so the parser sees the file unchanged and then one final line break.
        Reader in = new AddStringBeforeEOFReader(new FileReader(idlFile), "\n");

        IDLParser idlParser = new IDLParser(in);
        idlParser.disable_tracing();
        try {
        	// specification() runs the parse, and every getter below is called only after it
        	// returns.
        	idlParser.specification();
            System.out.println(idlParser.getServicesFormalComments());

            System.out.println(idlParser.getServicesSupportedServices());

            Map supportedInterfaces = idlParser.getServicesSupportedInterfaces();
            for (Iterator iter = supportedInterfaces.keySet().iterator(); iter.hasNext();) {
                String element = (String) iter.next();
                String[] value = (String[]) supportedInterfaces.get(element);
                // Each value is a String array; indices 0 and 1 are printed, so every entry must
                // hold at least two elements.
                System.out.println(element + " = " + value[0] + "(" + value[1] + ")");
            }

            System.out.println(idlParser.getPropertiesFormalComments());

            Map methods = idlParser.getMethods();
            for (Iterator iter = methods.keySet().iterator(); iter.hasNext();) {
                String element = (String) iter.next();
                // Each method maps to a list of parameter lists, and each parameter is a String
                // array. All of a method's parameters are printed one after another on a single
                // line.
                List value = (List) methods.get(element);
                System.out.print(element + " = ");
                for (Iterator iterator = value.iterator(); iterator.hasNext();) {
                    List parameters = (List) iterator.next();
                    for (Iterator iterator2 = parameters.iterator(); iterator2.hasNext();) {
                        String[] parameter = (String[]) iterator2.next();
                        System.out.print(Arrays.asList(parameter));
                    }
                }
                System.out.println();
            }

            System.out.println(idlParser.getInterfacesFormalComments());
            System.out.println(idlParser.getMethodsFormalComments());
            System.out.println();
        } catch (ParseException e) {
            // ParseException and TokenMgrError are handled the same way, so a bad file is logged
            // and skipped rather than ending the walk.
            System.err.println("FILE NOT OK: " + idlFile);
            e.printStackTrace();
            System.out.println();
        } catch (TokenMgrError e) {
            System.err.println("FILE NOT OK: " + idlFile);
            e.printStackTrace();
            System.out.println();
        }
    }

    /**
     * Processes the specified <code>directory</code> and all underlying directories for IDL files recursively.
     */
    private static void processDirectory(File directory) throws FileNotFoundException {
        // Keeps directories and files whose text after the last dot equals "idl" in any case. For
        // example, "X.IDL" is kept, while "idl" (no dot) and "a.idl.bak" are dropped.
        File[] files = directory.listFiles(new FileFilter() {
            public boolean accept(File file) {
                if (file.isDirectory()) {
                    return true;
                } else {
                    int lastDotPos = file.getName().lastIndexOf('.');
                    if (lastDotPos != -1) {
                        if (file.getName().substring(lastDotPos + 1).equalsIgnoreCase("idl")) {
                            return true;
                        } else {
                            return false;
                        }
                    } else {
                        return false;
                    }
                }
            }
        });
        // Process directories
        for (int i = 0; i < files.length; i++) {
            // Subdirectories are descended into first, depth first, before the files of this
            // directory are parsed.
            if (files[i].isDirectory()) {
                processDirectory(files[i]);
            }
        }

        // Process files
        for (int i = 0; i < files.length; i++) {
            if (files[i].isFile()) {
                checkParserWithFile(files[i]);
            }
        }
    }

    public static void main(String[] args) throws FileNotFoundException {
        // Exits with -1 unless exactly one argument is given, and with -2 if that path is not an
        // existing directory.
        if (args.length != 1) {
            System.err.println("Please specifiy directory which contains the IDL files as program argument.");
            System.exit(-1);
        }

        File startDirectory = new File(args[0]);
        if (!(startDirectory.exists() && startDirectory.isDirectory())) {
            System.err.println("The given argument is not a directory or does not exist!");
            System.exit(-2);
        }

        System.out.println("Starting parser test. Please wait.");
        processDirectory(startDirectory);
        System.out.println("\nDone.");
    }

}
