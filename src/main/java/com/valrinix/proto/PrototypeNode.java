/*
 * Represents one named set of property curves as a sortable tree item with an editor panel, an
 * action list and a description window. A constructor stores a PropertyTable and picks a title not
 * yet used among the project's contexts. It then sets title, colour and expanded state, builds the
 * panel and frame, and attaches one change listener to those observables. createToolbar builds the
 * parent tree node that holds the import and clear actions, and the row methods give empty answers
 * or throw because the node has no rows.
 */
package com.valrinix.proto;

import com.valrinix.earth.properties.PropertyType;
import com.valrinix.earth.properties.UnitSystem;
import com.valrinix.proto.rock.PropertyDisplaySettings;
import com.valrinix.proto.rock.RockCheckPanel;
import com.valrinix.proto.rock.RockModel;
import com.valrinix.proto.rock.RockRootNode;
import com.valrinix.proto.rock.SelectionHolder;
import com.valrinix.proto.rock.TreeModelBuilder;
import com.valrinix.util.Observable2;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.collections.ExtendedList;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.Debug;
import com.valrinix.util.swing.SortableItem;
import com.valrinix.util.swing.TreeStyle;
import com.valrinix.util.swing.TriStateTreeNode;
import com.valrinix.util.ui.ToolAction;
import com.valrinix.util.ui.FontSize;
import com.valrinix.util.ui.GraphicsUtils;
import com.valrinix.util.ui.IconType;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.JEditorPane;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeListener;

public class PrototypeNode extends Observable2 implements SortableItem {
    /**
     * Observable title; toString, getTitle and sorting read it, and the constructor stores the
     * uniquified name here.
     */
    public final ObservableValue title = new ObservableValue();
    /**
     * Expanded state, which starts as TRUE.
     */
    public final ObservableValue expanded = new ObservableValue(null, Boolean.TRUE);
    public final ObservableValue color = new ObservableValue();
    private final RockCheckPanel panel;
    private JFrame frame;
    /**
     * Text shown in the description window; when it is null, getNodesFor leaves out the
     * show-window action.
     */
    public final String description;
    /**
     * Table of curves per property pair; getValue looks curves up in it.
     */
    public final PropertyTable model;
    public final RockModel project;
    private final UnitSystem properties;
    /**
     * One listener instance is shared by the title, colour and expanded observables.
     */
    private ChangeListener listener = new ModelChangeListener2(this);
    public static int tick;
    private static String[] strings = new String[]{decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars("")), decodeStrings(xorChars(""))};

    public PrototypeNode(final RockModel project, PropertyTable model, UnitSystem properties, String title, Color color, boolean expanded) {
        super();
        int tick = PrototypeNode.tick;
        this.project = project;
        this.model = model;
        this.properties = properties;
        this.description = title;
        // Example: if the model name is Sand and Sand is already taken, the loop tries Sand1, then
        // Sand2, and so on until lookup returns null.
        String baseName = model.getName();
        String part = baseName;
        int counter = 1;
        // append a number until the name is unique within the project
        while (((ExtendedList) project.contexts.getValue()).lookup(part) != null) {
            part = baseName + "" + counter++;
            if (tick != 0) {
                int mementoCounter = Memento.counter;
                mementoCounter++;
                Memento.counter = mementoCounter;
                break;
            }
        }
        // These values are set before the listener is attached below, so the listener does not see
        // the initial values.
        this.title.setValueNotify(part);
        this.color.setValueNotify(color);
        this.expanded.setValueNotify(expanded);
        // The panel and frame are built after the title is set, because createFrame builds its
        // heading from the current title.
        this.panel = new CurveSourceAdapter(this);
        this.frame = createFrame();
        this.expanded.addChangeListener(this.listener);
        this.expanded.addChangeListener(this.listener);
        this.color.addChangeListener(this.listener);
        this.title.addChangeListener(this.listener);
    }
    public PrototypeNode(RockModel project, NamedCurve source, UnitSystem properties, Color color, boolean expanded) {
        // Builds the table from the curve and takes the description from project.serialize()
        // before delegating.
        this(project, getFrames(source), properties, project.serialize(), color, expanded);
    }
    /**
     * Builds a table named after the source, copying for each velocity pair and then each
     * impedance pair the curve that source.findCurve returns for that pair's from and to types.
     */
    private static PropertyTable getFrames(NamedCurve source) {
        int tick = PrototypeNode.tick;
        PropertyTable result = new PropertyTable(source.getName());
        for (PropertyPair propertyPair : PropertyDisplaySettings.velocityPairs) {
            result.setFunction(propertyPair, source.findCurve(propertyPair.from, propertyPair.to));
            if (tick != 0) {
                break;
            }
        }
        for (PropertyPair propertyPair : PropertyDisplaySettings.impedancePairs) {
            result.setFunction(propertyPair, source.findCurve(propertyPair.from, propertyPair.to));
            if (tick != 0) {
                break;
            }
        }
        return result;
    }
    @Override
    public List getNodesFor(Component parent) {
        List result = new ArrayList();
        result.add(ToolAction.createAction(strings[8], IconType.CROSSLIGHT.getImageIcon(), strings[10], new RemoveItemListener(this, parent)));
        if (!(this.description == null)) {
            result.add(ToolAction.createAction(strings[6], IconType.INDEX.getImageIcon(), strings[9], new ShowFrameListener(this)));
        }
        result.add(ToolAction.createAction(strings[11], IconType.CONFIGURE.getImageIcon(), strings[7], new RenameListener(this, parent)));
        return result;
    }
    @Override
    public Component getEditorComponent() {
        return this.panel;
    }
    @Override
    public boolean isRootVisible() {
        return true;
    }
    @Override
    public ObservableValue getDescriptor() {
        return this.expanded;
    }
    @Override
    public Object getRow(int index) {
        return null;
    }
    @Override
    public int getRowCount() {
        return 0;
    }
    @Override
    public int indexOfRow(Object row) {
        return 0;
    }
    @Override
    public Debug getNodeInfo(Object row) {
        // Row-level queries are not supported here and always throw.
        throw new UnsupportedOperationException(strings[0]);
    }
    @Override
    public void setSelected(Object row) {
        throw new UnsupportedOperationException(strings[0]);
    }
    @Override
    public boolean isDragEnabled() {
        return false;
    }
    public String toString() {
        return (String) this.title.getValue();
    }
    public String getTitle() {
        return (String) this.title.getValue();
    }
    public int compareByTitle(PrototypeNode b) {
        // Uses plain String ordering of titles; a null title on either node throws
        // NullPointerException, and compareTo also throws ClassCastException when given anything
        // other than a PrototypeNode.
        return this.getTitle().compareTo(b.getTitle());
    }
    public static TreeStyle createToolbar(TreeModelBuilder treeBuilder, final RockRootNode rockRootNode) {
        // Creates the tree node over the root with import and clear-cache actions, both bound to
        // the same root node and builder, with selection tracked through the builder's contexts
        // holder.
        int tick = PrototypeNode.tick;
        SelectionHolder contextHolder = treeBuilder.getData().contexts;
        Action importAction = ToolAction.createAction(strings[2], IconType.IMPORT.getImageIcon(), strings[1], new ImportCurvesAction(rockRootNode, treeBuilder));
        Action clearAction = ToolAction.createAction(strings[4], IconType.DELETE_ALL.getImageIcon(), strings[3], new ClearCacheListener(rockRootNode, treeBuilder));
        TriStateTreeNode node = new TriStateTreeNode(rockRootNode, strings[5], contextHolder);
        node.setActions(new Action[]{importAction, clearAction});
        if (Memento.counter != 0) {
            tick++;
            PrototypeNode.tick = tick;
        }
        return node;
    }
    public UnitSystem getProperties() {
        return this.properties;
    }
    public PropertySource getValue(PropertyType PropertyType1, PropertyType PropertyType2) {
        // Delegates to the table, so the result is whatever findCurve gives for the pair.
        return this.model.findCurve(PropertyType1, PropertyType2);
    }
    private JFrame createFrame() {
        // Lays out a white window with a centred heading label over a separator at the top and the
        // read-only description in a scroll pane below.
        ListenedLabel label = new ListenedLabel(this, (String) this.title.getValue());
        label.setHorizontalAlignment(SwingConstants.CENTER);
        label.setFont(FontSize.HEADING.getFont());
        label.setBackground(Color.WHITE);
        label.setOpaque(true);
        JEditorPane editorPane = new JEditorPane();
        editorPane.setText(this.description);
        editorPane.setEditable(false);
        editorPane.setBackground(Color.WHITE);
        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(strings[12]));
        builder.append(label);
        builder.appendSeparator();
        JPanel formPanel = builder.getPanel();
        formPanel.setBackground(Color.WHITE);
        JPanel rootPanel = new JPanel(new BorderLayout());
        rootPanel.add(formPanel, strings[13]);
        JScrollPane scrollPane = new JScrollPane(editorPane);
        // Added with no constraint, so BorderLayout puts the scroll pane in the centre.
        rootPanel.add(scrollPane);
        rootPanel.setBackground(Color.WHITE);
        JFrame frame = new JFrame(strings[14]);
        frame.getContentPane().setLayout(new BorderLayout());
        frame.getContentPane().add(rootPanel);
        frame.setSize(new Dimension(800, 600));
        // 2 is WindowConstants.DISPOSE_ON_CLOSE, so closing disposes only this window.
        frame.setDefaultCloseOperation(2);
        // Reuses the active frame's icon when one is found; otherwise the default icon stays.
        if (GraphicsUtils.findActiveFrame() != null) {
            frame.setIconImage(GraphicsUtils.findActiveFrame().getIconImage());
        }
        return frame;
    }
    @Override
    public int compareTo(Object o) {
        return compareByTitle((PrototypeNode) o);
    }
    static JFrame getFrame(PrototypeNode node) {
        // Gives classes in this package access to the private frame built in the constructor.
        return node.frame;
    }

    /**
     * Flips a character with 0x60 only when the input is exactly one character long; any other
     * input comes back as its char array unchanged.
     */
    private static char[] xorChars(String str) {
        char[] chars = str.toCharArray();
        if (chars.length ==  1) {
            chars[0] = (char) (chars[0] ^ 0x60);
        }
        return chars;
    }

    // XORs each character with a repeating five-value key
    private static String decodeStrings(char[] chars) {
        int offset = 0;
        int len = chars.length;
        while (len > offset) {
            int mask;
            switch (offset % 5) {
                case 0:
                    mask = 15;
                    break;
                case 1:
                    mask = 55;
                    break;
                case 2:
                    mask = 119;
                    break;
                case 3:
                    mask = 34;
                    break;
                default:
                    mask = 96;
                    break;
            }
            // The array is changed in place and then wrapped in a new String.
            chars[offset] = (char) (chars[offset] ^ mask);
            offset++;
        }
        // Interning makes equal results share one instance.
        return new String(chars).intern();
    }
}
