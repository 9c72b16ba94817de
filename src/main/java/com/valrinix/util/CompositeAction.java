/*
 * An observable list whose elements are the elements of its member lists, concatenated in member
 * order. One shared listener is attached to every member. add and removeAll change the member
 * list, keep listener registration in step with it, and call refresh.
 */
package com.valrinix.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CompositeAction extends ObservableList {

  private final List members;
  private final ValueListener memberListener =
      new LookupOwner(this);

  /**
   * Each ValueWrapper is first turned into an ObservableList through writeFileBinding.
   */
  public static CompositeAction of(ValueWrapper[] members_) {
    ObservableList[] members = new ObservableList[members_.length];
    for (int i = 0; i < members.length; i++) {
      members[i] =
          ObservableList.writeFileBinding(members_[i]);
    }
    return new CompositeAction(members);
  }

  public CompositeAction(ObservableList[] _members) {
    // Starts with no direct sources, since computeElements builds the contents from the members.
    super(new Observable2[0]);
    // The copy into an ArrayList is needed because Arrays.asList is fixed-size and add would fail
    // on it.
    members = new ArrayList(Arrays.asList(_members));
    for (ObservableList member : _members) {
      member.addListener(memberListener);
    }
  }

  @Override
  protected List computeElements() {
    List result = new ArrayList();
    // Duplicates across members are kept; two members each holding x give x twice.
    for (ObservableList member : (List<ObservableList>) members) {
      result.addAll(member.getElements());
    }
    return result;
  }

  public synchronized void add(ObservableList newMember) {
    // A member that is already present, by equals, is ignored, so it never gets the listener
    // twice.
    if (!members.contains(newMember)) {
      members.add(newMember);
      newMember.addListener(memberListener);
      refresh();
    }
  }

  /** removeAll, as the well viewer panel names it. */
  public void clear() {
    removeAll();
  }

  /**
   * Removes the listener from every member before clearing, so former members stop triggering
   * refreshes.
   */
  public synchronized void removeAll() {
    for (ObservableList member : (List<ObservableList>) members) {
      member.removeListener(memberListener);
    }
    members.clear();
    refresh();
  }
}
