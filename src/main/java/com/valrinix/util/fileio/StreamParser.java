/*
 * Parses an input stream into a DoubleTable using a VariableSource, or into a plain list, and
 * formats a table back to text.
 */
package com.valrinix.util.fileio;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public interface StreamParser {
    
    DoubleTable parse(InputStream input, VariableSource variables) throws IOException;
    
    List parseList(InputStream input) throws IOException;
    
    String format(DoubleTable table);
}
