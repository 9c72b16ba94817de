/*
 * Base for panels that show one toggle-button view per item of a context list and rebuild when
 * that list changes. refresh walks the context items and reuses the view already kept for an item
 * or asks the subclass's createItemPanel for a new one. It keeps the views in a map keyed by item
 * and attaches the shared change listener to each new view's collapsed state. getItems returns the
 * views in context order, or a single placeholder panel when there are none. The update listener
 * reaches the context list only after construction, through a task queued on the Swing event
 * thread.
 */
package com.valrinix.experimental.viewer;

import com.valrinix.experimental.viewer.model.SeismicViewerModel;
import com.valrinix.experimental.viewer.model.ViewerItem;
import com.valrinix.experimental.viewer.model.ViewerModel5;
import com.valrinix.util.ItemList;
import com.valrinix.util.ItemList2;
import com.valrinix.util.ObservableList;
import com.valrinix.util.ValueListener;
import com.valrinix.util.swing.TooltipLabel;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.Component;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeListener;

public abstract class AbstractItemPanel extends ActionHost {

    /**
     * Returned by getSelectionModel and getIcon; with the three-argument constructor it is the
     * same object as contextModel.
     */
    private final ItemList2 selectionModel;
    /**
     * Items whose views are shown; refresh and getItems iterate it, and DeferredRefresh attaches
     * the update listener to it.
     */
    private final ItemList contextModel;
    /**
     * Maps each context item to its ModelToggleButton; refresh replaces the whole contents on
     * every call.
     */
    private final Map itemPanels = new HashMap();
    /**
     * Recomputed by each getItems call, so a subclass can tell whether the placeholder is the only
     * entry.
     */
    protected boolean noItems = false;
    /**
     * Placeholder built once by createContentPanel and then reused by getEmptyPanel.
     */
    protected Component contentPanel;
    /**
     * Value stored by setEnabledState and read back through isEnabledState; it starts true.
     */
    private boolean enabled = true;
    /**
     * One shared instance, added to the collapsed state of each view refresh creates and removed
     * from each view it drops.
     */
    private ChangeListener changeListener = new SelectionSyncListener(this);
    private final ValueListener updateListener = new SelectionListener(this);
    private static String[] labels = new String[]{
            xorDecode(toObfuscatedChars("")),
            xorDecode(toObfuscatedChars("")),
            xorDecode(toObfuscatedChars(""))
    };

    /**
     * Shows an OptionDialog owned by the parent component with the given items and name, and casts
     * whatever it returns to ViewerModel5.
     */
    protected ViewerModel5 createValueModel(ObservableList items, String name) {
        return (ViewerModel5) OptionDialog.show(this.getParentComponent(), items, labels[2], labels[1], name);
    }

    /**
     * Uses one list as both the selection model and the context model.
     */
    public AbstractItemPanel(String title, SeismicViewerModel model, ItemList2 list) {
        this(title, model, list, list);
    }

    public AbstractItemPanel(String title, SeismicViewerModel model, ItemList2 list, ItemList models) {
        super(title, model);
        this.setEnabled(!this.enabled);
        this.selectionModel = list;
        this.contextModel = models;
        // Listener registration is queued on the Swing event thread instead of being done here, so
        // it runs after this constructor has returned.
        SwingUtilities.invokeLater(new DeferredRefresh(this));
    }

    /**
     * Lets a subclass have the same update listener notified by a further list, such as the
     * selection model.
     */
    protected void registerListener(ItemList2 list) {
        list.addListener(updateListener);
    }

    /** getSelectionModel, as the product properties panel names it. */
    public ItemList2 getIcon() {
        return getSelectionModel();
    }

    public ItemList2 getSelectionModel() {
        return this.selectionModel;
    }

    public ItemList getContextModel() {
        return this.contextModel;
    }

    @Override
    public void enableAll() {
        for (Object value : itemPanels.values()) {
            ModelToggleButton buttonPanel = (ModelToggleButton) value;
            buttonPanel.setEnabled(true);
            if (FieldFactory.showHints) {
                break;
            }
        }
    }

    @Override
    public void selectAll() {
        for (Object o : itemPanels.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            ModelToggleButton editor = (ModelToggleButton) entry.getValue();
            editor.setValue(true);
            if (FieldFactory.showHints) {
                break;
            }
        }
    }

    @Override
    public void deselectAll() {
        for (Object o : itemPanels.entrySet()) {
            Map.Entry entry = (Map.Entry) o;
            ModelToggleButton editor = (ModelToggleButton) entry.getValue();
            editor.setValue(false);
            if (FieldFactory.showHints) {
                break;
            }
        }
    }

    @Override
    public List getItems() {
        List components = new ArrayList();
        // Views come out in the context list's order, not in the map's iteration order.
        for (Object item : contextModel.getItems()) {
            ViewerItem viewerItem = (ViewerItem) item;
            ModelToggleButton buttonPanel = (ModelToggleButton) itemPanels.get(viewerItem);
            components.add(buttonPanel);
            if (FieldFactory.showHints) {
                break;
            }
        }
        noItems = components.isEmpty();
        // When no view was collected, the cached placeholder becomes the single entry of the
        // returned list.
        if (noItems) {
            components.add(getEmptyPanel());
        }
        return components;
    }

    protected Component getEmptyPanel() {
        // Built lazily on first use and then kept, so every empty state shows the same component
        // instance.
        if (contentPanel == null) {
            contentPanel = createContentPanel();
        }
        return contentPanel;
    }

    protected Component createContentPanel() {
        // Without a title from getTitle2 the placeholder is a bare panel; with one it is a form
        // holding a single TooltipLabel, padded by 10 pixels on the left, bottom and right and
        // none on top.
        String title = getTitle2();
        if (title == null) {
            return new JPanel();
        }
        DefaultFormBuilder builder = new DefaultFormBuilder(new FormLayout(labels[0]));
        TooltipLabel label = new TooltipLabel(title);
        builder.append(label);
        JPanel panel = builder.getPanel();
        panel.setBorder(BorderFactory.createEmptyBorder(0, 10, 10, 10));
        return panel;
    }

    protected String getTitle2() {
        // Returning null here keeps the placeholder blank unless a subclass supplies a title.
        return null;
    }

    /**
     * Builds the view for one item; refresh calls it once for each listed item that has no view
     * yet.
     */
    protected abstract ModelToggleButton createItemPanel(ViewerItem viewerModel);

    /**
     * Keeps one item view per listed item (views of items no longer listed are dropped; an opened view
     * closes the others through the change listener) and rebuilds the panel.
     */
    public void refresh() {
        // Every view still left in this copy after the loop belongs to an item that is no longer
        // listed. With views for A and B and a list now holding B and C, B is reused, C is created
        // and A stays here to be detached.
        Map oldPanels = new HashMap(itemPanels);
        itemPanels.clear();
        for (Object item : contextModel.getItems()) {
            ModelToggleButton panel = (ModelToggleButton) oldPanels.remove(item);
            if (panel == null) {
                panel = createItemPanel((ViewerItem) item);
                // Only new views get the listener, so a reused view is not registered a second
                // time.
                panel.collapsed.addChangeListener(changeListener);
            }
            itemPanels.put(item, panel);
        }
        for (Object panel : oldPanels.values()) {
            ((ModelToggleButton) panel).collapsed.removeChangeListener(changeListener);
        }
        // rebuildPanel runs once the map holds exactly the views for the current items.
        rebuildPanel();
    }

    public void setEnabledState(boolean b) {
        // The stored value and the value passed to setEnabled are always opposites.
        this.enabled = b;
        this.setEnabled(!b);
    }

    /**
     * Reads the stored value, which can differ from the component's own enabled state.
     */
    static boolean isEnabledState(AbstractItemPanel panel) {
        return panel.enabled;
    }

    /**
     * Package-level accessors expose private state to helper classes; DeferredRefresh uses
     * accessContextModel and accessUpdateListener.
     */
    static Map accessItemPanels(AbstractItemPanel panel) {
        return panel.itemPanels;
    }

    static ChangeListener accessChangeListener(AbstractItemPanel panel) {
        return panel.changeListener;
    }

    static ValueListener accessUpdateListener(AbstractItemPanel panel) {
        return panel.updateListener;
    }

    static ItemList accessContextModel(AbstractItemPanel panel) {
        return panel.contextModel;
    }

    private static char[] toObfuscatedChars(String value) {
        char[] arr = value.toCharArray();
        if (arr.length ==  1) {
            arr[0] = (char) (arr[0] ^ 111);
        }
        return arr;
    }

    // Decodes an XOR-masked string constant.
    private static String xorDecode(char[] arr) {
        for (int i = 0; i < arr.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 69;
                    break;
                case 1:
                    key = 33;
                    break;
                case 2:
                    key = 69;
                    break;
                case 3:
                    key = 23;
                    break;
                default:
                    key = 111;
                    break;
            }
            arr[i] = (char) (arr[i] ^ key);
        }
        return new String(arr).intern();
    }

    /** getParentComponent, as the import panels name the owner of their dialogs (also getOwnerWindow). */
    public Component getOwnerWindow() {
        return getParentComponent();
    }

    /** getParentComponent, as the import panels name the owner of their dialogs. */
    public Component getOwnerComponent() {
        return getParentComponent();
    }

    /** setEnabledState, as the tabbed panel names it (opening an item closes the others and refreshes the panel). */
    public void setRefreshEnabled(boolean b) {
        setEnabledState(b);
    }

    /** setEnabledState, as ProcessTab names it. */
    protected void configure(boolean b) {
        setEnabledState(b);
    }
}
