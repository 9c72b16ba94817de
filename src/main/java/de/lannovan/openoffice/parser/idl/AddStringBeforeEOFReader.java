package de.lannovan.openoffice.parser.idl;

import java.io.IOException;
import java.io.Reader;

/**
 * This class is used to add a given string before the end of a reader, in our case
 * a <code>\n</code> to end any comment enclosed with '<code>//</code>'.
 * <p/>
 * Add this class upon a given <code>Reader</code> to append the given <code>String</code>
 * when the <code>read(char[] cbuf, int off, int len)</code> method finds an end of stream.
 * 
 */
public class AddStringBeforeEOFReader extends Reader {

    public static final String version = "$Id: AddStringBeforeEOFReader.java 7323 2007-11-28 10:48:31Z devuser $";

    private Reader parent;

    private String string;

    /**
     * An empty string makes this reader behave exactly like parent.
     */
    public AddStringBeforeEOFReader(Reader parent, String string) {
        super();

        initInstanceVariables(parent, string);
    }

    public AddStringBeforeEOFReader(Object lock, Reader parent, String string) {
        super(lock);

        initInstanceVariables(parent, string);
    }

    private void initInstanceVariables(Reader parent, String string) {
        this.parent = parent;
        this.string = string;
    }

    public int read(char[] cbuf, int off, int len) throws IOException {
        int result = parent.read(cbuf, off, len);

        // Only the first read that hits end of stream returns the pending string; each call hands
        // out at most len chars and shortens it, so a later read returns -1 once it is empty.
        if (result < 0 && string.length() > 0) {
            len = Math.min(len, string.length());
            result = len;
            System.arraycopy(string.toCharArray(), 0, cbuf, off, len);
            // Keeping the rest lets a small buffer drain the string over several calls, e.g. len 1
            // with "ab" yields 'a', then 'b', then -1.
            string = string.substring(len);
        }

        return result;
    }

    public void close() throws IOException {
        this.parent.close();
    }

    public void reset() throws IOException {
        super.reset();
    }

}
