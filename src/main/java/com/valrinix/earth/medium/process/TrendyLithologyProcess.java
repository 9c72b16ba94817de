/*
 * Shows a lithology as an editable name plus read-only labels with the text of its trend
 * functions, and builds a TrendyLithologySource from it. There are two kinds: createWithDetail
 * binds a non-reservoir lithology and createWithSource binds a reservoir one. bindBase fills the
 * name and the two shared function rows and hides both kind-specific rows. bindDetail then shows
 * the rhob row, and bindSource shows the porosity row. Widgets are created lazily by their
 * getters, and buildProcess pairs the current name text with the stored lithology.
 */
package com.valrinix.earth.medium.process;

import com.valrinix.earth.medium.AbstractMedium;
import com.valrinix.earth.medium.LithologyLabel;
import com.valrinix.earth.medium.TrendyNonReservoirLithology;
import com.valrinix.earth.medium.TrendyReservoirLithology;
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

public class TrendyLithologyProcess
extends AbstractWorkflow
{
private JTextField nameField;
private LithologyLabel source;
private JLabel typeLabel;
private JLabel unitLabel;
private JLabel depthLabel;
private JLabel valueLabel;
/**
 * Six strings built once when the class is initialised. Index 0 is the FormLayout column
 * specification, and 4, 2, 3, 5 and 1 caption the rows in the order they are appended.
 */
private static String[] labels = {
unmaskString(toCharArrayMasked("")), 
unmaskString(toCharArrayMasked("")), 
unmaskString(toCharArrayMasked("")), 
unmaskString(toCharArrayMasked("")), 
unmaskString(toCharArrayMasked("")), 
unmaskString(toCharArrayMasked(""))};

public TrendyLithologyProcess(WorkflowCaretaker caretaker)
{
super(caretaker);
}

@Override
public List buildProcess()
{
TrendyLithologySource source = new TrendyLithologySource();
source.setName(getNameText());
// Holds whichever kind was last bound, or null if nothing was bound.
source.setLithology(this.source);

return Collections.singletonList(source);
}

@Override
public Container getProcessDataEntryPanel() {
// Each call builds a new panel around the same lazily created widgets, in the order name, function
// A, function B, rhob, porosity.
FormLayout layout = new FormLayout(labels[0]);
DefaultFormBuilder formBuilder = new DefaultFormBuilder(layout);
formBuilder.append(labels[4], getNameField());
formBuilder.append(labels[2], getTypeLabel());
formBuilder.append(labels[3], getValueLabel());
formBuilder.append(labels[5], getDepthLabel());
formBuilder.append(labels[1], getUnitLabel());

return formBuilder.getPanel();
}

JTextField getNameField()
{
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

/**
 * Backed by the unitLabel field; bindBase writes function B into it.
 */
JLabel getValueLabel()
{
if (this.unitLabel == null) {
this.unitLabel = new JLabel();
}
return this.unitLabel;
}

/**
 * Backed by the valueLabel field; it holds the porosity text and is visible only after bindSource.
 */
JLabel getUnitLabel()
{
if (this.valueLabel == null) {
this.valueLabel = new JLabel();
}
return this.valueLabel;
}

JLabel getDepthLabel()
{
if (this.depthLabel == null) {
this.depthLabel = new JLabel();
}
return this.depthLabel;
}

public String getNameText()
{
return getNameField().getText();
}

public void setName(String name)
{
getNameField().setText(name);
}

public static TrendyLithologyProcess createWithDetail(WorkflowCaretaker caretaker, TrendyNonReservoirLithology detail)
{
TrendyLithologyProcess process = new TrendyLithologyProcess(caretaker);
process.bindDetail(detail);

return process;
}

public static TrendyLithologyProcess createWithSource(WorkflowCaretaker caretaker, TrendyReservoirLithology source)
{
TrendyLithologyProcess process = new TrendyLithologyProcess(caretaker);

process.bindSource(source);

return process;
}

private void bindBase(AbstractMedium base)
{
// The name is overwritten from the medium on every bind, unlike the fluid form.
setName(base.getName());

getTypeLabel().setText(base.getFunctionA().toString());
getValueLabel().setText(base.getFunctionB().toString());

// Both kind-specific rows are hidden first, so rebinding from one kind to the other does not leave
// the previous kind's row visible.
getUnitLabel().setVisible(false);
getDepthLabel().setVisible(false);
}

private void bindDetail(TrendyNonReservoirLithology detail)
{
bindBase(detail);

getDepthLabel().setVisible(true);
// Shows the rhob function text, which only the non-reservoir kind provides.
getDepthLabel().setText(detail.getRhobFunction().toString());

// Stored as the common LithologyLabel type so that either kind fits the one field.
this.source = detail;
}

private void bindSource(TrendyReservoirLithology source)
{
bindBase(source);

getUnitLabel().setVisible(true);
// Shows the porosity function text, which only the reservoir kind provides.
getUnitLabel().setText(source.getPorosityFunction().toString());

this.source = source;
}

/**
 * Package-level static accessors let other classes in this package read or rebind the lithology;
 * the apply methods go through the bind methods, so the labels and their visibility stay in step.
 */
static LithologyLabel getSource(TrendyLithologyProcess o)
{
return o.source;
}

static void applyDetail(TrendyLithologyProcess o, TrendyNonReservoirLithology detail)
{
o.bindDetail(detail);
}

static void applySource(TrendyLithologyProcess o, TrendyReservoirLithology source)
{
o.bindSource(source);
}

public TrendyLithologySourceBuilder$TrendyLithologySourceBuilderMemento getMemento() throws SerialisationException
{
return (TrendyLithologySourceBuilder$TrendyLithologySourceBuilderMemento)Memento.getForInstance(this, TrendyLithologySourceBuilder$TrendyLithologySourceBuilderMemento.class);
}

public Memento getSerialisableMemento()
throws SerialisationException
{
return getMemento();
}

private static char[] toCharArrayMasked(String s) {
char[] arr = s.toCharArray();
if (arr.length ==  1) {
arr[0] = (char)(arr[0] ^ 0x1A);
}
return arr;
}

// Reverses the XOR mask applied to the string constants
private static String unmaskString(char[] s) {
for (int i = 0; i < s.length; i++) {
int b;
switch (i % 5) {
case 0:
b = 68;
break;
case 1:
b = 109;
break;
case 2:
b = 47;
break;
case 3:
b = 31;
break;
default:
b = 26;
}
s[i] = (char)(s[i] ^ b);
}
return new String(s).intern();
}
}
