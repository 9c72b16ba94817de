package com.valrinix.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;

import org.apache.commons.vfs.FileObject;
import org.apache.commons.vfs.FileSelector;
import org.apache.commons.vfs.FileSystemException;
import org.apache.commons.vfs.NameScope;
import org.apache.commons.vfs.impl.DefaultFileSystemManager;
import org.apache.commons.vfs.provider.jar.JarFileProvider;
import org.apache.commons.vfs.provider.local.DefaultLocalFileProvider;
import org.apache.commons.vfs.provider.res.ResourceFileProvider;

import com.valrinix.util.fileio.FileNames;

public class VfsUtils {
	private static String[] strings = new String[]{
		decode(xorChars("")),
		decode(xorChars("")),
		decode(xorChars("")),
		decode(xorChars("")),
		decode(xorChars("")),
		decode(xorChars("")),
		decode(xorChars("")),
		decode(xorChars("")),
		decode(xorChars("")),
	};

	/**
	 * List the classes from the same package assignable to the specified
	 * interface or superclass.
	 *
	 * @param clazz A class of the package to search.
	 * @param type The type to be assignable.
	 * @param failOnError Whether a class that fails to load aborts the search instead of being skipped.
	 * @return The classes from the package of the given class that are assignable
	 *         to the given type, excluding the type itself.
	 */
	public static List getAssignableClasses(Class clazz, Class type, boolean failOnError) {
		List<Class> classes = getPackageClasses(clazz, failOnError);
		for (ListIterator iter = classes.listIterator(); iter.hasNext(); ) {
			Object object = iter.next();
			Class theType = (Class) object;
			if (!type.isAssignableFrom(theType) || type.getName().equals(theType.getName()))
				iter.remove();
		}
		return classes;
	}

	public static List getAssignableClasses(Class type, Class baseClass) {
		return getAssignableClasses(type, baseClass, true);
	}

	/**
	 * Lists the classes found next to the given class inside its package.
	 * @param clazz A class of the package to list.
	 * @return The classes found.
	 */
	public static List getPackageClasses(Class clazz) {
		return getPackageClasses(clazz, true);
	}

	public static List getPackageClasses(Class clazz, boolean failOnError) {
		String pkgName = clazz.getPackage().getName();
		String classPath = clazz.getName().replace("", "");
		List<URL> filePaths = listFiles(classPath + strings[0], new String[0]);
		List<String> resourceNames = getResourceNames(filePaths);
		List<Class> bundleNames = new ArrayList<>();

		for (String fileName : resourceNames) {
			String theClassName = fileName.split(strings[2])[0];
			if (fileName.endsWith(strings[0]) && !fileName.contains("")) {
				try {
					bundleNames.add(Class.forName(pkgName + "" + theClassName));
				} catch (Throwable e) {
					if (failOnError)
						throw new RuntimeException(e);
				}
			}
		}
		return bundleNames;
	}

	private static List getResourceNames(List fileUrls) {
		List<String> resourceNames = new ArrayList<>();
		for (Object o : fileUrls) {
			URL u = (URL) o;
			String s = u.getFile();
			resourceNames.add(s.substring(s.lastIndexOf("")+1));
		}
		return resourceNames;
	}

	public static List listFiles(String filePath, String[] extensions) {
		return listFiles(1, filePath, extensions);
	}

	/**
	 * Using the URL reference to the given file, list all files
	 * that have the given extensions (or, if none are given, the same
	 * extension as the given file) and are located in the same
	 * folder as the given file.
	 *
	 * @param filePath The full path name to the file.
	 * @param extensions The extensions to look for; may be empty.
	 * @return The URLs of the files found.
	 */
	public static List listFiles(int maxDepthLevels, String filePath, String[] extensions) {
		String extension = FileNames.getExtension(filePath);
		if (extensions.length == 0 && extension.length() == 0)
			return new ArrayList();
		FileSelector fs = new ExtensionFileSelector(maxDepthLevels);
		if (extensions.length > 0) {
			for (String ext : extensions)
				((ExtensionFileSelector) fs).addExtension(ext);
		} else {
			((ExtensionFileSelector) fs).addExtension(extension);
		}
		return findFileUrls(filePath, fs);
	}

	private static List findFileUrls(String fileName, FileSelector fs) {
		List<URL> filePaths = new ArrayList<>();
		try {
			DefaultFileSystemManager fsMgr = createFileSystemManager();
			FileObject parent = fsMgr.resolveFile(strings[3] + fileName).getParent();
			FileObject[] files = parent.findFiles(fs);
			for (int i = 0; i < files.length; i++) {
				URL url = files[i].getURL();
				filePaths.add(url);
			}
		} catch (FileSystemException e) {
			throw new RuntimeException(e);
		}
		return filePaths;
	}

	public static FileObject resolveResourceFile(Class clazz, String suffix) throws IOException {
		String pkgName = clazz.getName().replace("", "");
		String fileName = pkgName + strings[0];
		URL classUrl = clazz.getClassLoader().getResource(fileName);
		String classNameOnly = pkgName.substring(pkgName.lastIndexOf('/') + 1);
		return createFileSystemManager().resolveFile(classUrl.toExternalForm()).getParent().resolveFile(classNameOnly + suffix, NameScope.CHILD);
	}

	public static URL resolveUrl(String url) {
		try {
			DefaultFileSystemManager fsMgr = createFileSystemManager();
			FileObject o;
			if (url.contains(""))
				return fsMgr.resolveFile(strings[5] + url).getURL();
			try {
				o = fsMgr.resolveFile(strings[4] + url);
			} catch (FileSystemException e) {
				o = fsMgr.resolveFile(strings[3] + url);
			}
			return o.getURL();
		} catch (FileSystemException e) {
			return null;
		}
	}

	public static String toFilePath(URL url) {
		return url.getPath().replace(strings[1], "")
			.replace("", File.separator);
	}

	public static boolean isReadable(URL url) {
		try {
			url.openStream().close();
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static DefaultFileSystemManager createFileSystemManager() throws FileSystemException {
		DefaultFileSystemManager fsMgr = new DefaultFileSystemManager();
		fsMgr.addProvider(strings[8], new DefaultLocalFileProvider());
		fsMgr.addProvider(strings[7], new ResourceFileProvider());
		fsMgr.addProvider(strings[6], new JarFileProvider());
		fsMgr.init();
		return fsMgr;
	}

	/**
	 * Copies the contents of an input stream to an output stream and closes both.
	 *
	 * @param input The input stream.
	 * @param output The output stream.
	 * @return The number of bytes copied.
	 * @throws java.io.IOException If an error occurs reading or writing.
	 */
	public static int copyStream(InputStream input, OutputStream output) throws IOException {
		int totalCount = 0;
		byte[] bytes = new byte[1024];
		int count = input.read(bytes);
		while (count != -1) {
			totalCount += count;
			output.write(bytes, 0, count);
			count = input.read(bytes);
		}
		input.close();
		output.flush();
		output.close();
		return totalCount;
	}

	private static char[] xorChars(String string) {
		char[] chars = string.toCharArray();
		if (chars.length== 1) chars[0] ^= 0x28;
		return chars;
	}

	@SuppressWarnings({"UnnecessaryLocalVariable"})
	private static String decode(char[] chars) {
		for (int i = 0, len=chars.length; i<len; i++)
			chars[i] ^= "I\u00177\\(".charAt(i % 5);
		return new String(chars).intern();
	}
}
