/*
 * Carries the outcome of a task run: a value, a list of FormattedNode items, an error, a RunPanel,
 * the context workflow and a payload. toString builds a text report that covers the context, the
 * error, the value and then the items.
 */
package com.valrinix.workflow;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class TaskResult {

	private Object value;

	/**
	 * Starts as an empty list, so formatting works before setItems is called; setItems stores the
	 * caller's list as given.
	 */
	private List items = new ArrayList();

	private Throwable error;

	private RunPanel info;

	private WorkflowModel context;

	private Object payload;

	private static String[] strings = { decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")),
			decode(prepare("")) };

	public TaskResult(WorkflowModel context) {
		this.context = context;
	}

	public TaskResult() {
	}

	public void setValue(Object value) {
		this.value = value;
	}

	public Object getValue() {
		return value;
	}

	public RunPanel getInfo() {
		return info;
	}

	public void setInfo(RunPanel info) {
		this.info = info;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public List getItems() {
		return items;
	}

	@Override
	public String toString() {
		int guardFlag = AbstractWorkflow.breakFlag;
		StringBuilder sb = new StringBuilder();

		sb.append(strings[2]).append(getContext()).append(strings[7]);

		if (getError() != null) {
			sb.append(strings[1]).append(getError());
		}

		sb.append(strings[9]);
		Object value = getValue();
		// With breakFlag at zero, each case leaves the labelled block early. A null value prints
		// only its marker, and a ValueStore prints its entries, without the generic append below.
		appendValue: {
			if (value == null) {
				sb.append(strings[6]);
				if (guardFlag == 0) {
					break appendValue;
				}
			}
			if (value instanceof ValueStore) {
				Map properties = ((ValueStore) value).getUnmodifiableMap();
				for (Iterator i = properties.keySet().iterator(); i.hasNext();) {
					WorkflowClass localKey = (WorkflowClass) i.next();
					sb.append(strings[0]).append(localKey).append(strings[4])
							.append(properties.get(localKey)).append(strings[3]);
					if (guardFlag != 0) {
						break;
					}
				}
				sb.append("\n");
				// The second pass resolves each key through a root-level ContextReference, so the
				// resolved value is listed beside the raw map entry shown by the first pass.
				for (Iterator i = properties.keySet().iterator(); i.hasNext();) {
					WorkflowClass localKey = (WorkflowClass) i.next();
					sb.append(strings[8]).append(localKey).append(strings[4])
							.append(((ValueStore) value).resolveValue(new ContextReference(localKey)))
							.append(strings[3]);
					if (guardFlag != 0) {
						break;
					}
				}
				if (guardFlag == 0) {
					break appendValue;
				}
			}
			sb.append(value).append("\n");
		}
		sb.append(strings[5]);

		// formatAll passes a limit of -1, so the item text is never truncated.
		sb.append(FormattedNode.formatAll(getItems()));

		return sb.toString();
	}

	public Object getPayload() {
		return payload;
	}

	public void setPayload(Object payload) {
		this.payload = payload;
	}

	public Throwable getError() {
		return error;
	}

	public void setError(Throwable error) {
		this.error = error;
	}

	public boolean hasError() {
		return error != null;
	}

	/**
	 * Requires a non-null error; otherwise t.getCause() throws NullPointerException. It walks the
	 * cause chain to the innermost throwable, or stops after one step when breakFlag is nonzero.
	 */
	public Throwable getRootCause() {
		int guardFlag = AbstractWorkflow.breakFlag;
		Throwable t = error;
		while (t.getCause() != null) {
			t = t.getCause();
			if (guardFlag != 0) {
				break;
			}
		}
		return t;
	}

	public void setContext(WorkflowModel context) {
		this.context = context;
	}

	public WorkflowModel getContext() {
		return context;
	}

	// First step of decoding the stored string constants.
	private static char[] prepare(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 0x17;
		}
		return cs;
	}

	// Decodes a string constant with a rotating XOR key.
	private static String decode(char[] cs) {
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 116;
				break;
			case 1:
				key = 15;
				break;
			case 2:
				key = 99;
				break;
			case 3:
				key = 51;
				break;
			default:
				key = 23;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}

}
