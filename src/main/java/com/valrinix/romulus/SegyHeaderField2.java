/*
 * Defines a fixed registry of header field descriptors, each pairing a lookup key and a display
 * name with a value type, a byte offset inside a header record and a flag saying whether it is
 * listed. Every constructor call with listed set to true appends the new entry to the shared
 * static list, so building the constants fills that list in declaration order. After all constants
 * exist, a static block indexes the listed entries by the lowercase and uppercase forms of their
 * keys. forName and findIgnoreCase look entries up in that index, and listValues exposes the list
 * read-only. Equality and hashing use key, type and offset, while ordering uses only the display
 * name.
 */
package com.valrinix.romulus;

import com.valrinix.romulus.core.HeaderEntry;
import com.valrinix.romulus.core.HeaderType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

public class SegyHeaderField2 extends HeaderEntry {

	/**
	 * Shared registry filled by the constructor. Static initializers run top to bottom, so this
	 * list must be created above the constants; if it were declared below them, the first listed
	 * constructor would call add on a null list and class initialization would fail.
	 */
	private static List values = new ArrayList();

    /**
     * Arguments run key, display name, value type, byte offset, listed flag. In the listed run,
     * offsets step by 4 after INT_TYPE entries and by 2 after SHORT_TYPE and UNSIGNED_SHORT_TYPE
     * entries; for example TRACL at 0 gives TRACR at 4, and TRID at 28 gives NVS at 30.
     */
    public final static SegyHeaderField2 TRACL = new SegyHeaderField2(decode(toChars("")), decode(toChars(""))	,HeaderType.INT_TYPE, 0, true);

    public final static SegyHeaderField2 TRACR = new SegyHeaderField2(decode(toChars("")), decode(toChars("")) ,HeaderType.INT_TYPE, 4,  true);

    public final static SegyHeaderField2 FLDR = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.INT_TYPE, 8,  true);

    public final static SegyHeaderField2 TRACF = new SegyHeaderField2(decode(toChars("")), decode(toChars("")), HeaderType.INT_TYPE, 12, true);

    public final static SegyHeaderField2 EP = new SegyHeaderField2(decode(toChars("")), decode(toChars("")), HeaderType.INT_TYPE, 16, true);

    public final static SegyHeaderField2 CDP = new SegyHeaderField2(decode(toChars("")), decode(toChars("")), HeaderType.INT_TYPE, 20, true);

    public final static SegyHeaderField2 CDPT = new SegyHeaderField2(decode(toChars("")), decode(toChars("")), HeaderType.INT_TYPE, 24, true);

    public final static SegyHeaderField2 TRID = new SegyHeaderField2(decode(toChars("")), decode(toChars("")), HeaderType.UNSIGNED_SHORT_TYPE, 28, true);

    public final static SegyHeaderField2 NVS = new SegyHeaderField2(decode(toChars("")), decode(toChars("")), HeaderType.SHORT_TYPE, 30, true);

    public final static SegyHeaderField2 NHS = new SegyHeaderField2(decode(toChars("")), decode(toChars("")), HeaderType.SHORT_TYPE, 32, true);

    public final static SegyHeaderField2 DUSE = new SegyHeaderField2(decode(toChars("")), decode(toChars("")), HeaderType.SHORT_TYPE, 34, true);

    public final static SegyHeaderField2 OFFSET = new SegyHeaderField2(decode(toChars("")), decode(toChars("")), HeaderType.INT_TYPE, 36, true);

    public final static SegyHeaderField2 GELEV = new SegyHeaderField2(decode(toChars("")), decode(toChars("")), HeaderType.INT_TYPE, 40, true);

    public final static SegyHeaderField2 SELEV = new SegyHeaderField2(decode(toChars("")), decode(toChars("")), HeaderType.INT_TYPE, 44, true);

    public final static SegyHeaderField2 SDEPTH = new SegyHeaderField2(decode(toChars("")), decode(toChars("")), HeaderType.INT_TYPE, 48, true);

    public final static SegyHeaderField2 GDEL = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.INT_TYPE, 52, true);

    public final static SegyHeaderField2 SDEL = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.INT_TYPE, 56, true);

    public final static SegyHeaderField2 SWDEP = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.INT_TYPE, 60, true);

    public final static SegyHeaderField2 GWDEP = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.INT_TYPE, 64, true);

    public final static SegyHeaderField2 SCALEL = new SegyHeaderField2(decode(toChars("")), decode(toChars("")), HeaderType.SHORT_TYPE, 68, true);

    public final static SegyHeaderField2 SCALCO = new SegyHeaderField2(decode(toChars("")), decode(toChars("")), 	HeaderType.SHORT_TYPE, 70, true);

    public final static SegyHeaderField2 SX = new SegyHeaderField2(decode(toChars("")), decode(toChars("")), HeaderType.INT_TYPE, 72, true);

    public final static SegyHeaderField2 SY = new SegyHeaderField2(decode(toChars("")), decode(toChars("")), HeaderType.INT_TYPE, 76, true);

    public final static SegyHeaderField2 GX = new SegyHeaderField2(decode(toChars("")), decode(toChars("")), HeaderType.INT_TYPE, 80, true);

    public final static SegyHeaderField2 GY = new SegyHeaderField2(decode(toChars("")), decode(toChars("")), HeaderType.INT_TYPE, 84, true);

    public final static SegyHeaderField2 COUNIT = new SegyHeaderField2(decode(toChars("")), decode(toChars("")), HeaderType.SHORT_TYPE, 88, true);

    public final static SegyHeaderField2 WEVEL = new SegyHeaderField2(decode(toChars("")), decode(toChars("")), HeaderType.SHORT_TYPE, 90, true);

    public final static SegyHeaderField2 SWEVEL = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.SHORT_TYPE, 92, true);

    public final static SegyHeaderField2 SUT = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.SHORT_TYPE, 94, true);

    public final static SegyHeaderField2 GUT = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.SHORT_TYPE, 96, true);

    public final static SegyHeaderField2 SSTAT = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.SHORT_TYPE, 98, true);

    public final static SegyHeaderField2 GSTAT = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.SHORT_TYPE, 100, true);

    public final static SegyHeaderField2 TSTAT = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.SHORT_TYPE, 102, true);

    public final static SegyHeaderField2 LAGA = new SegyHeaderField2(decode(toChars("")), decode(toChars("")), HeaderType.SHORT_TYPE, 104, true);

    public final static SegyHeaderField2 LAGB = new SegyHeaderField2(decode(toChars("")), decode(toChars("")), HeaderType.SHORT_TYPE, 106, true);

    public final static SegyHeaderField2 DELRT = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.SHORT_TYPE, 108, true);

    public final static SegyHeaderField2 MUTS = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.SHORT_TYPE, 110, true);

    public final static SegyHeaderField2 MUTE = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.SHORT_TYPE, 112, true);

    public final static SegyHeaderField2 NS = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.UNSIGNED_SHORT_TYPE, 114, true);

    public final static SegyHeaderField2 DT = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),	HeaderType.UNSIGNED_SHORT_TYPE, 116, true);

    public final static SegyHeaderField2 GAIN = new SegyHeaderField2(decode(toChars("")), decode(toChars("")), HeaderType.SHORT_TYPE, 118, true);

    public final static SegyHeaderField2 IGC = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.SHORT_TYPE, 120, true);

    public final static SegyHeaderField2 IGI = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.SHORT_TYPE, 122, true);

    public final static SegyHeaderField2 CORR = new SegyHeaderField2(decode(toChars("")), decode(toChars("")), HeaderType.SHORT_TYPE, 124, true);

    public final static SegyHeaderField2 SFS = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.SHORT_TYPE, 126, true);

    public final static SegyHeaderField2 SFE = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.SHORT_TYPE, 128, true);

    public final static SegyHeaderField2 SLEN = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.SHORT_TYPE, 130, true);

    public final static SegyHeaderField2 STYP = new SegyHeaderField2(decode(toChars("")), decode(toChars("")), HeaderType.SHORT_TYPE, 132, true);

    public final static SegyHeaderField2 STAS = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.SHORT_TYPE, 134, true);

    public final static SegyHeaderField2 STAE = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.SHORT_TYPE, 136, true);

    public final static SegyHeaderField2 TATYP = new SegyHeaderField2(decode(toChars("")), decode(toChars("")), HeaderType.SHORT_TYPE, 138, true);

    public final static SegyHeaderField2 AFILF = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.SHORT_TYPE, 140, true);

    /**
     * Single-name, unlisted entries reuse bytes already covered by listed ones. DUCrew04 starts at
     * 140 like AFILF, and DUCrew05 at 141 falls inside AFILF's span. Because they are not in the
     * list, forName and findIgnoreCase never return them; only the constant itself reaches them.
     */
    public final static SegyHeaderField2 DUCrew04 = new SegyHeaderField2(decode(toChars(""))	,HeaderType.BYTE_TYPE, 140, false);

    public final static SegyHeaderField2 DUCrew05 = new SegyHeaderField2(decode(toChars(""))	,HeaderType.BYTE_TYPE, 141, false);

    public final static SegyHeaderField2 AFILS = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.SHORT_TYPE, 142, true);

    public final static SegyHeaderField2 NOFILF = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.SHORT_TYPE, 144, true);

    public final static SegyHeaderField2 NOFILS = new SegyHeaderField2(decode(toChars("")), decode(toChars("")), HeaderType.SHORT_TYPE, 146, true);

    public final static SegyHeaderField2 LCF = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.SHORT_TYPE, 148, true);

    public final static SegyHeaderField2 HCF = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.SHORT_TYPE, 150, true);

    public final static SegyHeaderField2 LCS = new SegyHeaderField2(decode(toChars("")), decode(toChars("")), HeaderType.SHORT_TYPE, 152, true);

    public final static SegyHeaderField2 HCS = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.SHORT_TYPE, 154, true);

    public final static SegyHeaderField2 YEAR = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.SHORT_TYPE, 156, true);

    public final static SegyHeaderField2 DAY = new SegyHeaderField2(decode(toChars("")), decode(toChars("")), HeaderType.SHORT_TYPE, 158, true);

    public final static SegyHeaderField2 HOUR = new SegyHeaderField2(decode(toChars("")), decode(toChars("")), HeaderType.SHORT_TYPE, 160, true);

    public final static SegyHeaderField2 MINUTE = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.SHORT_TYPE, 162, true);

    public final static SegyHeaderField2 SEC = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.SHORT_TYPE, 164, true);

    public final static SegyHeaderField2 TIMBAS = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.SHORT_TYPE, 166, true);

    public final static SegyHeaderField2 TRWF = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.SHORT_TYPE, 168, true);

    public final static SegyHeaderField2 GRNORS = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.SHORT_TYPE, 170, true);

    public final static SegyHeaderField2 GRNOFR = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.SHORT_TYPE, 172, true);

    public final static SegyHeaderField2 GRNLOF = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.SHORT_TYPE, 174, true);

    public final static SegyHeaderField2 GAPS = new SegyHeaderField2(decode(toChars("")), decode(toChars("")), HeaderType.SHORT_TYPE, 176, true);

    public final static SegyHeaderField2 OTRAV = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),	HeaderType.SHORT_TYPE, 178, true);

    /**
     * Declared out of offset order and unlisted, at offset 236, which UI2 and DUFreQst also use.
     * It takes no part in lookups or in listValues.
     */
    public final static SegyHeaderField2 MARK = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.INT_TYPE, 236, false);

    public final static SegyHeaderField2 ENSEMBLEX = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.INT_TYPE, 180, true);

    public final static SegyHeaderField2 ENSEMBLEY = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.INT_TYPE, 184, true);

    public final static SegyHeaderField2 INLINE = new SegyHeaderField2(decode(toChars("")), decode(toChars("")), HeaderType.INT_TYPE, 188, true);

    public final static SegyHeaderField2 CROSSLINE = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.INT_TYPE, 192, true);

    public final static SegyHeaderField2 SHOTPOINT = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.INT_TYPE, 196, true);

    public final static SegyHeaderField2 SCALSP = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.SHORT_TYPE, 200, true);

    public final static SegyHeaderField2 TVMU = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.SHORT_TYPE, 202, true);

    public final static SegyHeaderField2 TCM = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.INT_TYPE, 204, true);

    /**
     * DUTVPT20 and DUTVPV20 split the four bytes starting at TCM's offset 204 into two short
     * values at 204 and 206, and are reachable only through their constants.
     */
    public final static SegyHeaderField2 DUTVPT20 = new SegyHeaderField2(decode(toChars(""))	,HeaderType.SHORT_TYPE, 204, false);

    public final static SegyHeaderField2 DUTVPV20 = new SegyHeaderField2(decode(toChars(""))	,HeaderType.SHORT_TYPE, 206, false);

    public final static SegyHeaderField2 TCP = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.SHORT_TYPE, 208, true);

    public final static SegyHeaderField2 TU = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.SHORT_TYPE, 210, true);

    public final static SegyHeaderField2 TID = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.SHORT_TYPE, 212, true);

    public final static SegyHeaderField2 STH = new SegyHeaderField2(decode(toChars("")), decode(toChars("")), HeaderType.SHORT_TYPE, 214, true);

    public final static SegyHeaderField2 ST = new SegyHeaderField2(decode(toChars("")), decode(toChars("")), HeaderType.SHORT_TYPE, 216, true);

    public final static SegyHeaderField2 SEDM = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.INT_TYPE, 218, true);

    public final static SegyHeaderField2 DUCrew01 = new SegyHeaderField2(decode(toChars(""))	,HeaderType.BYTE_TYPE, 218, false);

    public final static SegyHeaderField2 DUCrew02 = new SegyHeaderField2(decode(toChars(""))	,HeaderType.BYTE_TYPE, 219, false);

    public final static SegyHeaderField2 DUCrew03 = new SegyHeaderField2(decode(toChars(""))	,HeaderType.BYTE_TYPE, 220, false);

    public final static SegyHeaderField2 DUCrew06 = new SegyHeaderField2(decode(toChars(""))	,HeaderType.BYTE_TYPE, 221, false);

    public final static SegyHeaderField2 SEDE = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.SHORT_TYPE, 222, true);

    public final static SegyHeaderField2 SMM = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.INT_TYPE, 224, true);

    /**
     * A float view of offset 224, which SMM covers as an int. Only SMM is listed, so lookups by
     * offset-based key resolve to SMM.
     */
    public final static SegyHeaderField2 DUMutVel = new SegyHeaderField2(decode(toChars(""))	,HeaderType.FLOAT_TYPE, 224, false);

    public final static SegyHeaderField2 SME = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.SHORT_TYPE, 228, true);

    public final static SegyHeaderField2 SMU = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.SHORT_TYPE, 230, true);

    /**
     * UI1 and DUNmSpMi share offset 232. UI1 is unlisted and DUNmSpMi is listed, so listValues
     * reports offset 232 as a float entry.
     */
    public final static SegyHeaderField2 UI1 = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.INT_TYPE, 232, false);

    public final static SegyHeaderField2 DUNmSpMi = new SegyHeaderField2(decode(toChars(""))	,HeaderType.FLOAT_TYPE, 232, true);

    public final static SegyHeaderField2 UI2 = new SegyHeaderField2(decode(toChars("")), decode(toChars("")),HeaderType.INT_TYPE, 236, false);

    /**
     * Listed float entry at 236. MARK and UI2 share this offset but are unlisted, so this is the
     * only entry for 236 in the list and the lookup map.
     */
    public final static SegyHeaderField2 DUFreQst = new SegyHeaderField2(decode(toChars(""))	,HeaderType.FLOAT_TYPE, 236, true);

	/**
	 * Assigned in the static block below, after every constant has been built. Entries created
	 * later through the public constructors join the list but are not added here.
	 */
	private static Map caseInsensitiveValues;

	 static {
		// Each listed entry goes in twice. For a hypothetical key "Ab", the map holds "ab" and
		// "AB", but not "Ab". If two keys share a case form, the entry listed later replaces the
		// earlier one.
		caseInsensitiveValues = new HashMap();
		// Iterates the read-only view, which reflects the list's contents as they stand when this
		// block runs.
		java.util.Iterator it = listValues().iterator();
		while (it.hasNext()) {
			SegyHeaderField2 header = (SegyHeaderField2) it.next();
			caseInsensitiveValues.put(header.getHeaderKey().toLowerCase(), header);
			caseInsensitiveValues.put(header.getHeaderKey().toUpperCase(), header);
		}
    }

	/**
	 * Strict lookup that throws instead of returning null. The name must match a stored form
	 * exactly, so "ab" and "AB" succeed while "Ab" throws IllegalArgumentException with the name
	 * appended to the message.
	 */
	public static SegyHeaderField2 forName(String name) {
		SegyHeaderField2 rval = (SegyHeaderField2) caseInsensitiveValues.get(name);
		if (rval == null) {
			// not a registered header,
			throw new IllegalArgumentException(strings[1]	+ name + "");
		}
		return rval;
	}

	/**
	 * Offset of the field's first byte within the header record. It is fixed at construction and
	 * is one of the three values equals and hashCode compare.
	 */
	private final int bytePos;
	/**
	 * Display name, which the four-argument constructor sets equal to the key.
	 */
	private String humanName = null;
    public static int count = 0;

	/**
	 * Uses the key as the display name too, so getDisplayName returns the key for these entries.
	 */
	public SegyHeaderField2(String headerKey, HeaderType type, int bytePos, boolean listed) {
		this(headerKey, headerKey, type, bytePos, listed);
	}

	/**
	 * The superclass keeps the key and type; headerKey and headerType are the fields that equals,
	 * hashCode and getDisplayName read. Registration happens here, so any listed instance joins
	 * the shared list the moment it is built, including one made by outside code after class
	 * initialization.
	 */
	public SegyHeaderField2(String headerKey, String humanName, HeaderType type, int bytePos, boolean listed) {
		super(headerKey, type);
		this.bytePos = bytePos;
		this.humanName = humanName;
		if (listed) values.add(this);
	}

	public int getBytePos() {
        return bytePos;
	}

	/**
	 * Another name for the inherited getHeaderType, with the same result.
	 */
	public HeaderType getType() {
		return getHeaderType();
	}

	/**
	 * Falls back to the key only when a null display name was passed to the five-argument
	 * constructor.
	 */
	public String getDisplayName(){
		if (humanName != null){
			return humanName;
		}
		return headerKey;
	}


	/**
	 * strings[0] is the format pattern for toString and strings[1] the message prefix for forName.
	 * It is initialized after the constants and the static block, which do not read it, and is
	 * read only when those methods are called.
	 */
	private static String[] strings = new String[] {decode(toChars("")),decode(toChars("")) };
	public String toString() {
		// Formats three arguments in order: key, type and offset, with the offset boxed as an
		// Integer.
		return (String.format(strings[0],
							  new Object[] {getHeaderKey(),
										   getHeaderType(),
										   Integer.valueOf(bytePos)}));
	}

	/**
	 * Returns a read-only view backed by the shared list, so it shows later registrations. add or
	 * remove on it throws UnsupportedOperationException.
	 */
	public static List listValues() {
		return Collections.unmodifiableList(values);
	}

	/**
	 * Lenient lookup that returns null for an unknown name. The name is uppercased first, so "Ab"
	 * finds the "AB" entry, and a null name looks up the null key, which is never stored, so the
	 * result is null.
	 */
	public static SegyHeaderField2 findIgnoreCase(String name) {
		return (SegyHeaderField2) caseInsensitiveValues.get(name == null ? null : name.toUpperCase());
	}

	/**
	 * Two entries are equal when key, type and offset all match. The display name is ignored, so
	 * entries differing only in display name are equal.
	 */
	public boolean equals(Object o) {
		if (!(o instanceof SegyHeaderField2))
			return false;

		SegyHeaderField2 that = (SegyHeaderField2) o;

		return (new EqualsBuilder().append(this.headerKey, that.headerKey)
								.	append(this.headerType, that.headerType)
								.	append(this.bytePos, that.bytePos)
								.isEquals());
	}

	public int hashCode() {
		// Hashes the same three fields that equals compares, so equal entries get equal hashes.
		// HashCodeBuilder requires both seeds to be odd and nonzero, which these are.
		return (new HashCodeBuilder(-1366940327, -271499117).append(this.headerKey)
															.	append(this.headerType)
															.	append(this.bytePos)
															.toHashCode());
	}

	/**
	 * Orders by display name, read straight from the field, using String's lexicographic
	 * comparison. Any object that is not an instance of this class gives -1.
	 */
	public int compareTo(Object o) {
		if (!(o instanceof SegyHeaderField2))
			return -1;

		SegyHeaderField2 that = (SegyHeaderField2) o;
		// Entries with the same display name compare as 0 even if their offsets or types differ,
		// so this ordering can call two entries equal that equals does not.
		return this.humanName.compareTo(that.humanName);
	}

    // Prepares an obfuscated literal for decode().
    private static char[] toChars(String str){
        // toCharArray gives a fresh array, so decode's in-place changes never touch the literal.
        char[] val = str.toCharArray();
        // Only a one-character input gets this extra step. Longer inputs pass through unchanged. A
        // single character is XORed with 42 here and then with 53 in decode, a combined XOR of 31.
        if(val.length== 1){
			val[0] ^= 42;
        }
        return val;
    }

    // Undoes the repeating five-value XOR applied to obfuscated literals.
    private static String decode(char[] vals){
        // Each character is XORed with a value picked by its index modulo 5, cycling 53, 105, 117,
        // 122, 42. For example, index 7 gives 7 % 5 = 2 and uses 117. The starting value of enc is
        // always overwritten by the switch before use.
        for(int i =0, enc = 42, len = vals.length; i < len; i++ ){
            switch (i%5){
                case 0: enc = 53; break;
                case 1: enc = 105; break;
                case 2: enc = 117; break;
                case 3: enc = 122; break;
                default: enc = 42; break;
            }
            vals[i] ^= enc;
        }
        // Interning returns the pooled String instance, so equal results from different calls are
        // the same object.
        return new String(vals).intern();
    }

}
