/*
 * Builds a catalogue tree of processes, where each node holds a label, a process class, a handler
 * class, optional arguments, an enabled flag and its children. Constructors that receive a process
 * class register the node in static maps keyed by that class's name. The registry maps the name to
 * the node, and separate maps hold the icon, help text and helper value. getIcon, getDef,
 * getHelper and findByName therefore look values up by class name, so all nodes with the same
 * process class share them. createTree assembles a fixed catalogue from classes in the testutils
 * package.
 */
package com.valrinix.workflow;

import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.TextHolder;
import com.valrinix.util.ui.ValueHolder;
import com.valrinix.util.ui.Icons;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.ImageIcon;

public class ProcessNode
        implements Cloneable
{

    public ProcessNode(String def)
    {
        // A node made from a label alone has no classes, so it is an incomplete grouping node and
        // is never registered.
        this(def, ((Class) (null)), ((Class) (null)), (ImageIcon) null, ((TextHolder) (null)));
    }

    public ProcessNode(String def, ImageIcon icon, TextHolder help)
    {
        this(def, ((Class) (null)), ((Class) (null)), icon, help);
    }

    public ProcessNode(String def, Class processClass, Class handler)
    {
        this(def, processClass, handler, (ImageIcon) null, ((TextHolder) (null)));
    }

    public ProcessNode(String def, Class processClass, Class handler, ImageIcon icon, TextHolder help)
    {
        this.children = new ArrayList();
        label = def;
        this.processClass = processClass;
        handlerClass = handler;
        enabled = true;
        // Without a process class, nothing is registered and the icon and help arguments are
        // ignored.
        if (processClass == null)
            return;
        String className = processClass.getName();
        boolean processed = false;
        try
        {
            // A process class may supply its own help text through a no-argument String method
            Method m = processClass.getMethod(strings[1]);
            // The text counts only when the method is found, returns String, the class can be
            // created through its no-argument constructor, and the call returns non-null text. The
            // node then gets helpIcon31, and the text goes into helpers instead of the icon and
            // help passed in.
            if (m != null && m.getReturnType().equals(java.lang.String.class) && m.getTypeParameters().length == 0)
            {
                Object obj = processClass.newInstance();
                String inv = (String) m.invoke((ProcessHost)obj);
                if (inv != null)
                {
                    icons.put(className, Icons.helpIcon31);
                    ValueHolder ttip = ValueHolder.create();
                    ttip.setValue(inv);
                    helpers.put(className, ttip);
                    processed = true;
                }
            }
        }
        catch (InstantiationException | IllegalAccessException | SecurityException | NoSuchMethodException | IllegalArgumentException | InvocationTargetException ex) { }
        if (!processed)
        {
            if (icon != null)
                icons.put(className, icon);
            if (help != null)
                defs.put(className, help);
        }
        // A later node with the same process class replaces this entry, so findByName returns the
        // last one built.
        registry.put(className, this);
    }

    public ProcessNode(String def, Class processClass, Class handler, Object args[])
    {
        this(def, processClass, handler, (ImageIcon) null, ((TextHolder) (null)), args);
    }

    public ProcessNode(String def, Class processClass, Class handler, ImageIcon icon, TextHolder help, Object args[])
    {
        children = new ArrayList();
        label = def;
        this.processClass = processClass;
        handlerClass = handler;
        this.args = args;
        enabled = true;
        if (processClass == null)
            return;
        String className = processClass.getName();
        // The icon and help are stored before the argument check, so they remain in the shared
        // maps even when the check throws.
        if (icon != null)
            icons.put(className, icon);
        if (help != null)
            defs.put(className, help);
        if (args != null)
        {
            // Arguments are accepted only for subclasses of AuxiliaryWorkflow; any other process
            // class with non-null args throws RuntimeException.
            boolean fail = !AuxiliaryWorkflow.class.isAssignableFrom(processClass);
            if (fail)
                throw new RuntimeException(strings[2]);
        }
        registry.put(className, this);
    }

    public boolean isComplete()
    {
        // A node is complete only when it has both a process class and a handler class;
        // ProcessTreeModel.collectNodes keeps only complete nodes.
        return processClass != null && handlerClass != null;
    }

    public void addChild(ProcessNode kid)
    {
        // Only adding the node to itself is rejected; the same child may be added more than once.
        if (kid == this)
            throw new IllegalArgumentException(strings[0]);
        children.add(kid);
    }

    public List getChildren()
    {
        // Returns the live list, which ProcessTreeModel reads directly for child counts and
        // indexes.
        return children;
    }

    public String getLabel()
    {
        return label;
    }

    public Class getProcessClass()
    {
        return processClass;
    }

    public Class getHandlerClass()
    {
        return handlerClass;
    }

    public boolean isEnabled()
    {
        return enabled;
    }

    public void setEnabled(boolean enabled)
    {
        this.enabled = enabled;
    }

    public Object[] getArgs()
    {
        return args;
    }


    @Override
    public String toString()
    {
        return label;
    }

    /**
     * Searches depth first in pre-order: the node itself, then each child's subtree in insertion
     * order. It returns the first node whose process class equals wanted, or null if none does.
     */
    public ProcessNode findByClass(Class wanted)
    {
        int b = AbstractWorkflow.breakFlag;
        if (processClass != null && processClass.equals(wanted))
            return this;
        for (Object kid : children)
        {
            if ( ((ProcessNode)kid).findByClass(wanted) != null )
                return ((ProcessNode)kid).findByClass(wanted);
            if ( b != 0 ) break;
        }
        return null;
    }

    public ImageIcon getIcon()
    {
        // Needs a non-null process class. The value comes from the map shared by every node of
        // that class, and the same holds for getDef and getHelper.
        String className = processClass.getName();
        return (ImageIcon) icons.get(className);
    }

    public TextHolder getDef()
    {
        String className = processClass.getName();
        return (TextHolder) defs.get(className);
    }

    public ValueHolder getHelper()
    {
        String className = processClass.getName();
        return (ValueHolder) helpers.get(className);
    }

    /**
     * The name is the process class's Class.getName() value, not the node's label.
     */
    public static ProcessNode findByName(String name)
    {
        return (ProcessNode) registry.get(name);
    }

    /**
     * Builds the root with two branches: a container holding the single-provider node, and a group
     * holding six process nodes. Every node shares one icon and one TextHolder instance. The tree
     * holds seven complete nodes.
     */
    public static ProcessNode createTree()
    {
        int b = AbstractWorkflow.breakFlag;
        ImageIcon bug = IconType.CANCEL_SMALL.getImageIcon();
        TextHolder help = null;
        help = TextHolder.create();
        ProcessNode spi = new ProcessNode(strings[7], com.valrinix.workflow.testutils.SimpleProvider.class, com.valrinix.workflow.testutils.HelperProcesses2$SPI.class, bug, help);
        ProcessNode spiContainer = new ProcessNode(strings[7], (Class) null, (Class) null, bug, help);
        spiContainer.addChild(spi);
        ProcessNode tpi = new ProcessNode("", com.valrinix.workflow.testutils.TimedProvider.class, com.valrinix.workflow.testutils.HelperProcesses2$TPI.class, bug, help);
        ProcessNode tpiRemote = new ProcessNode(strings[8], com.valrinix.workflow.testutils.RemoteTpiHandler.class, com.valrinix.workflow.testutils.HelperProcesses2$TRemotePI.class, bug, help);
        ProcessNode upi = new ProcessNode("", com.valrinix.workflow.testutils.UpiHandler.class, com.valrinix.workflow.testutils.HelperProcesses2$UPI.class, bug, help);
        ProcessNode vpi = new ProcessNode("", com.valrinix.workflow.testutils.VpiHandler.class, com.valrinix.workflow.testutils.HelperProcesses2$VPI.class, bug, help);
        ProcessNode vvpi = new ProcessNode(strings[4], com.valrinix.workflow.testutils.VvpiHandler.class, com.valrinix.workflow.testutils.HelperProcesses2$VVPI.class, bug, help);
        ProcessNode vsave = new ProcessNode(strings[6], com.valrinix.workflow.testutils.Vv2piHandler.class, com.valrinix.workflow.testutils.HelperProcesses2$VV2PI.class, bug, help);
        // This node has arguments but no process class, so the constructor returns before the
        // AuxiliaryWorkflow check and the node is never registered.
        ProcessNode just = new ProcessNode(strings[3], (Class) null, (Class) null, new Object[]{
            bug
        });
        just.addChild(tpi);
        just.addChild(tpiRemote);
        just.addChild(upi);
        just.addChild(vpi);
        just.addChild(vvpi);
        just.addChild(vsave);
        ProcessNode root = new ProcessNode(strings[5]);
        root.addChild(spiContainer);
        root.addChild(just);
        if ( b != 0 )
        {
            int breaker = (com.valrinix.util.serialisation.Memento.counter);
            breaker++;
            com.valrinix.util.serialisation.Memento.counter = breaker;
        }
        return root;
    }

    private static char[] xorChars(java.lang.String str)
    {
        char[] result = str.toCharArray();
        if (result.length == 1)
            result[0] ^= 0x52 ^ '\000';
        return result;
    }

    /**
     * XORs each character in place with one of five keys, chosen by its position modulo 5, and
     * interns the result.
     */
    private static java.lang.String decodeString(char[] chars)
    {
        int end_b = chars.length;
        char cipher[] = chars;
        for (int i = 0; i < end_b; i++)
        {
            char ch = cipher[i];
            int k;
            switch (i % 5)
            {
                case 0: // '\0'
                    k = ((int) (char) 33);
                    break;

                case 1: // '\001'
                    k = ((int) (char) 119);
                    break;

                case 2: // '\002'
                    k = ((int) (char) 1);
                    break;

                case 3: // '\003'
                    k = ((int) (char) 115);
                    break;

                default:
                    k = ((int) (char) 82);
                    break;
            }
            cipher[i] = (char) (ch ^ k);
        }

        return (new java.lang.String(cipher)).intern();
    }

    private String label;
    private Class processClass;
    private Class handlerClass;
    private Object args[];
    private List children;
    private boolean enabled;
    /**
     * Help texts keyed by process class name, shared by all nodes of that class; helpers, registry
     * and icons below use the same key.
     */
    private static Map defs = new HashMap();
    private static Map helpers = new HashMap();
    private static Map registry = new HashMap();
    private static Map icons = new HashMap();
    private static String strings[] = {
        decodeString(xorChars("")), decodeString(xorChars("")),
        decodeString(xorChars("")),
        decodeString(xorChars("")), decodeString(xorChars("")),
        decodeString(xorChars("")), decodeString(xorChars("")), decodeString(xorChars("")),
        decodeString(xorChars(""))
    };

}
