/*
 * A file name filter built from fixed texts, plus factory methods that wrap it in FileChooserPanel
 * instances. createFileOption starts a panel with the archive filter and then adds this filter,
 * while newOption gives a panel with only this filter. Shared instances sit in static fields that
 * depend on the text table being built first.
 */
package com.valrinix.util.fileio;

import com.valrinix.util.swing.SwingDialogs;
import com.valrinix.util.ui.FileChooserPanel;

public class DefaultOption extends FileNameFilter {
	public DefaultOption() {
		super(strings[3], true, new String[] {strings[2]});
	}

	/**
	 * The panel offers two filters: ARCHIVE_FILTER_7 from construction, then a fresh
	 * DefaultOption.
	 */
	public static FileChooserPanel createFileOption(String prefKey, String extension) {
		FileChooserPanel fcp = buildOption(prefKey, extension);
		fcp.addFileFilter(new DefaultOption());
		return fcp;
	}

	private static FileChooserPanel buildOption(String prefKey, String extension) {
		FileChooserPanel fcp = new FileChooserPanel(prefKey, extension, new FileNameFilter[] { FileNameFilter.ARCHIVE_FILTER_7 });
		return fcp;
	}
	
	public static FileChooserPanel newOption(String prefKey,
			String defaultName) {
		FileChooserPanel panel = new FileChooserPanel(prefKey, defaultName, new FileNameFilter[]{new DefaultOption()});
		return panel;
	}
	
	public static void main(String a[]) {
		// for method testing
		FileChooserPanel fcp = DefaultOption.createFileOption(strings[1], strings[0]);
		SwingDialogs.showFrameFor(fcp);
	}
	/**
	 * Must stay above the filter fields that follow: static fields initialize in text order, and
	 * the DefaultOption constructor reads this array, so placing it below them would leave it null
	 * there.
	 */
	private static String[] strings = {
		fromCharsXor(toCharsXor("")),
		fromCharsXor(toCharsXor("")),
		fromCharsXor(toCharsXor("")),
		fromCharsXor(toCharsXor("")),
		};

	/** The filter of this kind, made once (after the strings it is named by). */
	public static final FileNameFilter defaultFilter = new DefaultOption();
	/** defaultFilter, as the session reader offers it for a missing horizon file. */
	public static final FileNameFilter FILE_FILTER = defaultFilter;
	/** The filters WellImporter offers for a missing well file and a missing curve (LAS) file. */
	public static final FileNameFilter PRIMARY = defaultFilter, SECONDARY = FileNameFilter.LAS_FILES;

    private static char[] toCharsXor(String input) {
            final char[] chars = input.toCharArray();
            if (chars.length == 1) {
                    chars[0] ^= 102;
            }
            return chars;
    }
	
    /**
     * XORs each char with one of five fixed values chosen by index mod 5, then interns the result;
     * toCharsXor first applies the fifth value to a one-char input.
     */
    private static String fromCharsXor(char[] chars) {
            final int len = chars.length;
            for (int i=0; i < len; i++)
                    switch(i % 5) {
                    case 0 : chars[i] = (char)(chars[i] ^ 115); break;
                    case 1 : chars[i] = (char)(chars[i] ^ 116); break;
                    case 2 : chars[i] = (char)(chars[i] ^ 103); break;
                    case 3 : chars[i] = (char)(chars[i] ^ 24); break;
                    default : chars[i] = (char)(chars[i] ^ 102); 
                    }
            return new String(chars).intern();
    }
}
