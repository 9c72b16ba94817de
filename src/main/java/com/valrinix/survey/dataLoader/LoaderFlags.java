package com.valrinix.survey.dataLoader;

/** Flags the 3D loader and its panel read to cut their loops short (see LoaderFrame.testMode). */
public class LoaderFlags {
    /**
     * Static, so one setting applies to every loader and panel in the process.
     */
    public static int loopBreakFlag;
    public static boolean testMode;
}
