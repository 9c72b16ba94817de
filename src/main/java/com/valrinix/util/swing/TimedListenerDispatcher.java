package com.valrinix.util.swing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.locks.ReentrantLock;

import javax.swing.JButton;
import javax.swing.Timer;

/**
 * Time controlled disptacher which dispatches a common event to registered listeners. Listeners
 * are organized in FIFO order and no grouping provided. Listeners are only softly registered.
 */
public class TimedListenerDispatcher implements ActionListener {

  /** Swing timer controlling dispatch of event. */
  private final Timer timer;

  /** Listeners dispatched events. Stored via soft references. */
  private final List listeners = new ArrayList();

  /** Safety lock as dispatcher methods can originate from diverse threads. */
  private final ReentrantLock lock = new ReentrantLock();

  /** Text of the demonstration button. */
  private static String BUTTON_TEXT = TimedListenerDispatcher
      .decodeString(TimedListenerDispatcher.decodeChars(""));

  /**
   * Setup with interval of time control.
   * 
   * @param intervalMillis length of time between fired events.
   */
  public TimedListenerDispatcher(final int intervalMillis) {
    this.timer = new Timer(intervalMillis, this);
  }

  /**
   * Add a listener to the dispatch list.
   * 
   * @param listener to be registered.
   */
  public void addListener(final ActionListener listener) {
    this.lock.lock();
    try {
      this.listeners.add(new SoftReference(listener));
    } finally {
      this.lock.unlock();
    }

    // If timer has not already started, fire it up.
    if (!this.timer.isRunning()) {
      this.timer.start();
    }
  }

  /**
   * Dispatch the event to the listeners.
   * 
   * @param aEvent is the incoming time sequence event.
   */
  @Override
  public void actionPerformed(final ActionEvent aEvent) {
    // Reference var for loop breaker.
    final boolean ZLB = SwingDialogs.BF_LOOP_BREAKER;

    // Housekeeps the soft references identified as non-available.
    final List lostReferences = new ArrayList();

    // Lock and copy the list of listeners as a safeguard against
    // concurrent modification from other threads.
    List tmpList = null;
    this.lock.lock();
    try {
      tmpList = new ArrayList(this.listeners);
    } finally {
      this.lock.unlock();
    }

    // Iterate over the list of listeners dispatching the event.
    final ListIterator listIter = tmpList.listIterator();
    SoftReference wkRef;
    ActionListener listener;
    while (listIter.hasNext()) {
      wkRef = (SoftReference) listIter.next();
      listener = (ActionListener) wkRef.get();

      // If listener no longer exists, put the reference into the
      // lost references.
      if (null == listener) {
        lostReferences.add(wkRef);
        if (!ZLB) {
          continue;
        }
      }

      // Dispatch the event.
      listener.actionPerformed(aEvent);
      if (ZLB) {
        break;
      }
    }

    // Lock again and remove lost references.
    this.lock.lock();
    try {
      for (final Iterator it = lostReferences.iterator(); it.hasNext();) {
        wkRef = (SoftReference) it.next();

        this.listeners.remove(wkRef);
        if (ZLB) {
          break;
        }
      }
    } finally {
      this.lock.unlock();
    }
  }

  /**
   * Demonstration program.
   * 
   * @param args command arguments.
   */
  public static void demo(final String[] args) {
    // Reference var for loop breaker.
    final boolean ZLB = SwingDialogs.BF_LOOP_BREAKER;

    // Create an instance with a 300 ms delay between event dispatches.
    final TimedListenerDispatcher test = new TimedListenerDispatcher(300);
    for (int i = 0; i < 10; i++) {
      test.addListener(new IndexPrinterListener(i));
      if (ZLB) {
        break;
      }
    }
    // Show a button in a frame.
    final JButton waitButton = new JButton(TimedListenerDispatcher.BUTTON_TEXT);
    SwingDialogs.showFrameFor(waitButton);
  }

  private static char[] decodeChars(final String encValue) {
    final char[] encVals = encValue.toCharArray();
    // Values shorter than two chars get the single char key applied.

    if (encVals.length ==  1) {
      final char c = encVals[0];
      encVals[0] = (char) (c ^ (char) 0x59);
    }

    return encVals;
  }

  private static String decodeString(final char[] encVals) {
    char[] dcVals;
    // local variables.
    char c;
    int additive;

    // decode the input value array in place.
    dcVals = encVals;

    for (int i = 0, n = dcVals.length; i < n; i++) {
      // get the char for decoding
      c = dcVals[i];

      // select the XOR key for this position.
      switch (i % 5) {
      case 0:
        additive = 0x65;
        break;
      case 1:
        additive = 0x8;
        break;
      case 2:
        additive = 0xa;
        break;
      case 3:
        additive = 0x52;
        break;
      default:
        additive = 0x59;
        break;
      }
      // apply the key to the char.
      dcVals[i] = (char) (c ^ additive);
    }
    // return as string.
    return new String(dcVals).intern();
  }
}
