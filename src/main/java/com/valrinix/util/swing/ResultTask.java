package com.valrinix.util.swing;

import com.valrinix.util.ExceptionHandler;
import com.valrinix.util.ui.BackgroundTask;

@SuppressWarnings("serial")
    class ResultTask extends BackgroundTask {
         private Throwable error = null;
    final ProgressPanel2 owner;
    ResultTask(ProgressPanel2 owner,String string, int i) {
      super(string, i);
	  this.owner = owner;
    }

    public Object compute() {
      try {
        Object result = ProgressPanel2.getTaskOf(owner).run();
        ProgressPanel2.getTaskOf(owner).result=result;
        return result;
      } catch (Throwable exc) {
        error = exc;
        return null;
      } finally {
		owner.cleanUp();
      }
    }

    /** The value the task computed (null until it has ended). */
    public Object getResult() {
      return getValue();
    }

    /** Hands the result on as at the end of the task. */
    public void process() {
      onFinished();
    }

    public void onFinished() {
      if (error != null) {
        ExceptionHandler.handleError(error);
        if(!SwingDialogs.loopBreak) return;
      }
      ProgressPanel2.getTaskOf(owner).onFinished();
    }
  }
