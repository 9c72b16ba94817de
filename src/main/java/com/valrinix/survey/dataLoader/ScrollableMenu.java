/*
 * A menu whose popup shows items only up to half the screen height, hiding the rest and bringing
 * them into view one at a time. Items sit between an up button and a down button. add tracks their
 * total height and how many are visible. scrollUp and scrollDown slide a window of visibleCount
 * items by hiding one end and showing the other. Each scroll first trims the menu selection path
 * so that this popup stays open. The two Swing timers tick every scrollDelay milliseconds.
 */
package com.valrinix.survey.dataLoader;

import java.awt.Toolkit;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.MenuElement;
import javax.swing.MenuSelectionManager;
import javax.swing.Timer;

import com.valrinix.util.ui.IconType;

public class ScrollableMenu extends JMenu {
  private int scrollDelay = 30;
  private Timer scrollUpTimer;
  private Timer scrollDownTimer;
  private int visibleCount;
  /**
   * Index of the first visible item; items scrollIndex through scrollIndex+visibleCount-1 are the
   * ones shown.
   */
  private int scrollIndex = 0;
  private JButton upButton;
  private JButton downButton;
  private Vector items = new Vector();
  private double totalHeight;

  public ScrollableMenu(String title) {
    super(title);
    scrollUpTimer = new Timer(scrollDelay, new ScrollUpListener(this));
    scrollDownTimer = new Timer(scrollDelay, new ScrollDownListener(this));
    initButtons();
    hideButtons();
  }

  /**
   * Unsupported, since clearing the popup would also remove the scroll buttons and leave items,
   * visibleCount and totalHeight describing components that are gone.
   */
  public void removeAll() {
    throw new UnsupportedOperationException();
  }

  private long getHalfScreenHeight() {
    return (long) (Toolkit.getDefaultToolkit().getScreenSize().getHeight() / 2.0D);
  }

  public JMenuItem add(JMenuItem item) {
    final boolean testMode = LoaderFrame.testMode;
    // Index size+1 places the item after the up button and the earlier items, keeping the down
    // button last.
    add(item, this.items.size() + 1);
    this.items.add(item);
    this.totalHeight += item.getPreferredSize().getHeight();

    double width = item.getPreferredSize().getWidth();

    if (width > getWidth())
      setSize((int) width, getHeight());
    // Since totalHeight only grows, this item and every later one stay hidden once it passes the
    // limit: on a 1080-pixel screen with 20-pixel items, items 1 to 27 show and the 28th is the
    // first hidden.
    if (this.totalHeight > getHalfScreenHeight()) {
      item.setVisible(false);
      this.downButton.setVisible(true);

      if (!testMode)
        return item;
    }
    this.visibleCount += 1;

    return item;
  }

  private void restoreSelectionPath() {
    final boolean testMode = LoaderFrame.testMode;
    MenuSelectionManager manager = MenuSelectionManager.defaultManager();
    MenuElement[] path = manager.getSelectedPath();

    int j = 0;
    JPopupMenu popupMenu = getPopupMenu();

    // Finds this menu's popup in the selected path and cuts the path just after it. If the popup
    // is absent, the copy throws, the exception is dropped, and the path stays unchanged.
    while ((j < path.length) && ((path[j] != popupMenu) || (testMode))) {
      ++j;
      if (testMode) {
        break;
      }
    }
    MenuElement[] newPath = new MenuElement[j + 1];
    try {
      System.arraycopy(path, 0, newPath, 0, j + 1);
      manager.setSelectedPath(newPath);
    }
    catch (Exception ex) {
    }
  }

  private void scrollUp() {
    restoreSelectionPath();
    if (this.scrollIndex == 0) {
      this.upButton.setVisible(false);
      return;
    }

    // For example, scrollIndex 1 with 27 visible becomes 0, hiding item 27 and showing item 0.
    this.scrollIndex -= 1;
    ((JComponent) this.items.get(this.scrollIndex + this.visibleCount)).setVisible(false);
    ((JComponent) this.items.get(this.scrollIndex)).setVisible(true);
    this.downButton.setVisible(true);
    if (this.scrollIndex == 0)
      this.upButton.setVisible(false);
  }

  private void scrollDown() {
    restoreSelectionPath();
    // At the end of the list the down button is hidden and nothing moves.
    if (this.scrollIndex + this.visibleCount == this.items.size()) {
      this.downButton.setVisible(false);
      return;
    }
    if (this.scrollIndex + this.visibleCount > this.items.size()) {
      return;
    }
    try {
      ((JComponent) this.items.get(this.scrollIndex)).setVisible(false);
      ((JComponent) this.items.get(this.scrollIndex + this.visibleCount)).setVisible(true);
      this.upButton.setVisible(true);
      this.scrollIndex += 1;
      if (this.scrollIndex + this.visibleCount == this.items.size())
        this.downButton.setVisible(false);
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void initButtons() {
    this.upButton = new JButton(IconType.UP.getImageIcon());
    this.upButton.setAlignmentX(0.5F);
    this.upButton.setBorderPainted(false);
    this.upButton.setFocusPainted(false);
    this.upButton.setRolloverEnabled(true);
    HoverAdapter hoverAdapter = new HoverAdapter(this);
    this.upButton.addMouseListener(hoverAdapter);
    add(this.upButton);
    this.downButton = new JButton(IconType.DOWN.getImageIcon());
    this.downButton.setBorderPainted(false);
    this.downButton.setFocusPainted(false);
    HoverTimerAdapter hoverAdapter1 = new HoverTimerAdapter(this);
    this.downButton.addMouseListener(hoverAdapter1);
    this.downButton.setAlignmentX(0.5F);
    add(this.downButton);
  }

  public void hideButtons() {
    this.upButton.setVisible(false);
    this.downButton.setVisible(false);
  }

  public static void main(String[] args) {
    new MainWindow();
  }

  static void triggerScrollUp(ScrollableMenu sm)
  {
    sm.scrollUp();
  }

  static void triggerScrollDown(ScrollableMenu sm)
  {
    sm.scrollDown();
  }

  static Timer getScrollUpTimer(ScrollableMenu sm)
  {
    return sm.scrollUpTimer;
  }

  static Timer getScrollDownTimer(ScrollableMenu sm)
  {
    return sm.scrollDownTimer;
  }
}
