/*
 * Reads the Reader to its end, splits the text into a token list that ends in one EOF token, and
 * walks that list by recursive descent with pos as the cursor. Recognised declarations are put
 * into the maps. Each token carries the last formal comment seen before it, so a declaration takes
 * its comment from its first token. Grammar errors are thrown as ParseException; read and lexical
 * errors are thrown as TokenMgrError. specification resets the token list and cursor but never
 * clears the maps, so parsing twice with one instance adds to the same maps.
 */
package de.lannovan.openoffice.parser.idl;

import java.io.IOException;
import java.io.Reader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Parser for UNO IDL files. <code>specification()</code> reads the whole text and collects what the
 * wrapper generator needs: the formal comments (<code>/** ... *&#47;</code>, delimiters kept) of
 * services, interfaces, methods and properties, the services and interfaces a service includes and
 * the parameter lists of the interface methods. Declarations of other kinds (structs, enums,
 * constants, typedefs, ...) are read over. Preprocessor lines (<code>#include</code> ...) are skipped.
 * <p/>
 * Map contents:
 * <ul>
 * <li>services/interfaces/methods/properties formal comments: simple name -> comment (may be null)</li>
 * <li>services supported services: simple service name -> List of the included service names as
 * written, without a leading <code>::</code></li>
 * <li>services supported interfaces: interface name as written (without a leading <code>::</code>)
 * -> String[] { formal comment, "optional" or "" }</li>
 * <li>methods: method name -> List (one per declaration) of parameter lists, each parameter a
 * String[] { type, name, direction (in/out/inout) }</li>
 * </ul>
 */
public class IDLParser {

    /**
     * LITERAL tokens never match is(), so a quoted "module" can't be taken for the keyword.
     */
    private static final int EOF = 0, IDENT = 1, LITERAL = 2, PUNCT = 3;

    private static final class Token {
        int kind;
        String image;
        /**
         * One-based position of the token's first character, used in error messages.
         */
        int line, column;
        /** the last formal comment before this token, or null */
        String formalComment;
    }

    private final Reader in;

    /**
     * On by default, so each traced production prints a "Call:" line to standard output until
     * disable_tracing is called.
     */
    private boolean tracing = true;

    private List tokens;

    /**
     * Index into tokens. It never moves past the final EOF token, because next() stays on it.
     */
    private int pos;

    private final Map servicesFormalComments = new LinkedHashMap();

    private final Map servicesSupportedServices = new LinkedHashMap();

    private final Map servicesSupportedInterfaces = new LinkedHashMap();

    private final Map propertiesFormalComments = new LinkedHashMap();

    private final Map interfacesFormalComments = new LinkedHashMap();

    private final Map methodsFormalComments = new LinkedHashMap();

    private final Map methods = new LinkedHashMap();

    public IDLParser(Reader in) {
        this.in = in;
    }

    public void enable_tracing() {
        tracing = true;
    }

    public void disable_tracing() {
        tracing = false;
    }

    public Map getServicesFormalComments() {
        return servicesFormalComments;
    }

    public Map getServicesSupportedServices() {
        return servicesSupportedServices;
    }

    public Map getServicesSupportedInterfaces() {
        return servicesSupportedInterfaces;
    }

    public Map getPropertiesFormalComments() {
        return propertiesFormalComments;
    }

    public Map getInterfacesFormalComments() {
        return interfacesFormalComments;
    }

    public Map getMethodsFormalComments() {
        return methodsFormalComments;
    }

    public Map getMethods() {
        return methods;
    }

    /**
     * Reads the whole IDL text: specification ::= definition*
     */
    public void specification() throws ParseException {
        trace("specification");
        // All reading and tokenizing happens before any map is filled, so a lexical error leaves
        // the maps unchanged.
        tokens = tokenize(readAll());
        pos = 0;
        while (peek().kind != EOF) {
            definition();
        }
    }

    // ------------------------------------------------------------------ grammar

    private void definition() throws ParseException {
        final Token first = peek();
        // The comment is taken before an optional "published" is read, so a comment written before
        // "published interface X" still belongs to X.
        final String comment = first.formalComment;
        if (is(";")) {
            next();
            return;
        }
        if (is("published")) {
            next();
        }
        if (is("module")) {
            trace("module");
            next();
            ident();
            expect("{");
            // Module names aren't recorded, and entries are keyed by simple name, so a second X in
            // another module replaces the first X's entries. The EOF check gives "}" as the
            // expected token instead of the ";" that skipDeclaration would report.
            while (!is("}")) {
                if (peek().kind == EOF) {
                    throw unexpected("\"}\"");
                }
                definition();
            }
            next();
            if (is(";")) {
                next();
            }
        } else if (is("interface")) {
            interfaceDcl(comment);
        } else if (is("service")) {
            serviceDcl(comment);
        } else {
            skipDeclaration();
        }
    }

    private void interfaceDcl(final String comment) throws ParseException {
        trace("interface");
        expect("interface");
        final String name = ident();
        // A forward declaration returns before the comment is stored, so only the full definition
        // records one.
        if (is(";")) { // forward declaration
            next();
            return;
        }
        if (is(":")) {
            next();
            // The base interface is read and discarded.
            scopedName();
        }
        expect("{");
        interfacesFormalComments.put(name, comment);
        while (!is("}")) {
            interfaceMember();
        }
        next();
        expect(";");
    }

    private void interfaceMember() throws ParseException {
        final String comment = peek().formalComment;
        // Flags such as [attribute, readonly] or [oneway] are gathered before the member is
        // classified.
        final List flags = is("[") ? flagList() : new ArrayList();
        if (is("interface")) { // inherited interface
            next();
            scopedName();
            expect(";");
        } else if (flags.contains("attribute")) {
            // Attribute type and name are read for syntax only; attributes aren't stored.
            type();
            ident();
            if (is("{")) { // get/set raises clauses
                skipBlock();
            }
            expect(";");
        } else {
            trace("method");
            type();
            final String name = ident();
            final List parameters = parameterList();
            raises();
            expect(";");
            // Each declaration of a name adds one parameter list, so overloads keep their order of
            // appearance.
            List overloads = (List) methods.get(name);
            if (overloads == null) {
                overloads = new ArrayList();
                methods.put(name, overloads);
            }
            overloads.add(parameters);
            // an overload without a comment keeps the comment of an earlier one
            if (comment != null || !methodsFormalComments.containsKey(name)) {
                methodsFormalComments.put(name, comment);
            }
        }
    }

    private void serviceDcl(final String comment) throws ParseException {
        trace("service");
        expect("service");
        final String name = ident();
        servicesFormalComments.put(name, comment);
        final List includedServices = new ArrayList();
        // An empty list goes in first, so every service has an entry even when it includes no
        // other services.
        servicesSupportedServices.put(name, includedServices);
        if (is(":")) { // single-interface service, optionally with constructors
            next();
            // Keyed only by interface name: a later service naming the same interface replaces
            // this entry.
            servicesSupportedInterfaces.put(scopedName(), new String[] { null, "" });
            if (is("{")) {
                skipBlock();
            }
            expect(";");
            return;
        }
        expect("{");
        while (!is("}")) {
            final String memberComment = peek().formalComment;
            final List flags = is("[") ? flagList() : new ArrayList();
            // Flags before an included service, such as [optional], aren't kept.
            if (is("service")) {
                next();
                includedServices.add(scopedName());
                expect(";");
            } else if (is("interface")) {
                next();
                servicesSupportedInterfaces.put(scopedName(), new String[] { memberComment,
                        flags.contains("optional") ? "optional" : "" });
                expect(";");
            } else if (flags.contains("property")) {
                trace("property");
                type();
                propertiesFormalComments.put(ident(), memberComment);
                expect(";");
            } else {
                // An unrecognised member is skipped. At EOF this throws, so an unclosed service
                // body ends in a ParseException.
                skipDeclaration();
            }
        }
        next();
        expect(";");
    }

    /** "[" word ("," word)* "]" -> the words */
    private List flagList() throws ParseException {
        final List result = new ArrayList();
        expect("[");
        // Only identifier tokens are kept: "[property, bound, readonly]" gives property, bound,
        // readonly, with the commas dropped. The EOF check stops an endless loop, since next()
        // stays on EOF.
        while (!is("]")) {
            final Token t = next();
            if (t.kind == EOF) {
                throw unexpected("\"]\"");
            }
            if (t.kind == IDENT) {
                result.add(t.image);
            }
        }
        next();
        return result;
    }

    /** "(" [ parameter ("," parameter)* ] ")" with parameter ::= "[" direction "]" type ["..."] name */
    private List parameterList() throws ParseException {
        final List result = new ArrayList();
        expect("(");
        if (is(")")) {
            next();
            return result;
        }
        while (true) {
            // Every parameter must begin with a bracketed direction; a parameter without one is a
            // ParseException.
            expect("[");
            final String direction = ident();
            expect("]");
            String type = type();
            if (is("...")) {
                next();
                // A rest parameter such as "[in] any... args" is stored with type "any...".
                type += "...";
            }
            result.add(new String[] { type, ident(), direction });
            if (is(",")) {
                next();
            } else {
                break;
            }
        }
        expect(")");
        return result;
    }

    /**
     * The raises clause is optional, and its exception names are read and discarded.
     */
    private void raises() throws ParseException {
        if (is("raises")) {
            next();
            expect("(");
            scopedName();
            while (is(",")) {
                next();
                scopedName();
            }
            expect(")");
        }
    }

    /**
     * Builds a normalised type string with the spaces removed: "sequence< sequence< long > >"
     * gives "sequence<sequence<long>>". ">>" needs no special case because the tokenizer emits
     * each ">" separately.
     */
    private String type() throws ParseException {
        if (is("sequence")) {
            next();
            expect("<");
            final String component = type();
            expect(">");
            return "sequence<" + component + ">";
        }
        if (is("unsigned")) {
            next();
            final String rest = ident();
            // "unsigned long long" is the only three-word form. Otherwise one word follows, as in
            // "unsigned short".
            if (rest.equals("long") && is("long")) {
                next();
                return "unsigned long long";
            }
            return "unsigned " + rest;
        }
        if (is("long")) {
            next();
            if (is("long")) {
                next();
                return "long long";
            }
            return "long";
        }
        final StringBuffer result = new StringBuffer(scopedName());
        // A polymorphic struct with arguments, such as "Pair<long,string>", is rebuilt with commas
        // and no spaces.
        if (is("<")) { // polymorphic struct instantiation
            next();
            result.append('<').append(type());
            while (is(",")) {
                next();
                result.append(',').append(type());
            }
            expect(">");
            result.append('>');
        }
        return result.toString();
    }

    /** ["::"] ident ("::" ident)* -> the name without a leading "::" */
    private String scopedName() throws ParseException {
        // "::com::sun::star::uno::XInterface" gives "com::sun::star::uno::XInterface".
        if (is("::")) {
            next();
        }
        final StringBuffer result = new StringBuffer(ident());
        while (is("::")) {
            next();
            result.append("::").append(ident());
        }
        return result.toString();
    }

    private String ident() throws ParseException {
        final Token t = peek();
        // Keywords are ordinary IDENT tokens, so ident() accepts words like "module" or "long" as
        // names.
        if (t.kind != IDENT) {
            throw unexpected("<IDENTIFIER>");
        }
        next();
        return t.image;
    }

    /** Reads over a declaration up to its ";" outside brackets; stops before a "}" that closes the scope. */
    private void skipDeclaration() throws ParseException {
        trace("skipDeclaration");
        final int start = pos;
        // One counter covers all three bracket kinds. In "struct S { long a; };" the inner ";" is
        // passed at depth 1, and the declaration ends at the final ";".
        int depth = 0;
        while (true) {
            final Token t = peek();
            if (t.kind == EOF) {
                throw unexpected("\";\"");
            }
            if (t.kind == PUNCT) {
                if (t.image.equals("{") || t.image.equals("(") || t.image.equals("[")) {
                    depth++;
                } else if (t.image.equals("}") || t.image.equals(")") || t.image.equals("]")) {
                    if (depth == 0) {
                        // Stopping before a closing "}" leaves it for the enclosing loop. When
                        // that token is the very first one, pos would never move and the caller
                        // would loop forever, so it is an error instead.
                        if (pos == start) {
                            throw unexpected("\";\"");
                        }
                        return;
                    }
                    depth--;
                } else if (t.image.equals(";") && depth == 0) {
                    next();
                    return;
                }
            }
            next();
        }
    }

    /** Reads over a "{" ... "}" block including nested blocks. */
    private void skipBlock() throws ParseException {
        expect("{");
        int depth = 1;
        // Only braces change the depth here; other brackets inside the block are passed over.
        while (depth > 0) {
            final Token t = next();
            if (t.kind == EOF) {
                throw unexpected("\"}\"");
            }
            if (t.kind == PUNCT && t.image.equals("{")) {
                depth++;
            } else if (t.kind == PUNCT && t.image.equals("}")) {
                depth--;
            }
        }
    }

    private boolean is(final String image) {
        final Token t = peek();
        // EOF is excluded explicitly, since its image is the empty string.
        return t.kind != EOF && t.kind != LITERAL && t.image.equals(image);
    }

    private Token peek() {
        return (Token) tokens.get(pos);
    }

    private Token next() {
        final Token t = (Token) tokens.get(pos);
        // Staying on EOF keeps peek() valid after the end. Loops that call next() must therefore
        // test for EOF themselves.
        if (t.kind != EOF) {
            pos++;
        }
        return t;
    }

    private void expect(final String image) throws ParseException {
        if (!is(image)) {
            throw unexpected("\"" + image + "\"");
        }
        next();
    }

    private ParseException unexpected(final String expected) {
        final Token t = peek();
        return new ParseException("Encountered " + (t.kind == EOF ? "<EOF>" : "\"" + t.image + "\"") + " at line "
                + t.line + ", column " + t.column + ".\nWas expecting: " + expected);
    }

    private void trace(final String production) {
        if (tracing) {
            System.out.println("Call:   " + production);
        }
    }

    // ------------------------------------------------------------------ tokenizer

    private String readAll() {
        final StringBuffer result = new StringBuffer();
        final char[] buffer = new char[4096];
        try {
            // Reads in 4096-character chunks until read returns -1. The Reader isn't closed here.
            for (int n = in.read(buffer, 0, buffer.length); n >= 0; n = in.read(buffer, 0, buffer.length)) {
                result.append(buffer, 0, n);
            }
        } catch (final IOException e) {
            throw new TokenMgrError("Unable to read the IDL text: " + e);
        }
        return result.toString();
    }

    private static List tokenize(final String s) {
        final List result = new ArrayList();
        final int n = s.length();
        int i = 0, line = 1, lineStart = 0;
        // A '#' starts a preprocessor line only when no token came before it on that line.
        boolean lineHasToken = false;
        String formalComment = null;
        while (true) {
            // white space, comments and preprocessor lines
            while (i < n) {
                final char c = s.charAt(i);
                if (c == '\n') {
                    i++;
                    line++;
                    lineStart = i;
                    lineHasToken = false;
                } else if (Character.isWhitespace(c)) {
                    i++;
                } else if (c == '#' && !lineHasToken) {
                    // A backslash just before a newline continues the preprocessor line, so a
                    // two-line "#define A \" directive is skipped whole. Line numbering is kept up
                    // to date while skipping.
                    while (i < n && (s.charAt(i) != '\n' || s.charAt(i - 1) == '\\')) {
                        if (s.charAt(i) == '\n') {
                            line++;
                            lineStart = i + 1;
                        }
                        i++;
                    }
                } else if (s.startsWith("//", i)) {
                    while (i < n && s.charAt(i) != '\n') {
                        i++;
                    }
                } else if (s.startsWith("/*", i)) {
                    final int end = s.indexOf("*/", i + 2);
                    if (end < 0) {
                        throw new TokenMgrError("Lexical error at line " + line + ", column " + (i - lineStart + 1)
                                + ".  Encountered: <EOF> inside a comment");
                    }
                    final String comment = s.substring(i, end + 2);
                    if (comment.startsWith("/**") && comment.length() > 4) {
                        formalComment = comment;
                    }
                    // Newlines inside a comment still advance the line count, so the columns of
                    // later tokens stay right.
                    for (int k = i; k < end; k++) {
                        if (s.charAt(k) == '\n') {
                            line++;
                            lineStart = k + 1;
                        }
                    }
                    i = end + 2;
                } else {
                    break;
                }
            }
            // A token is created even at the end of the text, so the list always ends in exactly
            // one EOF token. That token also carries any trailing formal comment.
            final Token t = new Token();
            t.line = line;
            t.column = i - lineStart + 1;
            t.formalComment = formalComment;
            // The comment goes to the next token only. A declaration whose first token doesn't
            // directly follow the comment gets null.
            formalComment = null;
            lineHasToken = true;
            result.add(t);
            if (i >= n) {
                t.kind = EOF;
                t.image = "";
                return result;
            }
            final int start = i;
            final char c = s.charAt(i);
            if (Character.isLetter(c) || c == '_') {
                while (i < n && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_')) {
                    i++;
                }
                t.kind = IDENT;
            } else if (Character.isDigit(c)) {
                // The hex flag stops a sign from continuing an exponent: "1.5e-3" is one literal,
                // while "0x1E-2" ends before the "-".
                final boolean hex = s.startsWith("0x", i) || s.startsWith("0X", i);
                i++;
                while (i < n) {
                    final char d = s.charAt(i);
                    final char prev = s.charAt(i - 1);
                    if (Character.isLetterOrDigit(d) || d == '.'
                            || (!hex && (d == '+' || d == '-') && (prev == 'e' || prev == 'E'))) {
                        i++;
                    } else {
                        break;
                    }
                }
                t.kind = LITERAL;
            } else if (c == '"' || c == '\'') {
                i++;
                while (i < n && s.charAt(i) != c && s.charAt(i) != '\n') {
                    // A backslash skips the character after it, so an escaped quote doesn't end
                    // the literal. A newline or the end of the text before the closing quote is an
                    // error.
                    i += s.charAt(i) == '\\' ? 2 : 1;
                }
                if (i >= n || s.charAt(i) != c) {
                    throw new TokenMgrError("Lexical error at line " + line + ", column " + t.column
                            + ".  Encountered an unterminated literal");
                }
                i++;
                t.kind = LITERAL;
            } else if (s.startsWith("::", i) || s.startsWith("...", i)) {
                i += s.charAt(i) == ':' ? 2 : 3;
                t.kind = PUNCT;
            } else if ("{}()[]<>;,:=|^&+-*/%~".indexOf(c) >= 0) {
                i++;
                t.kind = PUNCT;
            } else {
                throw new TokenMgrError("Lexical error at line " + line + ", column " + t.column + ".  Encountered: \""
                        + c + "\" (" + (int) c + ")");
            }
            // Every token except EOF gets its exact source text as its image.
            t.image = s.substring(start, i);
        }
    }

}
