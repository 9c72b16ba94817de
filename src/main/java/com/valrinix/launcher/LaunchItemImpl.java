/*
 * Holds an entry's texts, icons and shortcut in final fields, plus one mutable priority that is
 * set after construction.
 */
package com.valrinix.launcher;

import javax.swing.ImageIcon;

final class LaunchItemImpl implements LaunchEntry {

	final String name;
	final String title;
	final String subtitle;
	final String detail;
	final ImageIcon largeIcon;
	final ImageIcon smallIcon;
	final char shortcut;

	/**
	 * Starts at 0 until setPriority runs. LaunchItemFactory always sets it before returning the
	 * item, and LauncherModel.persistSizes reads it back.
	 */
	int priority;

	LaunchItemImpl(String argName, String argTitle, String argSubtitle, 
		String argDetail, ImageIcon argLargeIcon, ImageIcon argSmallIcon, char argShortcut) {

		name = argName;
		title = argTitle;
		subtitle = argSubtitle;
		detail = argDetail;
		largeIcon = argLargeIcon;
		smallIcon = argSmallIcon;
		shortcut = argShortcut;
	}
	
	public String getName() { return name; }
	public String getTitle() { return title; }
	public String getSubtitle() { return subtitle; }
	public String getDetail() { return detail; }
	public ImageIcon getLargeIcon() { return largeIcon; }
	public ImageIcon getSmallIcon() { return smallIcon; }
	
	public int getPriority() { return priority; }
	public void setPriority(int argPriority) { priority = argPriority; }

	public char getShortcut() { return shortcut; };

}
