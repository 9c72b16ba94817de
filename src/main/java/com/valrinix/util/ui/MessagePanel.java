/*
 * Shows the messages of a MessageList in a JList and can wrap itself in a modal dialog with OK and
 * optional cancel buttons. The panel registers itself as a listener on its source. It never
 * changes the model inside the callback; it queues a refresh runnable on the event queue with this
 * panel as its target. reload refills the model with errors first, then warnings, then info, caps
 * the total at maxRows, and inserts Message.NONE when nothing is left. showDialog records in
 * blocked whether the source had errors, and setBlocked can change that afterwards.
 */
package com.valrinix.util.ui;

import com.valrinix.util.serialisation.Memento;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.factories.ButtonBarFactory;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Toolkit;
import java.awt.datatransfer.Clipboard;
import java.awt.datatransfer.StringSelection;
import java.awt.event.KeyListener;
import java.lang.reflect.InvocationTargetException;

import javax.swing.BorderFactory;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * Lists the messages of a MessageList, errors first, and can show them in a
 * modal dialog.
 */
public class MessagePanel extends JComponent implements ListListener
{

	/**
	 * A larger maxRows passed to the constructor is clamped down to this value.
	 */
	private static final int MAX_ROWS = 1000;

	/**
	 * The model receives this panel. The constructor fills it once, and reload refills it
	 * afterwards.
	 */
	private final DefaultListModel model = new LimitedListModel(this);
	private final JList list = new JList(model);
	private final DetailListCellRenderer renderer = new DetailListCellRenderer();

	private boolean blocked = false;
	private final MessageList source;
	private int maxRows = MAX_ROWS;
	private KeyListener keyListener = new CopyKeyListener(this);

	/**
	 * showDialog reads these by index: 0 is the default title, 1 the cancel text, 2 the OK text, 3
	 * the form column and row spec, 4 to 6 the pieces around the OK and cancel texts, 7 the
	 * sole-button description, and 9 and 8 the pieces around the OK text.
	 */
	private static String[] strings = {
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars("")),
		decode(toXorChars(""))
	};

	/** A panel over a new, empty message list. */
	public MessagePanel()
	{
		this(new MessageList());
	}

	public MessagePanel(MessageList source)
	{
		this(source, null, Size.large);
	}

	/**
	 * The initial fill copies the source in iteration order, with no severity sort and no maxRows
	 * cap; only reload applies those.
	 */
	public MessagePanel(final MessageList source, Integer maxRows, final Size size)
	{
		super();
		int flag = MessageList.breakFlag;
		this.source = source;

		// A null maxRows becomes Integer.MAX_VALUE, so min yields MAX_ROWS; for example, 50 stays
		// 50 and 5000 becomes 1000.
		this.maxRows = Math.min(MAX_ROWS, maxRows == null ? Integer.MAX_VALUE : maxRows);
		setLayout(new BorderLayout());
		renderer.setSize(size);

		list.setCellRenderer(renderer);
		add(list);
		list.addListSelectionListener(new TooltipSelectionListener(this));

		for (Message message : (Iterable<Message>) source)
		{
			model.addElement(message);
			if (flag != 0)
			{
				break;
			}
		}

		// Registration comes after the initial fill. From here on, every clear, add or removal in
		// the source schedules a refresh.
		source.addListener(this);
		list.addKeyListener(keyListener);
	}

	@Override
	public void setSize(int width, int height)
	{
		super.setSize(width, height);
	}

	/**
	 * This override does nothing, so any preferred size set from outside is dropped and the
	 * layout's own computation applies.
	 */
	@Override
	public void setPreferredSize(Dimension dimension)
	{}

	/**
	 * The width is fixed at 800. The height is the per-row height (viewport height divided by
	 * visible rows, using integer division) times the model size, doubled and capped at 700. For
	 * example, 160/8 = 20 per row, and 12 rows give 240, doubled to 480.
	 */
	private Dimension computeSize(int width)
	{
		Dimension offscreenPreferred = list.getPreferredScrollableViewportSize();
		int height = offscreenPreferred.height / list.getVisibleRowCount() * model.size();
		return new Dimension(800, Math.min(700, height * 2));
	}

	/**
	 * Refills the list with errors, then warnings, then info messages, up to
	 * maxRows entries.
	 */
	public void reload()
	{
		int flag = MessageList.breakFlag;
		model.clear();
		// count is shared by all three loops, so the cap applies to the total. With maxRows 3 and
		// two errors, both errors and the first warning are added; the next warning makes count 4
		// and breaks, and the info loop breaks on its first item.
		int count = 0;
		for (Message item : source.getBySeverity(MessageType.error))
		{
			count ++;
			if (count > maxRows && flag == 0)
			{
				break;
			}
			model.addElement(item);
			if (flag != 0)
			{
				break;
			}
		}
		for (Message item : source.getBySeverity(MessageType.warning))
		{
			count ++;
			if (count > maxRows && flag == 0)
			{
				break;
			}
			model.addElement(item);
			if (flag != 0)
			{
				break;
			}
		}
		for (Message item : source.getBySeverity(MessageType.info))
		{
			count ++;
			if (count > maxRows && flag == 0)
			{
				break;
			}
			model.addElement(item);
			if (flag != 0)
			{
				break;
			}
		}
		// This ensures the list is never blank after a reload.
		if (model.isEmpty())
		{
			model.addElement(Message.NONE);
		}
	}

	@Override
	public void listCleared(MessageList messages)
	{
		// The refresh runs later on the event dispatch thread, so the Swing model is only changed
		// there, whichever thread sent the notification.
		EventQueue.invokeLater(new DelegatingRunnable(this));
	}

	@Override
	public void itemsAdded(MessageList messages, Message[] messagesAdded)
	{
		// Additions are handled by TargetRunner, while clears and removals use DelegatingRunnable.
		EventQueue.invokeLater(new TargetRunner(this));
	}

	@Override
	public void itemsRemoved(MessageList messages, Message[] messagesRemoved)
	{
		EventQueue.invokeLater(new DelegatingRunnable(this));
	}

	public boolean isBlocked()
	{
		return blocked;
	}

	public void showDialog(Component parent)
	{
		showDialog(parent, false);
	}

	public void showDialog(Component parent, boolean okDisabled)
	{
		showDialog(parent, okDisabled, true);
	}

	public void showDialog(Component parent, boolean okDisabled, boolean allOrNothing)
	{
		// The defaults here are OK enabled, all-or-nothing, title strings[0], OK text strings[2]
		// and cancel text strings[1].
		showDialog(parent, strings[0], okDisabled, allOrNothing);
	}

	public void showDialog(Component parent, String problemsTitle, boolean okDisabled,
		boolean allOrNothing)
	{
		showDialog(parent, problemsTitle, okDisabled, allOrNothing, strings[2],
		           strings[1]);
	}

	public void showDialog(Component parent, String title, boolean okDisabled,
		boolean allOrNothing, String okText, String cancelText)
	{
		int flag = MessageList.breakFlag;
		boolean hasErrors = source.hasErrors();
		// OK is the only button just when errors exist and okDisabled is false; in that case the
		// description is strings[7]. Otherwise allOrNothing chooses between a description naming
		// both button texts with both buttons shown, or one naming only OK with OK alone.
		final boolean okIsSoleButton = !okDisabled && hasErrors;
		this.blocked = hasErrors;
		String cancelAll = strings[4] + okText + strings[5]
			+ cancelText + strings[6];
		String cancelOne = strings[9] + okText + strings[8];
		String description = okIsSoleButton ? strings[7]
			: allOrNothing ? cancelAll : cancelOne;
		final JDialog dialog = new JDialog(GraphicsUtils.getAncestorFrame(parent),
				title, true);
		dialog.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// computeSize sets the width to 800 itself. The height is its result plus 120, capped at
		// 60% of screen height; on a 1080-pixel screen, min(648, 480+120) gives 600.
		int size = (int) (screenSize.width * .55);
		Dimension dimension = computeSize(size);
		Dimension preferredSize = new Dimension(dimension.width,
		                                        (int) Math.min(screenSize.height * .6,
		                                                       dimension.height + 120));//up to 60%
		// The same spec, strings[3], is used for the columns and for the row added later for the
		// scroll pane.
		FormLayout gridBagLayout = new FormLayout(strings[3]);
		DefaultFormBuilder builder = new DefaultFormBuilder(gridBagLayout);
		builder.setDefaultDialogBorder();

		final JLabel problems = new JLabel(description);
		problems.setFont(FontSize.CAPTION.getFont());
		builder.append(problems);
		// The panel itself is the scroll pane's view. Horizontal scrolling is disabled, so only
		// vertical scrolling is available.
		JScrollPane scrollPane = new JScrollPane(this);
		scrollPane.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
		scrollPane.setBorder(BorderFactory.createLoweredBevelBorder());
		builder.appendUnrelatedComponentsGapRow();
		builder.nextRow();
		builder.appendRow(strings[3]);
		builder.append(scrollPane);

		final JButton ok = new JButton(okText);
		// The OK and cancel listeners both receive this panel and the dialog, which lets them work
		// with blocked as well as close the window.
		ok.addActionListener(new OkAction(this, dialog));

		final JButton cancel = new JButton(cancelText);
		CloseDialogListener closeDialogListener = new CloseDialogListener(this, dialog);
		cancel.addActionListener(closeDialogListener);

		builder.append(okIsSoleButton || !allOrNothing ? ButtonBarFactory.buildCenteredBar(ok)
			: ButtonBarFactory.buildCenteredBar(ok, cancel));

		JPanel contentPane = builder.getPanel();
		contentPane.setPreferredSize(preferredSize);
		dialog.setContentPane(contentPane);

		// Finish building the dialog.
		dialog.setSize(preferredSize);
		// Positioning happens after sizing, because centring on the parent uses the dialog's
		// current size.
		dialog.setLocationRelativeTo(parent);

		// The dialog is modal, so this call blocks until the dialog is hidden or disposed.
		dialog.setVisible(true);
		if (flag != 0)
		{
			Memento.counter++;
		}
	}

	private void copySelected()
	{
		int flag = MessageList.breakFlag;
		Clipboard toolkit = Toolkit.getDefaultToolkit().getSystemClipboard();
		// Each selected value is cast to Message, so the model must hold only Message entries,
		// including Message.NONE.
		Object[] values = list.getSelectedValues();
		if (values == null)
		{
			return;
		}
		// Each title is followed by a newline, so selecting "A" and "B" places "A\nB\n" on the
		// system clipboard.
		StringBuilder builder = new StringBuilder();
		for (Object message : values)
		{
			String text = ((Message) message).getTitle();
			builder.append(text + "\n");
			if (flag != 0)
			{
				break;
			}
		}
		StringSelection val = new StringSelection(builder.toString());
		toolkit.setContents(val, null);
	}

	public static void main(String[] args)
		throws InterruptedException, InvocationTargetException
	{
		// LogDemoRunner runs on the event dispatch thread, and main waits until it finishes.
		SwingUtilities.invokeAndWait(new LogDemoRunner());
	}

	/**
	 * These package-level accessors give the helper listener classes access to private state.
	 * setBlocked returns the value it stored.
	 */
	static void copySelectedOf(MessagePanel messagePanel)
	{
		messagePanel.copySelected();
	}

	static JList getList(MessagePanel messagePanel)
	{
		return messagePanel.list;
	}

	static boolean setBlocked(MessagePanel messagePanel, boolean b)
	{
		messagePanel.blocked = b;
		return b;
	}

	/**
	 * A single-character input gets one extra XOR before decode runs.
	 */
	private static char[] toXorChars(String text)
	{
		final char[] chars = text.toCharArray();
		if (chars.length ==  1)
		{
			chars[0] = (char) (chars[0] ^ 0x5a);
		}
		return chars;
	}

	/**
	 * Each character is XORed with one of five fixed keys chosen by its index mod 5, and the
	 * resulting String is interned.
	 */
	private static String decode(char[] temp)
	{
		for (int i = 0, len = temp.length; i < len; i++)
		{
			switch (i % 5)
			{
				case 0:
					temp[i] = (char) (0x70 ^ temp[i]);
					break;
				case 1:
					temp[i] = (char) (0x07 ^ temp[i]);
					break;
				case 2:
					temp[i] = (char) (0x06 ^ temp[i]);
					break;
				case 3:
					temp[i] = (char) (0x31 ^ temp[i]);
					break;
				default:
					temp[i] = (char) (0x5a ^ temp[i]);
					break;

			}
		}
		return new String(temp).intern();
	}

}
