/*
 * Converts an object into a header and values pair: instances pass through, null gives null, and
 * anything else is read through c0.B with element 0 as header and element 1 through r.z; c()
 * builds an sr1 from both.
 */
package unnamed;

public final class ParsedSequence extends t {
    public x header;

    public r values;

    public static ParsedSequence fromObject(final Object obj) {
        if (obj instanceof ParsedSequence) {
            return (ParsedSequence) obj;
        } else if (obj != null) {
            c0 seq = c0.B(obj);

            ParsedSequence parsed = new ParsedSequence();
            parsed.header = (x) seq.C(0);
            parsed.values = r.z(seq.C(1));
            return parsed;
        }

        return null;
    }

    @Override
    public final z c() {
        return new sr1(header, values);
    }
}
