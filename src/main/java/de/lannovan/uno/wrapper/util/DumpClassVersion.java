/*
 * Lists every top-level class in the jar named by args[0] and prints each class's static "version"
 * field, or a notice when it has none. Classes are loaded through a URLClassLoader over that jar
 * plus every file in the directory args[1]. Its parent is null, so apart from bootstrap classes,
 * classes resolve only from those URLs. Class names are collected into a set first, and the jar is
 * closed before any class is loaded.
 */
package de.lannovan.uno.wrapper.util;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Dumps all class verions of a jar file.
 * 
 */
public class DumpClassVersion {

    public static final String version = "$Id: DumpClassVersion.java 7323 2007-11-28 10:48:31Z devuser $";

    public static void main(String[] args) throws IOException, ClassNotFoundException, IllegalArgumentException, IllegalAccessException {
        Set classNames = new HashSet();
        JarFile jarFile = new JarFile(new File(args[0]));

        // Get additional class path for loading of classes
        File[] oooJarFiles = new File(args[1]).listFiles();
        // Slot 0 holds the jar itself and each further slot one directory entry; a directory with
        // 3 files gives 4 URLs.
        URL[] jarUrls = new URL[oooJarFiles.length + 1];
        jarUrls[0] = new File(args[0]).toURL();
        for (int i = 0; i < oooJarFiles.length; i++) {
            jarUrls[i + 1] = oooJarFiles[i].toURL();
        }
        URLClassLoader classLoader = new URLClassLoader(jarUrls, null);
        
        Enumeration entries = jarFile.entries();
        while (entries.hasMoreElements()) {
            JarEntry entry = (JarEntry) entries.nextElement();
            String name = entry.getName();

            if (name.endsWith(".class")) {
                // "a/B$C.class" is cut to "a/B", so nested classes fold into their outer class,
                // and the set keeps one name per class.
                int dollarPos = name.indexOf('$');
                if (dollarPos > -1) {
                    name = name.substring(0, dollarPos);
                } else {
                    name = name.substring(0, name.length() - ".class".length());
                }
               
                name = name.replace('/', '.').replace('\\', '.');
                classNames.add(name);
            }
        }
        jarFile.close();

        for (Iterator iter = classNames.iterator(); iter.hasNext();) {
            String name = (String) iter.next();
            Class clazz = classLoader.loadClass(name);
            try {
                Field versionField = clazz.getDeclaredField("version");
                // Passing null to get reads the field as a static field. getDeclaredField only
                // looks at fields declared by the class itself, not inherited ones.
                System.out.println(name + " has version " + versionField.get(null));
            } catch (NoSuchFieldException ex) {
                System.err.println(name + " has no version!");
            }
        }
    }

}
