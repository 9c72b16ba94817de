/*
 * Matches file names against a list of options, each holding a display name, an upper-case match
 * text used as a regular expression, and a flag that selects either directories or other files.
 * The same object serves as a Swing chooser filter through accept(File) and getDescription, and as
 * a Commons IO filter through both accept methods. Constructors fill the option list through
 * addPatterns, or by copying the options of other filters, and the many static filters are built
 * this way during class initialization. Directories are accepted before any pattern is tried,
 * unless they exist and their name ends in one of four excluded suffixes.
 */
package com.valrinix.util.fileio;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileFilter;
import javax.swing.filechooser.FileView;

import org.apache.commons.io.filefilter.IOFileFilter;

/**
 * File filter for Swing file choosers and Commons IO that matches file names
 * against a list of patterns.
 */
public class FileNameFilter extends FileFilter implements IOFileFilter
    {
    // Encoded texts; they are needed by the constructors of the filters below.
    private static String[] strings = new String[] {
       fromCharsXor(toCharsXor("")), fromCharsXor(toCharsXor("")), fromCharsXor(toCharsXor("")),
       fromCharsXor(toCharsXor("")), fromCharsXor(toCharsXor("")), fromCharsXor(toCharsXor("")),
       fromCharsXor(toCharsXor("")), fromCharsXor(toCharsXor("")), fromCharsXor(toCharsXor("")),
       fromCharsXor(toCharsXor(""))
       };

    /** The default filter of the entry lists: no pattern of its own, so it takes every file. */
    public static final FileNameFilter ARCHIVE_FILTER = new FileNameFilter(strings[3], (String[]) null);
    /*
     * Filters the callers name whose patterns can't be told among the hidden ones below: they take every file,
     * as the default filter does.
     */
    public static final FileNameFilter TEMPLATE_FILTER = ARCHIVE_FILTER;
    public static final FileNameFilter PROJECT_SAVE_FILTER = ARCHIVE_FILTER;
    public static final FileNameFilter PROJECT_OPEN_FILTER = ARCHIVE_FILTER;
    public static final FileNameFilter SEGY_UPFILTER = ARCHIVE_FILTER;
    public static final FileNameFilter TABLE_FILES = ARCHIVE_FILTER;
    public static final FileNameFilter LAS_FILES = ARCHIVE_FILTER;
    public static final FileNameFilter STANDARD = ARCHIVE_FILTER;
    public static final FileNameFilter MEMENTO = ARCHIVE_FILTER;
    public static final FileNameFilter LOG_FILE_FILTER = ARCHIVE_FILTER;
    /**
     * These names, like the ones above, all point to the one ARCHIVE_FILTER object, so adding
     * patterns through any of them changes what every alias accepts and describes.
     */
    public static final FileNameFilter INLINE_CROSSLINE_TIME_FILTER = ARCHIVE_FILTER, INLINE_CROSSLINE_DISTANCE_FILTER = ARCHIVE_FILTER,
        INLINE_CROSSLINE_FILTER = ARCHIVE_FILTER, GRID_TIME_FILTER = ARCHIVE_FILTER, GRID_DISTANCE_FILTER = ARCHIVE_FILTER,
        GRID_FILTER = ARCHIVE_FILTER, GENERIC_FILTER = ARCHIVE_FILTER, IMAGE_FILTER = ARCHIVE_FILTER, SECONDARY_ARCHIVE_FILTER = ARCHIVE_FILTER,
        ARCHIVE = ARCHIVE_FILTER, DATA = ARCHIVE_FILTER;
    /**
     * Each filter built from a String array gets one option per entry with the flag false, so in
     * matchesFile its options can only match paths that are not directories; a three-entry array
     * like this one yields three options, listed in that order by getPatterns.
     */
    public static final FileNameFilter ARCHIVE_FILTER_1 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")), fromCharsXor(toCharsXor("")), fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_2 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")), fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_3 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")), fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_4 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_5 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_6 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")), fromCharsXor(toCharsXor("")), fromCharsXor(toCharsXor("")), fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_7 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_8 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")), fromCharsXor(toCharsXor("")), fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_9 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_10 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_11 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_12 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")), fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_13 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")), fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_14 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_15 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")), fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_16 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")), fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_17 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_18 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_19 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")), fromCharsXor(toCharsXor("")), fromCharsXor(toCharsXor("")), fromCharsXor(toCharsXor("")), fromCharsXor(toCharsXor("")), fromCharsXor(toCharsXor("")), fromCharsXor(toCharsXor("")), fromCharsXor(toCharsXor("")), fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_20 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")), fromCharsXor(toCharsXor("")), fromCharsXor(toCharsXor("")), fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_21 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_22 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_23 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_24 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_25 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_26 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_27 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_28 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")), fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_29 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_30 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_31 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_32 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_33 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_34 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_35 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_36 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_37 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")) });
    /**
     * A combined filter copies the options its parts hold at this moment, so each part must be
     * declared above it: static fields initialize in text order, and a part that is still null
     * here would make the constructor throw. Patterns added to a part later do not reach this
     * filter.
     */
    public static final FileNameFilter ARCHIVE_FILTER_38 = new FileNameFilter(fromCharsXor(toCharsXor("")), new FileNameFilter[] { ARCHIVE_FILTER_3, ARCHIVE_FILTER_20, ARCHIVE_FILTER_36 });
    public static final FileNameFilter ARCHIVE_FILTER_39 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")) });
    /**
     * Options of ARCHIVE_FILTER_39 come first and those of ARCHIVE_FILTER_11 follow, so
     * getFirstPattern here answers the first name of ARCHIVE_FILTER_39.
     */
    public static final FileNameFilter ARCHIVE_FILTER_40 = new FileNameFilter(fromCharsXor(toCharsXor("")), new FileNameFilter[] { ARCHIVE_FILTER_39, ARCHIVE_FILTER_11 });
    public static final FileNameFilter ARCHIVE_FILTER_41 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_42 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_43 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")), fromCharsXor(toCharsXor("")), fromCharsXor(toCharsXor("")), fromCharsXor(toCharsXor("")), fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_44 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_45 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")) });
    /**
     * Passing true with a null array adds one option with a null name and the flag set, so
     * acceptsDirectories answers true and getDescription adds no name for that option.
     */
    public static final FileNameFilter ARCHIVE_FILTER_46 = new FileNameFilter(fromCharsXor(toCharsXor("")), true, (String[]) null);
    /**
     * With the flag true, the single option matches only directories in matchesFile. Through
     * accept it matters only for existing directories whose names carry an excluded suffix, since
     * all other directories are accepted before patterns are tried.
     */
    public static final FileNameFilter ARCHIVE_FILTER_47 = new FileNameFilter(fromCharsXor(toCharsXor("")), true, new String[] { fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_48 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")), fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_49 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_50 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_51 = new FileNameFilter(fromCharsXor(toCharsXor("")), true, new String[] { fromCharsXor(toCharsXor("")) });
    /**
     * Mixes the flag-true option of ARCHIVE_FILTER_51 with the flag-false option of
     * ARCHIVE_FILTER_50, so one filter can match both a directory and a plain file by name, and
     * acceptsDirectories answers true.
     */
    public static final FileNameFilter ARCHIVE_FILTER_52 = new FileNameFilter(fromCharsXor(toCharsXor("")), new FileNameFilter[] { ARCHIVE_FILTER_51, ARCHIVE_FILTER_50 });
    public static final FileNameFilter ARCHIVE_FILTER_53 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")), fromCharsXor(toCharsXor("")), fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_54 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_55 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_56 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_57 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_58 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_59 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")), fromCharsXor(toCharsXor("")) });
    public static final FileNameFilter ARCHIVE_FILTER_60 = new FileNameFilter(fromCharsXor(toCharsXor("")), new String[] { fromCharsXor(toCharsXor("")) });



    /** Default view that can be used by swing components. */
    public static final FileView DEFAULT_VIEW = new FileIconView();

    /**
     * Label given at construction; toString returns it as is, and getDescription puts it before
     * the pattern names.
     */
    private final String description;
    /**
     * Raw list of NamedOption objects in the order they were added; every method here casts its
     * elements to NamedOption, so nothing else may be put in it.
     */
    private final List patterns;

    /**
     * Single group of patterns, all with the flag false, so its options match only paths that are
     * not directories.
     */
    public FileNameFilter(final String description, final String[] patterns) {
        this(description, false, new String[][] { patterns });
        }

    /**
     * Single group whose options all take the given flag; a null array adds one option with a null
     * name.
     */
    public FileNameFilter(final String description, boolean flag, final String[] patterns) {
        this(description, flag, new String[][] { patterns });
        }

    /**
     * Several groups, all with the flag false; each group goes through addPatterns in turn.
     */
    public FileNameFilter(final String description, final String[][] patternGroups) {
        this(description, false, patternGroups);
        }

    /**
     * Each group is passed to addPatterns with the same flag, so a null group adds one null-named
     * option, while a null patternGroups array makes the loop throw. The list is created before
     * the loop because addPatterns writes into it.
     */
    public FileNameFilter(final String description, boolean flag, final String[][] patternGroups) {
        this.patterns = new ArrayList();
        this.description = description;
        for (final String[] patterns : patternGroups) {
            addPatterns(flag, patterns);
            }
        }

    /** Combines the patterns of the given filters. */
    public FileNameFilter(final String description, final FileNameFilter[] filters) {
        // The options of each given filter are appended in array order; the same NamedOption
        // objects are added rather than rebuilt.
        this.patterns = new ArrayList();
        this.description = description;
        for (final FileNameFilter filter : filters) {
            patterns.addAll(filter.patterns);
            }
        }

    /**
     * Appends one option per pattern, each with the given flag. The list is never cleared, so
     * calling this on a shared static filter widens it for every holder.
     */
    public void addPatterns(boolean flag, final String[] patterns) {
        if (patterns == null) {
            // A null array adds a single option with a null name and strings[3] as its match text,
            // which is why getFirstPattern and getPatterns can return null entries.
            this.patterns.add(new NamedOption(this, flag, null, strings[3]));
            return;
            }
        for (final String pattern : patterns) {
            // The match text is strings[5] followed by the pattern after two replace passes.
            // matchesFile uses it as a regular expression against the upper-cased name, so an
            // invalid result throws there; a null element in a non-null array throws here.
            this.patterns.add(new NamedOption(this, flag, pattern, strings[5] + pattern.replace("", strings[4]).replace("", strings[3])));
            }
        }

    /**
     * Scans the options in list order and answers true at the first one whose flag is set; an
     * empty list, or one holding only flag-false options, gives false.
     */
    public boolean acceptsDirectories() {
        for (final NamedOption namedOption : (List<NamedOption>) patterns) {
            if (namedOption.flag) return true;
            if (LoopFlags.breakEarly) break;
            }
        return false;
        }

    /**
     * Answers the bare label without the pattern names that getDescription adds.
     */
    @Override
    public String toString() {
        return description;
        }

    /**
     * For example, an existing directory whose name has an excluded suffix falls through to
     * matchesFile and is accepted only if a flag-true option matches its name, while a missing
     * path is never treated as a directory here.
     */
    @Override // JavaSE file filter
    public boolean accept(final File file) {
        // Argument cannot be null
        if (file == null) {
            return false;
            }
        // If the file is a directory, and is not excluded, it is accepted
        if (file.isDirectory() && isNotExcluded(file)) {
            return true;
            }
        // Scan all patterns looking for a filter match to this file's name
        return matchesFile(file);
        }

    /**
     * A path that does not exist is never excluded. Otherwise the lower-cased name is tested
     * against the suffixes strings[6] to strings[9], and any one of them excludes it.
     */
    static boolean isNotExcluded(final File file) {
        if (!file.exists()) {
            return true;
            }
        final String name = file.getName().toLowerCase();
        return !name.endsWith(strings[9]) && !name.endsWith(strings[8])
            && !name.endsWith(strings[6]) && !name.endsWith(strings[7]);
        }

    /** Answer with true if the given file matched any of my filter patterns.
     * @param file java File object
     * @return true if the file matches any of the specified filters. */
    public boolean matchesFile(final File file) {
        // Compares the upper-cased name with each option's match text as a whole-string regular
        // expression, so a pattern must cover the entire name, not just its end.
        final String name = file.getName().toUpperCase();
        for (final NamedOption namedOption : (List<NamedOption>) patterns) {
            if (name.matches(namedOption.upperName)) {
                // A name match counts only when the option's flag equals isDirectory: flag-true
                // options match directories, and flag-false options match everything else,
                // including paths that do not exist.
                if (namedOption.flag == file.isDirectory()) {
                    return true;
                    }
                }
            if (LoopFlags.breakEarly) break;
            }
        return false;
        }

    /** Answer with the description followed by the names of all patterns. */
    @Override // JavaSE file filter
    public String getDescription() {
        // With no options, only the label is returned.
        if (patterns.isEmpty()) {
            return description;
            }
        // Builds the name list in option order: strings[2] goes in before each option once the
        // list is non-empty, then strings[1] and the name, while a null-named option adds nothing
        // more. The result is the label, then strings[0], then that list.
        String list = "";
        for (final NamedOption namedOption : (List<NamedOption>) patterns) {
            if (!list.isEmpty()) {
                list += strings[2];
                }
            if (namedOption.name == null) {
                list += "";
                if (!LoopFlags.breakEarly) continue;
                }
            list += strings[1] + namedOption.name;
            if (LoopFlags.breakEarly) break;
            }
        return description + strings[0] + list + "";
        }

    /**
     * Commons IO form: builds the path from the directory's absolute path, the platform separator
     * and the name, then applies accept(File).
     */
    public boolean accept(final File baseDirectory, final String fileName) {
        try {
            return accept(new File(baseDirectory.getAbsolutePath() + File.separator + fileName));
            }
        catch (final RuntimeException exception) {
            // Any runtime failure, such as a null baseDirectory or a match text that is not a
            // valid regular expression, becomes a rejection instead of propagating.
            return false;
            }
        }

    /** Answer with the first pattern in the list. */
    public String getFirstPattern() {
        if (patterns.isEmpty()) {
            return null;
            }
        // The first option may come from a null array, in which case this returns null even though
        // the list is not empty.
        return ((NamedOption) patterns.get(0)).name;
        }

    public String[] getPatterns() {
        // Builds a new array of option names, one per option in list order; entries can be null
        // for options added from a null array, and changing the array leaves the filter unchanged.
        final String[] patterns = new String[this.patterns.size()];
        for (int i = 0; i < patterns.length; ++i) {
            patterns[i] = ((NamedOption) this.patterns.get(i)).name;
            if (LoopFlags.breakEarly) break;
            }
        return patterns;
        }

    /**
     * A new OptionList over this filter is made on each call.
     */
    public List getPatternList() {
        return new OptionList(this);
        }

    /** Answer with true unless the file exists and its name ends with one of
     * the excluded suffixes.
     * @param sourceFile java File object
     * @return true if this file can be used */
    static boolean isAcceptedFile(final File sourceFile) {
        // Delegates straight to isNotExcluded, so both methods answer the same for every file.
        return isNotExcluded(sourceFile);
        }

    /**
     * Turns the text into a char array; only a one-char text has its char XOR-ed, and longer texts
     * pass through unchanged.
     */
    private static char[] toCharsXor(String s) { char[] s2 = s.toCharArray(); if (s2.length == 1) { s2[0] ^= 0x42; } return s2; }
    /**
     * XORs each char in place with a key that repeats every five positions, then returns the
     * interned string, so equal results share one instance. The strings array and the descriptions
     * and pattern texts of the static filters all pass through this pair of methods.
     */
    private static String fromCharsXor(char[] s2) { for (int i = 0, len = s2.length; i < len; i++) { s2[i] ^= ((i % 5 == 0) ? 0x6B : ((i % 5 == 1) ? 0x69 : ((i % 5 == 2) ? 0x71 : ((i % 5 == 3) ? 0x52 : 0x42)))); } return new String(s2).intern(); }
    }
