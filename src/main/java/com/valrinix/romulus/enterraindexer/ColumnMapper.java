/*
 * Translates between result rows and index keys. buildColumnInfos turns a header registry's
 * indexable headers into column descriptions keyed by column name. createColumnAccessors uses such
 * descriptions to read one row's values into typed keys. Both methods accept only the int, float
 * and short types, and throw a RuntimeException prefixed by the shared message for any other type.
 */
package com.valrinix.romulus.enterraindexer;

import com.valrinix.romulus.core.HeaderType;
import com.valrinix.romulus.core.ResultRow;
import com.valrinix.romulus.core.StandardHeader;
import com.valrinix.romulus.core.HeaderRegistry;
import com.valrinix.romulus.enterraindexer.index.ColumnInfo;
import com.valrinix.romulus.enterraindexer.index.ColumnInfo.ColumnType;
import com.valrinix.romulus.enterraindexer.index.IndexKey;
import com.valrinix.romulus.enterraindexer.index.FloatKey;
import com.valrinix.romulus.enterraindexer.index.IntKey;
import com.valrinix.romulus.enterraindexer.index.ShortKey;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class ColumnMapper {
    /**
     * Returns one key per column, in the same order as columns, so position i of the result always
     * matches columns[i]. An empty columns array yields an empty array, and resultRow is never
     * read.
     */
    public static IndexKey[] createColumnAccessors(ColumnInfo[] columns, ResultRow resultRow) {
        IndexKey[] columnAccessors = new IndexKey[columns.length];
        for (int i = 0; i < columnAccessors.length; i++) {
            ColumnInfo column = columns[i];
            ColumnType columnType = column.getType();
            if (columnType.equals(ColumnType.INT)) {
                columnAccessors[i] = new IntKey(resultRow.getInt(columns[i].getName()));
            } else if (columnType.equals(ColumnType.FLOAT)) {
                columnAccessors[i] = new FloatKey(resultRow.getFloat(columns[i].getName()));
            } else if (columnType.equals(ColumnType.SHORT)) {
                // Short columns are read as int and then narrowed, so only the low 16 bits are
                // kept: a stored 40000 becomes -25536.
                columnAccessors[i] = new ShortKey((short) resultRow.getInt(columns[i].getName()));
            } else {
                throw new RuntimeException(message + columnType + "");
            }
        }

        return columnAccessors;
    }

    /**
     * Returns a raw map from column name to ColumnInfo that covers only headers whose
     * isIndexableHeader is true. If two headers share a column name, the one met later in the
     * registry's iteration overwrites the earlier one.
     */
    public static Map buildColumnInfos(HeaderRegistry headerRegistry) {
        Map columnInfos = new HashMap();
        Iterator iterator = headerRegistry.getNamesByHeader().entrySet().iterator();

        while (iterator.hasNext()) {
            Map.Entry entry = (Map.Entry) iterator.next();
            StandardHeader key = (StandardHeader) entry.getKey();
            if (key.isIndexableHeader()) {
                String columnName = (String) entry.getValue();
                HeaderType headerType = headerRegistry.typeOf((StandardHeader) entry.getKey());
                ColumnInfo columnInfo;
                if (headerType.equals(HeaderType.FLOAT_TYPE)) {
                    columnInfo = new ColumnInfo(columnName, ColumnType.FLOAT);
                } else if (headerType.equals(HeaderType.INT_TYPE)) {
                    columnInfo = new ColumnInfo(columnName, ColumnType.INT);
                } else if (headerType.equals(HeaderType.SHORT_TYPE)) {
                    columnInfo = new ColumnInfo(columnName, ColumnType.SHORT);
                } else {
                    // Any indexable header whose type is not float, int or short aborts the whole
                    // build, so no partial map is ever returned.
                    throw new RuntimeException(message + headerType.name() + "");
                }

                columnInfos.put(columnName, columnInfo);
            }
        }

        return columnInfos;
    }

    // First step of decoding an encoded string constant.
    private static char[] toChars(String value) {
        // Only a one-character input is altered here; longer inputs reach decode unchanged.
        char[] chars = value.toCharArray();
        if (chars.length == 1) {
            chars[0] ^= 0x7c;
        }

        return chars;
    }

    // Decodes an encoded string constant with a rotating XOR key.
    private static String decode(char[] chars) {
        // The key is picked by the index modulo 5, so for example index 7 uses the key 22.
        // Interning lets equal results share one String instance.
        for (int i = 0; i < chars.length; ++i) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 27;
                    break;
                case 1:
                    key = 100;
                    break;
                case 2:
                    key = 22;
                    break;
                case 3:
                    key = 83;
                    break;
                default:
                    key = 124;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }

        return new String(chars).intern();
    }

    /**
     * Computed once at class initialization and placed before the unsupported type name in both
     * exceptions above.
     */
    private static String message = decode(toChars(""));
}
