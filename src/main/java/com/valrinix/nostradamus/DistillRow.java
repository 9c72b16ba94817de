/*
 * Turns workflow media into flat rows of names and numbers and writes them as CSV. fromMedium
 * picks a factory by the element's runtime type. A GassmannFluidComposite fills every field, while
 * the four other supported kinds give a name with fixed defaults. writeCsv writes one header
 * record, then one record per element, and reports percentage progress as it goes.
 */
package com.valrinix.nostradamus;

import com.csvreader.CsvWriter;
import com.valrinix.earth.medium.ConstantLithologyGenerator;
import com.valrinix.earth.medium.GassmannFluidComposite;
import com.valrinix.earth.medium.LithologyLabel;
import com.valrinix.earth.medium.NamedMedium;
import com.valrinix.earth.medium.SimpleFluidComposite;
import com.valrinix.earth.medium.SimpleLithologyComposite;
import com.valrinix.earth.medium.TrendyNonReservoirLithology;
import com.valrinix.earth.wedge.WedgeLithofluidComposite;
import com.valrinix.util.NumberFormatter2;
import com.valrinix.util.logging.ProgressListener;
import com.valrinix.util.serialisation.Memento;

import java.io.IOException;
import java.io.Writer;
import java.util.List;

public class DistillRow
{
	/**
	 * Format pattern that String.format applies to every numeric column.
	 */
	private final static String numberFormat = decrypt(encode(""));

	private final String sourceName;

	private final String targetName;

	private final double amount;

	private final double converted;

	private final String currency;

	private final String unitName;

	private final double unitRate;

	private final double unitAmount;

	/**
	 * Header and message texts, filled once in the static block. writeCsv writes the headers in a
	 * fixed index order that differs from array order.
	 */
	private static String[] strings;

	static
	{
		strings = new String[13];
		strings[0] = decrypt(encode(""));
		strings[1] = decrypt(encode(""));
		strings[2] = decrypt(encode(""));
		strings[3] = decrypt(encode(""));
		strings[4] = decrypt(encode(""));
		strings[5] = decrypt(encode(""));
		strings[6] = decrypt(encode(""));
		strings[7] = decrypt(encode(""));
		strings[8] = decrypt(encode(""));
		strings[9] = decrypt(encode(""));
		strings[10] = decrypt(encode(""));
		strings[11] = decrypt(encode(""));
		strings[12] = decrypt(encode(""));
	}

	/**
	 * For rows built by fromTransfer, converted receives the ratio's absolute error and unitAmount
	 * receives the second ratio's absolute error.
	 */
	public DistillRow(final String sourceName, final String targetName, final double amount,
			final double converted, final String currency, final String unitName,
			final double unitRate, final double unitAmount)
	{
		this.sourceName = sourceName;
		this.targetName = targetName;
		this.amount = amount;
		this.converted = converted;
		this.currency = currency;
		this.unitName = unitName;
		this.unitRate = unitRate;
		this.unitAmount = unitAmount;
	}

	public String getSourceName()
	{
		return sourceName;
	}

	public String getTargetName()
	{
		return targetName;
	}

	public double getAmount3()
	{
		return amount;
	}

	public double getConverted()
	{
		return converted;
	}

	public String getCurrency()
	{
		return currency;
	}

	public String getUnitName()
	{
		return unitName;
	}

	public double getUnitRate()
	{
		return unitRate;
	}

	public double getUnitAmount()
	{
		return unitAmount;
	}

	public static void writeCsv(final List elements, Writer sink,
			final ProgressListener callback) throws IOException
	{
		// The flag is read once here, so a change made elsewhere while rows are written does not
		// stop this loop. If the flag is set on entry, writing stops after the first row.
		boolean abortLoops = MixingWorkflowController.abortLoops;
		CsvWriter writer = new CsvWriter(sink, ',');
		// The header has eleven columns, matching the eleven fields written for each row below.
		writer.write(strings[3]);
		writer.write(strings[2]);
		writer.write(strings[5]);
		writer.write(strings[8]);
		writer.write(strings[0]);
		writer.write(strings[1]);
		writer.write(strings[7]);
		writer.write(strings[4]);
		writer.write(strings[10]);
		writer.write(strings[6]);
		writer.write(strings[11]);
		writer.endRecord();
		int i = 0;
		// Every element is cast to LithologyLabel, so any other type fails with
		// ClassCastException. An empty list writes only the header and never divides by its size.
		for (LithologyLabel element : (List<LithologyLabel>) elements)
		{
			// Each row starts with two blank columns and one fixed text column, followed by the
			// eight row fields.
			writer.write("");
			writer.write("");
			writer.write(strings[9]);
			DistillRow row = fromMedium(element);
			writer.write(row.getSourceName());
			writer.write(row.getTargetName());
			writer.write(String.format(numberFormat, row.getAmount3()));
			writer.write(String.format(numberFormat, row.getConverted()));
			writer.write(row.getCurrency());
			writer.write(row.getUnitName());
			writer.write(String.format(numberFormat, row.getUnitRate()));
			writer.write(String.format(numberFormat, row.getUnitAmount()));
			writer.endRecord();
			i++;
			// Integer percentage of rows written so far. For three elements it reports 33, 66 and
			// 100.
			final int percentage = (100 * i) / elements.size();
			callback.notifyProgressPercentage(percentage);
			if (abortLoops)
			{
				break;
			}
		}
		writer.close();
		if (Memento.counter != 0)
		{
			abortLoops = !abortLoops;
			MixingWorkflowController.abortLoops = abortLoops;
		}
	}

	public static DistillRow fromBalance(final ConstantLithologyGenerator balance)
	{
		final String name = balance.getName();
		// Name-only rows use amount 1.0, 0.0 for every other number and empty texts. Each
		// fromSimpleMedium overload uses the same defaults.
		return new DistillRow(name, "", 1.0, 0.0, "", "", 0.0, 0.0);
	}

	public static DistillRow fromTransfer(final GassmannFluidComposite transfer)
	{
		final String sourceName = transfer.getInner().getName();
		final String targetName = transfer.getMatrix().getName();
		// amount is the ratio's value; error is its absolute error as NumberFormatter2 computes
		// it.
		final double amount = transfer.getRatio().getAmount();
		final double error = NumberFormatter2.absoluteErrorIn(transfer.getRatio());
		final NamedMedium lithology = transfer.getLithology();
		String currency = lithology.getName();
		String unitName = "";
		// These defaults apply when the lithology is not a SimpleFluidComposite: the lithology's
		// own name as currency, unit rate 1.0 and unit amount 0.0. Name-only rows use a unit rate
		// of 0.0 instead.
		double unitRate = 1.0;
		double unitAmount = 0.0;
		// For a fluid mixture, the two fluid names and the mixing ratio with its absolute error
		// replace those defaults.
		if (lithology instanceof SimpleFluidComposite)
		{
			SimpleFluidComposite fluids = (SimpleFluidComposite)lithology;
			currency = fluids.getFirstFluid().getName();
			unitName = fluids.getSecondFluid().getName();
			unitRate = fluids.getRatio().getAmount();
			unitAmount = NumberFormatter2.absoluteErrorIn(fluids.getRatio());
		}
		return new DistillRow(sourceName, targetName, amount, error, currency, unitName,
				unitRate, unitAmount);
	}

	public static DistillRow fromSimpleMedium(final SimpleLithologyComposite standard)
	{
		final String name = standard.getName();
		return new DistillRow(name, "", 1.0, 0.0, "", "", 0.0, 0.0);
	}

	public static DistillRow fromSimpleMedium(final TrendyNonReservoirLithology trendLayer)
	{
		final String name = trendLayer.getName();
		return new DistillRow(name, "", 1.0, 0.0, "", "", 0.0, 0.0);
	}

	public static DistillRow fromSimpleMedium(final WedgeLithofluidComposite wedge)
	{
		final String name = wedge.getName();
		return new DistillRow(name, "", 1.0, 0.0, "", "", 0.0, 0.0);
	}

	public static DistillRow fromMedium(final LithologyLabel element)
	{
		// The checks run in this order, so an element that matches more than one listed type takes
		// the first matching branch.
		if (element instanceof ConstantLithologyGenerator)
		{
			return fromBalance((ConstantLithologyGenerator)element);
		}
		else if (element instanceof GassmannFluidComposite)
		{
			return fromTransfer((GassmannFluidComposite)element);
		}
		else if (element instanceof SimpleLithologyComposite)
		{ return fromSimpleMedium((SimpleLithologyComposite)element); }
		else if (element instanceof TrendyNonReservoirLithology)
		{
			return fromSimpleMedium((TrendyNonReservoirLithology)element);
		}
		else if (element instanceof WedgeLithofluidComposite)
		{
			return fromSimpleMedium((WedgeLithofluidComposite)element);
		}
		else
		{
			// An unsupported type fails with the table message followed by its class name. A null
			// element also fails here, with a NullPointerException from getClass.
			throw new IllegalArgumentException(strings[12] + element.getClass().getName());
		}
	}
	// <editor-fold desc="String encryption">
	private static char[] encode(String value)
	{
		// Only a one-character input is changed, by XOR with a key character; all other inputs
		// pass through unchanged.
		char[] array = value.toCharArray();
		if (array.length == 1)
		{
			array[0] ^= '\03';
		}
		return array;
	}

	private static String decrypt(final char[] array)
	{
		// XORs each character in place with one of five keys chosen by its index modulo 5, then
		// interns the result.
		for (int i = 0, l = array.length; i < l; i++)
		{
			switch (i % 5)
			{
			case 0:
				array[i] ^= 'N';
				break;
			case 1:
				array[i] ^= '\036';
				break;
			case 2:
				array[i] ^= 'M';
				break;
			case 3:
				array[i] ^= 'g';
				break;
			default:
				array[i] ^= '\03';
			}
		}
		return new String(array).intern();
	}
	// </editor-fold>
}
