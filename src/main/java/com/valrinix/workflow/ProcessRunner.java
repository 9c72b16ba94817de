package com.valrinix.workflow;

import com.valrinix.util.ValidationException2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

/**
 * Executes the steps of a {@link WorkflowModel}
 *
 */
public class ProcessRunner implements ProcessExecutor {
	/**
	 * Utility logger
	 */
	public static final Logger logger;

	/**
	 * Index of the step whose output becomes the payload
	 */
	private int outputIndex = 0;
    static {
        String[] decoded = new String[8];
        decoded[0] = xorDecode(toXorChars(""));
        decoded[1] = xorDecode(toXorChars(""));
        decoded[2] = xorDecode(toXorChars(""));
        decoded[3] = xorDecode(toXorChars(""));
        decoded[4] = xorDecode(toXorChars(""));
        decoded[5] = xorDecode(toXorChars(""));
        decoded[6] = xorDecode(toXorChars(""));
        decoded[7] = xorDecode(toXorChars(""));
        strings = decoded;


        logger = Logger.getLogger(xorDecode(toXorChars("")));

    }

    private static String[] strings;
    private static String sessionName = null;

	/**
	 * Set the calculation process outcome
	 *
	 * @param outputIndex The index of the result step
	 */
	public ProcessRunner(final int outputIndex) {
		this.outputIndex = outputIndex;
	}

	/**
	 * Default ctor
	 */
	public ProcessRunner() {
		this(0);
	}

	/**
	 * Process the calculation
	 *
	 * @param process The process
	 * @return The processed result of every process
	 * @throws InterruptedException     Calculation interrupted
	 * @throws ValidationException2     Building or running a step failed
	 */
	@Override
	public List execute(final WorkflowModel process) throws InterruptedException, ValidationException2 {
		logger.fine(strings[2]);
		logger.fine(strings[3] + process);
		logger.fine(strings[2]);

		//Initial processed result
		List processedResult = new ArrayList(1);
		processedResult.add(new TaskResult(process));

		// Only enabled steps are counted
		int step = 0;
		for (final Iterator steps = process.getEntries().iterator(); steps.hasNext(); ) {
			//Loop through the steps of the process
            final Step stepProcess = (Step) steps.next();
            logger.fine(strings[1] + step + strings[4]);

			// Skip disabled steps
			if (!stepProcess.isEnabled()) {
				logger.fine(stepProcess.getName() + strings[0]);
				continue;
			}

            //Name the session after the process and the step
			final String name1 = process.getName();
			final String name = stepProcess.getName();
			setSessionName(name1 + "" + name);

			//Process
			final List replacement = runProcesses(processedResult,
					step,
					stepProcess.getParent().buildProcess());
			// Clear the session name
			setSessionName(null);

			// Replace the processed result
			processedResult = replacement;
			step++;
		}

		// Register the processed result in the workflow
		for (final Iterator i = processedResult.iterator(); i.hasNext(); ) {
			final TaskResult result = (TaskResult) i.next();
			result.setContext(process);
		}
		return processedResult;
	}

	/**
	 * Run the selected processes with every input and current input items
	 *
	 * @param inputValues The initial values to process
	 * @param stepIndex   The step index for the given input
	 * @return The result of every input process and every input carrying the current input item
	 * @throws InterruptedException     Calculation interrupted
	 * @throws ValidationException2     Running a process failed
	 */
	private List runProcesses(final List inputValues, final int stepIndex, final List stepProcesses) throws InterruptedException, ValidationException2 {
		final List result = new ArrayList();
		for (final Iterator processes = stepProcesses.iterator(); processes.hasNext(); ) {
			final Process processElement = (Process) processes.next();
			final List outputs = new ArrayList(inputValues.size()); // Outputs for this process

			for (final Iterator itemIterator = inputValues.iterator(); itemIterator.hasNext(); ) {
				// Interruptable between the smaller items
				if (Thread.currentThread().isInterrupted()) {

					throw new InterruptedException(strings[5]);
				}
				final long current = System.currentTimeMillis();
				TaskResult taskResult;
				final TaskResult item = (TaskResult) itemIterator.next();

				// Previous failure means no more processing
				if (item.hasError()) {
					taskResult = item;
				}
				else {
					taskResult = new TaskResult();
					final Object processed = processElement.process(item.getValue());
					taskResult.getItems().addAll(item.getItems());
					taskResult.getItems().add(processElement.getHistory());
					taskResult.setValue(processed);
					if (stepIndex == outputIndex) {
						taskResult.setPayload(processed);
					}
					else { // Pass existing payload forward
						taskResult.setPayload(item.getPayload());
					}

				}
				outputs.add(taskResult);
				logger.info("" + processElement.getHistory());
				logger.info(strings[7] + (System.currentTimeMillis() - current) + strings[6]);
			}
			result.addAll(outputs);
		}
		return result;
	}

	/**
	 * The name of the current session
	 *
	 * @return <code>null</code> if no session name is set, or else the session name
	 */
	public static String getSessionName() {
		return sessionName;
	}

	public static void setSessionName(final String sessionName) {
		ProcessRunner.sessionName = sessionName;
	}

	private static char[] toXorChars(final String str) {
		final char[] bytes = str.toCharArray();
		if (bytes.length == 1) {
			bytes[0] ^= 64;
		}
		return bytes;
	}

	private static String xorDecode(final char[] bytes) {
		for (int n = bytes.length, i = 0; n > i; i++) {
			bytes[i] ^= (i % 5 == 0) ? 89 : ((i % 5 == 1) ? 98 : ((i % 5 == 2) ? 85 : ((i % 5 == 3) ? 94 : 64)));
		}
		return new String(bytes).intern();
	}
}
