/*
 * Turns a response body InputStream into a value for a suspending caller, and the index fixed at
 * construction chooses what the body becomes. invoke does no reading itself: it builds a new
 * JsonStreamParser with the same index (or 22 for one outside 0 to 21), the passed continuation
 * and the stream, then runs that copy's invokeSuspend and returns its result. For indexes 0 to 21,
 * invokeSuspend decodes the stream through a buffered reader in the Charsets2 charset, parses it
 * with a new JsonFactory2 parser and a per-index type object, and closes the reader. Failures are
 * logged and become null, but a CancellationException is rethrown, and any other index goes to
 * CommonUtils2.readAllBytes.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.jvm.functions.Function3;

/**
 * Suspend lambda that reads a response body stream. The index selects the type the
 * JSON is parsed into; the last variant returns the raw bytes instead.
 */
public final class JsonStreamParser extends SuspendLambda2 implements Function3 {
    /**
     * Set once in the constructor and read by both switches. In invokeSuspend, values 0 to 21 each
     * pick a JSON branch and every other value, negative ones included, falls to the default
     * branch. invoke passes 0 to 21 to its copy unchanged and maps everything else to 22.
     */
    public final int index;

    /**
     * Holds the stream for one run of invokeSuspend. invoke sets it on a fresh instance before
     * calling invokeSuspend, because that method reads it first and takes no stream argument of
     * its own.
     */
    public InputStream stream;

    /**
     * Arity and completion go straight to SuspendLambda2. Every instance built inside invoke
     * passes 3, which matches the three arguments of Function3.invoke.
     */
    public JsonStreamParser(int arity, Continuation2 completion, int index) {
        super(arity, completion);
        this.index = index;
    }

    /**
     * The second and third arguments are cast to InputStream and Continuation2 before any work, so
     * arguments of other types throw ClassCastException here. A new instance is built instead of
     * reusing this one because invokeSuspend reads the stream from a field. Each call therefore
     * needs its own object to carry its own stream and continuation.
     */
    @Override
    public final Object invoke(Object response, Object input, Object completion) {
        Continuation2 cont = (Continuation2) completion;
        InputStream stream = (InputStream) input;
        // In every numbered case the index literal equals the case label, so for 0 to 21 the copy
        // behaves exactly like this instance would.
        switch(index) {
            case 0: {
                // The stream is assigned before invokeSuspend runs because that method reads it
                // first. The copy runs synchronously here, so whatever it returns, whether a
                // parsed value, null or bytes, is this call's result.
                JsonStreamParser parser = new JsonStreamParser(3, cont, 0);
                parser.stream = stream;
                return parser.invokeSuspend(Unit.INSTANCE);
            }
            case 1: {
                JsonStreamParser parser = new JsonStreamParser(3, cont, 1);
                parser.stream = stream;
                return parser.invokeSuspend(Unit.INSTANCE);
            }
            case 2: {
                JsonStreamParser parser = new JsonStreamParser(3, cont, 2);
                parser.stream = stream;
                return parser.invokeSuspend(Unit.INSTANCE);
            }
            case 3: {
                JsonStreamParser parser = new JsonStreamParser(3, cont, 3);
                parser.stream = stream;
                return parser.invokeSuspend(Unit.INSTANCE);
            }
            case 4: {
                JsonStreamParser parser = new JsonStreamParser(3, cont, 4);
                parser.stream = stream;
                return parser.invokeSuspend(Unit.INSTANCE);
            }
            case 5: {
                JsonStreamParser parser = new JsonStreamParser(3, cont, 5);
                parser.stream = stream;
                return parser.invokeSuspend(Unit.INSTANCE);
            }
            case 6: {
                JsonStreamParser parser = new JsonStreamParser(3, cont, 6);
                parser.stream = stream;
                return parser.invokeSuspend(Unit.INSTANCE);
            }
            case 7: {
                JsonStreamParser parser = new JsonStreamParser(3, cont, 7);
                parser.stream = stream;
                return parser.invokeSuspend(Unit.INSTANCE);
            }
            case 8: {
                JsonStreamParser parser = new JsonStreamParser(3, cont, 8);
                parser.stream = stream;
                return parser.invokeSuspend(Unit.INSTANCE);
            }
            case 9: {
                JsonStreamParser parser = new JsonStreamParser(3, cont, 9);
                parser.stream = stream;
                return parser.invokeSuspend(Unit.INSTANCE);
            }
            case 10: {
                JsonStreamParser parser = new JsonStreamParser(3, cont, 10);
                parser.stream = stream;
                return parser.invokeSuspend(Unit.INSTANCE);
            }
            case 11: {
                JsonStreamParser parser = new JsonStreamParser(3, cont, 11);
                parser.stream = stream;
                return parser.invokeSuspend(Unit.INSTANCE);
            }
            case 12: {
                JsonStreamParser parser = new JsonStreamParser(3, cont, 12);
                parser.stream = stream;
                return parser.invokeSuspend(Unit.INSTANCE);
            }
            case 13: {
                JsonStreamParser parser = new JsonStreamParser(3, cont, 13);
                parser.stream = stream;
                return parser.invokeSuspend(Unit.INSTANCE);
            }
            case 14: {
                JsonStreamParser parser = new JsonStreamParser(3, cont, 14);
                parser.stream = stream;
                return parser.invokeSuspend(Unit.INSTANCE);
            }
            case 15: {
                JsonStreamParser parser = new JsonStreamParser(3, cont, 15);
                parser.stream = stream;
                return parser.invokeSuspend(Unit.INSTANCE);
            }
            case 16: {
                JsonStreamParser parser = new JsonStreamParser(3, cont, 16);
                parser.stream = stream;
                return parser.invokeSuspend(Unit.INSTANCE);
            }
            case 17: {
                JsonStreamParser parser = new JsonStreamParser(3, cont, 17);
                parser.stream = stream;
                return parser.invokeSuspend(Unit.INSTANCE);
            }
            case 18: {
                JsonStreamParser parser = new JsonStreamParser(3, cont, 18);
                parser.stream = stream;
                return parser.invokeSuspend(Unit.INSTANCE);
            }
            case 19: {
                JsonStreamParser parser = new JsonStreamParser(3, cont, 19);
                parser.stream = stream;
                return parser.invokeSuspend(Unit.INSTANCE);
            }
            case 20: {
                JsonStreamParser parser = new JsonStreamParser(3, cont, 20);
                parser.stream = stream;
                return parser.invokeSuspend(Unit.INSTANCE);
            }
            case 21: {
                JsonStreamParser parser = new JsonStreamParser(3, cont, 21);
                parser.stream = stream;
                return parser.invokeSuspend(Unit.INSTANCE);
            }
            // Any index outside 0 to 21 becomes 22 in the copy, and 22 matches no case in
            // invokeSuspend. For example, index 30 gives a copy with index 22, which ends in the
            // readAllBytes branch. Index -1 takes the same path.
            default: {
                JsonStreamParser parser = new JsonStreamParser(3, cont, 22);
                parser.stream = stream;
                return parser.invokeSuspend(Unit.INSTANCE);
            }
        }
    }

    /**
     * The result argument reaches only xq1.s0, which every branch, including the raw-byte one,
     * calls before touching the stream. Each JSON branch builds its own parser, reader and type
     * object, so nothing from one call is kept on the instance for the next.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        // Read once into a local. Every branch below works on this value and never reads the field
        // again.
        InputStream stream = this.stream;
        switch(index) {
            case 0: {
                xq1.s0(result);
                JsonConfig jsonConfig = JsonFactory2.defaultConfig;
                JsonParser2 jsonParser = JsonFactory2.createParser(false);
                Object parsed;
                // The outer try spans reader creation, parsing and close. Any Throwable from those
                // steps ends as an il7 in parsed instead of leaving the method, and cancellation
                // is the one case raised again below.
                try {
                    // The charset comes from Charsets2 and not from anything in the response. A
                    // body in a different encoding is still decoded with this one.
                    Charset charset = Charsets2.charset;
                    InputStreamReader inputStreamReader = new InputStreamReader(stream, charset);
                    // The buffer holds 8192 chars. Closing this BufferedReader also closes the
                    // InputStreamReader and, through it, the response stream.
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
                    try {
                        // The type object decides what fromJson builds. fromJson may also return
                        // null, and that case is handled below the same way as a failure.
                        parsed = jsonParser.fromJson(bufferedReader, new AsanaUserResponseHolder());
                    } catch (Throwable th) {
                        // On a parse error the reader and the error both go to
                        // CloseableUtils.closeSafely, and then the same Throwable is rethrown so
                        // the outer catch can wrap it.
                        CloseableUtils.closeSafely(bufferedReader, th);
                        throw th;
                    }
                    // This close runs only after fromJson returned, so each reader is closed on
                    // just one of the two paths. If close itself throws, the outer catch replaces
                    // the value that already parsed, and the branch returns null.
                    bufferedReader.close();
                } catch (Throwable th) {
                    // Keeping the failure in an il7 lets one variable carry either the parsed
                    // value or the error through the checks that follow.
                    parsed = new il7(th);
                }
                // The outer catch takes every Throwable, so this check is the only way a
                // CancellationException from the read leaves the branch. Without it, cancelling
                // the coroutine would be logged and turned into null like any parse error.
                Throwable error = jl7.a(parsed);
                if (error != null && error instanceof CancellationException) {
                    throw (CancellationException) error;
                }
                // Any failure that is not cancellation is logged with its throwable and a fixed
                // message, and the branch then goes on toward returning null.
                Throwable failure = jl7.a(parsed);
                if (failure != null) {
                    AppLog.logger.e(failure, "failed to read json from input stream");
                }
                // Turns a failure into null so that a failed read and a parse that returned null
                // take the same path from here on.
                if (parsed instanceof il7) {
                    parsed = null;
                }
                // A non-null value here means fromJson produced something and nothing threw, and
                // that value is returned with no log entry.
                if (parsed != null) {
                    return parsed;
                }
                // Reached both after a logged failure and when fromJson gave null. A failed read
                // therefore leaves two log entries, and a null parse leaves only this warning.
                Logger4.warn("object is null");
                return null;
            }
            // Index 1 repeats the index 0 steps, and only the type object built at the fromJson
            // call differs. Any change to the shared error handling has to be made in every
            // numbered case.
            case 1: {
                xq1.s0(result);
                JsonConfig jsonConfig = JsonFactory2.defaultConfig;
                JsonParser2 jsonParser = JsonFactory2.createParser(false);
                Object parsed;
                try {
                    Charset charset = Charsets2.charset;
                    InputStreamReader inputStreamReader = new InputStreamReader(stream, charset);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
                    try {
                        parsed = jsonParser.fromJson(bufferedReader, new ChatGptResponseTypeToken());
                    } catch (Throwable th) {
                        CloseableUtils.closeSafely(bufferedReader, th);
                        throw th;
                    }
                    bufferedReader.close();
                } catch (Throwable th) {
                    parsed = new il7(th);
                }
                Throwable error = jl7.a(parsed);
                if (error != null && error instanceof CancellationException) {
                    throw (CancellationException) error;
                }
                Throwable failure = jl7.a(parsed);
                if (failure != null) {
                    AppLog.logger.e(failure, "failed to read json from input stream");
                }
                if (parsed instanceof il7) {
                    parsed = null;
                }
                if (parsed != null) {
                    return parsed;
                }
                Logger4.warn("object is null");
                return null;
            }
            // Index 2 parses with DeleteAccountResultToken. A fresh token instance is made on
            // every call, and no parse state stays on this object between calls.
            case 2: {
                xq1.s0(result);
                JsonConfig jsonConfig = JsonFactory2.defaultConfig;
                JsonParser2 jsonParser = JsonFactory2.createParser(false);
                Object parsed;
                try {
                    Charset charset = Charsets2.charset;
                    InputStreamReader inputStreamReader = new InputStreamReader(stream, charset);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
                    try {
                        parsed = jsonParser.fromJson(bufferedReader, new DeleteAccountResultToken());
                    } catch (Throwable th) {
                        CloseableUtils.closeSafely(bufferedReader, th);
                        throw th;
                    }
                    bufferedReader.close();
                } catch (Throwable th) {
                    parsed = new il7(th);
                }
                Throwable error = jl7.a(parsed);
                if (error != null && error instanceof CancellationException) {
                    throw (CancellationException) error;
                }
                Throwable failure = jl7.a(parsed);
                if (failure != null) {
                    AppLog.logger.e(failure, "failed to read json from input stream");
                }
                if (parsed instanceof il7) {
                    parsed = null;
                }
                if (parsed != null) {
                    return parsed;
                }
                Logger4.warn("object is null");
                return null;
            }
            // Index 3 uses ExperimentsType. Like every JSON branch it decodes with
            // Charsets2.charset, so changing that field changes how all twenty-two JSON branches
            // read their bodies.
            case 3: {
                xq1.s0(result);
                JsonConfig jsonConfig = JsonFactory2.defaultConfig;
                JsonParser2 jsonParser = JsonFactory2.createParser(false);
                Object parsed;
                try {
                    Charset charset = Charsets2.charset;
                    InputStreamReader inputStreamReader = new InputStreamReader(stream, charset);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
                    try {
                        parsed = jsonParser.fromJson(bufferedReader, new ExperimentsType());
                    } catch (Throwable th) {
                        CloseableUtils.closeSafely(bufferedReader, th);
                        throw th;
                    }
                    bufferedReader.close();
                } catch (Throwable th) {
                    parsed = new il7(th);
                }
                Throwable error = jl7.a(parsed);
                if (error != null && error instanceof CancellationException) {
                    throw (CancellationException) error;
                }
                Throwable failure = jl7.a(parsed);
                if (failure != null) {
                    AppLog.logger.e(failure, "failed to read json from input stream");
                }
                if (parsed instanceof il7) {
                    parsed = null;
                }
                if (parsed != null) {
                    return parsed;
                }
                Logger4.warn("object is null");
                return null;
            }
            // Index 4 uses IntegrationTokensConverter. Errors thrown while the two readers are
            // created fall into the same outer catch as parse errors, so they are also logged and
            // returned as null.
            case 4: {
                xq1.s0(result);
                JsonConfig jsonConfig = JsonFactory2.defaultConfig;
                JsonParser2 jsonParser = JsonFactory2.createParser(false);
                Object parsed;
                try {
                    Charset charset = Charsets2.charset;
                    InputStreamReader inputStreamReader = new InputStreamReader(stream, charset);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
                    try {
                        parsed = jsonParser.fromJson(bufferedReader, new IntegrationTokensConverter());
                    } catch (Throwable th) {
                        CloseableUtils.closeSafely(bufferedReader, th);
                        throw th;
                    }
                    bufferedReader.close();
                } catch (Throwable th) {
                    parsed = new il7(th);
                }
                Throwable error = jl7.a(parsed);
                if (error != null && error instanceof CancellationException) {
                    throw (CancellationException) error;
                }
                Throwable failure = jl7.a(parsed);
                if (failure != null) {
                    AppLog.logger.e(failure, "failed to read json from input stream");
                }
                if (parsed instanceof il7) {
                    parsed = null;
                }
                if (parsed != null) {
                    return parsed;
                }
                Logger4.warn("object is null");
                return null;
            }
            // Index 5 follows the same flow with its own type object. A caller cannot tell a
            // failed read from a body that parsed to null, because both return null, and only the
            // log entries differ.
            case 5: {
                xq1.s0(result);
                JsonConfig jsonConfig = JsonFactory2.defaultConfig;
                JsonParser2 jsonParser = JsonFactory2.createParser(false);
                Object parsed;
                try {
                    Charset charset = Charsets2.charset;
                    InputStreamReader inputStreamReader = new InputStreamReader(stream, charset);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
                    try {
                        parsed = jsonParser.fromJson(bufferedReader, new MaxMindCountriesEUSerializer());
                    } catch (Throwable th) {
                        CloseableUtils.closeSafely(bufferedReader, th);
                        throw th;
                    }
                    bufferedReader.close();
                } catch (Throwable th) {
                    parsed = new il7(th);
                }
                Throwable error = jl7.a(parsed);
                if (error != null && error instanceof CancellationException) {
                    throw (CancellationException) error;
                }
                Throwable failure = jl7.a(parsed);
                if (failure != null) {
                    AppLog.logger.e(failure, "failed to read json from input stream");
                }
                if (parsed instanceof il7) {
                    parsed = null;
                }
                if (parsed != null) {
                    return parsed;
                }
                Logger4.warn("object is null");
                return null;
            }
            // Index 6 parses with DefaultTypeToken. After a successful parse the reader close also
            // closes the response stream, so the stream cannot be read again once this branch
            // returns.
            case 6: {
                xq1.s0(result);
                JsonConfig jsonConfig = JsonFactory2.defaultConfig;
                JsonParser2 jsonParser = JsonFactory2.createParser(false);
                Object parsed;
                try {
                    Charset charset = Charsets2.charset;
                    InputStreamReader inputStreamReader = new InputStreamReader(stream, charset);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
                    try {
                        parsed = jsonParser.fromJson(bufferedReader, new DefaultTypeToken());
                    } catch (Throwable th) {
                        CloseableUtils.closeSafely(bufferedReader, th);
                        throw th;
                    }
                    bufferedReader.close();
                } catch (Throwable th) {
                    parsed = new il7(th);
                }
                Throwable error = jl7.a(parsed);
                if (error != null && error instanceof CancellationException) {
                    throw (CancellationException) error;
                }
                Throwable failure = jl7.a(parsed);
                if (failure != null) {
                    AppLog.logger.e(failure, "failed to read json from input stream");
                }
                if (parsed instanceof il7) {
                    parsed = null;
                }
                if (parsed != null) {
                    return parsed;
                }
                Logger4.warn("object is null");
                return null;
            }
            // Index 7 uses DeleteResultWrapper. The reader, not the raw stream, is what gets
            // closed on both paths, and the stream is closed through the reader chain.
            case 7: {
                xq1.s0(result);
                JsonConfig jsonConfig = JsonFactory2.defaultConfig;
                JsonParser2 jsonParser = JsonFactory2.createParser(false);
                Object parsed;
                try {
                    Charset charset = Charsets2.charset;
                    InputStreamReader inputStreamReader = new InputStreamReader(stream, charset);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
                    try {
                        parsed = jsonParser.fromJson(bufferedReader, new DeleteResultWrapper());
                    } catch (Throwable th) {
                        CloseableUtils.closeSafely(bufferedReader, th);
                        throw th;
                    }
                    bufferedReader.close();
                } catch (Throwable th) {
                    parsed = new il7(th);
                }
                Throwable error = jl7.a(parsed);
                if (error != null && error instanceof CancellationException) {
                    throw (CancellationException) error;
                }
                Throwable failure = jl7.a(parsed);
                if (failure != null) {
                    AppLog.logger.e(failure, "failed to read json from input stream");
                }
                if (parsed instanceof il7) {
                    parsed = null;
                }
                if (parsed != null) {
                    return parsed;
                }
                Logger4.warn("object is null");
                return null;
            }
            // Index 8 uses OcrResponseListTypeToken. Apart from the null test, the value from
            // fromJson is returned unchecked, so its runtime type is whatever the parser built for
            // that token.
            case 8: {
                xq1.s0(result);
                JsonConfig jsonConfig = JsonFactory2.defaultConfig;
                JsonParser2 jsonParser = JsonFactory2.createParser(false);
                Object parsed;
                try {
                    Charset charset = Charsets2.charset;
                    InputStreamReader inputStreamReader = new InputStreamReader(stream, charset);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
                    try {
                        parsed = jsonParser.fromJson(bufferedReader, new OcrResponseListTypeToken());
                    } catch (Throwable th) {
                        CloseableUtils.closeSafely(bufferedReader, th);
                        throw th;
                    }
                    bufferedReader.close();
                } catch (Throwable th) {
                    parsed = new il7(th);
                }
                Throwable error = jl7.a(parsed);
                if (error != null && error instanceof CancellationException) {
                    throw (CancellationException) error;
                }
                Throwable failure = jl7.a(parsed);
                if (failure != null) {
                    AppLog.logger.e(failure, "failed to read json from input stream");
                }
                if (parsed instanceof il7) {
                    parsed = null;
                }
                if (parsed != null) {
                    return parsed;
                }
                Logger4.warn("object is null");
                return null;
            }
            // Index 9: same steps as index 0, parsed with SmartListTypeToken.
            case 9: {
                xq1.s0(result);
                JsonConfig jsonConfig = JsonFactory2.defaultConfig;
                JsonParser2 jsonParser = JsonFactory2.createParser(false);
                Object parsed;
                try {
                    Charset charset = Charsets2.charset;
                    InputStreamReader inputStreamReader = new InputStreamReader(stream, charset);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
                    try {
                        parsed = jsonParser.fromJson(bufferedReader, new SmartListTypeToken());
                    } catch (Throwable th) {
                        CloseableUtils.closeSafely(bufferedReader, th);
                        throw th;
                    }
                    bufferedReader.close();
                } catch (Throwable th) {
                    parsed = new il7(th);
                }
                // As in index 0, the cancellation check comes before logging, so a cancelled read
                // leaves no error entry in AppLog.
                Throwable error = jl7.a(parsed);
                if (error != null && error instanceof CancellationException) {
                    throw (CancellationException) error;
                }
                Throwable failure = jl7.a(parsed);
                if (failure != null) {
                    AppLog.logger.e(failure, "failed to read json from input stream");
                }
                if (parsed instanceof il7) {
                    parsed = null;
                }
                if (parsed != null) {
                    return parsed;
                }
                Logger4.warn("object is null");
                return null;
            }
            // Index 10: same steps as index 0, parsed with SmartListTypeToken.
            case 10: {
                xq1.s0(result);
                JsonConfig jsonConfig = JsonFactory2.defaultConfig;
                JsonParser2 jsonParser = JsonFactory2.createParser(false);
                Object parsed;
                try {
                    Charset charset = Charsets2.charset;
                    InputStreamReader inputStreamReader = new InputStreamReader(stream, charset);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
                    try {
                        // Indexes 9, 10, 12 and 17 build the same token and share every step, so
                        // they differ only in their case label.
                        parsed = jsonParser.fromJson(bufferedReader, new SmartListTypeToken());
                    } catch (Throwable th) {
                        CloseableUtils.closeSafely(bufferedReader, th);
                        throw th;
                    }
                    bufferedReader.close();
                } catch (Throwable th) {
                    parsed = new il7(th);
                }
                Throwable error = jl7.a(parsed);
                if (error != null && error instanceof CancellationException) {
                    throw (CancellationException) error;
                }
                Throwable failure = jl7.a(parsed);
                if (failure != null) {
                    AppLog.logger.e(failure, "failed to read json from input stream");
                }
                if (parsed instanceof il7) {
                    parsed = null;
                }
                if (parsed != null) {
                    return parsed;
                }
                Logger4.warn("object is null");
                return null;
            }
            // Index 11 uses SmartListArrayTypeToken, not the SmartListTypeToken of its neighbours
            // 10 and 12. Moving a case label here changes which type the body is parsed into.
            case 11: {
                xq1.s0(result);
                JsonConfig jsonConfig = JsonFactory2.defaultConfig;
                JsonParser2 jsonParser = JsonFactory2.createParser(false);
                Object parsed;
                try {
                    Charset charset = Charsets2.charset;
                    InputStreamReader inputStreamReader = new InputStreamReader(stream, charset);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
                    try {
                        parsed = jsonParser.fromJson(bufferedReader, new SmartListArrayTypeToken());
                    } catch (Throwable th) {
                        CloseableUtils.closeSafely(bufferedReader, th);
                        throw th;
                    }
                    bufferedReader.close();
                } catch (Throwable th) {
                    parsed = new il7(th);
                }
                Throwable error = jl7.a(parsed);
                if (error != null && error instanceof CancellationException) {
                    throw (CancellationException) error;
                }
                Throwable failure = jl7.a(parsed);
                if (failure != null) {
                    AppLog.logger.e(failure, "failed to read json from input stream");
                }
                if (parsed instanceof il7) {
                    parsed = null;
                }
                if (parsed != null) {
                    return parsed;
                }
                Logger4.warn("object is null");
                return null;
            }
            // Index 12: same steps as index 0, parsed with SmartListTypeToken.
            case 12: {
                xq1.s0(result);
                JsonConfig jsonConfig = JsonFactory2.defaultConfig;
                JsonParser2 jsonParser = JsonFactory2.createParser(false);
                Object parsed;
                try {
                    Charset charset = Charsets2.charset;
                    InputStreamReader inputStreamReader = new InputStreamReader(stream, charset);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
                    try {
                        parsed = jsonParser.fromJson(bufferedReader, new SmartListTypeToken());
                    } catch (Throwable th) {
                        CloseableUtils.closeSafely(bufferedReader, th);
                        throw th;
                    }
                    bufferedReader.close();
                } catch (Throwable th) {
                    // The il7 stored here is never returned, because the check below turns any il7
                    // into null. Callers of index 12 see either a parsed value or null.
                    parsed = new il7(th);
                }
                Throwable error = jl7.a(parsed);
                if (error != null && error instanceof CancellationException) {
                    throw (CancellationException) error;
                }
                Throwable failure = jl7.a(parsed);
                if (failure != null) {
                    AppLog.logger.e(failure, "failed to read json from input stream");
                }
                if (parsed instanceof il7) {
                    parsed = null;
                }
                if (parsed != null) {
                    return parsed;
                }
                Logger4.warn("object is null");
                return null;
            }
            // Index 13 uses SmartListItemTypeToken. Its parser comes from createParser(false) as
            // in every JSON branch, so a change to that argument has to be repeated in each case.
            case 13: {
                xq1.s0(result);
                JsonConfig jsonConfig = JsonFactory2.defaultConfig;
                JsonParser2 jsonParser = JsonFactory2.createParser(false);
                Object parsed;
                try {
                    Charset charset = Charsets2.charset;
                    InputStreamReader inputStreamReader = new InputStreamReader(stream, charset);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
                    try {
                        parsed = jsonParser.fromJson(bufferedReader, new SmartListItemTypeToken());
                    } catch (Throwable th) {
                        CloseableUtils.closeSafely(bufferedReader, th);
                        throw th;
                    }
                    bufferedReader.close();
                } catch (Throwable th) {
                    parsed = new il7(th);
                }
                Throwable error = jl7.a(parsed);
                if (error != null && error instanceof CancellationException) {
                    throw (CancellationException) error;
                }
                Throwable failure = jl7.a(parsed);
                if (failure != null) {
                    AppLog.logger.e(failure, "failed to read json from input stream");
                }
                if (parsed instanceof il7) {
                    parsed = null;
                }
                if (parsed != null) {
                    return parsed;
                }
                Logger4.warn("object is null");
                return null;
            }
            // Index 14 uses SmartListListTypeToken. The log message has the same text in every
            // branch, so the failed index can only be told from the throwable it records.
            case 14: {
                xq1.s0(result);
                JsonConfig jsonConfig = JsonFactory2.defaultConfig;
                JsonParser2 jsonParser = JsonFactory2.createParser(false);
                Object parsed;
                try {
                    Charset charset = Charsets2.charset;
                    InputStreamReader inputStreamReader = new InputStreamReader(stream, charset);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
                    try {
                        parsed = jsonParser.fromJson(bufferedReader, new SmartListListTypeToken());
                    } catch (Throwable th) {
                        CloseableUtils.closeSafely(bufferedReader, th);
                        throw th;
                    }
                    bufferedReader.close();
                } catch (Throwable th) {
                    parsed = new il7(th);
                }
                Throwable error = jl7.a(parsed);
                if (error != null && error instanceof CancellationException) {
                    throw (CancellationException) error;
                }
                Throwable failure = jl7.a(parsed);
                if (failure != null) {
                    AppLog.logger.e(failure, "failed to read json from input stream");
                }
                if (parsed instanceof il7) {
                    parsed = null;
                }
                if (parsed != null) {
                    return parsed;
                }
                Logger4.warn("object is null");
                return null;
            }
            // Index 15 uses SmartListMapTypeToken. A ClassCastException or any other runtime error
            // from the parser is caught like a parse error, since the catch takes Throwable and
            // not only IOException.
            case 15: {
                xq1.s0(result);
                JsonConfig jsonConfig = JsonFactory2.defaultConfig;
                JsonParser2 jsonParser = JsonFactory2.createParser(false);
                Object parsed;
                try {
                    Charset charset = Charsets2.charset;
                    InputStreamReader inputStreamReader = new InputStreamReader(stream, charset);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
                    try {
                        parsed = jsonParser.fromJson(bufferedReader, new SmartListMapTypeToken());
                    } catch (Throwable th) {
                        CloseableUtils.closeSafely(bufferedReader, th);
                        throw th;
                    }
                    bufferedReader.close();
                } catch (Throwable th) {
                    parsed = new il7(th);
                }
                Throwable error = jl7.a(parsed);
                if (error != null && error instanceof CancellationException) {
                    throw (CancellationException) error;
                }
                Throwable failure = jl7.a(parsed);
                if (failure != null) {
                    AppLog.logger.e(failure, "failed to read json from input stream");
                }
                if (parsed instanceof il7) {
                    parsed = null;
                }
                if (parsed != null) {
                    return parsed;
                }
                Logger4.warn("object is null");
                return null;
            }
            // Index 16 uses SmartListSetTypeToken. Errors are Throwables too, so something like an
            // OutOfMemoryError while parsing a very large body also comes back as a logged null.
            case 16: {
                xq1.s0(result);
                JsonConfig jsonConfig = JsonFactory2.defaultConfig;
                JsonParser2 jsonParser = JsonFactory2.createParser(false);
                Object parsed;
                try {
                    Charset charset = Charsets2.charset;
                    InputStreamReader inputStreamReader = new InputStreamReader(stream, charset);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
                    try {
                        parsed = jsonParser.fromJson(bufferedReader, new SmartListSetTypeToken());
                    } catch (Throwable th) {
                        CloseableUtils.closeSafely(bufferedReader, th);
                        throw th;
                    }
                    bufferedReader.close();
                } catch (Throwable th) {
                    parsed = new il7(th);
                }
                Throwable error = jl7.a(parsed);
                if (error != null && error instanceof CancellationException) {
                    throw (CancellationException) error;
                }
                Throwable failure = jl7.a(parsed);
                if (failure != null) {
                    AppLog.logger.e(failure, "failed to read json from input stream");
                }
                if (parsed instanceof il7) {
                    parsed = null;
                }
                if (parsed != null) {
                    return parsed;
                }
                Logger4.warn("object is null");
                return null;
            }
            // Index 17: same steps as index 0, parsed with SmartListTypeToken.
            case 17: {
                xq1.s0(result);
                JsonConfig jsonConfig = JsonFactory2.defaultConfig;
                JsonParser2 jsonParser = JsonFactory2.createParser(false);
                Object parsed;
                try {
                    Charset charset = Charsets2.charset;
                    InputStreamReader inputStreamReader = new InputStreamReader(stream, charset);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
                    try {
                        parsed = jsonParser.fromJson(bufferedReader, new SmartListTypeToken());
                    } catch (Throwable th) {
                        CloseableUtils.closeSafely(bufferedReader, th);
                        throw th;
                    }
                    bufferedReader.close();
                } catch (Throwable th) {
                    parsed = new il7(th);
                }
                Throwable error = jl7.a(parsed);
                if (error != null && error instanceof CancellationException) {
                    throw (CancellationException) error;
                }
                Throwable failure = jl7.a(parsed);
                if (failure != null) {
                    AppLog.logger.e(failure, "failed to read json from input stream");
                }
                if (parsed instanceof il7) {
                    parsed = null;
                }
                // A non-null parse returns here without writing anything to either log. Only null
                // results and failed reads are logged.
                if (parsed != null) {
                    return parsed;
                }
                Logger4.warn("object is null");
                return null;
            }
            // Index 18 uses ResponseTypeToken. The result passed to invokeSuspend goes only to
            // xq1.s0 and plays no part in parsing.
            case 18: {
                xq1.s0(result);
                JsonConfig jsonConfig = JsonFactory2.defaultConfig;
                JsonParser2 jsonParser = JsonFactory2.createParser(false);
                Object parsed;
                try {
                    Charset charset = Charsets2.charset;
                    InputStreamReader inputStreamReader = new InputStreamReader(stream, charset);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
                    try {
                        parsed = jsonParser.fromJson(bufferedReader, new ResponseTypeToken());
                    } catch (Throwable th) {
                        CloseableUtils.closeSafely(bufferedReader, th);
                        throw th;
                    }
                    bufferedReader.close();
                } catch (Throwable th) {
                    parsed = new il7(th);
                }
                Throwable error = jl7.a(parsed);
                if (error != null && error instanceof CancellationException) {
                    throw (CancellationException) error;
                }
                Throwable failure = jl7.a(parsed);
                if (failure != null) {
                    AppLog.logger.e(failure, "failed to read json from input stream");
                }
                if (parsed instanceof il7) {
                    parsed = null;
                }
                if (parsed != null) {
                    return parsed;
                }
                Logger4.warn("object is null");
                return null;
            }
            // Index 19 uses PayloadTypeToken. The reader wraps the local copied from the field at
            // the top of invokeSuspend, so the stream set by invoke is the one parsed.
            case 19: {
                xq1.s0(result);
                JsonConfig jsonConfig = JsonFactory2.defaultConfig;
                JsonParser2 jsonParser = JsonFactory2.createParser(false);
                Object parsed;
                try {
                    Charset charset = Charsets2.charset;
                    InputStreamReader inputStreamReader = new InputStreamReader(stream, charset);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
                    try {
                        parsed = jsonParser.fromJson(bufferedReader, new PayloadTypeToken());
                    } catch (Throwable th) {
                        CloseableUtils.closeSafely(bufferedReader, th);
                        throw th;
                    }
                    bufferedReader.close();
                } catch (Throwable th) {
                    parsed = new il7(th);
                }
                Throwable error = jl7.a(parsed);
                if (error != null && error instanceof CancellationException) {
                    throw (CancellationException) error;
                }
                Throwable failure = jl7.a(parsed);
                if (failure != null) {
                    AppLog.logger.e(failure, "failed to read json from input stream");
                }
                if (parsed instanceof il7) {
                    parsed = null;
                }
                if (parsed != null) {
                    return parsed;
                }
                Logger4.warn("object is null");
                return null;
            }
            // Index 20 uses CastObjectType, the same type object as index 21, so the two indexes
            // parse a body the same way.
            case 20: {
                xq1.s0(result);
                JsonConfig jsonConfig = JsonFactory2.defaultConfig;
                JsonParser2 jsonParser = JsonFactory2.createParser(false);
                Object parsed;
                try {
                    Charset charset = Charsets2.charset;
                    InputStreamReader inputStreamReader = new InputStreamReader(stream, charset);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
                    try {
                        parsed = jsonParser.fromJson(bufferedReader, new CastObjectType());
                    } catch (Throwable th) {
                        CloseableUtils.closeSafely(bufferedReader, th);
                        throw th;
                    }
                    bufferedReader.close();
                } catch (Throwable th) {
                    parsed = new il7(th);
                }
                Throwable error = jl7.a(parsed);
                if (error != null && error instanceof CancellationException) {
                    throw (CancellationException) error;
                }
                Throwable failure = jl7.a(parsed);
                if (failure != null) {
                    AppLog.logger.e(failure, "failed to read json from input stream");
                }
                if (parsed instanceof il7) {
                    parsed = null;
                }
                if (parsed != null) {
                    return parsed;
                }
                Logger4.warn("object is null");
                return null;
            }
            // Index 21: same steps as index 0, parsed with CastObjectType.
            case 21: {
                // Index 21 is the last JSON branch. Adding another one needs a new case here and
                // in invoke, because invoke maps any index above 21 to the raw-byte index 22.
                xq1.s0(result);
                JsonConfig jsonConfig = JsonFactory2.defaultConfig;
                JsonParser2 jsonParser = JsonFactory2.createParser(false);
                Object parsed;
                try {
                    Charset charset = Charsets2.charset;
                    InputStreamReader inputStreamReader = new InputStreamReader(stream, charset);
                    BufferedReader bufferedReader = new BufferedReader(inputStreamReader, 8192);
                    try {
                        parsed = jsonParser.fromJson(bufferedReader, new CastObjectType());
                    } catch (Throwable th) {
                        CloseableUtils.closeSafely(bufferedReader, th);
                        throw th;
                    }
                    bufferedReader.close();
                } catch (Throwable th) {
                    parsed = new il7(th);
                }
                Throwable error = jl7.a(parsed);
                if (error != null && error instanceof CancellationException) {
                    throw (CancellationException) error;
                }
                Throwable failure = jl7.a(parsed);
                if (failure != null) {
                    AppLog.logger.e(failure, "failed to read json from input stream");
                }
                if (parsed instanceof il7) {
                    parsed = null;
                }
                if (parsed != null) {
                    return parsed;
                }
                Logger4.warn("object is null");
                return null;
            }
            // Reached for index 22 and for any other value outside 0 to 21 given to the
            // constructor. Unlike the JSON branches it has no try, no logging and no null mapping,
            // so anything CommonUtils2.readAllBytes throws, cancellation included, goes straight
            // to the caller.
            default:
                xq1.s0(result);
                // No charset or parser is involved here. The value from CommonUtils2.readAllBytes
                // is returned as is, and this branch never closes the stream.
                return CommonUtils2.readAllBytes(stream);
        }
    }
}
