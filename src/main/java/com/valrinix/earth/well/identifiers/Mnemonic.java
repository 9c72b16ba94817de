package com.valrinix.earth.well.identifiers;

import com.valrinix.util.AbstractWriter;
import com.valrinix.util.GraphSettingsStore;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import fj.F;

import ogdl.IGraph;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/**
 * This class is used to identify a curve with a canonical mnemonic and an
 * optional description.
 * 
 */
public class Mnemonic implements Comparable, MementoProvider {

	/** Message of the exception thrown when a null mnemonic is given. */
	private static String nullMnemonicMessage = decode(toChars(""));

	public static final Mnemonic DEFAULT = 
		new Mnemonic(		
			decode(toChars("")),
			decode(toChars(""))
		);
	
	// Maps a Mnemonic to its mnemonic string
	public static F mnemonicToName = new MnemonicNameFunction();
	
	// Maps a string to a Mnemonic, or to null for a blank string
	public static F stringToMnemonic = new StringToMnemonicFunction();

	public static boolean trace;

	// Instance

	private String mnemonic;
	private String description;

	/** Stores the hashcode once calculated */
	private transient int hashCache;

	// Static Accessors

	static String assignMnemonicFor(Mnemonic m, String mnemonic) {
		m.mnemonic = mnemonic;
		return mnemonic;
	}
	
	static String assignDescriptionFor(Mnemonic m, String description) {
		m.description = description;
		return description;
	}
	
	static String readMnemonicFrom(Mnemonic m) {
		return m.mnemonic;
	}
	static String readDescriptionFrom(Mnemonic m) {
		return m.description;
	}

	// Constructors

	/** Constructs an unnamed mnemonic with no description. */
	public Mnemonic() {
		mnemonic = null;
		description = null;
	}

	/**
	 * Constructs a mnemonic with the given mnemonic and with an empty description.
	 */

	public Mnemonic(String mnemonic) {
		this(mnemonic, "");
	}
	

	/**
	 * Constructs a mnemonic with the given mnemonic and description.
	 * 
	 * @param mnemonic
	 *            The canonical mnemonic for the parameter. A non-null, non
	 *            empty string should be used.
	 * @param description
	 *            A descriptive string describing the parameter. May be null.
	 */
	public Mnemonic(String mnemonic, String description) {

		if (mnemonic == null)
			throw new IllegalArgumentException(nullMnemonicMessage);
		
		assert mnemonic != null;

		this.mnemonic = mnemonic;
		this.description = description;
	}

	/** Returns a textual description of this mnemonic. May be null. */
	public String getDescription() {
		return description;
	}

	/** Returns the canonical mnemonic for this mnemonic. */
	public String getMnemonic() {
		return mnemonic;
	}

	public void setMnemonic(String mnemonic) {
		this.mnemonic = mnemonic;
		this.hashCache = 0;
	}

	/** The mnemonic string, under the names the curve editors and loaders use. */
	public String getName() {
		return mnemonic;
	}

	public String getDisplayName() {
		return mnemonic;
	}

	public String getLabel() {
		return mnemonic;
	}

	public String toText() {
		return mnemonic;
	}

	public void setName(String name) {
		setMnemonic(name);
	}

	/** Checks for object equality, based on underlying mnemonic values. */
	@Override
	public boolean equals(Object obj) {

		if (obj == null || !(obj instanceof Mnemonic)) {
			return false;
		}

		Mnemonic mnemonic = (Mnemonic) obj;

		return new EqualsBuilder().append(this.mnemonic, mnemonic.mnemonic)
				.isEquals();
	}

	/** Returns the hashcode, based on the mnemonic String. */
	@Override
	public int hashCode() {

		if (hashCache == 0) {
			hashCache = new HashCodeBuilder()
			.append(mnemonic)
			.toHashCode();
		}

		return hashCache;
	}

	/**
	 * Compares the mnemonic string for this Mnemonic object with that of the
	 * supplied one, uning String.compareToIgnoreCase()
	 */
	public int compareMnemonic(Mnemonic mnemonic) {
		return this.mnemonic.compareToIgnoreCase(mnemonic.mnemonic);
	}

	/** Returns a textual representation, the mnemonic string */
	@Override
	public String toString() {
		return mnemonic;
	}
	
	public MnemonicMemento buildMemento() throws SerialisationException {

    	return (MnemonicMemento) Memento.getForInstance(this, 
    			MnemonicMemento.class);
    }	

	/**
	 * Writes this mnemonic to the given writer.
	 */
	public void save(AbstractWriter writer) {
		new MnemonicSaver(
				(Mnemonic) Mnemonic.this,
				writer
		).save();
	}
    
	/**
	 * Reads the mnemonic and description of this mnemonic from the given graph.
	 */
    public void load(GraphSettingsStore  graph,IGraph g) {
		new MnemonicGraphLoader(
				(Mnemonic) Mnemonic.this,
				graph
		).load(g);
	}

	/**
	 * @see java.lang.Comparable#compareTo(Object)
	 */
	@Override
	public int compareTo(Object o) {
		return this.compareMnemonic((Mnemonic) o);
	}
    
    @Override
    public Memento getMemento() throws SerialisationException { return buildMemento();
    }
	
private static char[] toChars(String s)
{
	char[] cs = s.toCharArray();
	if (cs.length == 1)
		cs[0] ^= 0x23;
	return cs;
}

private static String decode(char[] chars)
{
	for (int i = 0, n = chars.length; i < n; i++)
	{
		int xor;
		switch(i % 5)
		{
			case 0:
				xor = 0x57;
				break;
			case 1:
				xor = 0x5c;
				break;
			case 2:
				xor = 0x3d;
				break;
			case 3:
				xor = 0x1c;
				break;
			default:
				xor = 0x23;
				break;
		}
		
		chars[i] = (char)(chars[i] ^ xor);
	}
	return new String(chars).intern();
}

}
