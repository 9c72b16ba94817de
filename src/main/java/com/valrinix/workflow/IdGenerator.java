package com.valrinix.workflow;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

/**
 * Simple ID generator used to create unique ids.
 *
 */
public class IdGenerator
{
    /** Unique instance of id generator */
    private static IdGenerator instance = null;

    /** Target counter from which all unique ids will be calculated */
    private long counter = 1;

    /** Register of all assigned id's */
    private Map ids = new HashMap();
    private static String[] encodedStrings = {decodeString(prepareChars("")), decodeString(prepareChars(""))};

    private IdGenerator()
    {
    }

    /**
     * Obtains a reference to the singleton instance of the ID generator
     *
     * @return The instance of the id generator
     */
    public static IdGenerator getInstance()
    {
        // Has an instance of the generator been created yet?
        if (instance==null)
        {
            // Nope - so we need to allocate one to the class
            instance = new IdGenerator();
        }

        // Pass back the singleton reference
        return instance;
    }

    /**
     * Obtains the next unique id
     *
     * @return The id to use next as unique instance identifier
     */
    public String nextId()
    {
        int flowFlag = WorkflowPanel.flowFlag;

        // Obtain the next number from the generator
        String id = generateId();

        // Loop until we come up with an id which isn't already in use
        while (ids.containsKey(id))
        {
            // Generate another id to look for
            id = generateId();
            if (flowFlag != 0)
            {
                break;
            }
        }

        register(id);

        return id;
    }

    /**
     * Registers the supplied id as being one in use - the generator will
     * ensure that this id is not allocated through #nextId().
     *
     * @param id The id to register as being in use
     */
    public void register(String id)
    {
        ids.put(id, id);
    }

    /**
     * Generates the next id
     *
     * @return The newly generated id
     */
    private String generateId()
    {
        String id = encodedStrings[0] + counter;
        counter++;

        return id;
    }

    private void printIds()
    {
        int flowFlag = WorkflowPanel.flowFlag;
        Set sorted = ids.keySet();
        for (Iterator i = sorted.iterator(); i.hasNext();)
        {
            String s = (String) i.next();
            System.out.println(encodedStrings[1] + s);
            if (flowFlag != 0)
            {
                break;
            }
        }
    }
    private static String decodeString(char[] chars) {
        char[] copy = chars;
        int length = copy.length;
        for (int i = 0; i < length; i++) {
            char c = copy[i];
            switch (i % 5) {
                case 0:
                    c = (char) (c ^ 47);
                    break;
                case 1:
                    c = (char) (c ^ 1);
                    break;
                case 2:
                    c = (char) (c ^ 82);
                    break;
                case 3:
                    c = (char) (c ^ 98);
                    break;
                default:
                    c = (char) (c ^ 45);
                    break;
            }
            copy[i] = c;
        }
        return new String(copy).intern();
    }

    private static char[] prepareChars(String args)
    {
        char[] chars = args.toCharArray();
        if (chars.length ==  1)
        {
            chars[0] = (char)(chars[0]^45);
        }
        return chars;
    }// end prepareChars
}
