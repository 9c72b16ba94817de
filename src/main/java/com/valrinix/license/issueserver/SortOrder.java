package com.valrinix.license.issueserver;

/**
 * The shared switch that {@link IssueDatabase} reads and flips between its retry and query loops.
 */
public class SortOrder {
    public static boolean flag;
}
