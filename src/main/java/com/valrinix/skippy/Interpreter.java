/*
 * Holds the interpreter state for the Skippy expression language: a list of nested scopes whose
 * first entry is an overlay global scope, a stack of call frames, and a stack of visitors that
 * evaluate parsed trees. The constructor fills the global scope with built-in function groups,
 * alias maps and constants, then parses and evaluates two bundled resources through parseStream
 * and evalWithCallback. The eval* helpers send arithmetic, comparison, conversion and call
 * requests to NodeFactory dispatchers fixed at construction, and rethrow FunctionException as
 * ProcessingException naming the operand types. When a collection is coerced to a simpler type,
 * coerceTo, recordChoice, pushValue, advanceChoice and popRecord step through its elements one
 * index at a time. During that walk, bindSymbol collects a result per element for each assigned
 * slot, and popRecord writes those results back as a wrapped collection or restores the old
 * values.
 */
package com.valrinix.skippy;

import com.valrinix.util.WrappedInterruptedException;
import com.valrinix.util.ui.BuildInfo;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PushbackReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Stack;

public class Interpreter {

   /**
    * Nested scopes, outermost first; index 0 is the OverlayScope created in the constructor and is
    * the scope lookupGlobal and setGlobalScope use, while the last entry is where assignVariable
    * writes.
    */
   private final                  List                   scopes         = new ArrayList();
   /**
    * Call frames pushed by pushScope; lookupSymbol consults only the top one, and it does so
    * before any entry of scopes.
    */
   private final                  Stack                  frames         = new Stack();
   /**
    * Visitors used by evalWithCallback; the constructor pushes an ExpressionEvaluator before
    * evaluating the bundled resources, so the stack is not empty at that point.
    */
   private final                  Stack                  argStack       = new Stack();
   private                        ReplSession            output;
   /**
    * Set by recordChoice when it opens a new record and cleared by advanceChoice when the depth 0
    * record runs out of elements; popRecord reads it to choose between restoring old values and
    * writing collected ones.
    */
   private                        boolean                evaluating = false;
   @SuppressWarnings({"unchecked"})
   private                        List                   records        = new ArrayList();
   @SuppressWarnings({"unchecked"})
   private                        Map                    pending        = new HashMap();
   /**
    * Dispatchers fixed in the constructor; several are also bound under names in the global scope,
    * so the same instance serves both the eval* helpers and calls made from scripts.
    */
   private final                  NodeFactory            listOperators;
   private final                  NodeFactory            subtractOperator;
   private final                  NodeFactory            multiplyOperator;
   private final                  NodeFactory            divideOperator;
   private final                  NodeFactory            compareOperators;
   private final                  NodeFactory            lessOperators;
   private final                  NodeFactory            negateOperator;
   private final                  NodeFactory            notOperator;
   private final                  NodeFactory            callOperators;
   private final                  NodeFactory            rangeOperator;
   private final                  NodeFactory            sequenceOperator;
   private final                  NodeFactory            printOperator;
   private final                  NodeFactory            lengthOperators;
   public final                   NodeFactory            sumOperator;
   public final                   NodeFactory            equalsOperator;
   public final                   NodeFactory            applyOperator;
   public final                   NodeFactory            orOperator;
   public final                   NodeFactory            andOperator;
   /**
    * Searched by applyTypeWithArgs for a factory whose signature fits the requested result type
    * and arguments.
    */
   private final                  FunctionGroup          assignOperators;

   public static int loopGuard = 0;

   /**
    * Appends at the end, so the new scope becomes the target of assignVariable and is searched
    * right after the top frame in lookupSymbol.
    */
   public void addScope(NamedValues props)
   {
      scopes.add(props);
   }

   /**
    * Removes and returns the innermost scope; with an empty list get(-1) throws
    * IndexOutOfBoundsException, and removing the last scope would leave lookupGlobal nothing at
    * index 0, so calls must pair with addScope.
    */
   public NamedValues removeLastScope()
   {
      NamedValues s = ((NamedValues)scopes.get(scopes.size() - 1));
      scopes.remove(scopes.size() - 1);
      return s;
   }

   /**
    * Pushes onto frames rather than scopes, so only popScope undoes it, not removeLastScope.
    */
   public void pushScope(NamedValues messages)
   {
      frames.push(messages);
   }

   /**
    * Throws EmptyStackException when no frame has been pushed.
    */
   public NamedValues popScope()
   {
      return (NamedValues)frames.pop();
   }

   /**
    * The visitor stays on top, and is used by evalWithCallback, until popArgs removes it.
    */
   public void pushArgs(AbstractCallNode args)
   {
      argStack.push(args);
   }

   /**
    * Popping the ExpressionEvaluator pushed by the constructor leaves argStack empty, after which
    * evalWithCallback's peek throws EmptyStackException.
    */
   public AbstractCallNode popArgs()
   {
      return (AbstractCallNode)argStack.pop();
   }

   /**
    * Checks the top frame first, then scopes from innermost to outermost, and returns the slot
    * from the first one whose keys contain the name. If none contains it, the slot is taken from
    * the first empty scope met in that same order. Example: top frame holding x, scopes [global
    * holding pi, empty local]; looking up y finds no match, and the empty local is the first empty
    * scope met, so local.lookup("y") is returned.
    */
   public Slot lookupSymbol(String identifier)
   {
      // Holds the first empty scope met during the search, used only when no scope contains the
      // identifier.
      NamedValues availableScope = null;

      if (frames.size() > 0) {
         NamedValues scope = (NamedValues)frames.peek();
         if (scope.keys().contains(identifier)) {
            return scope.lookup(identifier);
         }
         if (scope.isEmpty()) {
            availableScope = scope;
         }
      }

      for (int i = scopes.size() - 1; i >= 0; i--) {
         NamedValues s = ((NamedValues)scopes.get(i));
         if (s.keys().contains(identifier)) {
            return s.lookup(identifier);
         }
         // Only the first empty scope met is kept, so an inner empty scope is chosen over an outer
         // one.
         if ((availableScope == null) && (s.isEmpty())) {
            availableScope = s;
         }
      }
      return availableScope.lookup(identifier);
   }

   /**
    * Reads index 0 directly and skips frames and inner scopes, so a local binding with the same
    * name does not shadow the global one.
    */
   public Slot lookupGlobal(String name)
   {
      return ((NamedValues)scopes.get(0)).lookup(name);
   }

   /**
    * Writes through the slot of the innermost scope; while the constructor runs, that scope is the
    * global overlay because it is the only one.
    */
   public void assignVariable(String id, Value value)
   {
      NamedValues props = ((NamedValues)scopes.get(scopes.size() - 1));
      props.lookup(id).setValue(value);
   }

   /**
    * Order matters: dispatchers are built first, then the global scope and base evaluator, then
    * the builtins are bound, and the bundled resources are evaluated last; any failure in that
    * last step aborts construction with a RuntimeException.
    */
   public Interpreter()
   {
      // Each FunctionGroup wraps several factories, and FunctionGroup decides which one runs for
      // the given arguments.
      listOperators = new FunctionGroup(new NodeFactory[] {new MatrixFunction(), new ListFunction(), new SliceFunction()});
      subtractOperator = new SumFunction();
      multiplyOperator = new DifferenceFunction2();
      divideOperator = new NegateOperator();
      compareOperators = new FunctionGroup(new NodeFactory[] {new MatrixMultiplyFunction(), new ProductFunction(), new AddFunction()});
      lessOperators = new FunctionGroup(new NodeFactory[] {new MatrixMultiplyFunction(), new ProductFunction()});
      negateOperator = new DivideFunction();
      notOperator = new PowerFunction2();
      callOperators = new FunctionGroup(new NodeFactory[] {new ValueAtFunction(), new CurveAtOperator(), new IndexedAccessFunction(), new PathAccess(), new IndexFunction(), new ValueFunction(), new IndexAccess(), new ElementFunction()});
      rangeOperator = new MapFunction();
      sequenceOperator = new PowerFunction();
      printOperator = new ReduceFunction2();
      assignOperators = new FunctionGroup(new NodeFactory[] {new MatrixFunction2(), new ToStringFunction(), new CurveFunction2(), new RootFunction(), new DimensionFunction()});
      sumOperator = new LessThanOperator();
      equalsOperator = new ComparisonFunction();
      applyOperator = new EqualsFunction();
      orOperator = new GreaterThan();
      andOperator = new ApproxGreaterThan();
      lengthOperators = new FunctionGroup(new NodeFactory[] {new ToIntegerFunction(), new ArrayLength()});

      // The global scope must exist before any assignVariable call, and the evaluator must be on
      // argStack before evalWithCallback runs the resources below.
      addScope(new OverlayScope(new AbstractNamespace()));
      pushArgs(new ExpressionEvaluator(this));

      assignVariable(encodedStrings[38], subtractOperator);
      assignVariable(encodedStrings[96], multiplyOperator);
      assignVariable(encodedStrings[94], new FunctionGroup(new NodeFactory[] {new CurveSmoother()}));
      assignVariable(encodedStrings[45], new FunctionGroup(new NodeFactory[] {new TypeFunction()}));
      assignVariable(encodedStrings[82], new FunctionGroup(new NodeFactory[] {new StringFunction()}));
      assignVariable(encodedStrings[84], new StringValue(encodedStrings[55]));
      // Each AliasMap gathers several named ParamSpec entries into one value bound under a single
      // global name; lengthOperators, rangeOperator, sequenceOperator and printOperator here are
      // the same instances the eval helpers use.
      assignVariable(encodedStrings[103], new AliasMap(new ParamSpec[] {new ParamSpec(ValueType.function, encodedStrings[88], new FunctionGroup(new NodeFactory[] {new CoalesceFunction()})), new ParamSpec(ValueType.function, encodedStrings[44], new FunctionGroup(new NodeFactory[] {new ReduceFunction()})), new ParamSpec(ValueType.function, encodedStrings[41], lengthOperators), new ParamSpec(ValueType.function, encodedStrings[21], rangeOperator), new ParamSpec(ValueType.function, encodedStrings[15], sequenceOperator), new ParamSpec(ValueType.function, encodedStrings[48], printOperator), new ParamSpec(ValueType.function, encodedStrings[30], new FunctionGroup(new NodeFactory[] {new UnitAliases2()}))}));
      assignVariable(encodedStrings[63], new AliasMap(new ParamSpec[] {new ParamSpec(ValueType.function, encodedStrings[89], new FunctionGroup(new NodeFactory[] {new CurveFunction(), new CurveBaseFunction()})), new ParamSpec(ValueType.function, encodedStrings[17], new FunctionGroup(new NodeFactory[] {new DifferenceFunction()})), new ParamSpec(ValueType.function, encodedStrings[107], new FunctionGroup(new NodeFactory[] {new CumulativeSumFunction()})), new ParamSpec(ValueType.function, encodedStrings[78], new FunctionGroup(new NodeFactory[] {new StatsFunction()})), new ParamSpec(ValueType.function, encodedStrings[69], new FunctionGroup(new NodeFactory[] {new AppendFunction(), new PrependFunction(), new ReverseFunction(), new CurveDescriptorFunction()})), new ParamSpec(ValueType.function, encodedStrings[52], new FunctionGroup(new NodeFactory[] {new ApplyFunction(), new PairAssignOp()})), new ParamSpec(ValueType.function, encodedStrings[62], new FunctionGroup(new NodeFactory[] {new Smoothing()})), new ParamSpec(ValueType.function, encodedStrings[51], new FunctionGroup(new NodeFactory[] {new DerivativeFunction()}))}));
      assignVariable(encodedStrings[79], new AliasMap(new ParamSpec[] {new ParamSpec(ValueType.function, encodedStrings[105], new FunctionGroup(new NodeFactory[] {new PairOperationFunction()})), new ParamSpec(ValueType.function, encodedStrings[109], new FunctionGroup(new NodeFactory[] {new PairFunction2()})), new ParamSpec(ValueType.function, encodedStrings[101], new FunctionGroup(new NodeFactory[] {new PowFunction()})), new ParamSpec(ValueType.function, encodedStrings[95], new FunctionGroup(new NodeFactory[] {new ConcatFunction()})), new ParamSpec(ValueType.function, encodedStrings[27], new FunctionGroup(new NodeFactory[] {new BinaryFunctionDef()})), new ParamSpec(ValueType.function, encodedStrings[53], new FunctionGroup(new NodeFactory[] {new PairFunction()})), new ParamSpec(ValueType.function, encodedStrings[90], new FunctionGroup(new NodeFactory[] {new MatrixRowFunction()}))}));
      assignVariable(encodedStrings[60], new AliasMap(new ParamSpec[] {new ParamSpec(ValueType.function, encodedStrings[46], null), new ParamSpec(ValueType.function, encodedStrings[10], null), new ParamSpec(ValueType.function, encodedStrings[75], null), new ParamSpec(ValueType.function, encodedStrings[50], null), new ParamSpec(ValueType.function, encodedStrings[25], new FunctionGroup(new NodeFactory[] {new CurveConstructor()})), new ParamSpec(ValueType.function, encodedStrings[66], new FunctionGroup(new NodeFactory[] {new RelativeDifferenceFunction()}))}));
      assignVariable(encodedStrings[64], new AliasMap(new ParamSpec[] {new ParamSpec(ValueType.function, encodedStrings[81], new FunctionGroup(new NodeFactory[] {new Log10Function()})), new ParamSpec(ValueType.function, encodedStrings[16], new FunctionGroup(new NodeFactory[] {new LogFunction()})), new ParamSpec(ValueType.function, encodedStrings[40], new FunctionGroup(new NodeFactory[] {new Sine()})), new ParamSpec(ValueType.function, encodedStrings[35], new FunctionGroup(new NodeFactory[] {new ArcSineFunction()})), new ParamSpec(ValueType.function, encodedStrings[29], new FunctionGroup(new NodeFactory[] {new CosineFunction()})), new ParamSpec(ValueType.function, encodedStrings[61], new FunctionGroup(new NodeFactory[] {new ArcCosineFunction()})), new ParamSpec(ValueType.function, encodedStrings[99], new FunctionGroup(new NodeFactory[] {new TangentFunction()})), new ParamSpec(ValueType.function, encodedStrings[104], new FunctionGroup(new NodeFactory[] {new ArcTangentFunction()})), new ParamSpec(ValueType.function, encodedStrings[100], new FunctionGroup(new NodeFactory[] {new AbsFunction()})), new ParamSpec(ValueType.function, encodedStrings[42], new FunctionGroup(new NodeFactory[] {new SignFunction()})), new ParamSpec(ValueType.function, encodedStrings[18], new FunctionGroup(new NodeFactory[] {new ModFunction()})), new ParamSpec(ValueType.function, encodedStrings[58], new FunctionGroup(new NodeFactory[] {new ProductFunction2()})), new ParamSpec(ValueType.function, encodedStrings[72], new FunctionGroup(new NodeFactory[] {new RemainderFunction()})), new ParamSpec(ValueType.function, encodedStrings[26], new FunctionGroup(new NodeFactory[] {new InverseFunction()})), new ParamSpec(ValueType.function, encodedStrings[32], new FunctionGroup(new NodeFactory[] {new ScalarFunction()})), new ParamSpec(ValueType.function, encodedStrings[14], new FunctionGroup(new NodeFactory[] {new RatioOperator()})), new ParamSpec(ValueType.function, encodedStrings[91], new FunctionGroup(new NodeFactory[] {new MatrixTransposeFunction()})), new ParamSpec(ValueType.function, encodedStrings[93], new FunctionGroup(new NodeFactory[] {new ShiftFunction()})), new ParamSpec(ValueType.function, encodedStrings[73], new FunctionGroup(new NodeFactory[] {new RandomIntFunction()}))}));
      assignVariable(encodedStrings[49], new AliasMap(new ParamSpec[] {new ParamSpec(ValueType.function, encodedStrings[83], new FunctionGroup(new NodeFactory[] {new Assertion()})), new ParamSpec(ValueType.function, encodedStrings[92], listOperators), new ParamSpec(ValueType.function, encodedStrings[31], new FunctionGroup(new NodeFactory[] {new ScalarValueFunction()})), new ParamSpec(ValueType.function, encodedStrings[28], new FunctionGroup(new NodeFactory[] {new ValueFunction2()})), new ParamSpec(ValueType.function, encodedStrings[102], new FunctionGroup(new NodeFactory[] {new MinMaxFold()})), new ParamSpec(ValueType.function, encodedStrings[43], new FunctionGroup(new NodeFactory[] {new MaxFunction()})), new ParamSpec(ValueType.function, encodedStrings[12], new FunctionGroup(new NodeFactory[] {new AddFunction(), new AssignFunction2()})), new ParamSpec(ValueType.function, encodedStrings[24], new FunctionGroup(new NodeFactory[] {new ParentPathFunction()})), new ParamSpec(ValueType.function, encodedStrings[47], new FunctionGroup(new NodeFactory[] {new FileExtensionFunction()})), new ParamSpec(ValueType.function, encodedStrings[22], new FunctionGroup(new NodeFactory[] {new ParentPath()})), new ParamSpec(ValueType.function, encodedStrings[108], new FunctionGroup(new NodeFactory[] {new BaseNameFunction()})), new ParamSpec(ValueType.function, encodedStrings[20], new FunctionGroup(new NodeFactory[] {new PrintFunction()})), new ParamSpec(ValueType.function, encodedStrings[70], new FunctionGroup(new NodeFactory[] {new NoopFunction()})), new ParamSpec(ValueType.function, encodedStrings[19], new FunctionGroup(new NodeFactory[] {new IsNaNFunction()})), new ParamSpec(ValueType.function, encodedStrings[37], new FunctionGroup(new NodeFactory[] {new ExpFunction()}))}));
      assignVariable(encodedStrings[80], new AliasMap(new ParamSpec[] {new ParamSpec(ValueType.function, encodedStrings[56], new FunctionGroup(new NodeFactory[] {new DataFileReaderFunction()})), new ParamSpec(ValueType.function, encodedStrings[87], new FunctionGroup(new NodeFactory[] {new TrajectoryFileImporter()})), new ParamSpec(ValueType.function, encodedStrings[74], new FunctionGroup(new NodeFactory[] {new ReadFileFunction2()})), new ParamSpec(ValueType.function, encodedStrings[54], new FunctionGroup(new NodeFactory[] {new ExtractFieldFunction()})), new ParamSpec(ValueType.function, encodedStrings[65], new FunctionGroup(new NodeFactory[] {new ReadFileFunction()})), new ParamSpec(ValueType.function, encodedStrings[110], new FunctionGroup(new NodeFactory[] {new ListLoadFunction()}))}));
      assignVariable(encodedStrings[59], new AliasMap(new ParamSpec[] {new ParamSpec(ValueType.function, encodedStrings[77], new FunctionGroup(new NodeFactory[] {new ChartFunction(), new SimplifyFunction()})), new ParamSpec(ValueType.function, encodedStrings[11], new FunctionGroup(new NodeFactory[] {new ExportFunction()}))}));
      assignVariable(encodedStrings[76], BuiltinFunctions.create());

      // The unit aliases are copied into the global scope one name at a time through
      // copyScopeValues and also bound as a whole under one name, so each unit can be reached
      // directly or through the map.
      final AliasMap unitAliases = UnitAliases.buildAliases();
      this.copyScopeValues((NamedValues) unitAliases);
      assignVariable(encodedStrings[67], unitAliases);

      // The same StringValue instance is bound under two names.
      final StringValue newlineConstant = new StringValue("\n");
      assignVariable(encodedStrings[23], newlineConstant);
      assignVariable(encodedStrings[39], newlineConstant);

      assignVariable(encodedStrings[34], new FunctionGroup(new NodeFactory[] {new DimensionFunction2()}));
      assignVariable(encodedStrings[85], new FunctionGroup(new NodeFactory[] {new ToRadiansFunction()}));

      assignVariable(encodedStrings[68], new BoolLiteral(true));
      assignVariable(encodedStrings[106], new BoolLiteral(false));

      // Numeric constants are bound as Quantity2 values taken from Math and Double.
      assignVariable("", Quantity2.of(Math.E));
      assignVariable(encodedStrings[98], Quantity2.of(Math.PI));
      assignVariable(encodedStrings[13], Quantity2.of(Double.NaN));
      assignVariable(encodedStrings[71], Quantity2.of(Double.POSITIVE_INFINITY));

      // BuildInfo.displayVersion is parsed as an integer; a value that is not a plain integer,
      // such as one containing a dot, makes the build number fall back to 0 instead of failing
      // construction.
      int buildNumber;
      try {
         buildNumber = Integer.parseInt(BuildInfo.displayVersion);
      } catch (NumberFormatException e) {
         buildNumber = 0;
      }
      assignVariable(encodedStrings[33], new IntegerValue(buildNumber));

      // Two classpath resources are parsed and evaluated in this order after every builtin above
      // is bound, so their code can use those names. getResourceAsStream returns null for a
      // missing resource, and the exception that follows is caught and rethrown with the resource
      // name. InputStreamReader uses the platform default charset.
      for (String resName : new String[] {encodedStrings[57], encodedStrings[36]}) {
         try {
            InputStream stdlibStream = Interpreter.class.getResourceAsStream(resName);
            evalWithCallback(parseStream(new PushbackReader(new InputStreamReader(stdlibStream))));
         } catch (Exception e) {
            throw new RuntimeException(encodedStrings[86] + resName + encodedStrings[97] + e.getMessage(), e);
         }
      }
   }

   /**
    * Accepts ASCII letters, '?', '%', '_', and any character at or above 0x80 except the four code
    * points listed, so those characters cannot start or continue an identifier.
    */
   private static boolean isIdentifierStart(final char c) {
      return (c >= 'A' && c <= 'Z') || (c >= 'a' && c <= 'z') || (c == '?') || (c == '%') || c == '_' || (c >= 0x80 && c != 0x207b && c != 0xb9 && c != 0xb2 && c != 0xb3);
   }

   /**
    * Digits are allowed anywhere except as the first character checked by isIdentifierStart.
    */
   private static boolean isIdentifierPart(final char c) {
      return isIdentifierStart(c) || (c >= '0' && c <= '9');
   }

   /**
    * Keeps the first character as it is and replaces every later character that is not an
    * identifier part with '_'; for example "a-b c" becomes "a_b_c" and "1x-y" becomes "1x_y". An
    * empty string makes charAt(0) throw StringIndexOutOfBoundsException.
    */
   public static String toIdentifier(final String s) {
      final StringBuilder sb = new StringBuilder(s.length());

      if (!isIdentifierStart(s.charAt(0))) {
         sb.append("");
      }
      sb.append(s.charAt(0));

      for (int i = 1; i < s.length(); ++i) {
         if (isIdentifierPart(s.charAt(i))) {
            sb.append(s.charAt(i));
         } else {
            sb.append('_');
         }
      }

      return sb.toString();
   }

   /**
    * Tests each character only with isIdentifierPart, so a leading digit passes: "2x" returns true
    * while "a-b" returns false.
    */
   public static boolean isIdentifier(final String s) {
      for (int i = 0; i < s.length(); ++i) {
         if (!isIdentifierPart(s.charAt(i)))
            return false;
      }

      return true;
   }

   /**
    * Runs the parsed tree through the visitor on top of argStack without popping it, then returns
    * the argument that visitor holds afterwards.
    */
   public Value evalWithCallback(Node2 expr)
   {
      AbstractCallNode args = (AbstractCallNode) argStack.peek();
      expr.visit(args);
      return args.getArgument();
   }

   /**
    * Replaces what the global OverlayScope lays over; the cast relies on index 0 still holding the
    * OverlayScope created in the constructor.
    */
   public void setGlobalScope(NamedValues scope)
   {
      ((OverlayScope)scopes.get(0)).setOverride(scope);
   }

   /**
    * The session receives text from writeOutput; until this is called, output is null and
    * writeOutput throws NullPointerException.
    */
   public void setOutput(ReplSession s)
   {
      output = s;
   }

   public ReplSession getOutput()
   {
      return output;
   }

   /**
    * Builds a new Lexer and Parser for each call and only parses; the caller evaluates the result,
    * for example through evalWithCallback.
    */
   public PairNode5 parseStream(PushbackReader pushbackReader) throws IOException, EvalException, ValidationException2
   {
      Lexer tokenizer = new Lexer(pushbackReader);
      Parser parser = new Parser(tokenizer);
      return parser.parse();
   }

   /**
    * Applies the NegateOperator held in divideOperator to one operand; a FunctionException is
    * rethrown as ProcessingException naming the operand type, with the original as cause.
    */
   public Value evalUnary(Value other)
   {
      try {
         return divideOperator.create(this, new Value[] {other}, null);
      } catch (FunctionException e) {
         throw new ProcessingException(encodedStrings[117] + other.type().toString(), e);
      }
   }

   /**
    * Dispatches to the DifferenceFunction2 held in multiplyOperator. The FunctionException message
    * names v2's type before v1's, and a ProcessingException raised inside the operator is wrapped
    * in WrappedException to add context while keeping it as cause.
    */
   public Value evalAdd(Value v1, Value v2)
   {
      try {
         return multiplyOperator.create(this, new Value[] {v1, v2}, null);
      } catch (FunctionException exc) {
         throw new ProcessingException(encodedStrings[5] + v2.type().toString() + encodedStrings[6] + v1.type().toString());
      } catch (ProcessingException ps) {
         throw new WrappedException(encodedStrings[4], ps);
      }
   }

   /**
    * Dispatches to the SumFunction held in subtractOperator, with the same two-level error
    * handling as evalAdd but naming v1's type first.
    */
   public Value evalSubtract(Value v1, Value v2)
   {
      try {
         return subtractOperator.create(this, new Value[] {v1, v2}, null);
      } catch (FunctionException e) {
         throw new ProcessingException(encodedStrings[7] + v1.type().toString() + encodedStrings[9] + v2.type().toString());
      } catch (ProcessingException e) {
         throw new WrappedException(encodedStrings[8], e);
      }
   }

   /**
    * Dispatches to the DivideFunction held in negateOperator; unlike evalAdd and evalSubtract, a
    * ProcessingException from the operator passes through unwrapped.
    */
   public Value evalMultiply(Value v1, Value v2)
   {
      try {
         return negateOperator.create(this, new Value[] {v1, v2}, null);
      } catch (FunctionException e) {
         throw new ProcessingException(encodedStrings[3] + v1.type().toString() + encodedStrings[2] + v2.type().toString());
      }
   }

   /**
    * Uses the lessOperators group of MatrixMultiplyFunction and ProductFunction, in that order.
    */
   public Value evalDivide(Value v1, Value v2)
   {
      try {
         return lessOperators.create(this, new Value[] {v1, v2}, null);
      } catch (FunctionException e) {
         throw new ProcessingException(encodedStrings[118] + v1.type().toString() + encodedStrings[2] + v2.type().toString(), e);
      }
   }

   /**
    * Uses compareOperators, which holds the same two factories as evalDivide plus AddFunction.
    */
   public Value evalCompare(Value v1, Value v2)
   {
      try {
         return compareOperators.create(this, new Value[] {v1, v2}, null);
      } catch (FunctionException e) {
         throw new ProcessingException(encodedStrings[123] + v1.type().toString() + encodedStrings[122] + v2.type().toString(), e);
      }
   }

   /**
    * The ComparisonFunction result must be a BoolLiteral; any other result type triggers the
    * ClassCastException branch and a RuntimeException.
    */
   public boolean evalEquals(Value v1, Value v2)
   {
      try {
         return ((BoolLiteral) equalsOperator.create(this, new Value[] {v1, v2}, null)).getValue();
      } catch (FunctionException e) {
         throw new ProcessingException(encodedStrings[125] + v1.type().toString() + encodedStrings[122] + v2.type().toString());
      } catch (ClassCastException cce) {
         throw new RuntimeException(encodedStrings[131], cce);
      }
   }

   /**
    * Dispatches to the PowerFunction2 held in notOperator.
    */
   public Value evalPower(Value v1, Value v2)
   {
      try {
         return notOperator.create(this, new Value[] {v1, v2}, null);
      } catch (FunctionException e) {
         throw new ProcessingException(encodedStrings[111] + v1.type().toString() + encodedStrings[112] + v2.type().toString(), e);
      }
   }

   /**
    * Puts the subject in front of the arguments so the dispatcher sees it as first argument; for
    * example subject s with (a, b) becomes (s, a, b). The signature check runs before create, so a
    * mismatch is reported with the subject type and the argument list without the subject. The
    * result is cast to Slot, so callers can read or assign through it.
    */
   public Slot callFunction(Value subject, Value[] args)
   {
      Value[] fullArgs = new Value[args.length + 1];
      fullArgs[0] = subject;
      System.arraycopy(args, 0, fullArgs, 1, args.length);

      if (!callOperators.getOutput().isSubsignatureOf(new Signature2(ValueType.any, fullArgs))) {
         throw new ProcessingException(encodedStrings[0] + subject.type().toString() + encodedStrings[1] + new Signature2(ValueType.any, args).describe());
      }

      return (Slot)callOperators.create(this, fullArgs, null);
   }

   /**
    * Uses lengthOperators (ToIntegerFunction, ArrayLength); a result that is not an IntegerValue
    * triggers the ClassCastException branch and a RuntimeException rather than a
    * ProcessingException.
    */
   public IntegerValue evalBool(Value v)
   {
      try {
         return (IntegerValue)lengthOperators.create(this, new Value[] {v}, null);
      } catch (FunctionException e) {
         throw new ProcessingException(encodedStrings[121] + v.type().toString() + encodedStrings[128]);
      } catch (ClassCastException e) {
         throw new RuntimeException(encodedStrings[121] + v.type().toString() + encodedStrings[127]);
      }
   }

   /**
    * Uses listOperators (MatrixFunction, ListFunction, SliceFunction) on one operand.
    */
   public Value evalNegate(Value v)
   {
      try {
         return listOperators.create(this, new Value[] {v}, null);
      } catch (FunctionException e) {
         throw new ProcessingException(encodedStrings[121] + v.type().toString() + encodedStrings[120]);
      }
   }

   /**
    * Same as applyTypeWithArgs with no named arguments.
    */
   public Value applyType(ValueType type, Value[] args)
   {
      return applyTypeWithArgs(type, args, new ParamSpec[0]);
   }

   /**
    * Builds a signature for the requested result type: each positional argument becomes an unnamed
    * ParamSpec of its own type, followed by the named arguments unchanged. For example, two
    * positional and one named argument give three entries. The factory chosen by findFunction then
    * receives the positional and named arrays separately.
    */
   public Value applyTypeWithArgs(ValueType type, Value[] args, ParamSpec[] namedArgs)
   {
      ParamSpec[] paramTypes = new ParamSpec[args.length + namedArgs.length];
      for (int i = 0; i < args.length; i++) {
         paramTypes[i] = new ParamSpec(args[i].type(), "", args[i]);
      }
      for (int i = 0; i < namedArgs.length; i++) {
         paramTypes[args.length + i] = namedArgs[i];
      }
      Signature2 sig = new Signature2(type, paramTypes);
      try {
         return assignOperators.findFunction(sig).create(this, args, namedArgs);
      } catch (FunctionException e) {
         throw new SkippyException(encodedStrings[119] + sig.describe(), e);
      }
   }

   /**
    * Runs the given operator and expects a BoolLiteral; the error message is chosen by comparing
    * the operator instance with applyOperator, not by its type.
    */
   public BoolLiteral applyFunction(NodeFactory operator, Value[] mappedArg)
   {
      try {
         return (BoolLiteral)operator.create(this, mappedArg, null);
      } catch (FunctionException e) {
         if (operator == applyOperator) {
            throw new SkippyException(encodedStrings[124] + new Signature2(ValueType.any, mappedArg).describe(), e);
         }
         throw new SkippyException(encodedStrings[125] + new Signature2(ValueType.any, mappedArg).describe(), e);
      } catch (ClassCastException cce) {
         throw new RuntimeException(encodedStrings[126]);
      }
   }

   public void writeOutput(String s)
   {
      output.printText(s);
   }

   /**
    * Copies into the innermost scope only slots that report exists(), so names without a value are
    * skipped.
    */
   public void copyScopeValues(NamedValues scope)
   {
      for (Object nameObj : scope.keys()) {
         String name = (String) nameObj;
         Slot prop = scope.lookup(name);
         if (prop.exists()) {
            assignVariable(name, prop.getValue());
         }
      }
   }

   /**
    * A SkippyException whose underlying exception is an OwnedException becomes a normal return of
    * that exception's owner. WrappedInterruptedException is caught before the general Exception
    * clause so it is rethrown as it is, while every other exception is wrapped with the handler's
    * props().value in the message.
    */
   public Value runOperator(NodeFactory handler, Value[] args, ParamSpec[] defaults)
   {
      try {
         return handler.create(this, args, defaults);
      } catch (SkippyException ex) {
         if (ex.asException() instanceof OwnedException) {
            return ((OwnedException)ex.asException()).getOwner();
         } else {
            throw new WrappedException(encodedStrings[116] + handler.props().value, ex);
         }
      } catch (WrappedInterruptedException ex) {
         throw ex;
      } catch (Exception ex) {
         throw new WrappedException(encodedStrings[116] + handler.props().value, ex);
      }
   }

   /**
    * When depth equals records.size(), opens a new EvalFrame for the collection and sets
    * evaluating; at a depth that already has a frame, the collection argument is ignored. It
    * returns that frame's element at the current index. A depth above records.size() has no frame
    * and throws IllegalStateException.
    */
   private Object recordChoice(int depth, Copyable collection)
   {
      if (depth == records.size()) {
         records.add(new EvalFrame(this, collection));
         evaluating = true;
      }
      if (depth < records.size()) {
         EvalFrame frame = (EvalFrame)records.get(depth);
         return frame.items.get(frame.index);
      }
      throw new IllegalStateException(encodedStrings[129] + depth + encodedStrings[130] + (depth - 1));
   }

   public boolean isEvaluating()
   {
      return evaluating;
   }

   /**
    * Moves the frame at depth to its next element; when it passes the end, the finished frame is
    * popped, wrapped, appended to the parent's state, and the parent advances, like a carry
    * between digits. Example: outer list of 2, inner lists of 3; after three pushValue calls the
    * inner index reaches 3, the inner result joins outer state, and the outer index moves to 1.
    * Exhausting depth 0 clears evaluating.
    */
   private void advanceChoice(int depth)
   {
      EvalFrame frame = (EvalFrame)records.get(depth);
      frame.index += 1;
      if (frame.index >= frame.items.size()) {
         if (depth > 0) {
            ((EvalFrame)records.get(depth - 1)).state.add(popRecord(depth));
            advanceChoice(depth - 1);
         } else {
            evaluating = false;
         }
      }
   }

   /**
    * Values other than ValueMarker are first reduced through evalSimple. The value is stored in
    * the state of the deepest frame, which then advances; records must not be empty here, or
    * get(-1) throws.
    */
   public void pushValue(Value v)
   {
      if (!(v instanceof ValueMarker)) {
         try {
            v = evalSimple(v);
         } catch (Throwable ex) {
            // the value is kept as it is when it cannot be simplified
         }
      }
      int currentDepth = records.size() - 1;
      ((EvalFrame)records.get(currentDepth)).state.add(v);
      advanceChoice(currentDepth);
   }

   /**
    * The first time a slot is bound during a walk, a Sheet keeps its previous value, or null when
    * it has none. For a TypedValue it also keeps the expected type and loosens it to any so that
    * each element result can be stored. Every call then writes the result at the deepest frame's
    * current index in the sheet's table.
    */
   public void bindSymbol(Slot prop, Value rslt)
   {
      if (!pending.containsKey(prop)) {
         Sheet sheet = new Sheet(this, prop.exists() ? prop.getValue() : null, rslt.props().value);
         pending.put(prop, sheet);
         if ((prop instanceof TypedValue)) {
            TypedValue tv = (TypedValue)prop;
            sheet.parent = tv.getExpectedType();
            tv.setExpectedType(ValueType.any);
         }
      }
      EvalFrame record = (EvalFrame)records.get(records.size() - 1);
      ((Sheet)pending.get(prop)).table.set(record.index, rslt);
   }

   /**
    * A frame that reached its end is wrapped by its source into a collection of the collected
    * state; an unfinished frame yields null.
    */
   public Value popRecord(int depth)
   {
      Value value = null;
      EvalFrame record = (EvalFrame)records.get(depth);
      if (record.index >= record.items.size()) {
         value = record.source.wrap(record.state);
      }

      // Depth 0 ends the whole walk: each pending slot gets its expected type back; if evaluating
      // is still set because the outermost frame was not exhausted, the old value is restored or
      // the slot removed, otherwise the collected table is written wrapped like the outer source.
      // Then pending and records are cleared.
      if (depth == 0) {
         for (Iterator iterator = pending.keySet().iterator(); iterator.hasNext();) {
            Slot p = (Slot)iterator.next();
            Sheet sheet = (Sheet)pending.get(p);
            if ((p instanceof TypedValue)) {
               ((TypedValue)p).setExpectedType(sheet.parent);
            }
            if (isEvaluating()) {
               if (((Sheet) pending.get(p)).value == null) {
                  p.remove2();
               } else
                  p.setValue(((Sheet)pending.get(p)).value);
            } else {
               p.setValue(record.source.wrap(sheet.table));
            }
         }
         pending.clear();
         records.clear();
         return value;
      }
      // Above depth 0 only the deepest frame may be popped; any other depth throws
      // IllegalArgumentException.
      if (depth + 1 != records.size()) {
         throw new IllegalArgumentException(encodedStrings[133] + depth + encodedStrings[132] + (records.size() - 1));
      }
      records.remove(depth);
      return value;
   }

   /**
    * The cast holds when coerceTo returns the value itself or an element that is already of the
    * scalar type.
    */
   public Quantity2 evalScalar(Value v)
   {
      return (Quantity2)coerceTo(ValueType.scalar, v, 0);
   }

   public BoolLiteral evalBoolean(Value v)
   {
      return (BoolLiteral)coerceTo(ValueType.bool, v, 0);
   }

   public StringValue evalString(Value v)
   {
      return (StringValue)coerceTo(ValueType.string, v, 0);
   }

   /**
    * ValueType.simple is the target pushValue uses before storing a value.
    */
   public Value evalSimple(Value v)
   {
      return coerceTo(ValueType.simple, v, 0);
   }

   /**
    * Returns v when its type already fits; a Copyable instead supplies the element chosen for this
    * depth by recordChoice, and that element is coerced one level deeper. Example: a list of lists
    * coerced to scalar opens frames at depths 0 and 1, and returns the scalar at the current
    * indexes. Any other value raises a ProcessingException naming both types.
    */
   public Value coerceTo(ValueType type, Value v, int depth)
   {
      if (v.type().isSubClass(type)) {
         return v;
      }
      if (Copyable.class.isAssignableFrom(v.getClass())) {
         Copyable collection = (Copyable)v;

         Value item = null;
         try {
            item = collection.indexRef(recordChoice(depth, collection)).getValue();
         } catch (Exception ex) {
            // The message names v and the source collection of the frame at this depth; the
            // original failure is kept as cause.
            throw new ProcessingException(v.props().value + encodedStrings[114] + ((EvalFrame)records.get(depth)).source.props().value, ex);
         }
         return coerceTo(type, item, depth + 1);
      }
      throw new ProcessingException(v.props().value + encodedStrings[115] + v.type().toString() + encodedStrings[113] + type.toString());
   }

   /**
    * Gives package code the live records list, not a copy, so changes made through it affect the
    * walk in progress.
    */
   static List getRecords(Interpreter i)
   {
      return i.records;
   }

   /**
    * Text table indexed by the constructor and by error messages; static initialization fills each
    * entry through toCharArray and decodeString before any constructor runs.
    */
   private static String[] encodedStrings = {
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
         decodeString(toCharArray("")),
   };

   /**
    * String.toCharArray returns a new array, so decodeString can change it in place without
    * touching the source string.
    */
   private static char[] toCharArray(final String str) {
      final char[] chars = str.toCharArray();

      // strings shorter than two chars get their first char flipped
      if (chars.length == 1)
         chars[0] ^= 'O';

      return chars;
   }

   /**
    * Rewrites the array in place, choosing the key by position modulo 5, so positions 0, 5 and 10
    * share one key.
    */
   private static String decodeString(char[] encoded) {
      // each char is xor-ed with a key cycling through five values
      for (int n = 0; n < encoded.length; n++) {
         int key;
         switch (n % 5) {
            case 0:
               key = 56;
               break;
            case 1:
               key = 62;
               break;
            case 2:
               key = 126;
               break;
            case 3:
               key = 94;
               break;
            default:
               key = 79;
               break;
         }

         encoded[n] = (char)(encoded[n] ^ key);
      }

      // intern returns the pooled instance, so equal entries share one String object.
      return (new String(encoded)).intern();
   }
}
