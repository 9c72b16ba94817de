/*
 * A tree node for one rock model entry list, the proto, used as a TreeStyle in RockGroup trees. A
 * top-level node has no parent2 and listens to its RockModel. A child node is built from another
 * node; it shares that node's proto and display properties and points at the top-level node as
 * parent2. Listener objects relay changes of the proto, of its entries view and, for derived
 * lists, of its items. getNodesFor offers menu actions chosen by list kind, entry count and
 * whether the parent group is movable. getNodeInfo merges a dropped node of the same kind after
 * confirmation.
 */
package com.valrinix.proto.rock;

import com.valrinix.proto.Curve;
import com.valrinix.proto.DerivedModelList;
import com.valrinix.proto.NamedCurve;
import com.valrinix.proto.ObservableModelList;
import com.valrinix.util.ValidationException;
import com.valrinix.util.swing.Acceptor;
import com.valrinix.util.swing.FunctionEvaluator;
import com.valrinix.util.swing.Debug;
import com.valrinix.util.swing.TreeStyle;
import com.valrinix.util.ui.ColorSource;
import com.valrinix.util.ui.ErrorDialogs;
import com.valrinix.util.ui.HsbPalette;
import com.valrinix.util.ui.IconType;
import com.valrinix.util.ui.ToolAction;

import java.awt.Color;
import java.awt.Component;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.List;

import javax.swing.Action;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class ModelNode extends RockNode implements TreeStyle {
    /**
     * A shared palette; each node made with the two-argument constructor takes its next colour.
     */
    public static final ColorSource colorSource;
    private final ObservableModelList proto;
    private RockCheckPanel view;
    /**
     * Read only through isSelectableOf; isSelectable itself depends on the entry count.
     */
    private boolean selectable;
    /**
     * Null for a top-level node; for a child it is always a top-level node, as set by the copy
     * constructor.
     */
    private final ModelNode parent2;
    private final RockModel group2;
    /**
     * These acceptors are bound to this node and filter the targets of the merge, link and select
     * menu actions.
     */
    private final Acceptor canMoveInto;
    private Acceptor canDropOn;
    private Acceptor canMoveOut;
    public ChangeListener sizeListener;
    public final ChangeListener protoListener;
    public final ChangeListener groupListener;
    private PropertyChangeListener propertyListener;
    public static final String emptyTitle;
    public static final String noTitle;
    private static String[] strings;

    static {
        // All 26 entries are filled before strings is assigned.
        String[] a = new String[26];
        emptyTitle = decodeString(encodeKey(""));
        noTitle = decodeString(encodeKey(""));
        a[0] = decodeString(encodeKey(""));
        a[1] = decodeString(encodeKey(""));
        a[2] = decodeString(encodeKey(""));
        a[3] = decodeString(encodeKey(""));
        a[4] = decodeString(encodeKey(""));
        a[5] = decodeString(encodeKey(""));
        a[6] = decodeString(encodeKey(""));
        a[7] = decodeString(encodeKey(""));
        a[8] = decodeString(encodeKey(""));
        a[9] = decodeString(encodeKey(""));
        a[10] = decodeString(encodeKey(""));
        a[11] = decodeString(encodeKey(""));
        a[12] = decodeString(encodeKey(""));
        a[13] = decodeString(encodeKey(""));
        a[14] = decodeString(encodeKey(""));
        a[15] = decodeString(encodeKey(""));
        a[16] = decodeString(encodeKey(""));
        a[17] = decodeString(encodeKey(""));
        a[18] = decodeString(encodeKey(""));
        a[19] = decodeString(encodeKey(""));
        a[20] = decodeString(encodeKey(""));
        a[21] = decodeString(encodeKey(""));
        a[22] = decodeString(encodeKey(""));
        a[23] = decodeString(encodeKey(""));
        a[24] = decodeString(encodeKey(""));
        a[25] = decodeString(encodeKey(""));
        strings = a;
        // Created in the static block, so it exists before the two-argument constructor first
        // calls nextColor.
        colorSource = new HsbPalette();
    }

    public ModelNode(RockModel group, ObservableModelList proto, Color color, boolean visible, boolean enabled, boolean expanded, boolean selectable) {
        super(color, visible, enabled, expanded, selectable);
        // The selectable argument goes to the superclass; this field always starts as true.
        this.selectable = true;
        // The filters and listeners must exist before bindListeners registers them.
        this.canMoveInto = new NotCurrentItemFilter(this);
        this.canDropOn = new OtherNodeFilter(this);
        this.canMoveOut = new OtherItemFilter(this);
        this.sizeListener = new PropertyChangeRelay(this);
        this.protoListener = new ModifiedStateRelay(this);
        this.groupListener = new DirtyStateRelay(this);
        this.propertyListener = new ItemEventForwarder(this);
        this.group2 = group;
        // proto is set before bindListeners, which reads it.
        this.proto = proto;
        bindListeners();
        this.parent2 = null;
        // Only top-level nodes listen to the RockModel; child nodes skip this step.
        getGroup().addChangeListener(this.groupListener);
    }

    public ModelNode(ModelNode parent) {
        // Built from the parent's colour, visibility, expansion, enabled and name properties
        // rather than from fresh values.
        super(parent.colorProp, parent.visibleProp, parent.expandedProp, parent.enabledProp, parent.nameProp);
        this.selectable = true;
        this.canMoveInto = new NotCurrentItemFilter(this);
        this.canDropOn = new OtherNodeFilter(this);
        this.canMoveOut = new OtherItemFilter(this);
        this.sizeListener = new PropertyChangeRelay(this);
        this.protoListener = new ModifiedStateRelay(this);
        this.groupListener = new DirtyStateRelay(this);
        this.propertyListener = new ItemEventForwarder(this);
        // Flattening keeps parent2 one level deep: a child of a child points at the same top-level
        // node as its parent does.
        this.parent2 = parent.isChild() ? parent.getParent2() : parent;
        // The proto is the parent's own list, so both nodes see the same entries and each
        // registers its listeners on it.
        this.proto = parent.proto;
        bindListeners();
        this.group2 = parent.group2;
    }

    public ModelNode(RockModel group, ObservableModelList proto, boolean level, Color color) {
        // The node is enabled and expanded but not selectable; level sets its visibility.
        this(group, proto, color, level, true, true, false);
    }

    public ModelNode(RockModel group, ObservableModelList proto) {
        // Visible, with the next palette colour.
        this(group, proto, true, colorSource.nextColor());
    }

    private void bindListeners() {
        this.proto.addChangeListener(this.protoListener);
        this.proto.entriesView.addChangeListener(this.sizeListener);
        // Only derived lists get the item listener; the isReady check guards the cast.
        if (isReady()) {
            ((DerivedModelList) this.proto).addChangeListener(this.propertyListener);
        }
    }

    @Override
    public NamedCurve getProperties() {
        return this.proto;
    }

    public ObservableModelList getProto() {
        return this.proto;
    }

    @Override
    public String toString() {
        return this.proto.getName();
    }

    @Override
    public boolean isRootVisible() {
        return true;
    }

    @Override
    public Component getEditorComponent() {
        if (this.view == null) {
            // Created on first request and reused afterwards.
            this.view = new RockCheckPanel(this);
        }
        return this.view;
    }

    @Override
    public Debug getNodeInfo(Object other) {
        // Drops are handled only under a movable parent and only from another ModelNode; anything
        // else does nothing.
        if (getParent().isMovable()) {
            if (other instanceof ModelNode) {
                ModelNode node = (ModelNode) other;
                // Both nodes must be of the same kind, both derived or both plain. A confirmed
                // drop merges the other node's entries into this one and returns MOVE. Mixed kinds
                // throw a ValidationException with strings[6].
                if (isReady() == node.isReady()) {
                    Component comp = getEditorComponent();
                    boolean ok = ErrorDialogs.confirmWarning(comp, new StringBuffer().append(strings[4]).append(node).append(strings[3]).append(this).append(strings[5]).append(node).append(strings[2]).toString(), strings[1]);
                    if (ok) {
                        moveChildrenFrom(node);
                        return Debug.MOVE;
                    }
                    return Debug.DO_NOTHING;
                }
                throw new ValidationException(strings[6]);
            }
            return Debug.DO_NOTHING;
        }
        return Debug.DO_NOTHING;
    }

    private void rebuildNode() {
        // In its parent, the node is replaced by a new RockGroup named after the proto: reservoir
        // for derived lists, non-reservoir otherwise.
        RockGroup parent = getParent();
        parent.removeItem(this);
        RockGroup group = new RockGroup(isReady() ? FillMode.Reservoir : FillMode.NonReservoir, this.proto.getName(), RockGroup.defaultStyle.nextColor(), this.group2, false, false, false);
        // If the list has valid entries, strings[0] is appended to the proto's node value and this
        // node moves into the new group; if it has none, the new group stays empty.
        if (this.proto.countValid() > 0) {
            this.proto.node.setValue(new StringBuffer().append((String) this.proto.node.getValue()).append(strings[0]).toString());
            group.addChild((TreeStyle) this);
        }
        // The new group is added only after this node has been removed.
        parent.addChild((TreeStyle) group);
    }

    private void moveChildrenFrom(ModelNode other) {
        // Entries are added to this proto; the other node's list is not changed here.
        for (Curve curve : (Iterable<Curve>) other.getProto().snapshot()) {
            this.proto.addElement(curve);
        }
        // One manual change event after the loop tells listeners about the whole merge.
        this.protoListener.stateChanged(new ChangeEvent(this));
    }

    @Override
    public List getNodesFor(Component comp) {
        ArrayList<Action> result = new ArrayList<Action>();
        // Derived lists get a configure dialog and plain lists get a rename dialog.
        if (isReady()) {
            result.add(ToolAction.createAction(strings[17], IconType.CONFIGURE.getImageIcon(), strings[23], new OpenDialogListener2(this, comp)));
        } else {
            result.add(ToolAction.createAction(strings[14], IconType.CONFIGURE.getImageIcon(), strings[23], new RenameCurveListener(this, comp)));
        }
        if (getParent().hasRoom() && getParent().isMovable()) {
            result.add(ToolAction.createAction(new StringBuffer().append(strings[18]).append(getName()).append(strings[19]).toString(), IconType.FOLDER.getImageIcon(), strings[11], new RefreshListener(this)));
        }
        // The chart action needs more than three valid entries, so with exactly 3 it is left out.
        if (this.proto.countValid() > 3) {
            result.add(ToolAction.createAction(strings[10], IconType.CHART.getImageIcon(), strings[16], new AddItemListener2(this)));
        }
        // The remove action appears when the list has no valid entries or the parent is fixed.
        // Under a movable parent its text includes the sort key and it uses the cross icon. Under
        // a fixed parent it uses strings[9] and the trash icon.
        if (!(this.proto.countValid() != 0 && getParent().isMovable())) {
            String warning = getParent().isMovable() ? new StringBuffer().append(strings[15]).append(getSortKey()).toString() : strings[9];
            result.add(ToolAction.createAction(warning, getParent().isMovable() ? IconType.CROSSLIGHT.getImageIcon() : IconType.TRASH.getImageIcon(), strings[22], new ConfirmActionListener(this, comp, warning)));
        }
        if (this.proto.countValid() > 0 && getParent().isMovable()) {
            // The merge tree is built from the first element of the tree path, and targets are
            // filtered by allOf over the table listener and canDropOn.
            RockGroup parent = (RockGroup) getTreePath().getPath()[0];
            Acceptor filter = FunctionEvaluator.allOf(new Acceptor[]{this.group2.getTableListener(), this.canDropOn});
            Action action = ToolAction.createAction(strings[24], IconType.MERGE.getImageIcon(), strings[21]);
            // The listener is stored on the action under the key strings[20] rather than being the
            // action's direct handler.
            action.putValue(strings[20], new NodeMoveListener(this, parent.toTreeNode(true, isReady()), filter, false, comp));
            result.add(action);
        }
        if (getParent().isMovable()) {
            RockGroup group = (RockGroup) getTreePath().getPath()[0];
            Action action = ToolAction.createAction(strings[12], IconType.ARROW_RIGHT.getImageIcon(), strings[25]);
            action.putValue(strings[20], new RockLinkAction(this, group.toTreeNode(false, isReady()), this.canMoveOut, true, comp));
            result.add(action);
        }
        // Offered only when the model's either-node has a height above zero.
        if (getParent().isMovable() && this.group2.getEitherNode().getHeight() > 0) {
            DefaultMutableTreeNode treeModel = this.group2.getEitherNode().toTreeNode(false, isReady());
            Acceptor filter = this.canMoveInto;
            Action action = ToolAction.createAction(strings[8], IconType.ADD.getImageIcon(), strings[13]);
            action.putValue(strings[20], new SelectionHandler(this, treeModel, filter, false));
            result.add(action);
        }
        // Example: a derived list with 5 valid entries under a movable parent without room yields
        // configure, chart, merge and link, plus select if the either-node's height is above zero.
        return result;
    }

    @Override
    public Object getRow(int row) {
        // The node has no rows: getRow gives null, getRowCount gives 0 and indexOfRow gives 0.
        return null;
    }

    @Override
    public int getRowCount() {
        return 0;
    }

    @Override
    public int indexOfRow(Object object) {
        return 0;
    }

    @Override
    public void setSelected(Object selection) {
        // Selection through this interface is not supported.
        throw new UnsupportedOperationException(strings[7]);
    }

    @Override
    public boolean isDragEnabled() {
        // Only top-level nodes can be dragged.
        return !isChild();
    }

    public boolean isChild() {
        return this.parent2 != null;
    }

    public ModelNode getParent2() {
        return this.parent2;
    }

    @Override
    public boolean isLeaf() {
        return false;
    }

    @Override
    public boolean isReady() {
        // Derived lists are the ready kind, which decides the fill mode, the menu choices and
        // whether two nodes can merge.
        return this.proto instanceof DerivedModelList;
    }

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    @Override
    public boolean isSelectable() {
        // True only while the list has no valid entries: 0 valid entries gives true, 2 gives
        // false.
        return getHeight() == 0;
    }

    @Override
    public int getHeight() {
        return getProto().countValid();
    }

    @Override
    public int getWidth() {
        // Width and height both equal the valid entry count.
        return getProto().countValid();
    }

    public RockModel getGroup() {
        return this.group2;
    }

    /**
     * These static accessors let listeners in the package reach private state and operations.
     */
    static RockModel getGroupOf(ModelNode n) {
        return n.group2;
    }

    static ObservableModelList getProtoOf(ModelNode n) {
        return n.proto;
    }

    static void rebuildOf(ModelNode n) {
        n.rebuildNode();
    }

    static void moveInto(ModelNode n, ModelNode other) {
        n.moveChildrenFrom(other);
    }

    static boolean isSelectableOf(ModelNode n) {
        return n.selectable;
    }

    // First step of the string decoding: single-character input gets an extra XOR.
    private static char[] encodeKey(String input) {
        char[] buffer = input.toCharArray();
        if (buffer.length == 1) {
            // Only a one-character input gets this extra XOR with 7.
            buffer[0] ^= 7;
        }
        return buffer;
    }

    // XORs each character with a five-value repeating key.
    private static String decodeString(char[] buffer) {
        for (int i = 0, len = buffer.length; i < len; i++) {
            int key = 0;
            // Example: index 8 gives 8 % 5 = 3 and key 116.
            switch (i % 5) {
                case 0:
                    key = 56;
                    break;
                case 1:
                    key = 48;
                    break;
                case 2:
                    key = 35;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 7;
                    break;
            }
            buffer[i] = (char) (buffer[i] ^ key);
        }
        return new String(buffer).intern();
    }
}
