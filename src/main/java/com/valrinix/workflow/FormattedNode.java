package com.valrinix.workflow;

import com.valrinix.util.fileio.IoUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * A result object designed to output multiple values in a formatted way.
 */

public class FormattedNode {

	public static List wrapInList(FormattedNode node) {
		List result = new ArrayList(1);
		result.add(node);
		return result;
	}

	public static List copyList(List list) {
		return new ArrayList(list);
	}

	private String title;

	private String[][] rows;

	private List children = null;

	private static String[] strings = { decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")), decode(prepare("")),
			decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")),
			decode(prepare("")), decode(prepare("")) };

	/**
	 * A simple bean constructor.
	 * 
	 * @param title
	 *            the title of the node.
	 * @param rows
	 *            the matrix row N x 2 layout for the content of this node.
	 */
	public FormattedNode(String title, String[][] rows) {
		this.title = title;
		this.rows = rows;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String[][] getRows() {
		return rows;
	}

	public void setRows(String[][] rows) {
		this.rows = rows;
	}

	@Override
	public String toString() {
		int guardFlag = AbstractWorkflow.breakFlag;
		StringBuilder sb = new StringBuilder();
		sb.append(title + "\n");
		if (rows != null) {
			for (int i = 0; i < rows.length; i++) {
				if (rows[i].length == 0) {
					return sb.toString();
				}
				String name = rows[i][0];
				String value;
				try {
					value = rows[i][1];
				} catch (ArrayIndexOutOfBoundsException e) {
					throw new RuntimeException(strings[7] + title + "" + name);
				}
				sb.append(strings[8]).append(name).append(strings[6]).append(value).append("\n");
				if (guardFlag != 0) {
					break;
				}
			}
			if (guardFlag == 0) {
				return sb.toString();
			}
		}
		sb.append(strings[5]);
		return sb.toString();
	}

	public static String formatAll(List nodes) {
		return formatLimited(nodes, -1);
	}

	/**
	 * Formats a FormattedNode collection with a limit of characters in mind.
	 * 
	 * @param nodes
	 *            the collection of nodes.
	 * @param limit
	 *            the maximum number of characters of the output; ignored if
	 *            not positive.
	 * @return the formatted column output, as a String, limited by the optional
	 *         character length.
	 */
	public static String formatLimited(List nodes, int limit) {
		int guardFlag = AbstractWorkflow.breakFlag;
		if (nodes == null)
			return strings[1];
		StringBuilder sb = new StringBuilder();
		int n = 1;
		for (Iterator i = nodes.iterator(); i.hasNext();) {
			FormattedNode node = (FormattedNode) i.next();
			if (node == null && guardFlag == 0)
				continue;
			sb.append(n++).append(strings[2]).append(node.getTitle()).append("\n");
			String[][] rows = node.getRows();
			if (rows != null) {
				for (int r = 0; r < rows.length; r++) {
					if ((rows[r].length < 2) && (guardFlag == 0))
						break;
					String name = rows[r][0];
					String value = rows[r][1];
					sb.append(strings[0] + name + "" + value + "");
					if (guardFlag != 0)
						break;
				}
			}
			sb.append("\n");
			if (guardFlag != 0)
				break;
		}
		String result = sb.toString();
		if ((limit > 0) && (result.length() > limit)) {
			result = result.substring(0, limit);
		}
		return result;
	}

	/**
	 * Construct a formatted text column, with indented children, in a tree form.
	 * 
	 * @param nodes
	 *            the collection of FormattedNodes, each of which might be also
	 *            carrying their own children.
	 * @return a string representation of the nodes in a tree-like depiction.
	 */
	public static String formatTree(List nodes) {
		return formatTreeDetailed(nodes, false);
	}

	public static String formatTreeDetailed(List nodes, boolean list) {
		int guardFlag = AbstractWorkflow.breakFlag;
		if (nodes == null)
			return strings[1];
		StringBuilder sb = new StringBuilder(strings[4]);
		int ni = 1;
		for (java.util.Iterator i = nodes.iterator(); i.hasNext();) {
			FormattedNode p = (FormattedNode) i.next();
			if (p == null && guardFlag == 0)
				continue;
			sb.append(formatNode(ni++, p, list));
			if (p.getChildren() != null) {
				for (java.util.Iterator ci = p.getChildren().iterator(); ci.hasNext();) {
					FormattedNode cp = (FormattedNode) ci.next();
					sb.append(formatNode(ni++, cp, list));
					if (guardFlag != 0)
						break;
				}
			}
			if (guardFlag != 0)
				break;
		}
		return sb.append(strings[3]).toString();
	}

	private static String formatNode(int index, FormattedNode p, boolean list) {
		int guardFlag = AbstractWorkflow.breakFlag;
		StringBuilder sb = new StringBuilder();
		sb.append(strings[13]).append(index).append(strings[2]).append(p.getTitle()).append(strings[9]);
		if (list) {
			sb.append(strings[11]);
		}
		String[][] rows = p.getRows();
		if (rows != null) {
			for (int r = 0; r < rows.length; r++) {
				if ((rows[r].length < 2) && (guardFlag == 0))
					break;
				String name = rows[r][0];
				String value = rows[r][1];
				sb.append(strings[12] + name + "" + value + "");
				if (list) {
					sb.append(strings[11]);
				}
				if (guardFlag != 0)
					break;
			}
		}
		sb.append(strings[10]);
		return sb.toString();
	}

	public String getDisplayText() {
		return IoUtils.toDisplayText(getFormattedRows());
	}

	public String getFormattedRows() {
		FormattedNode rp = this;
		return IoUtils.normalize(rp.getFirstValue());
	}

	public String getFirstValue() {
		return getRows()[0][1];
	}

	public void setChildren(List children) {
		this.children = children;
	}

	public List getChildren() {
		return children;
	}

	public static void showSample(String args[]) {
		String rows[][] = { { strings[18], strings[17] },
				{ strings[14], strings[19] } };
		FormattedNode node = new FormattedNode(strings[16], rows);
		JPanel panel = new JPanel();
		panel.add(new JLabel(formatTree(Arrays.asList(new FormattedNode[] {
				node, node }))), strings[15]);
		SwingUtilities.invokeLater(new PanelDisplayTask(panel));
	}

	// First step of decoding the stored string constants.
	private static char[] prepare(String s) {
		char[] cs = s.toCharArray();
		if (cs.length == 1) {
			cs[0] ^= 0x72;
		}
		return cs;
	}

	// Decodes a string constant with a rotating XOR key.
	private static String decode(char[] cs) {
		for (int i = 0; i < cs.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 35;
				break;
			case 1:
				key = 104;
				break;
			case 2:
				key = 36;
				break;
			case 3:
				key = 9;
				break;
			default:
				key = 114;
				break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}

}
