/*
 * Lays out text as fixed-width columns, using a Kernel whose weights alternate between gap and
 * column widths. Each row is stored as an array of cells: IndentWriter cells at even positions and
 * WordWrapper cells at odd positions. writeTo renders a row one line at a time until every cell's
 * test reports true. addRow pads short rows and follows each one with getScale filler rows of
 * spaces. The overloads that take no Kernel use the default layout given to the constructor.
 */
package com.valrinix.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.lang.ArrayUtils;
import org.apache.commons.lang.StringUtils;

public class TableBuilder
{

	/**
	 * The given Kernel becomes the default layout for the overloads that take no Kernel.
	 */
	public TableBuilder(Kernel kernel)
	{
		rows = new ArrayList();
		layout = null;
		layout = kernel;
	}

	public TableBuilder(int ai[])
	{
		this(new Kernel(0, ai));
	}

	/**
	 * With no layout, addRow(String[]), addRow(Object[]) and fillRow(char) throw
	 * IllegalStateException.
	 */
	public TableBuilder()
	{
		rows = new ArrayList();
		layout = null;
	}

	public TableBuilder addRow(String as[])
	{
		if(layout == null)
			throw new IllegalStateException(strings[1]);
		else
			return addRow(layout, as);
	}

	public TableBuilder addRow(Object aobj[])
	{
		if(layout == null)
			throw new IllegalStateException(strings[1]);
		else
			return addRow(layout, aobj);
	}

	public TableBuilder addRow(Kernel kernel, String as[])
	{
		int j = ValidationException.loopBreakFlag;
		// Short rows are padded with empty strings up to the column count; for example, 2 strings
		// for 3 columns get one "" added. A longer row makes the array size negative and throws
		// NegativeArraySizeException.
		if(as.length != Kernel.getHalfWidth(kernel))
		{
			String as1[] = new String[Kernel.getHalfWidth(kernel) - as.length];
			Arrays.fill(as1, "");
			as = (String[])(String[])ArrayUtils.addAll(as, as1);
		}
		storeRow(kernel, as);
		// After the text row, getScale rows of spaces are added, each filling every column to its
		// width.
		for(int i = 0; i < Kernel.getScale(kernel); i++)
		{
			fillRow(kernel, ' ');
			if(j != 0)
				break;
		}

		return this;
	}

	public TableBuilder addRow(Kernel kernel, Object aobj[])
	{
		int j = ValidationException.loopBreakFlag;
		// Unlike the String[] overload, a short input leaves the trailing slots null rather than
		// filling them with "". More objects than columns throws ArrayIndexOutOfBoundsException.
		String as[] = new String[Kernel.getHalfWidth(kernel)];
		for(int i = 0; i < aobj.length; i++)
		{
			Object obj = aobj[i];
			as[i] = obj != null ? obj.toString() : strings[2];
			if(j != 0)
				break;
		}

		addRow(kernel, as);
		return this;
	}

	public TableBuilder addRow(String s)
	{
		// Builds a one-column layout as wide as the default layout's total. For example, sum 60
		// gives weights {0, 60, 0}: no gaps and one cell 60 wide.
		return addRow(new Kernel(0, new int[] {
			0, Kernel.getSum(layout), 0
		}), (new String[] {
			s
		}));
	}

	private void storeRow(Kernel kernel, String as[])
	{
		int k = ValidationException.loopBreakFlag;
		int ai[] = Kernel.getWeights(kernel);
		// The message is formatted with the length given and the column count expected.
		if(as.length != Kernel.getHalfWidth(kernel))
			throw new IllegalArgumentException(String.format(strings[0], new Object[] {
				Integer.valueOf(as.length), Integer.valueOf(Kernel.getHalfWidth(kernel))
			}));
		// There is one slot per weight: text i sits at 2i+1, between gaps at 2i and 2i+2.
		StringBufferTest astringbuffertest[] = new StringBufferTest[ai.length];
		for(int i = 0; i < as.length; i++)
		{
			astringbuffertest[i * 2] = new IndentWriter(ai[i * 2]);
			astringbuffertest[1 + i * 2] = new WordWrapper(as[i], ai[1 + i * 2]);
			if(k != 0)
				break;
		}

		// The loop fills only gap-and-text pairs, so the trailing gap is set here; with 2 columns
		// and 5 weights, the loop fills slots 0 to 3 and this fills slot 4.
		astringbuffertest[astringbuffertest.length - 1] = new IndentWriter(ai[astringbuffertest.length - 1]);
		// Rows keep cell objects, not text; rendering happens only in writeTo.
		rows.add(astringbuffertest);
	}

	public TableBuilder fillRow(Kernel kernel, char c)
	{
		int j = ValidationException.loopBreakFlag;
		final String as[] = new String[Kernel.getHalfWidth(kernel)];
		for(int i = 0; i < as.length; i++)
		{
			// Each column is c repeated to the column's width; for example, width 4 and '-' give
			// "----".
			as[i] = StringUtils.repeat((new StringBuilder()).append(c).append("").toString(), Kernel.getWeights(kernel)[i * 2 + 1]);
			if(j != 0)
				break;
		}

		storeRow(kernel, as);
		return this;
	}

	public TableBuilder fillRow(char c)
	{
		if(layout == null)
			throw new IllegalStateException(strings[1]);
		else
			return fillRow(layout, c);
	}

	@Override
	public String toString()
	{
		// A fresh buffer is rendered on each call, so rows added later appear in the next
		// toString.
		StringBuffer stringbuffer = new StringBuffer();
		writeTo(stringbuffer);
		return stringbuffer.toString();
	}

	public void writeTo(StringBuffer stringbuffer)
	{
		int k1 = ValidationException.loopBreakFlag;
		StringBufferTest astringbuffertest[];
		for(Iterator iterator = rows.iterator(); iterator.hasNext(); )
		{
			astringbuffertest = (StringBufferTest[])iterator.next();
			boolean flag = false;
			// Keep emitting lines until every cell reports it is done.
			do
			{
				// The flag starts false, so every row gives at least one line.
				if(flag)
					break;
				flag = true;
				StringBufferTest astringbuffertest1[] = astringbuffertest;
				int j1 = astringbuffertest1.length;
				for(int i1 = 0; i1 < j1; i1++)
				{
					StringBufferTest stringbuffertest = astringbuffertest1[i1];
					// &= does not short-circuit, so every cell writes its part of the line on each
					// pass, even after another cell has reported true.
					flag &= stringbuffertest.test(stringbuffer);
					if(k1 != 0)
						break;
				}

				stringbuffer.append('\n');
				if(k1 != 0)
					break;
			} while(true);
			if(k1 != 0)
				break;
		}

	}

	public void clear()
	{
		// Only the stored rows are removed; the default layout is kept.
		rows.clear();
	}

	private static char[] prepareChars(String s)
	{
		char ac[] = s.toCharArray();
		if(ac.length == 1)
			ac[0] ^= 4;
		return ac;
	}

	private static String decodeString(char ac[])
	{
		int i = ac.length;
		char ac1[] = ac;
		for(int index = 0; (i = ac1.length) > index; index++) {
			char ac2[] = ac1;
			int position = index;
			char c = ac2[position];
			int l;
			switch(index%5) {
			case 0:
				l = 18;
				break;
			case 1:
				l = 120;
				break;
			case 2:
				l = 99;
				break;
			case 3:
				l = 32;
				break;
			default:
				l = 4;
			}
			ac2[position] = (char)(c ^ l);
		}
		return (new String(ac)).intern();
	}

	private List rows;
	private Kernel layout;
	/**
	 * Filled once when the class loads: the format text for a wrong row length, the message for a
	 * missing layout, and the text used for null objects.
	 */
	private static String strings[];

	static 
	{
		strings = (new String[] {
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars(""))
		});
	}
}
