package com.valrinix.util.swing;

import com.valrinix.util.ui.IconType;

import java.awt.BorderLayout;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;

/**
 * Panel for a re-orderable list of enum values, each with a flag.
 */
public class ReorderableList extends JPanel
{
    /** UI component. */
    private JList list;
    /** data. */
    private DefaultListModel model = new DefaultListModel();
    
    /** Uses a cell renderer and up/down buttons. */
    public ReorderableList(Enum[] items)
    {
        super();
        
        // initialize the model
        for(Enum item : items)
        {
            model.addElement(new FlaggedValue(item,true));
            if (SwingDialogs.loopBreak) break;
        }
        list = new JList(model);
        list.setCellRenderer(new EnumCellRenderer(this));
        list.addMouseListener(new ListToggleMouseListener(this));
        
        JButton up = new JButton(IconType.UP.getImageIcon());
        JButton down = new JButton(IconType.DOWN.getImageIcon());
        
        JPanel buttonPanel = new JPanel();
        buttonPanel.setLayout(new BoxLayout(buttonPanel,BoxLayout.PAGE_AXIS));
        buttonPanel.add(up);
        buttonPanel.add(down);
        up.addActionListener(new DelegatingActionListener(this));
        down.addActionListener(new ActionForwarder(this));
        
        setLayout(new BorderLayout());
        add(list,strings[2]);
        add(buttonPanel,strings[1]);
    }//ctor
    
    
    /** move currently-selected item in list up one slot if possible.
     Nothing happens if the selected item is the first.
     Nothing happens if there is no selected item.
     */
    private void moveUp()
    {
        if( list.getSelectedIndices().length>0 )
        {
        int nSel = list.getSelectedIndex();
        Object selected = list.getSelectedValue();
        if (nSel<1 || selected==null) return;
        model.remove(nSel);
        model.insertElementAt(selected,nSel-1);
        list.setSelectedIndex(nSel-1);
        }
    }//moveUp
    /** move currently-selected item in list down one slot if possible.
     Nothing happens if the selected item is the last.
     Nothing happens if there is no selected item.
     */
    private void moveDown()
    {
        if( list.getSelectedIndices().length>0 )
        {
        int nSel = list.getSelectedIndex();
        Object selected = list.getSelectedValue();
        if (nSel<0 || nSel==model.size()-1 || selected==null) return;
        model.remove(nSel);
        model.insertElementAt(selected,nSel+1);
        list.setSelectedIndex(nSel+1);
        }
    }//moveDown
    
    
    
    /** Get all the currently-checked items, with no metadata. */
    public List getCheckedItems()
    {
        final List items = new ArrayList();
        for(Enumeration e = model.elements(); e.hasMoreElements();)
        {
            FlaggedValue wrapper = (FlaggedValue)(e.nextElement());
            if (wrapper.flag) items.add(wrapper.value);
            if (SwingDialogs.loopBreak) break;
        }
        return items;
    }//getCheckedItems
    /** Get all the items, including flag values, in order. */
    public List getItems()
    {
        final List items = new ArrayList();
        for(Enumeration e = model.elements(); e.hasMoreElements();)
        {
            items.add((FlaggedValue) e.nextElement());
            if (SwingDialogs.loopBreak) break;
        }
        return items;
    }//getItems
    
    /** Replaces the list contents. */
    public void setItems(List newItems)
    {
        model.clear();
        for(Object newItem : newItems)
        {
            model.addElement(newItem);
            if (SwingDialogs.loopBreak) break;
        }
    }
    
    
    // Main program ---------------------------------------
    
    /** test harness. */
    public static void main(String[] args)
    {        
        final ReorderableList panel = new ReorderableList(Fruit.values());
        List checkedFruit = new ArrayList();
        checkedFruit.add(Fruit.grape);
        checkedFruit.add(Fruit.pear);
        
        JFrame frame = new JFrame();
        frame.setTitle(strings[0]);
        frame.setContentPane(panel);
        frame.setSize(400,400);
        frame.setVisible(true);
    }
    
    // Accessors for the listener classes ---------------------------
    
    static JList getList(ReorderableList panel)
    {
        return panel.list;
    }
    
    static DefaultListModel getModel(ReorderableList panel)
    {
        return panel.model;
    }
    
    static void doMoveUp(ReorderableList panel)
    {
        panel.moveUp();
    }
    
    static void doMoveDown(ReorderableList panel)
    {
        panel.moveDown();
    }
    
    // String literals -----------------------------------------------
    
    private static String[] strings = {decode(prepare("")), decode(prepare("")), decode(prepare(""))};
    
    /** Prepares an encoded literal for decoding. */
    private static char[] prepare(String s)
    {
        char[] chars = s.toCharArray();
        if (chars.length == 1) chars[0] ^= 1;
        return chars;
    }
    
    /** Decodes a literal with a rotating XOR mask. */
    private static String decode(char[] chars)
    {
        for (int i = 0; i < chars.length; i++)
        {
            int mask;
            switch (i % 5)
            {
                case 0: mask = 62; break;
                case 1: mask = 58; break;
                case 2: mask = 23; break;
                case 3: mask = 120; break;
                default: mask = 1; break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }
    
}//class ReorderableList
