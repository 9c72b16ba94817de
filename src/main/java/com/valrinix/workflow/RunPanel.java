/*
 * Builds a bordered panel that lists workflows with enabled steps, adds an indeterminate progress
 * bar and a button that cancels the run, and drives execution through a background task. run
 * starts the WorkflowDialogTask made in the constructor. execute takes the workflows and runs them
 * only when the executor is a CachingExecutor. It always reports to the callback and queues a
 * ProgressFinisher on the Swing event thread. Interruptions are only logged, while validation,
 * execution and workflow failures also raise an error dialog.
 */
package com.valrinix.workflow;

import com.valrinix.util.ValidationException;
import com.valrinix.util.WrappedInterruptedException;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.swing.SwingDialogs;
import com.valrinix.util.ui.BackgroundTask;
import com.jgoodies.forms.builder.DefaultFormBuilder;
import com.jgoodies.forms.layout.FormLayout;

import java.awt.BorderLayout;
import java.awt.Color;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;

public class RunPanel {

    private static Logger logger = Logger.getLogger(RunPanel.class.getName());

    /**
     * Built once in the constructor; run starts it and stop cancels it, so neither may be called
     * before construction completes.
     */
    private BackgroundTask runner;
    private final ResultCallback2 callback;
    private JPanel rootPanel;
    private JProgressBar progressBar;
    private JButton runButton;
    /**
     * Read only by execute, and only when it is a CachingExecutor; any other executor leaves the
     * results null.
     */
    private ProcessExecutor loader;

    /**
     * Text table indexed by position: 0 and 3 are BorderLayout positions, 1 the form's column
     * spec, 2 the button label, 4 the task argument, 5 the step prefix and 6 the message prefix.
     */
    private static String[] strings = {
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars("")),
            decode(toChars(""))};

    /**
     * Convenience form that always lists the workflows' enabled steps above the progress bar.
     */
    public RunPanel(ProcessExecutor loader, ResultCallback2 callback, WorkflowModel[] workflows) {
        this(loader, callback, true, workflows);
    }

    public RunPanel(ProcessExecutor loader, ResultCallback2 callback, boolean showSteps, WorkflowModel[] workflows) {
        int guard = AbstractWorkflow.breakFlag;
        FormLayout formLayout;
        DefaultFormBuilder builder;
        JPanel builderPanel;

        this.loader = loader;
        this.callback = callback;
        this.runner = new WorkflowDialogTask(this, RunPanel.strings[4], 5, workflows);        

        runButton = new JButton(RunPanel.strings[2]);
        runButton.addActionListener(new RunButtonListener(this));

        progressBar = new JProgressBar(0, 100);
        progressBar.setValue(0);
        progressBar.setIndeterminate(true);

        formLayout = new FormLayout(RunPanel.strings[1], "");
        builder = new DefaultFormBuilder(formLayout);

        // When showSteps is false, the form holds only the progress bar.
        if(showSteps) {
            for(WorkflowModel workflow : workflows) {
                // First pass only checks whether the workflow has an enabled step, so a workflow
                // with none is left out entirely, header included.
                boolean hasActiveSteps = false;

                for (Step step : (List<Step>) workflow.getEntries()) {
                    if (step.isEnabled()) {
                        hasActiveSteps = true;
                        if (guard == 0) break;
                    }
                    if (guard != 0) break;
                }
                if (hasActiveSteps) {
                    builder.append(workflow.getName());
                    builder.nextLine();

                    // Second pass appends one row per enabled step, prefixed by strings[5],
                    // beneath the workflow's name.
                    for (Step step : (List<Step>) workflow.getEntries()) {
                        if (step.isEnabled()) {
                            builder.append(RunPanel.strings[5] + step.getName());
                            builder.nextLine();
                        }
                        if (guard != 0) break;
                    }
                }
                if (guard != 0) break;
            }
        }

        builder.append(progressBar);
        builder.nextLine();

        builderPanel = builder.getPanel();

        {
            JPanel buttonPanel = new JPanel();
            buttonPanel.add(runButton);

            rootPanel = new JPanel();
            rootPanel.setBorder(BorderFactory.createLineBorder(Color.black));
            rootPanel.setLayout(new BorderLayout());

            // The step form goes at position strings[3] and the button row at position strings[0]
            // of the BorderLayout.
            rootPanel.add(builderPanel, RunPanel.strings[3]);
            rootPanel.add(buttonPanel, RunPanel.strings[0]);
        }

        if (Memento.counter != 0) AbstractWorkflow.breakFlag = guard + 1;
    }

    public void run() {
        runner.start();
    }

    protected void stop() {
        runner.cancel();
    }

    /**
     * The callback is called in finally, so it runs even when an unchecked exception escapes.
     * After a caught failure it gets an empty list from logFailure first and then null from
     * finally.
     */
    protected void execute(WorkflowModel[] execution) {
        List results = null;

        try {
            if (loader instanceof CachingExecutor) {
                CachingExecutor cachingLoader = (CachingExecutor) loader;
                // The first result is tagged with the last workflow, execution[execution.length -
                // 1]; for three workflows that is execution[2]. An empty result list throws here,
                // and the exception still passes through finally.
                results = cachingLoader.executeAll(execution);
                ((TaskResult)results.get(0)).setContext(execution[execution.length - 1]);
            }
        } catch (WrappedInterruptedException e) {
            // Both interruption types are only logged; no dialog is shown.
            logFailure(e);
        } catch (InterruptedException e) {
            logFailure(e);
        } catch (com.valrinix.util.ValidationException2 failure) {
            // The checked failure types below are logged and also shown to the user in a dialog.
            showError(failure);
        } catch (ValidationException failure) {
            showError(failure);
        } catch (ExecutionException failure) {
            showError(failure);
        } catch (WorkflowException failure) {
            showError(failure);
        } finally {
            callback.onResult(this, results);
            // Queued with invokeLater so the progress update runs on the event dispatch thread,
            // whichever thread runs execute.
            SwingUtilities.invokeLater(new ProgressFinisher(this));
        }
    }

    public JPanel getRootPanel() {
        return rootPanel;
    }

    /**
     * Hands the callback an empty list and logs the message at FINE level, prefixed with
     * strings[6].
     */
    private void logFailure(Exception e) {
        List results = new ArrayList();
        callback.onResult(this, results);
        logger.fine(RunPanel.strings[6] + e.getMessage());
    }

    /**
     * Reuses logFailure, then queues a message dialog with the same prefixed text.
     */
    private void showError(Exception failure) {
        logFailure(failure);
        String errorMessage = RunPanel.strings[6] + failure.getMessage();
        SwingDialogs.invokeLaterSafe(new MessageDialogTask(this, errorMessage));
    }

    /**
     * Package-level accessors that let helper classes reach the private widgets.
     */
    static JProgressBar getProgressBar(RunPanel rp) {
        return rp.progressBar;
    }

    static JButton getRunButton(RunPanel rp) {
        return rp.runButton;
    }

    /**
     * A single-character input is XORed once here before decode applies its own per-position XOR.
     */
    private static char[] toChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length ==  1) chars[0] = (char) (chars[0] ^ 0x65);
        return chars;
    }

    private static String decode(char[] encoded) {
        // Each char at position i is XORed with decodeKey(i % 5); for example, position 7 uses
        // round 2.
        for (int i = 0, n = encoded.length; i < n; i++) {
            encoded[i] = (char) (encoded[i] ^ decodeKey(i % 5));
        }
        // Interning makes equal table entries share one String instance.
        return new String(encoded).intern();
    }

    private static int decodeKey(int round) {
        switch (round) {
            case 0:
                return 0x13;
            case 1:
                return 0x1e;
            case 2:
                return 0x15;
            case 3:
                return 0x01;
            default:
                return 0x65;
        }
    }

}
