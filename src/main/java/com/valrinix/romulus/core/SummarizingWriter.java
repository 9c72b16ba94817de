/*
 * Writer wrapper that adds each record to a RecordSummary before passing it to the inner writer.
 * On its first close it closes the inner writer. If the target file then exists and at least one
 * record was summarised, SummaryBuilder stores the summary alongside that file.
 */
package com.valrinix.romulus.core;

import com.valrinix.romulus.summary.RecordSummary;
import com.valrinix.romulus.summary.SummaryBuilder;

/**
 * A {@link AbstractRecordWriter} wrapper which collects summary information
 * for the data that is written.
 */
public class SummarizingWriter extends AbstractRecordWriter {

    public SummarizingWriter(AbstractRecordWriter writer) {
        super(writer.getOptions());
        summary = new RecordSummary();
        inner = writer;
        // The inner writer's options must be a ResetAction, or the cast throws ClassCastException
        // here.
        dataset = (ResetAction) writer.getOptions();
    }

    @Override
    public void close() {
        // The closed flag makes later calls do nothing, so the inner writer is closed and the
        // summary saved at most once.
        if (!closed) {
            inner.close();
            if (dataset.getFile().exists() && summary.getCount() > 0)
                SummaryBuilder
                .open(dataset.getFile(), summary)
                .saveNextTo(dataset.getFile());
            closed = true;
        }
    }

    @Override
    public void write(ResultRow record) {
        // The record is counted before forwarding, so it stays in the summary even if the inner
        // write throws.
        summary.add(record);
        inner.write(record);
    }

    public RecordSummary getSummary() {
        return summary;
    }
    
    private final AbstractRecordWriter inner;
    private final RecordSummary summary;
    private final ResetAction dataset;
    
    private boolean closed = false;

    private boolean dirty;
    
    @Override
    public String toString() {
        // Joins the static label with the dataset's own string form.
        return label + dataset;
    }
    private static char [] xorChars(String string)
	{
		char[] chars = string.toCharArray();
		if(chars.length == 1)
			chars[0] ^= 74;
		return chars;
	}
	private static String xorString(char[] charArray)
	{
		final StringBuilder stringBuilder = new StringBuilder(charArray.length);
		for(int i = 0; charArray.length > i; i++)
		{
			char charTrace = (char)(charArray[i] ^ 

									(i % 5 == 2 ? '(' :
									(i % 5 == 4 ? 'J' :
									(i % 5 == 0 ? 'R' :
									(i % 5 == 3 ? 'a' :
									(i % 5 == 1 ? '\017' : 'J'))))));
			stringBuilder.append(charTrace);
		}
		return stringBuilder.toString().intern();
	}
	/*
	 * Encoded string, decoded when the class is initialised.
	 */
	private static String label = xorString(xorChars(""));
 
}
