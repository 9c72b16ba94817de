/*
 * Drives an external command-line tool to convert, read and stream seismic data, mostly by
 * building argument arrays and handing them to ProcessRunner. Every array starts with
 * WorkspaceUtil.getDefaultPath() and then adds entries from the class's string table, usually a
 * prefix joined to a value. The public entry points call logEnvironment first, so the tool path
 * and version are logged once per class load. writeConverted chains two runs: the first writes a
 * view file, countSamples parses a grid size from it, and the derived increment is passed to
 * runConversion.
 */
package com.valrinix.romulus;

import com.valrinix.romulus.core.Criteria;
import com.valrinix.romulus.core.ResetAction;
import com.valrinix.romulus.core.Endianess;
import com.valrinix.romulus.core.FileSource;
import com.valrinix.romulus.core.HeaderRegistry;
import com.valrinix.romulus.core.StandardHeader;
import com.valrinix.util.AbstractConsoleApp;
import com.valrinix.util.InvalidEnumException;
import com.valrinix.util.ValidationException;
import com.valrinix.util.fileio.CompoundException;
import com.valrinix.util.fileio.ProcessRunner;
import com.valrinix.util.fileio.WorkspaceUtil;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.ArrayUtils;

public class SegyTools {

	/**
	 * Text table indexed by position throughout the class, up to index 42. It is built at class
	 * initialization through toXorChars and xorDecode. It must stay above baseArgs: static
	 * initializers run in textual order, and baseArgs reads strings[34].
	 */
	private static String strings[] = 
		{ xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")), 
		xorDecode(toXorChars("")) };

	private static final Logger logger = Logger.getLogger(SegyTools.class.getName());
	/**
	 * Becomes true on the first logEnvironment call, so later calls return at once.
	 */
	private static boolean ts;
	
	private static void logEnvironment() {
		if(ts) return;
		// The flag is set before the work, so a failing readVersion is logged once and not retried
		// on every later call.
		ts = true;
		String path = "";
		try {
			path = WorkspaceUtil.getDefaultPath();
			String version = readVersion();
			logger.info(strings[41] + path + strings[40] + version);
		} catch (Exception e) {
			logger.severe(strings[39] + path + strings[38] + e);
		}
		
	}
	
	/**
	 * Blocks until the tool exits, with fis as the process input. Only RuntimeExceptions are
	 * caught here, and they are rewrapped in a new RuntimeException.
	 */
	public static void runTool(FileInputStream fis, String src, String dst, String fn, int is, String enc) {
		logEnvironment();
		String[] args = buildToolArgs(src, dst, fn, is, enc);
		System.out.println(strings[30] + new File(src).getAbsolutePath());
		try {
			new ProcessRunner(fis, args).waitFor();
		} catch (RuntimeException e) {
			throw new RuntimeException(e);
		}
	}

	/**
	 * The order is fixed: tool path, command entry, then src, dst, fn and enc each joined to its
	 * prefix. The increment is added only when is > 1, verbosity only when it is > 0, and the
	 * threshold always comes last. Example: is=1 and verbosity 0 give 7 entries; is=4 and
	 * verbosity 2 give 9.
	 */
	private static String[] buildToolArgs(String src, String dst, String fn, int is, String enc) {
		String[] args = new String[] { WorkspaceUtil.getDefaultPath(), strings[12],
				strings[8] + src, strings[11] + dst, strings[10] + fn, strings[14] + enc };
		if (is > 1) {
			args = (String[]) ArrayUtils.add(args, strings[13] + is);
		}
		if (AbstractConsoleApp.getVerbosity() > 0) {
			args = (String[]) ArrayUtils.add(args, strings[9]
					+ AbstractConsoleApp.getVerbosity());
		}
		args = (String[]) ArrayUtils.add(args, strings[6] + AbstractConsoleApp.getThreshold());
		return args;
	}
	
	/**
	 * Runs a different command (strings[42]) with only dst and fn, and returns the captured output
	 * after waitFor returns.
	 */
	public static String runToolToString(FileInputStream fis, File dst, String fn) {
		logEnvironment();
		String[] args = new String[] { WorkspaceUtil.getDefaultPath(), strings[42],
				strings[11] + dst, strings[10] + fn };
		try {
			ProcessRunner processRunner = new ProcessRunner(fis, args);
			processRunner.waitFor();
			return processRunner.getOutput();
		} catch (RuntimeException e) {
			throw new RuntimeException(e);
		}
	}

	public static InputStream openFileStream(String fn, String src) {
		// A null encoding selects the threshold branch in openFileStreamRange.
		return openFileStreamWithArg(fn, src, null);
	}
	
	public static InputStream openFileStreamWithArg(String fn, String src, String enc) {
		// NaN bounds mean no range entries are added.
		return openFileStreamRange(fn, src, enc, Double.NaN, Double.NaN);
	}
	
	/**
	 * Returns the process's input stream without waiting for the process to exit. A non-null enc
	 * adds the encoding plus the flag in strings[15] instead of the threshold. The range is added
	 * only when both bounds are numbers, so a single NaN drops both.
	 */
	public static InputStream openFileStreamRange(String fn, String src, String enc, double mn, double mx) {
		logEnvironment();
		String[] args = new String[] { WorkspaceUtil.getDefaultPath(), strings[34],
				strings[4] + fn, strings[35] + src };
		if(enc != null) {
			args = (String[]) ArrayUtils.add(args, strings[16] + enc);
			args = (String[]) ArrayUtils.add(args, strings[15]);
		} else {
			args = (String[]) ArrayUtils.add(args, strings[6] + AbstractConsoleApp.getThreshold());
		}
		if(!Double.isNaN(mn) && !Double.isNaN(mx)) {
			args = (String[]) ArrayUtils.add(args, strings[7] + mn);
			args = (String[]) ArrayUtils.add(args, strings[3] + mx);
		}
		return new ProcessRunner(args).getInputStream();
	}

	/**
	 * Unlike its callers, this does not call logEnvironment, which itself calls readVersion.
	 */
	public static String readVersion() throws IOException {
		String[] args = new String[] { WorkspaceUtil.getDefaultPath(), strings[31] };
		return new ProcessRunner(args).readOutput();
	}
	
	public static String readText(String fn) {
		return readTextWithArg(fn, null);
	}

	/**
	 * A null enc leaves out the encoding entry. The process output is returned as one string.
	 */
	public static String readTextWithArg(String fn, String enc) {
		logEnvironment();
		String[] args = new String[] { WorkspaceUtil.getDefaultPath(), strings[17],
				strings[4] + fn, strings[18] };
		if(enc != null) args = (String[]) ArrayUtils.add(args, strings[16] + enc);
		return new ProcessRunner(args).readOutput();
	}

	/**
	 * The folder from res must be absent or a directory (asserted). The first run writes a view
	 * file there. The increment is then sampleCount divided by the grid count, using integer
	 * division: 1000 samples over a count of 250 gives 4, and a count of 0 throws
	 * ArithmeticException.
	 */
	public static void writeConverted(int sampleCount, File file, ResetAction res) {
		File folder = res.getFile();
		assert !folder.exists() || folder.isDirectory();
		File sfviewFile = new File(folder, strings[28]);
		String fn = strings[29];
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
		} catch (FileNotFoundException ex) {
			throw new RuntimeException(ex);
		}
		SegyTools.runToolToString(fis, sfviewFile, fn);
		int is = sampleCount / countSamples(sfviewFile);
		runConversion(file, is, res, sfviewFile, fn);
	}
	
	/**
	 * Opens a new stream on file for this second run. The encoding comes from the ResetAction's
	 * endianness, and the source is the ResetAction folder.
	 */
	private static void runConversion(File file, int is, ResetAction res, File dst, String fn) {
		String dstStr = dst.getAbsolutePath();
		String enc = formatByteOrder(res.getEndian());
		String srcStr = res.getFile().getAbsolutePath();
		FileInputStream fis = null;
		try {
			fis = new FileInputStream(file);
		} catch (FileNotFoundException ex) {
			throw new RuntimeException(ex);
		}
		runTool(fis, srcStr, dstStr, fn, is, enc);
	}

	/**
	 * hf must be null or simple (asserted). A null hf gives an empty source. Otherwise, hf's
	 * description has registry header names replaced by the tool's names, and the encoding comes
	 * from fsrc.
	 */
	public static InputStream openSegyStream(HeaderRegistry hs,
			FileSource fsrc, Criteria hf) {
		assert hf == null || hf.isSimple() : strings[0];
		File file = fsrc.getFile();
		String fn = file.getAbsolutePath();
		String src = hf == null ? "" : applyHeaderMappings(hs, hf.describe(false));
		return SegyTools.openFileStreamWithArg(fn, src, fsrc.getEncoding());
	}
	
	public static InputStream openSegyStreamDefault(HeaderRegistry hs,
			FileSource fsrc) {
		return openSegyStream(hs, fsrc, null);
	}

	/**
	 * String.replace replaces substrings in sequence, so a registered name contained in another
	 * name, or in an earlier replacement, can alter earlier results. OFFSET and SEMBLANCE both map
	 * to strings[24].
	 */
	private static String applyHeaderMappings(HeaderRegistry hs,
			String src) {
		src = replaceHeaderValue(hs, src, StandardHeader.INLINE, strings[25]);
		src = replaceHeaderValue(hs, src, StandardHeader.CROSSLINE, strings[27]);
		src = replaceHeaderValue(hs, src, StandardHeader.OFFSET, strings[24]);
		src = replaceHeaderValue(hs, src, StandardHeader.FREQUENCY, strings[22]);
		src = replaceHeaderValue(hs, src, StandardHeader.REALIZATION, strings[21]);
		src = replaceHeaderValue(hs, src, StandardHeader.VELOCITY, strings[23]);
		src = replaceHeaderValue(hs, src, StandardHeader.CHANNEL, strings[19]);
		src = replaceHeaderValue(hs, src, StandardHeader.TIME, strings[26]);
		src = replaceHeaderValue(hs, src, StandardHeader.DEPTH, strings[20]);
		src = replaceHeaderValue(hs, src, StandardHeader.SEMBLANCE, strings[24]);
		return src;
	}
	
	/**
	 * A header with no registered name is left alone, with an assertion that its target text does
	 * not already appear. Otherwise every occurrence of the name is replaced.
	 */
	private static String replaceHeaderValue(HeaderRegistry hs,
			String src, StandardHeader std, String tgt) {
		String nme = hs.nameOf(std);
		if (nme == null) {
			assert !src.contains(tgt);
		} else {
			src = src.replace(nme, tgt);
		}
		return src;
	}

	private static String formatByteOrder(Endianess enc) {
		// A null enc throws NullPointerException at the switch. Any constant other than the two
		// byte orders throws InvalidEnumException.
		switch (enc) {
		case BIG_ENDIAN:
			return strings[33];
		case LITTLE_ENDIAN:
			return strings[32];
		default:
			throw new InvalidEnumException(enc);
		}
	}

	public static InputStream openInputFile(String dst) throws FileNotFoundException {
		return openInputFile(new File(dst));
	}
	
	/**
	 * A valid workspace folder is streamed through the tool with an empty source. Anything else is
	 * opened as a plain file, which throws FileNotFoundException if it is missing.
	 */
	public static InputStream openInputFile(File dst) throws FileNotFoundException {
		InputStream ret;
		if (WorkspaceUtil.isValidFolder(dst)) {
			ret = openFileStream(dst.getAbsolutePath(), "");
		} else {
			ret = new FileInputStream(dst);
		}
		return ret;
	}

	/**
	 * Counts output lines starting with strings[37]; three such lines return 3. A
	 * CompoundException from readText returns 2 instead of a count. A path that is not a valid
	 * folder is rejected.
	 */
	public static int countHeaders(File file) {
		if (!WorkspaceUtil.isValidFolder(file))
			throw new IllegalArgumentException(strings[36] + file);
		String fn = file.getAbsolutePath();
		String text;
		try {
			text = readText(fn);
		} catch (CompoundException ex) {
			return 2;
		}
		int ret = 0;
		String[] lines = text.split("\n");
		for (String line : lines) {
			if (line.startsWith(strings[37]))
				ret++;
		}
		return ret;
	}
	
	/**
	 * Shared prefix for the builders below. ArrayUtils.add returns a new array each time, so the
	 * builders never change this one. The tool path is fixed when the class loads, while the other
	 * methods look it up on every call.
	 */
	public static final String[] baseArgs = new String[] {
			WorkspaceUtil.getDefaultPath(), strings[34],
			xorDecode(toXorChars("")),
			xorDecode(toXorChars("")),
			xorDecode(toXorChars(""))};

	/**
	 * Adds src, the per-sample value, the flag in strings[15] and the encoding to baseArgs.
	 */
	public static String[] buildFormatArgs(int secondsPerSample, String src, String enc) {
		String[] argsRangeFormat = (String[]) ArrayUtils.add(baseArgs, strings[4] + src);
		argsRangeFormat = (String[]) ArrayUtils.add(argsRangeFormat, strings[5] + secondsPerSample);
		argsRangeFormat = (String[]) ArrayUtils.add(argsRangeFormat, strings[15]);
		argsRangeFormat = (String[]) ArrayUtils.add(argsRangeFormat, strings[16] + enc);
		return argsRangeFormat;
	}
	
	/**
	 * Like buildIndexArgs, but adds the min/max range before the cache size.
	 */
	public static String[] buildRangeArgs(int secondsPerSample, String src, double mn, double mx) {
		String[] argsRangeFormat = (String[]) ArrayUtils.add(baseArgs, strings[4]
							+ src);
		argsRangeFormat = (String[]) ArrayUtils.add(argsRangeFormat, strings[5]
				+ secondsPerSample);
		argsRangeFormat = (String[]) ArrayUtils.add(argsRangeFormat, strings[7] + mn);
		argsRangeFormat = (String[]) ArrayUtils.add(argsRangeFormat, strings[3] + mx);
		argsRangeFormat = (String[]) ArrayUtils.add(argsRangeFormat, strings[6] + WorkspaceUtil.getCacheSize());
		return argsRangeFormat;
	}
	
	public static String[] buildIndexArgs(int secondsPerSample, String src) {
		String[] argsRangeFormat = (String[]) ArrayUtils.add(baseArgs, strings[4]
							+ src);
		argsRangeFormat = (String[]) ArrayUtils.add(argsRangeFormat, strings[5]
				+ secondsPerSample);
		argsRangeFormat = (String[]) ArrayUtils.add(argsRangeFormat, strings[6]
				+ WorkspaceUtil.getCacheSize());
		return argsRangeFormat;
	}
	
	/**
	 * args is ignored; only the one-time environment logging runs.
	 */
	public static void initLogging(String[] args) {
		SegyTools.logEnvironment();
	}

	/**
	 * Only the first line that fully matches pattern strings[2] is used. Its six groups form two
	 * first/last/step triples, and each triple counts 1 + (last - first) / step. Example:
	 * 100,200,10 gives 11; 1,50,1 gives 50; the product is 550. A zero step throws
	 * ArithmeticException, which is not caught. No matching line gives a ValidationException, and
	 * the reader is closed on every path.
	 */
	private static int countSamples(File sfviewFile) {
		BufferedReader reader;
		try {
			reader = new BufferedReader(new FileReader(sfviewFile));
		} catch (FileNotFoundException ex1) {
			throw new ValidationException(ex1);
		}
		String line = null;
		Pattern p = Pattern
				.compile(strings[2]);
		try {
			while ((line = reader.readLine()) != null) {
				Matcher m = p.matcher(line);
				if (m.matches()) {
					int in1 = Integer.parseInt(m.group(1));
					int in2 = Integer.parseInt(m.group(2));
					int id = Integer.parseInt(m.group(3));
					int xl1 = Integer.parseInt(m.group(4));
					int xl2 = Integer.parseInt(m.group(5));
					int xd = Integer.parseInt(m.group(6));
					int inc = 1 + (in2 - in1) / id;
					int xll = 1 + (xl2 - xl1) / xd;
					return inc * xll;
				}
			}
		} catch (NumberFormatException | IOException ex) {
			throw new RuntimeException(ex);
		} finally {
			IOUtils.closeQuietly(reader);
		}
		throw new ValidationException(String.format(
				strings[1],
				sfviewFile.getAbsolutePath()));
	}

	/**
	 * Only single-character inputs are changed, XOR-ed with '#'. toCharArray gives a new array, so
	 * xorDecode can modify it in place.
	 */
	private static char[] toXorChars(String val) {
		char[] vals = val.toCharArray();
		if (vals.length == 1) {
			vals[0] ^= '#';
		}
		return vals;
	}
	
	// decodes an entry of the string table with a repeating five-key xor
	private static String xorDecode(char[] vals) {
		// Position i uses key getXorCipher(i), and the keys cycle every five characters. Interning
		// means equal results share one String instance.
		for (int i = 0, n = vals.length; i < n; i++) {
			vals[i] = (char) (vals[i] ^ getXorCipher(i));
		}
		return new String(vals).intern();
	}

	/**
	 * i is a non-negative loop index, so i % 5 is always between 0 and 4.
	 */
	private static int getXorCipher(int i) {
		switch (i % 5) {
		case 0:
			return 0x2a;
		case 1:
			return 0x5c;
		case 2:
			return 0x2b;
		case 3:
			return 0x76;
		default:
			return 0x23;
		}
	}
	
}
