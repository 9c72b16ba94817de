/*
 * Holds a named, ordered list of workflow models and saves or restores it as XML through XStream.
 * save turns the session into a NostradamusSessionMemento, whose refresh copies the name and each
 * step's own memento. load reads that memento back, and buildSession rebuilds each step, passing
 * the caretaker to mementos that accept one. The caretaker constructor seeds five category
 * workflows in a fixed order.
 */
package com.valrinix.nostradamus.workflow;

import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.ReportingSerializer;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.WorkflowCaretaker;
import com.valrinix.workflow.WorkflowCaretakerAwareMemento;
import com.valrinix.workflow.WorkflowModel;
import com.thoughtworks.xstream.XStream;

import java.io.Reader;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class NostradamusSession implements MementoProvider {
	
	private String name;
	/**
	 * Held by reference: getSteps returns this same list, so callers that edit it change the
	 * session.
	 */
	private List workflowSteps;
	
	public NostradamusSession(List steps) {
		workflowSteps = steps;
	}
	
	public NostradamusSession(WorkflowCaretaker caretaker) {
		workflowSteps = new ArrayList();
		// Order is Fluids, Lithologies, LithoFluids, Interfaces, Parameters; refresh and
		// buildSession both iterate in list order, so a save and load round trip keeps it.
		workflowSteps.add(WorkflowCategory.Fluids.createWorkflow(caretaker));
		workflowSteps.add(WorkflowCategory.Lithologies.createWorkflow(caretaker));
		workflowSteps.add(WorkflowCategory.LithoFluids.createWorkflow(caretaker));
		workflowSteps.add(WorkflowCategory.Interfaces.createWorkflow(caretaker));
		workflowSteps.add(WorkflowCategory.Parameters.createWorkflow(caretaker));
	}
	
	public List getSteps() {
		return workflowSteps;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
	
	public NostradamusSessionMemento toMemento() throws SerialisationException {
		return (NostradamusSessionMemento) Memento.getForInstance(this, NostradamusSessionMemento.class);
	}
	
	public void save(Writer writer) throws SerialisationException {
		ReportingSerializer serializer = new ReportingSerializer();
		XStream xStream = serializer.getXStream();
		xStream.toXML(toMemento(), writer);
	}
	
	public static NostradamusSession load(Reader reader, WorkflowCaretaker caretaker) throws Exception {
		try {
			ReportingSerializer serializer = new ReportingSerializer();
			XStream xStream = serializer.getXStream();
			NostradamusSessionMemento memento = (NostradamusSessionMemento) xStream.fromXML(reader);
			return memento.buildSession(caretaker);			
		} catch (Exception e) {
			// Any failure, including a cast error when the XML holds another type, is rethrown as
			// a RuntimeException whose message is errorPrefix followed by the cause's message.
			throw new RuntimeException(errorPrefix + e.getMessage(), e);
		}
	}

	@Override
	public Memento getMemento() throws SerialisationException {
		return toMemento();
	}

	public static class NostradamusSessionMemento extends WorkflowCaretakerAwareMemento {
		
		private String name;
		private List workflowMs;

		public NostradamusSessionMemento(NostradamusSession nostradamusSession) throws SerialisationException {
			super(nostradamusSession);
		}

		@Override
		public void refresh() throws SerialisationException {
			name = getSession().getName();
			List steps = getSession().getSteps();
			// The list is rebuilt on each refresh, so repeated refreshes do not pile up duplicate
			// step mementos.
			workflowMs = new ArrayList();
			for (Iterator i = steps.iterator(); i.hasNext();) {
				WorkflowModel step = (WorkflowModel) i.next();
				workflowMs.add(step.toMemento());
			}
		}

		private NostradamusSession getSession() {
			return (NostradamusSession) getOriginator();
		}

		public NostradamusSession buildSession(WorkflowCaretaker caretaker) {
			List steps = new ArrayList();
			for (Iterator i = workflowMs.iterator(); i.hasNext();) {
				Memento memento = (Memento) i.next();
				WorkflowModel step;
				// Caretaker-aware mementos rebuild their model against the given caretaker; other
				// mementos return the originator they already hold.
				if (memento instanceof WorkflowCaretakerAwareMemento) {
					WorkflowCaretakerAwareMemento awareMemento = (WorkflowCaretakerAwareMemento) memento;
					step = (WorkflowModel) awareMemento.buildOriginator(caretaker);
				} else {
					step = (WorkflowModel) memento.getOriginator();
				}
				steps.add(step);
			}		
			// The rebuilt session gets a new step list and the saved name, which may be null.
			NostradamusSession retval = new NostradamusSession(steps);
			retval.setName(name);
			return retval;
		}
		
		@Override
		public MementoProvider buildOriginator(WorkflowCaretaker caretaker) {
			return buildSession(caretaker);
		}
	}

	private static String errorPrefix = decode(toChars("")); 

	/**
	 * A one-character input is XORed with a tab first; other lengths are left as they are.
	 */
	private static char[] toChars(String in) {
		char[] retval = in.toCharArray();
		if (retval.length == 1) {
			retval[0] ^= '\t';
		}
		return retval;
	}

	// XOR-decodes a string constant in place
	private static String decode(char[] in) {
    for (int i=0, len=in.length; i<len; i++) {
      switch (i % 5) {
        case 0:  in[i] ^= 'i';  break;
        case 1:  in[i] ^= '+';  break;
        case 2:  in[i] ^= '\u001e';  break;
        case 3:  in[i] ^= '\u001a';  break;
        default: in[i] ^= '\t';
      }
    }
    return new String(in).intern();
	}
}
