package com.valrinix.workflow.testutils;

/**
 * Dummy data passed between the test processes.
 *
 * @see HelperProcesses2$UPI#process(ProcessOutput)
 */
public class UpiOutput {
}
