/*
 * Describes a depth datum as a combination of measurement type, reference kind and unit, with two
 * ready-made metre-based constants. The three parts are final, so equality, the cached hash and
 * the text form all derive from them alone. Saving and restoring go through DepthDatumMemento,
 * which stores each part as text.
 */
package com.valrinix.earth.location.timedepth;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;
import org.jscience.physics.units.SI;
import org.jscience.physics.units.Unit;

public class DepthDatum2 implements MementoProvider {
	public static final DepthDatum2 TRUE_VERTICAL_SUBSEA = new DepthDatum2(
			DepthDatum.trueVerticalDepth, DepthKind.subSea, SI.METER);
	public static final DepthDatum2 MEASURED_KELLY_BUSHING = new DepthDatum2(
			DepthDatum.measuredDepth, DepthKind.kellyBushing, SI.METER);
	private final DepthDatum type;
	private final DepthKind reference;
	private final Unit unit;

	/**
	 * Zero means the hash has not been computed yet; see hashCode.
	 */
	private transient int cachedHash;
	/**
	 * When set, each DepthDatumMemento refresh adds one to Memento.counter.
	 */
	public static boolean traceEnabled;
	
	public DepthDatum2(DepthDatum type, DepthKind ref, Unit unit) {
		this.reference = ref;
		this.type = type;
		this.unit = unit;
	}

	public DepthKind getReference() {
		return reference;
	}

	public DepthDatum getType() {
		return type;
	}

	public Unit getUnit() {
		return unit;
	}

	@Override
	public String toString() {
		// Labels are joined out of index order: label 0, type, label 2, reference, label 1, unit.
		return (labels[0] + type + labels[2]
				+ reference + labels[1] + unit);
	}

	@Override
	public Memento getMemento() throws SerialisationException {
		return createMemento();
	}

	public DepthDatumMemento createMemento() throws SerialisationException {
		return (DepthDatumMemento) Memento.getForInstance(this,
				DepthDatumMemento.class);
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof DepthDatum2)) {
			return false;
		}

		DepthDatum2 other = (DepthDatum2) obj;
		// Two datums are equal when type, reference and unit are all equal; no other state exists.
		return new EqualsBuilder().append(
				type, other.type).append(reference, other.reference).append(
				unit, other.unit).isEquals();
	}

	@Override
	public int hashCode() {
		// Computed on first use and cached; a result of 0 is recomputed on each call.
		if (cachedHash == 0) {
			cachedHash = new HashCodeBuilder()
					.append(type).append(reference).append(unit).toHashCode();
		}

		return cachedHash;
	}
	

	private static String[] labels = new String[]{
			xorDecode(prepareKey("")),
			xorDecode(prepareKey("")),
			xorDecode(prepareKey(""))};

	// First step of restoring an encoded string constant.
	private static char[] prepareKey(String text) {
		char[] l = text.toCharArray();
		// Only a one-character input gets this extra XOR before the repeating key is applied.
		if (l.length == (3 - 2))
			l[0] = (char) (l[0] ^ 7 * 8 + 3);
		return l;
	}

	// Second step: XORs each character with a repeating five-value key.
	private static String xorDecode(char[] chars) {
		for (int i = 0, l = chars.length; i < l; i++) {
			char c = chars[i];
			int k;
			switch (i % 5) {
				case 0 :
					k = 16 + 1;
					break;
				case 1 :
					k = 2 * 14;
					break;
				case 2 :
					k = 19 - 7;
					break;
				case 3 :
					k = 14 - 10;
					break;
				default :
					k = 15 * 4 - 1;
					break;
			}
			chars[i] = (char) (c ^ k);
		}
		// Interned, so equal decoded strings share one instance.
		return new String(chars).intern();
	}
}
