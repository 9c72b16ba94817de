/*
 * A RockGroup is a folder node in a tree of rock items. It holds two sorted child lists,
 * sub-groups and ModelNode items, and shows them as rows, with a placeholder row in front when it
 * has more than one child. addChild checks readiness, duplicates, depth and movability, wraps or
 * copies the child when this group is not movable, then parents it, listens to it and fires
 * childrenProperty. Events from children and from the name holder are fired again on this group,
 * so changes climb to the root. Other methods walk the tree to collect nodes, follow name paths,
 * build Swing tree nodes and offer context actions.
 */
package com.valrinix.proto.rock;

import com.valrinix.proto.NamedCurve;
import com.valrinix.util.ObservableValue;
import com.valrinix.util.ValidationException;
import com.valrinix.util.swing.Acceptor;
import com.valrinix.util.swing.Debug;
import com.valrinix.util.swing.TreeStyle;
import com.valrinix.util.ui.ToolAction;
import com.valrinix.util.ui.ColorSource;
import com.valrinix.util.ui.HsbPalette;
import com.valrinix.util.ui.IconType;

import java.awt.Color;
import java.awt.Component;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.swing.Action;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;
import javax.swing.tree.DefaultMutableTreeNode;

public class RockGroup
  extends RockNode
  implements TreeStyle, PropertyChangeListener, ChangeListener
{
  /**
   * Message and label texts, read by index in addChild, removeChild, indexOfChild, getNodesFor and
   * wrapItem. The static block fills all 28 before any instance exists.
   */
  private static String[] strings;

  /**
   * Property name fired with old value false and new value true whenever a child is added or
   * removed, so listeners rebuild the rows.
   */
  public static final String childrenProperty;

  /**
   * Shared palette; the short constructor takes the next color from it for each group it builds.
   */
  public static final ColorSource defaultStyle;

  static {
    String[] s = new String[28];
    childrenProperty = xorDecode(toXorChars(""));
    s[0] = xorDecode(toXorChars(""));
    s[1] = xorDecode(toXorChars(""));
    s[2] = xorDecode(toXorChars(""));
    s[3] = xorDecode(toXorChars(""));
    s[4] = xorDecode(toXorChars(""));
    s[5] = xorDecode(toXorChars(""));
    s[6] = xorDecode(toXorChars(""));
    s[7] = xorDecode(toXorChars(""));
    s[8] = xorDecode(toXorChars(""));
    s[9] = xorDecode(toXorChars(""));
    s[10] = xorDecode(toXorChars(""));
    s[11] = xorDecode(toXorChars(""));
    s[12] = xorDecode(toXorChars(""));
    s[13] = xorDecode(toXorChars(""));
    s[14] = xorDecode(toXorChars(""));
    s[15] = xorDecode(toXorChars(""));
    s[16] = xorDecode(toXorChars(""));
    s[17] = xorDecode(toXorChars(""));
    s[18] = xorDecode(toXorChars(""));
    s[19] = xorDecode(toXorChars(""));
    s[20] = xorDecode(toXorChars(""));
    s[21] = xorDecode(toXorChars(""));
    s[22] = xorDecode(toXorChars(""));
    s[23] = xorDecode(toXorChars(""));
    s[24] = xorDecode(toXorChars(""));
    s[25] = xorDecode(toXorChars(""));
    s[26] = xorDecode(toXorChars(""));
    s[27] = xorDecode(toXorChars(""));
    strings = s;
    defaultStyle = new HsbPalette();
  }

  /**
   * Sub-groups, sorted again after every insert. The synchronized wrapper guards each single call
   * on the list.
   */
  private final List subFolders = Collections.synchronizedList(new ArrayList());

  /**
   * ModelNode items, sorted like subFolders. getItems and itemsOf hand out this live list.
   */
  private final List items = Collections.synchronizedList(new ArrayList());

  private final MaterialPanel config;
  private final RockModel factory;
  /**
   * True for groups built by the main constructor and false for copies. A non-movable group
   * inserts copies of what it is given, not the nodes themselves.
   */
  private boolean movable;
  private FillMode type;
  /**
   * Depth limit read by hasRoom: 2 by default, set to 1 by any setMovable call.
   */
  private int maxChildren;
  /**
   * Row 0 whenever the group has two or more children; see getChild2.
   */
  final RockItem placeholder;
  private Acceptor treeHandler;
  /**
   * Holds the group name. This group listens to it, so each rename reaches stateChanged.
   */
  private final ObservableValue nameHolder;
  private ChangeListener changeListener;
  private RockCheckPanel panel;

  /**
   * Uses the next palette color and starts invisible, disabled and collapsed.
   */
  public RockGroup(FillMode type, String name, RockModel fa) {
    this(type, name, defaultStyle.nextColor(), fa, false, false, false);
  }

  public RockGroup(FillMode type, String name, Color color, RockModel factory, boolean visible, boolean enabled, boolean expanded)
  {
    super(color, true, visible, enabled, expanded);

    this.movable = true;
    this.maxChildren = 2;

    this.treeHandler = new OtherNodeAcceptor(this);

    this.type = type;
    this.factory = factory;
    this.config = factory.getDataModel();
    this.nameHolder = new ObservableValue(null, name);
    this.placeholder = new RockItem(this);
    this.nameHolder.addChangeListener(this);
  }

  /**
   * Builds a non-movable copy. It passes the other group's color, visibility, expansion, enabled
   * and name properties to the superclass and binds its name holder to the other group's.
   */
  public RockGroup(RockGroup other)
  {
    super(other.colorProp, other.visibleProp, other.expandedProp, other.enabledProp, other.nameProp);
    boolean brkonce = RockNode.breakOnce;

    this.movable = true;
    this.maxChildren = 2;

    this.treeHandler = new OtherNodeAcceptor(this);

    this.type = other.type;
    this.factory = other.factory;
    this.config = other.factory.getDataModel();
    this.nameHolder = new ObservableValue(null, other.nameHolder.getValue());
    this.changeListener = this.nameHolder.bindListener2(other.nameHolder);
    this.placeholder = new RockItem(this);
    // Set to false before the loops, so each addChild call below takes the copy path. When
    // RockNode.breakOnce is set, each loop stops after its first element.
    this.movable = false;

    Iterator iter = other.items.iterator();
    while (iter.hasNext()) {
      ModelNode node = (ModelNode)iter.next();
      addChild(node);
      if (brkonce)
        break;
    }
    iter = other.subFolders.iterator();
    while (iter.hasNext()) {
      RockGroup g = (RockGroup)iter.next();
      RockGroup h = new RockGroup(g);
      addChild(h);
      if (brkonce)
        break;
    }
  }

  @Override
  public String getName()
  {
    return ((String)this.nameHolder.getValue());
  }

  @Override
  public synchronized NamedCurve getProperties()
  {
    // Builds a new RockCurveModel on every call, named by the current name value.
    return new RockCurveModel(this, (String)this.nameHolder.getValue());
  }

  @Override
  public ObservableValue getNameProperty() {
    return this.nameHolder;
  }

  /**
   * Pre-order walk: this group, its items, then each sub-group the same way. Example: a root with
   * item A and sub-group F holding item B gives [root, A, F, B].
   */
  public Collection getAllNodes() {
    List result = new ArrayList();
    collectNodes(this, result, false);
    return result;
  }

  /**
   * The same walk without the groups themselves, so only items from every level are returned; the
   * example above gives [A, B].
   */
  public List getLeaves() {
    List result = new ArrayList();
    collectNodes(this, result, true);
    return result;
  }

  /**
   * Returns the live sorted list, not a copy. Changes made through it skip the listeners and
   * events that addChild sets up.
   */
  public List<RockGroup> getSubFolders() {
    return this.subFolders;
  }

  private void collectNodes(RockGroup node, List result, boolean leavesOnly) {
    boolean brkonce = RockNode.breakOnce;
    if (!leavesOnly)
      result.add(node);
    Iterator iter = node.items.iterator();
    while (iter.hasNext()) {
      result.add(iter.next());
      if (brkonce)
        break;
    }
    iter = node.subFolders.iterator();
    while (iter.hasNext()) {
      RockGroup group = (RockGroup)iter.next();
      collectNodes(group, result, leavesOnly);
      if (brkonce)
        break;
    }
  }

  /**
   * Unlike removeChild, a missing item fails only through the assert, and only when assertions are
   * on. No childrenProperty event is fired.
   */
  public void removeItem(ModelNode item)
  {
    assert this.items.contains(item);
    this.items.remove(item);
    item.removePropertyChangeListener(this);
  }

  /**
   * After an insert it returns MOVE when this group is movable and COPY when it is not. It returns
   * DO_NOTHING for nodes that are neither items nor groups. A broken rule throws
   * ValidationException or IllegalArgumentException before the lists change.
   */
  public Debug addChild(TreeStyle n)
  {
    boolean brkonce = RockNode.breakOnce;

    if (!(n instanceof RockNode)) {
      return Debug.DO_NOTHING;
    }
    RockNode node = (RockNode)n;
    if (node == this) {
      throw new IllegalArgumentException(strings[6]);
    }

    // Rejects the same node twice. For items, the loop below also rejects any item whose
    // properties object is the very same object as an existing item's.
    if ((this.items.contains(node)) || (this.subFolders.contains(node))) {
      throw new ValidationException(new StringBuilder().append(strings[8]).append(this.nameHolder).append(strings[7]).append(node).append("").toString());
    }

    boolean copy = !this.movable;

    if ((node instanceof ModelNode)) {
      ModelNode item = (ModelNode)node;
      // Readiness must match only when this group is movable or already has children; an empty
      // non-movable group accepts either kind.
      if ((this.movable) || (getRowCount() > 0)) {
        if ((isReady()) && (!item.isReady()))
          throw new ValidationException(strings[5]);
        if ((!isReady()) && (item.isReady())) {
          throw new ValidationException(strings[4]);
        }
      }

      Iterator iter = this.items.iterator();
      while (iter.hasNext()) {
        ModelNode other = (ModelNode)iter.next();
        // Compares identity, so two items with equal but distinct property objects are both
        // allowed.
        if (other.getProperties() == item.getProperties()) {
          throw new ValidationException(new StringBuilder().append(strings[8]).append(this.nameHolder).append(strings[7]).append(node).append("").toString());
        }
        if (brkonce) {
          break;
        }
      }

      // The copy is registered to leave this group when the original fires the removal property.
      if (copy) {
        node = wrapItem(item);
        item = (ModelNode)node;
      }

      this.items.add(item);
      // Sorting uses the items' natural ordering, so row positions from getChild2 can shift after
      // each insert.
      Collections.sort(this.items);
      // When RockNode.breakOnce is set, the child stays in the list but gets no parent, no
      // listener and no event.
      if (brkonce) {
        return Debug.DO_NOTHING;
      }
      node.setParent(this);
      node.addPropertyChangeListener(this);
      firePropertyChange(childrenProperty, false, true);
      if (isMovable()) return Debug.MOVE;
      return Debug.COPY;
    }
    else if (!(node instanceof RockGroup)) {
      return Debug.DO_NOTHING;
    }

    RockGroup child = (RockGroup)node;
    // Sub-group readiness is checked only against a fixed type; an Either group takes ready and
    // non-ready sub-groups alike.
    if (this.type != FillMode.Either) {
      if ((isReady()) && (!child.isReady()))
        throw new ValidationException(strings[5]);
      if ((!isReady()) && (child.isReady())) {
        throw new ValidationException(strings[4]);
      }
    }
    // With the default limit of 2, groups at depth 0, 1 and 2 accept sub-groups and a group at
    // depth 3 does not.
    if (!hasRoom()) {
      throw new ValidationException(new StringBuilder().append(strings[9]).append(this.nameHolder).append(strings[3]).toString());
    }

    // A movable group rejects a non-movable sub-group, such as a copy.
    if ((this.movable) && (!child.movable)) {
      throw new ValidationException(strings[2]);
    }

    // Deep copy through the copy constructor, which also copies the child's own items and
    // sub-groups.
    if (copy) {
      node = new RockGroup(child);
      child = (RockGroup)node;
    }
    this.subFolders.add(child);
    Collections.sort(this.subFolders);
    if (brkonce) {
      return Debug.DO_NOTHING;
    }
    node.setParent(this);
    node.addPropertyChangeListener(this);
    firePropertyChange(childrenProperty, false, true);
    if (isMovable()) return Debug.MOVE;
    return Debug.COPY;
  }

  /**
   * Copies the item and attaches an ItemRemovalListener to the original for the property named by
   * strings[26]. When the original fires that property, the copy is removed from this group's
   * items.
   */
  private ModelNode wrapItem(ModelNode item)
  {
    ModelNode copy = new ModelNode(item);
    item.addPropertyChangeListener(strings[26], new ItemRemovalListener(this, copy));
    return copy;
  }

  /**
   * Compares the value from getDepth with maxChildren; the bound is inclusive.
   */
  public boolean hasRoom()
  {
    return getDepth() <= this.maxChildren;
  }

  @Override
  public int getRowCount()
  {
    // Example: two items and one sub-group give 3 children and 4 rows; a single child gives 1 row
    // with no placeholder.
    int result = this.items.size() + this.subFolders.size();
    // one extra row for the placeholder shown when there is more than one child
    if (result > 1) {
      result++;
    }

    return result;
  }

  /**
   * A TreeStyle that is not a RockNode fails the cast with ClassCastException. A node missing from
   * its list throws IllegalArgumentException before any listener or event is touched.
   */
  public void removeChild(TreeStyle n)
  {
    RockNode node = (RockNode)n;
    if ((node instanceof ModelNode)) {
      if (!this.items.remove(node)) {
        throw new IllegalArgumentException(strings[0]);
      }
    }
    else if ((node instanceof RockGroup)) {
      if (!this.subFolders.remove(node))
        throw new IllegalArgumentException(strings[0]);
    }
    else {
      throw new UnsupportedOperationException(strings[1] + node);
    }

    // Stops firing the removed child's events again here and tells listeners the rows changed; the
    // child's parent link is not reset.
    node.removePropertyChangeListener(this);
    firePropertyChange(childrenProperty, false, true);
  }

  /**
   * Delegates to addChild, so it returns the drop result and throws on invalid nodes.
   */
  @Override
  public Debug getNodeInfo(Object n) {
    return addChild((TreeStyle) n);
  }

  /**
   * Delegates to removeChild, with the same exceptions.
   */
  @Override
  public void setSelected(Object n) {
    removeChild((TreeStyle) n);
  }

  @Override
  public Object getRow(int index) {
    return getChild2(index);
  }

  @Override
  public int indexOfRow(Object n) {
    return indexOfChild((TreeStyle) n);
  }

  /**
   * Rows run placeholder, then sub-groups, then items. Example with one sub-group and two items:
   * row 0 is the placeholder, 1 the sub-group, 2 and 3 the items. With one child there is no
   * placeholder, so row 0 is that child.
   */
  public TreeStyle getChild2(int index) {
    boolean pholderShowing = this.items.size() + this.subFolders.size() > 1;
    if (pholderShowing) {
      if (index == 0)
        return this.placeholder;
      index--;
    }
    if (index < this.subFolders.size()) {
      return ((TreeStyle)this.subFolders.get(index));
    }
    return ((TreeStyle)this.items.get(index - this.subFolders.size()));
  }

  /**
   * An item's position is 1 plus the number of sub-groups plus its place among items; a
   * sub-group's position is 1 plus its place among sub-groups. Other node types throw
   * UnsupportedOperationException.
   */
  public int indexOfChild(TreeStyle n)
  {
    if (n == this.placeholder) {
      return 0;
    }
    RockNode node = (RockNode)n;
    if ((node instanceof ModelNode)) {
      return 1 + this.subFolders.size() + this.items.indexOf((ModelNode)node);
    }
    if ((node instanceof RockGroup)) {
      return 1 + this.subFolders.indexOf((RockGroup)node);
    }
    throw new UnsupportedOperationException(new StringBuilder().append(strings[27]).append(node).toString());
  }

  @Override
  public Component getEditorComponent()
  {
    // Built on the first request and reused afterwards.
    if (this.panel == null) {
      this.panel = new RockCheckPanel(this);
    }
    return this.panel;
  }

  /**
   * Builds this group's context actions. Only movable groups get an add action: the dialog one
   * when the group is ready, the direct one when it is not. The new-folder action needs room, and
   * rename and move need depth above 0. The last chart action is reached only for the root or for
   * a movable group with children, because the remove branch returns early.
   */
  @Override
  public List getNodesFor(Component parent)
  {
    boolean brkonce = RockNode.breakOnce;

    List result = new ArrayList();
    if (this.movable) {
      boolean ready = isReady();
      if (ready) {
        result.add(ToolAction.createAction(strings[11] + getName(), IconType.ADD.getImageIcon(), strings[10], new DialogActionListener(this, parent)));
      }
      if (!ready || brkonce) {
        result.add(ToolAction.createAction(strings[18] + getName(), IconType.ADD.getImageIcon(), strings[10], new AddItemListener(this, parent)));
      }
    }

    if (hasRoom()) {
      result.add(ToolAction.createAction(strings[13] + getName(), IconType.FOLDER.getImageIcon(), strings[20], new NewItemAction(this, parent)));
    }
    if (getDepth() > 0) {
      result.add(ToolAction.createAction(strings[14], IconType.CONFIGURE.getImageIcon(), strings[19], new RenameTabListener(this, parent)));
      if (getParent().isMovable()) {
        Action action = ToolAction.createAction(strings[25], IconType.ARROW_RIGHT.getImageIcon(), strings[15]);
        // The move target tree starts at the root of this group's path. It keeps only sub-groups
        // whose readiness matches this group's, plus empty Either groups, and no items, because
        // validate is false.
        DefaultMutableTreeNode t = ((RockGroup)getTreePath().getPath()[0]).toTreeNode(false, isReady());
        action.putValue(strings[23], new RockMoveAction(this, t, this.treeHandler, true, parent));
        result.add(action);
      }
    }
    // Removal is offered for an empty group and for any non-movable group, but never for the root.
    if ((getParent() != null) && ((isSelectable()) || (!this.movable))) {
      result.add(ToolAction.createAction(strings[24] + getName(), IconType.CROSSLIGHT.getImageIcon(), strings[16], new RemoveItemListener(this, parent)));

      if (this.movable) {
        result.add(ToolAction.createAction(strings[17] + getName(), IconType.CROSSLIGHT.getImageIcon(), strings[12], new AddPageListener(this)));
      }

      if (!brkonce) return result;
    }
    result.add(ToolAction.createAction(strings[21], IconType.CHART.getImageIcon(), strings[22], new AddRockItemListener(this)));
    return result;
  }

  @Override
  public boolean isSelectable()
  {
    // True only when the group has no items and no sub-groups.
    return (this.items.size() == 0) && (this.subFolders.size() == 0);
  }

  /**
   * A Reservoir group is always ready and a group of any other fixed type never is. An Either
   * group is ready when every item and sub-group is, so an empty Either group is ready.
   */
  @Override
  public boolean isReady() {
    boolean brkonce = RockNode.breakOnce;

    if (this.type != FillMode.Either) {
      return this.type == FillMode.Reservoir;
    }
    Iterator iter = this.items.iterator();
    while (iter.hasNext()) {
      ModelNode n = (ModelNode)iter.next();
      if (!n.isReady()) {
        return false;
      }
      if (brkonce)
        break;
    }
    iter = this.subFolders.iterator();
    while (iter.hasNext()) {
      RockGroup n = (RockGroup)iter.next();
      if (!n.isReady()) {
        return false;
      }
      if (brkonce)
        break;
    }
    return true;
  }

  @Override
  public void propertyChange(PropertyChangeEvent pe) {
    firePropertyChange(pe);
  }

  @Override
  public void stateChanged(ChangeEvent e)
  {
    // Fires an event whose property name is the new group name, with null old and new values.
    firePropertyChange(new PropertyChangeEvent(this, (String)this.nameHolder.getValue(), null, null));
  }

  /**
   * Besides setting the flag, every call sets the depth limit to 1, even when movable is set back
   * to true.
   */
  public void setMovable(boolean movable) {
    this.movable = movable;
    this.maxChildren = 1;
  }

  public boolean isMovable()
  {
    return this.movable;
  }

  @Override
  public boolean isRootVisible()
  {
    return true;
  }

  @Override
  public boolean isDragEnabled() {
    // The root cannot be dragged.
    return getDepth() > 0;
  }

  @Override
  public boolean isLeaf()
  {
    return true;
  }

  public MaterialPanel getConfig()
  {
    return this.config;
  }

  public int getMaxChildren()
  {
    return this.maxChildren;
  }

  @Override
  public int getHeight()
  {
    return getRowCount();
  }

  public List<ModelNode> getItems() {
    return this.items;
  }

  /**
   * Searches direct children only, items before sub-groups, so an item wins when both have the
   * name; returns null when neither matches.
   */
  public RockNode findChild(String name) {
    boolean brkonce = RockNode.breakOnce;
    Iterator iter = this.items.iterator();
    while (iter.hasNext()) {
      ModelNode n = (ModelNode)iter.next();
      if (n.getName().equals(name))
        return n;
      if (brkonce)
        break;
    }
    iter = this.subFolders.iterator();
    while (iter.hasNext()) {
      RockGroup n = (RockGroup)iter.next();
      if (n.getName().equals(name))
        return n;
      if (brkonce)
        break;
    }
    return null;
  }

  /**
   * Sums the widths of all items at every depth; a group with no items anywhere has width 0.
   */
  @Override
  public int getWidth() {
    boolean brkonce = RockNode.breakOnce;
    int result = 0;
    Iterator iter = getLeaves().iterator();
    while (iter.hasNext()) {
      ModelNode leaf = (ModelNode)iter.next();
      result += leaf.getWidth();
      if (brkonce)
        break;
    }
    return result;
  }

  /**
   * Empties both lists without removing this group's listeners from the children and without
   * firing childrenProperty.
   */
  public void clearChildren() {
    this.items.clear();
    this.subFolders.clear();
  }

  public FillMode getType() {
    return this.type;
  }

  /**
   * Follows one name per level, trying sub-groups before items. A null or empty path returns this,
   * and a matching item is returned even if names remain. Example: [F, B] goes to sub-group F,
   * which returns its item B; an unknown name gives null.
   */
  public TreeStyle findByPath(List path) {
    boolean brkonce = RockNode.breakOnce;

    if ((path == null) || (path.size() == 0)) {
      return this;
    }
    String s = (String)path.get(0);
    List remaining = path.subList(1, path.size());
    Iterator iter = this.subFolders.iterator();
    while (iter.hasNext()) {
      RockGroup child = (RockGroup)iter.next();
      if (child.getName().equals(s)) {
        return child.findByPath(remaining);
      }

      if (brkonce)
        break;
    }
    iter = this.items.iterator();
    while (iter.hasNext()) {
      ModelNode item = (ModelNode)iter.next();
      if (item.getName().equals(s)) {
        return item;
      }
      if (brkonce) {
        break;
      }

    }

    return null;
  }

  public DefaultMutableTreeNode toTreeNode()
  {
    return buildTreeNode(true, false, true);
  }

  public DefaultMutableTreeNode toTreeNode(boolean validate, boolean ready)
  {
    return buildTreeNode(validate, ready, false);
  }

  /**
   * A sub-group is included when includeAll is true, when it has no rows and type Either, or when
   * its readiness equals ready. The recursion goes through toTreeNode, so includeAll only counts
   * at this top level. Items are added only when includeAll or validate is true, so toTreeNode()
   * keeps items at every level.
   */
  public DefaultMutableTreeNode buildTreeNode(boolean validate, boolean ready, boolean includeAll)
  {
    boolean brkonce = RockNode.breakOnce;

    DefaultMutableTreeNode result = new DefaultMutableTreeNode(this);
    Iterator iter = this.subFolders.iterator();
    while (iter.hasNext()) {
      RockGroup child = (RockGroup)iter.next();
      if ((includeAll) || ((child.getHeight() == 0) && (child.type == FillMode.Either)) || (ready == child.isReady())) {
        result.add(child.toTreeNode(validate, ready));
      }
      if (brkonce)
        break;
    }
    if ((includeAll) || (validate)) {
      iter = this.items.iterator();
      while (iter.hasNext()) {
        ModelNode node = (ModelNode)iter.next();
        result.add(new DefaultMutableTreeNode(node));
        if (brkonce)
          break;
      }
    }
    return result;
  }

  /**
   * Package accessors. itemsOf exposes the live list, so ItemRemovalListener can remove a wrapped
   * copy directly.
   */
  static List itemsOf(RockGroup group) {
    return group.items;
  }

  static MaterialPanel configOf(RockGroup group) {
    return group.config;
  }

  static RockModel factoryOf(RockGroup group) {
    return group.factory;
  }

  static FillMode typeOf(RockGroup group) {
    return group.type;
  }

  static boolean isMovableOf(RockGroup group) {
    return group.movable;
  }

  static ObservableValue nameHolderOf(RockGroup group) {
    return group.nameHolder;
  }

  // strings are stored XOR-encoded
  private static char[] toXorChars(String s)
  {
    char[] chars = s.toCharArray();
    if (chars.length ==  1) {
      chars[0] = ((char)(chars[0] ^ 0x17));
    }

    return chars;
  }

  /**
   * XORs each character with a five-character key, cycling by index, and interns the result, so
   * equal texts share one instance.
   */
  private static String xorDecode(char[] chars) {
    int len = chars.length;
    for (int i = 0; i < len; i++) {
      chars[i] = ((char)(chars[i] ^ ";eG.\027".charAt(i % 5)));
    }
    return new String(chars).intern();
  }
}
