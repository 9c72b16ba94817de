package com.valrinix.experimental.viewer.model.process;

import com.singularsys.jep.Jep;

import java.util.TreeSet;

/** The names of the functions the volume maths formulas may call (the parser's function table), for the process's label. */
final class NameRegistry {
    private NameRegistry() {
    }

    static String names() {
        StringBuilder names = new StringBuilder();
        // The TreeSet sorts the names and drops duplicates. A fresh parser gives its default
        // table.
        for (String name : new TreeSet<String>(new Jep().getFunctionTable().keySet()))
            names.append(names.length() == 0 ? "" : ", ").append(name);
        return names.toString();
    }
}
