/*
 * Mutable settings bean grouping a sources folder, a classes folder, an IDL folder and a package
 * name. The constructor fills all four values, and each can be read or replaced afterwards.
 */
package de.lannovan.uno.wrapper;

import java.io.File;

public class GeneratorEnvironment {

	/**
	 * The fields are package-private, so classes in this package can read or change them directly
	 * without going through the accessors.
	 */
	File sourcesFolder;
	File classesFolder;
	File idlFolder;
	String packageName;

	/**
	 * Values are stored as given with no checks, so null folders or a null package name are
	 * accepted here.
	 */
	public GeneratorEnvironment(File sourcesFolder,
								File classesFolder,
								File idlFolder,
								String packageName) {

		this.sourcesFolder = sourcesFolder;
		this.classesFolder = classesFolder;
		this.idlFolder = idlFolder;
		this.packageName = packageName;
	} // GeneratorEnvironment

	public File getClassesFolder() {

		return classesFolder;
	} // getClassesFolder

	public void setClassesFolder(File classesFolder) {

		this.classesFolder = classesFolder;
	} // setClassesFolder

	public File getIdlFolder() {

		return idlFolder;
	} // getIdlFolder

	public void setIdlFolder(File idlFolder) {

		this.idlFolder = idlFolder;
	} // setIdlFolder

	public String getPackageName() {

		return packageName;
	} // getPackageName

	public void setPackageName(String packageName) {

		this.packageName = packageName;
	} // setPackageName

	public File getSourcesFolder() {

		return sourcesFolder;
	} // getSourcesFolder

	public void setSourcesFolder(File sourcesFolder) {

		this.sourcesFolder = sourcesFolder;
	} // setSourcesFolder
} // GeneratorEnvironment
