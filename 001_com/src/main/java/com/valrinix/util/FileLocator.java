package com.valrinix.util;

/**
 * The platform on macOS: it keeps user data and logs where the other Unix-like systems do ({@link ConfigFileLocator}).
 */
public class FileLocator extends ConfigFileLocator {
}
