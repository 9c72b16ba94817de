/*
 * Shows a TrendyFluid as an editable name plus two read-only labels holding the text of its
 * velocity and density functions, and builds a TrendyFluidSource from it. create sets the name
 * from the fluid and then binds the fluid. bindSource stores the fluid and rewrites both labels.
 * The widgets are created lazily by their getters, so binding may happen before or after the panel
 * is built. buildProcess pairs the current name text with the bound fluid.
 */
package com.valrinix.earth.medium.process;

import com.valrinix.earth.medium.TrendyFluid;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.AbstractWorkflow;
import com.valrinix.workflow.WorkflowCaretaker;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Container;
import java.util.Collections;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JTextField;

public class TrendyFluidSourceProcess extends AbstractWorkflow
{
	private JTextField nameField;
	private TrendyFluid source;
	private JLabel typeLabel;
	private JLabel valueLabel;
	/**
	 * Four strings built once when the class is initialised. Index 0 is the FormLayout column
	 * specification, and 2, 1 and 3 caption the name, velocity and density rows.
	 */
	private static String[] labels = {
		unmaskString(toCharArrayMasked("")), 
		unmaskString(toCharArrayMasked("")), 
		unmaskString(toCharArrayMasked("")), 
		unmaskString(toCharArrayMasked(""))};

	public TrendyFluidSourceProcess(WorkflowCaretaker caretaker)
	{
		super(caretaker);
	}

	@Override
	public List buildProcess()
	{
		TrendyFluidSource source = new TrendyFluidSource();
		// The name is read from the text field at build time, so edits made after create appear in
		// the result.
		source.setName(getNameText());
		// Holds whatever fluid was last bound; an instance made with the plain constructor and
		// never bound passes null here.
		source.setFluid(this.source);

		return Collections.singletonList(source);
	}

	@Override
	public Container getProcessDataEntryPanel()
	{
		// Each call builds a new panel but reuses the same lazily created widgets.
		FormLayout layout = new FormLayout(labels[0]);

		DefaultFormBuilder formBuilder = new DefaultFormBuilder(layout);
		formBuilder.append(labels[2], getNameField());
		formBuilder.append(labels[1], getTypeLabel());
		formBuilder.append(labels[3], getValueLabel());

		return formBuilder.getPanel();
	}

	JTextField getNameField()
	{
		// Created on first request, so every caller of the getter shares one field.
		if (this.nameField == null) {
			this.nameField = new JTextField(10);
		}
		return this.nameField;
	}

	JLabel getTypeLabel()
	{
		if (this.typeLabel == null) {
			this.typeLabel = new JLabel();
		}
		return this.typeLabel;
	}

	JLabel getValueLabel()
	{
		if (this.valueLabel == null) {
			this.valueLabel = new JLabel();
		}
		return this.valueLabel;
	}

	public String getNameText()
	{
		return getNameField().getText();
	}

	public void setName(String name)
	{
		getNameField().setText(name);
	}

	public static TrendyFluidSourceProcess create(WorkflowCaretaker caretaker, TrendyFluid source)
	{
		TrendyFluidSourceProcess process = new TrendyFluidSourceProcess(caretaker);
		// Only create copies the fluid's name; bindSource leaves the name alone, so setSource
		// keeps whatever name is already shown.
		process.setName(source.getName());
		process.bindSource(source);

		return process;
	}

	private void bindSource(TrendyFluid source) {
		this.source = source;

		// The labels show the functions' toString text and are not updated if the functions change
		// later.
		getTypeLabel().setText(source.getVelocityFunction().toString());
		getValueLabel().setText(source.getDensityFunction().toString());
	}

	public TrendyFluidSourceBuilder$TrendyFluidSourceBuilderMemento getMemento() throws SerialisationException
	{
		return (TrendyFluidSourceBuilder$TrendyFluidSourceBuilderMemento)Memento.getForInstance(this, TrendyFluidSourceBuilder$TrendyFluidSourceBuilderMemento.class);
	}

	public Memento getSerialisableMemento()
	throws SerialisationException
	{
		return getMemento();
	}

	/**
	 * Package-level static accessors let other classes in this package read or rebind the fluid;
	 * setSource goes through bindSource, so the labels stay in step.
	 */
	static TrendyFluid getSource(TrendyFluidSourceProcess o)
	{
		return o.source;
	}

	static void setSource(TrendyFluidSourceProcess o, TrendyFluid source) {
		o.bindSource(source);
	}

	private static char[] toCharArrayMasked(String s) {
		char[] arr = s.toCharArray();
		if (arr.length ==  1) {
			arr[0] = (char)(arr[0] ^ 0x7C);
		}
		return arr;
	}

	// Reverses the XOR mask applied to the string constants
	private static String unmaskString(char[] s) {
		for (int i = 0; i < s.length; i++) {
			int b;
			switch (i % 5) {
			case 0:
				b = 95;
				break;
			case 1:
				b = 80;
				break;
			case 2:
				b = 40;
				break;
			case 3:
				b = 125;
				break;
			default:
				b = 124;
			}
			s[i] = (char)(s[i] ^ b);
		}
		return new String(s).intern();
	}
}
