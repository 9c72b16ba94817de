/*
 * A ChartInfoPanel whose content is an editable combo box that sets a limit on the chart's XY
 * dataset. Picking or typing an entry fires actionPerformed, which calls updateContent. The first
 * time, updateContent wraps the plot's dataset in a LimitedXYDataset; each time, it sets that
 * wrapper's limit from the selection. The placeholder entry, or any text that is not an integer,
 * gives -1, and text that is not an integer is reset to the placeholder.
 */
package com.valrinix.util;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JLabel;

import org.jfree.chart.plot.XYPlot;
import org.jfree.data.xy.XYDataset;

import com.valrinix.util.swing.ComboBinder;

public class PlotSeriesComboBox extends ChartInfoPanel
	implements ActionListener
{
	private static final String EMPTY = "";

	public PlotSeriesComboBox()
	{
		// Null means the combo box is not built yet; getComboBox creates it when first needed.
		comboBox = null;
	}

	@Override
	protected JLabel createLabel()
	{
		return new JLabel(labelText);
	}

	@Override
	protected JComponent createContentComponent()
	{
		return getComboBox();
	}

	private JComboBox getComboBox()
	{
		// Built once and reused; createContentComponent and readSelectedIndex both get the box
		// through this method.
		if(comboBox == null)
		{
			JComboBox jcombobox = new JComboBox(items);
			jcombobox.setSelectedItem(EMPTY);
			// The listener is added after the first setSelectedItem, so that call triggers no
			// update.
			jcombobox.addActionListener(this);
			// Editable, so the user can type a number that is not in the list; readSelectedIndex
			// parses the typed text.
			jcombobox.setEditable(true);
			ComboBinder.configure(jcombobox);
			comboBox = jcombobox;
		}
		return comboBox;
	}

	@Override
	public void actionPerformed(ActionEvent actionevent)
	{
		updateContent();
	}

	/**
	 * For example, typing 5 gives 5, while typing abc resets the box to the placeholder and gives
	 * -1.
	 */
	private int readSelectedIndex()
	{
		String s = getComboBox().getSelectedItem().toString();
		int i;
		if(placeholder.equals(s))
			i = -1;
		else
			try
			{
				// Negative text such as -3 also parses and is returned as it is.
				i = Integer.valueOf(s).intValue();
			}
			catch(NumberFormatException numberformatexception)
			{
				// setSelectedItem fires actionPerformed again, so a nested updateContent reads the
				// placeholder and sets -1 before this call returns.
				getComboBox().setSelectedItem(placeholder);
				i = -1;
			}
		return i;
	}

	@Override
	protected void updateContent()
	{
		XYPlot xyplot = chart.getXYPlot();
		XYDataset xydataset = xyplot.getDataset();
		LimitedXYDataset selectabledataset;
		// The first call finds the plot's own dataset and wraps it; later calls find the wrapper
		// already installed and reuse it.
		if(!(xydataset instanceof LimitedXYDataset))
		{
			selectabledataset = new LimitedXYDataset(xydataset);
			xyplot.setDataset(selectabledataset);
			if(showDebugOutput)
				selectabledataset = (LimitedXYDataset)xydataset;
		} else
		{
			selectabledataset = (LimitedXYDataset)xydataset;
		}
		// The placeholder and unparsable text both pass -1 here.
		selectabledataset.setLimit(readSelectedIndex());
	}

	private static char[] prepareChars(String s)
	{
		char ac[] = s.toCharArray();
		if(ac.length == 1)
			ac[0] ^= 0x6d;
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
				l = 17;
				break;
			case 1:
				l = 75;
				break;
			case 2:
				l = 69;
				break;
			case 3:
				l = 97;
				break;
			default:
				l = 109;
			}
			ac2[position] = (char)(c ^ l);
		}
		return (new String(ac)).intern();
	}

	private JComboBox comboBox;
	/**
	 * Choosing this entry makes readSelectedIndex return -1; it is also the first item in the
	 * list.
	 */
	private static final String placeholder;
	private static final String items[];
	private static String labelText = decodeString(prepareChars(""));

	static 
	{
		placeholder = decodeString(prepareChars(""));
		items = (new String[] {
			placeholder, EMPTY, EMPTY, decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars("")),
			decodeString(prepareChars("")), decodeString(prepareChars("")), decodeString(prepareChars(""))
		});
	}
}
