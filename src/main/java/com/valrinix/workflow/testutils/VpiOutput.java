package com.valrinix.workflow.testutils;

/**
 * Dummy data passed between the test processes.
 *
 * @see HelperProcesses2$VPI#process(UpiOutput)
 */
public class VpiOutput {
}
