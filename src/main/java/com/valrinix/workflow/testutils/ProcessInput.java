package com.valrinix.workflow.testutils;

/**
 * Dummy data passed between the test processes.
 *
 * @see HelperProcesses2$TPI#process(ProcessInput)
 */
public class ProcessInput {
}
