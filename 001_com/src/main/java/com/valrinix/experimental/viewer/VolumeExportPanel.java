package com.valrinix.experimental.viewer;

public class VolumeExportPanel {
    /** Run-time switches the code reads; off unless set. */
    public static boolean debug;
    public static boolean debugMode;

}
