/*
 * Saves a TrendyLithologyProcess by storing its source as a generic Memento from
 * Memento.getMementoFor. It rebuilds a process from that memento according to the memento's
 * concrete type. A non-reservoir memento is applied with applyDetail and a reservoir memento with
 * applySource. Each matching branch returns only while QuantityComponentField.enabled is false.
 * Otherwise control reaches the IllegalArgumentException, as it does for any other memento type.
 */
package com.valrinix.earth.medium.process;

import com.valrinix.earth.medium.TrendyNonReservoirLithology;
import com.valrinix.earth.medium.TrendyNonReservoirLithology$TrendyNonReservoirLithologyMemento;
import com.valrinix.earth.medium.TrendyReservoirLithology;
import com.valrinix.earth.medium.TrendyReservoirLithology$TrendyReservoirLithologyMemento;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretakerAwareMemento;
import com.valrinix.workflow.WorkflowCaretaker;

/**
 * Long term storage of a trendy lithology source, regardless of internal structure.
 */

public class TrendyLithologySourceBuilder$TrendyLithologySourceBuilderMemento extends
		WorkflowCaretakerAwareMemento  {

	public TrendyLithologySourceBuilder$TrendyLithologySourceBuilderMemento(TrendyLithologyProcess builder)
			throws SerialisationException {
		super(builder);
	}

	@Override
	public void refresh() throws SerialisationException {
		TrendyLithologyProcess builder = (TrendyLithologyProcess)getOriginator();

		trendyLithology = Memento.getMementoFor(TrendyLithologyProcess.getSource(builder));
	}

	public TrendyLithologyProcess buildOriginatorTyped(WorkflowCaretaker caretaker) {
		// Read once, so both branches test the same value.
		boolean enabled = QuantityComponentField.enabled;
		TrendyLithologyProcess original = new TrendyLithologyProcess(caretaker);

		if (trendyLithology instanceof TrendyNonReservoirLithology$TrendyNonReservoirLithologyMemento) {
			// The originator is cast to the non-reservoir type that matches the memento checked
			// just above.
			TrendyLithologyProcess.applyDetail(original, (TrendyNonReservoirLithology)trendyLithology.getOriginator());

			// When the flag is true, this branch does not return and the method goes on to the
			// reservoir check.
			if (!enabled) {
				return original;
			}
		}

		if (trendyLithology instanceof TrendyReservoirLithology$TrendyReservoirLithologyMemento) {
			// The originator is cast to the reservoir type that matches the memento checked just
			// above.
			TrendyLithologyProcess.applySource(original, (TrendyReservoirLithology)trendyLithology.getOriginator());

			if (!enabled) {
				return original;
			}
		}

		// The message is errorPrefix followed by the memento's class name, which shows the type
		// that reached this line.
		throw new IllegalArgumentException(errorPrefix + trendyLithology.getClass().getName());
	}

	@Override
	public MementoProvider buildOriginator(WorkflowCaretaker caretaker) {
		// Untyped entry point; gives the same result as buildOriginatorTyped.
		return buildOriginatorTyped(caretaker);
	}

	/**
	 * Decodes the masked string constants.
	 */
	private static char[] toXorChars(String encode) {
		char[] chars = encode.toCharArray();

		if (chars.length ==  1) {
			chars[0] = (char)(chars[0] ^ 0x16);
		}

		return chars;
	}

	/**
	 * XORs each char in place with a key chosen by index % 5, then interns the result.
	 */
	private static String xorDecode(char[] chars) {
		int len = chars.length;
		for (int index=0; index < len; index++) {
			char nextXor = 0;

			switch (index % 5) {

			case 0:
				nextXor = 0x4A;
				break;
			case 1:
				nextXor = 0x0F;
				break;
			case 2:
				nextXor = 0x40;
				break;
			case 3:
				nextXor = 0x33;
				break;
			default:
				nextXor = 0x16;
				break;
			}

			chars[index] = (char)(chars[index] ^ nextXor);
		}

		return new String(chars).intern();
	}

	private static String errorPrefix = xorDecode(toXorChars(""));

	/**
	 * Declared as the general Memento type so either lithology memento fits; buildOriginatorTyped
	 * tells them apart with instanceof.
	 */
	private Memento trendyLithology;
}
