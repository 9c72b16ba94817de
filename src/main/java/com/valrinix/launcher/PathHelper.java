/*
 * Finds where the running code lives and derives paths from it, and keeps the program's argument
 * array for flag lookups. getAppPath turns the code source location of the launcher class into an
 * absolute path. Every other path method calls it again, and each call prints a labelled line to
 * standard output. A path that ends with the suffix in strings[0] counts as an archive file, and
 * its parent is the directory; any other path counts as the directory itself. containsArg reads
 * the array stored by setArgs, so setArgs has to be called first.
 */
package com.valrinix.launcher;

import java.io.File;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;

public class PathHelper
{
    /**
     * Five labels and suffixes, built once at class load: [0] is the archive suffix, [1] to [3]
     * are log prefixes and [4] is a subdirectory name.
     */
    private static String[] strings = {
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars("")),
        xorDecode(toXorChars(""))
    };

    /**
     * Stays null until setArgs runs; containsArg depends on it.
     */
    private static String[] args = null;

    public static String getAppPath()
    {
        String appPath = null;

        // Location of the launcher's code source
        URL url = DUG_Launcher.class.getProtectionDomain().getCodeSource().getLocation();
        try 
        {
            // A location that cannot be turned into a URI leaves appPath null, and callers check
            // for that null.
            URI uri = url.toURI();
            File file = new File(uri);
            appPath = file.getAbsolutePath();
        } 
        catch (URISyntaxException e) 
        {
            // appPath stays null
        }

        System.out.println(strings[2] + appPath);

        return appPath;
    }    

    public static String getAppFileName()
    {
        String appPath = getAppPath();

        if (appPath == null) return null;

        return new File(appPath).getName();
    }

    public static String getAppDir()
    {
        String appDir = null;

        String appPath = getAppPath();

        if (appPath != null)
        {
            // An archive path gives its parent folder; a directory path is used as it is.
            if (appPath.endsWith(strings[0]))
            {
                appDir = new File(appPath).getParent();
            }
            else
            {
                appDir = appPath;
            }
        }

        System.out.println(strings[1] + appDir);

        return appDir;
    }

    public static String getAppDirWithSeparator()
    {
        String appDir = null;

        String appPath = getAppPath();

        if (appPath != null)
        {
            if (appPath.endsWith(strings[0]))
            {
                appDir = new File(appPath).getParent();
            }
            else
            {
                // When the code runs from a directory rather than an archive, the strings[4]
                // subfolder is appended under it.
                appDir = appPath + File.separator + strings[4];
            }

            // A trailing separator is added only when a path was found, so the null case prints
            // and returns null.
            appDir = appDir + File.separator;
        }

        System.out.println(strings[3] + appDir);

        return appDir;
    }

    public static boolean isRunningFromJar()
    {
        String appPath = getAppPath();

        // True only when a path was found and it ends with the strings[0] suffix.
        if (appPath != null && appPath.endsWith(strings[0]))
        {
            return true;
        }

        return false;
    }

    public static void setArgs(String[] args)
    {
        PathHelper.args = args;
    }

    /**
     * Matching is exact and case-sensitive. It throws NullPointerException if setArgs was never
     * called or the array holds a null.
     */
    public static boolean containsArg(String search)
    {
        for (String arg : args)
        {
            if (arg.equals(search))
            {
                return true;
            }
        }

        return false;
    }

    private static char[] toXorChars(String input) {
        char[] c = input.toCharArray();
        // XORs a one-character input with a fixed key; longer input is left as it is.
        if (c.length == 1) { c[0] ^= 0x33; }
        return c;
    }

    private static String xorDecode(char[] input)
    {
        // XORs each character in place with one of five keys, picked by index modulo 5, then
        // interns the result.
        for (int i = 0, length = input.length; i < length; i++)
        {
            switch (i % 5)
            {
                case 0:
                    input[i] ^= 0x32;
                    break;

                case 1:
                    input[i] ^= 0x4E;
                    break;

                case 2:
                    input[i] ^= 0x06;
                    break;

                case 3:
                    input[i] ^= 0x2B;
                    break;

                default:
                    input[i] ^= 0x33;
            }
        }

        return (new String(input)).intern();
    }
}
