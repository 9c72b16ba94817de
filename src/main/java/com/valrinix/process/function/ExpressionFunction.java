/*
 * Evaluates an arithmetic expression of two inputs with a Jep parser that uses the real-number
 * evaluator, rejects undeclared variables and allows implicit multiplication. The constructor
 * declares the built-in variables. addFunction registers named sub-functions and declares each
 * name in the parser, so the names must be added before setExpression parses text that uses them.
 * Each evaluate call writes the inputs and every sub-function's value at (x, y) into the parser's
 * variables, then computes the parsed expression. setContext passes a value store to sub-functions
 * that accept one, and getMemento supports serialisation.
 */
package com.valrinix.process.function;

import com.valrinix.util.ValidationException;
import com.valrinix.util.serialisation.Memento;
import com.valrinix.util.serialisation.MementoProvider;
import com.valrinix.util.serialisation.SerialisationException;
import com.valrinix.workflow.ResultCallback;
import com.valrinix.workflow.ValueStore;
import com.singularsys.jep.EvaluationException;
import com.singularsys.jep.Jep;
import com.singularsys.jep.JepComponent;
import com.singularsys.jep.JepException;
import com.singularsys.jep.reals.RealEvaluator;

import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.commons.lang.StringUtils;

public class ExpressionFunction implements BivariateFunction, MementoProvider {
    /**
     * Raw map from sub-function name to BivariateFunction; getFunctions and functionsOf return
     * this same map object.
     */
    private Map functions;
    private String expression;

    /**
     * One parser per instance holds both the parsed expression and the current variable values, so
     * concurrent evaluate calls would overwrite each other's inputs.
     */
    private Jep jep;

    /**
     * Runs the no-argument setup first so the built-in variables exist before the expression is
     * parsed.
     */
    public ExpressionFunction(String expr) {
        this();
        setExpression(expr);
    }

    public ExpressionFunction() {
        boolean breakEarly = loopBreak;
        this.functions = new HashMap();
        this.jep = new Jep(new JepComponent[]{new RealEvaluator()});
        // With undeclared variables rejected, any name in the expression that is neither built in
        // nor added through addFunction makes parsing fail.
        this.jep.setAllowUndeclared(false);
        // Lets a number written directly before a variable parse as their product.
        this.jep.setImplicitMul(true);
        try {
            // The first two names are the ones evaluate reassigns to x and y on every call; the
            // other two start as NaN and are not reassigned anywhere in this class.
            this.jep.addVariable("", 0.0);
            this.jep.addVariable("", 0.0);
            this.jep.addVariable(stringTable[6], Double.NaN);
            this.jep.addVariable(stringTable[7], Double.NaN);
        }
        catch (JepException e) {
            // Declaration failure is rethrown unchecked because the constructor declares no
            // checked exception.
            throw new RuntimeException(stringTable[8] + e.getMessage());
        }
        if (!breakEarly) return;
        ++Memento.counter;
    }

    /**
     * Declares the name as a parser variable with placeholder 0.0; adding an existing name
     * replaces its function. Call this before setExpression for any expression that refers to the
     * name.
     */
    public void addFunction(String fname, BivariateFunction func) {
        this.functions.put(fname, func);
        try {
            this.jep.addVariable(fname, 0.0);
        }
        catch (JepException e) {
            throw new RuntimeException(stringTable[5] + e.getMessage());
        }
    }

    /**
     * The field is set before parsing, so after a rejected parse it holds the rejected text. Null
     * or empty text is stored but not parsed, and the parser keeps its previous expression.
     */
    public void setExpression(String expression) {
        this.expression = expression;
        if (StringUtils.isEmpty(expression)) {
            return;
        }
        try {
            this.jep.parse(expression);
            return;
        }
        catch (JepException e) {
            throw new ValidationException(stringTable[0] + expression + stringTable[1] + e.getMessage());
        }
    }

    /**
     * Returns the value of the last parsed expression. For example, with a sub-function registered
     * as XYFunction, evaluate(2, 3) first sets that sub-function's variable to 6. Evaluation
     * errors become ValidationException carrying both inputs; other parser errors become
     * RuntimeException.
     */
    public double evaluate(double x, double y) {
        boolean breakEarly = loopBreak;
        double value = Double.NaN;
        try {
            this.jep.addVariable("", x);
            this.jep.addVariable("", y);
            for (String fname : (Set<String>) this.functions.keySet()) {
                BivariateFunction func = (BivariateFunction)this.functions.get(fname);
                // Sub-function values are recomputed on every call. Each one reads only x and y,
                // so the map's iteration order does not change the result.
                this.jep.addVariable(fname, func.evaluate(x, y));
                if (breakEarly) break;
            }
            value = this.jep.evaluateD();
        }
        catch (EvaluationException e) {
            throw new ValidationException(stringTable[4] + x + "" + y + stringTable[3] + e.getMessage());
        }
        catch (JepException e) {
            throw new RuntimeException(stringTable[2] + e.getMessage());
        }
        boolean previous = breakEarly;
        if (Memento.counter != 0) {
            loopBreak = !previous;
        }
        return value;
    }

    public String getExpression() {
        return this.expression;
    }

    /**
     * Changes made through the returned map bypass addFunction, so a name added this way is never
     * declared in the parser.
     */
    public Map getFunctions() {
        return this.functions;
    }

    /**
     * Builds the serialisation memento through Memento.getForInstance, using the
     * combination-engine memento type.
     */
    public FunctionCombinationEngine$FunctionCombinationEngineMemento getMemento() throws SerialisationException {
        return (FunctionCombinationEngine$FunctionCombinationEngineMemento) Memento.getForInstance(this, FunctionCombinationEngine$FunctionCombinationEngineMemento.class);
    }

    /**
     * Only sub-functions that implement ResultCallback receive the store; the others are skipped.
     */
    public void setContext(ValueStore pstate) {
        boolean breakEarly = loopBreak;
        for (BivariateFunction function : (Collection<BivariateFunction>) this.functions.values()) {
            if (function instanceof ResultCallback) {
                ((ResultCallback)function).accept(pstate);
            }
            if (breakEarly) break;
        }
    }

    @Override
    public Memento provideMemento() throws SerialisationException {
        return this.getMemento();
    }

    public static boolean loopBreak = false;

    private static char[] charsOf(String s) {
        char[] cc = s.toCharArray();
        if (cc.length ==  1) {
            int n = 0;
            cc[n] = (char)(cc[n] ^ 0xD);
        }
        return cc;
    }

    // Decodes an obfuscated string: each char is XORed with a five-step repeating key.
    private static String xorToString(char[] a) {
        int i = a.length;
        char[] b = a;
        for (int j = 0; j < i; ++j) {
            int key;
            switch (j % 5) {
                case 0:
                    key = 75;
                    break;
                case 1:
                    key = 30;
                    break;
                case 2:
                    key = 78;
                    break;
                case 3:
                    key = 24;
                    break;
                default:
                    key = 13;
                    break;
            }
            b[j] = (char)(b[j] ^ key);
        }
        return new String(b).intern();
    }

    /**
     * Table of messages and variable names, built once at class load and read by index in the
     * constructor, addFunction, setExpression and evaluate.
     */
    private static String[] stringTable = new String[]{ExpressionFunction.xorToString(ExpressionFunction.charsOf("")), ExpressionFunction.xorToString(ExpressionFunction.charsOf("")), ExpressionFunction.xorToString(ExpressionFunction.charsOf("")), ExpressionFunction.xorToString(ExpressionFunction.charsOf("")), ExpressionFunction.xorToString(ExpressionFunction.charsOf("")), ExpressionFunction.xorToString(ExpressionFunction.charsOf("")), ExpressionFunction.xorToString(ExpressionFunction.charsOf("")), ExpressionFunction.xorToString(ExpressionFunction.charsOf("")), ExpressionFunction.xorToString(ExpressionFunction.charsOf(""))};

    /**
     * Package-level read access to the expression text, with no public setter involved.
     */
    static String expressionOf(ExpressionFunction function) {
        return function.expression;
    }

    static Map functionsOf(ExpressionFunction function) {
        return function.functions;
    }

}
