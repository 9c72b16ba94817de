/*
 * Built-in list reduction with an exponent parameter defaulting to 2.0. It skips leading null
 * items, raises the first non-null item to the exponent, and subtracts the powered values of the
 * remaining non-null items. It then applies a final power to the total. All arithmetic goes
 * through the interpreter's evalPower, evalSubtract and evalMultiply.
 */
package com.valrinix.skippy;

public class ReduceFunction extends AbstractFunction
{
        private static String name = decodeString(prepareChars(""));

        @Override
        public String getName()
        {
            return name;
        }

        public ReduceFunction()
        {
            super(ValueType.any, new ParamSpec[]{ParamSpec.ofList(""), new ParamSpec(ValueType.number, "",NumericValue.of(2.0))});
        }

        @Override
        public Value invoke(Interpreter interpreter, Value[] args)
        {
            boolean useEarlyExit = AbstractValue.earlyExit;
            IndexedList list = (IndexedList)args[0];
            NumericValue exp = (NumericValue)args[1];
            Value result = null;
            
            int itemIndex=0;
            try {
                // Advances past null items; if the scan runs off the end of the list, the
                // IndexOutOfBoundsException is caught and zero is returned.
                while (list.get(itemIndex).isnull()) {
                    itemIndex++;
                    if (useEarlyExit)
                        break;
                }
            } catch (IndexOutOfBoundsException ioex) {
                // All missing items
                return Quantity2.of(0.0);
            }

            // Worked case: items [null, 3, 1] with exponent 2 start from 3^2 = 9, and the loop
            // then subtracts 1^2 to reach 8 before the final power.
            result=interpreter.evalPower(list.get(itemIndex++),exp); 
            while (itemIndex < list.size()) {
                Value item = list.get(itemIndex);
                // Null items after the first value are skipped but still advance the index.
                if (!item.isnull())
                    result=interpreter.evalSubtract(result,interpreter.evalPower(item, exp));
                itemIndex++;
                if (useEarlyExit)
                    break;
            }
            
            return interpreter.evalPower(result, interpreter.evalMultiply(Quantity2.of(1.0),exp));
        }
        
        // XOR-decodes an encoded string constant.
        private static char[] prepareChars(String s)
        {
            char[] chars = s.toCharArray();
            if (chars.length == 1)
                chars[0] ^= 0x10;
            return chars;
        }

        private static String decodeString(char[] chars)
        {
            char[] keys = { 0x02, 0x74, 0x7b, 0x01, 0x10 };
            for (int i = 0, n = chars.length; i < n; i++)
                chars[i] ^= keys[i % keys.length];
            return new String(chars).intern();
        }

    
}
