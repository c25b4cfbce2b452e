/*
 * Splits a compact JWT of the form header.payload.signature, base64-decodes each part, and parses
 * the header and payload JSON with the configured factory. The result is a SignedJsonWebToken that
 * also keeps the signature bytes and the signed content. The payload type comes from the mutable
 * payloadClass field, which can be changed before parse to read a payload subclass.
 */
package unnamed;

import com.google.api.client.json.webtoken.JsonWebSignature$Header;
import com.google.api.client.json.webtoken.JsonWebToken$Payload;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * JSON Web Token (JWT) parser.
 */
public final class JsonWebTokenParser {
    public final JsonParserFactory jsonFactory;
    public Class payloadClass = JsonWebToken$Payload.class;

    public JsonWebTokenParser(final JsonParserFactory jsonFactory) {
        this.jsonFactory = jsonFactory;
    }

    public final SignedJsonWebToken parse(final String compactParts) throws IOException {
        // 46 is the '.' character; exactly two dots are required, so a token with one part or with
        // four parts fails a checkArgument.
        final int delim1 = compactParts.indexOf(46);
        Preconditions2.checkArgument(delim1 != -1);
        byte[] headerBytes = Base64Util.decodeBase64(compactParts.substring(0, delim1));
        final int delim2 = compactParts.indexOf(46, delim1 + 1);
        Preconditions2.checkArgument(delim2 != -1);
        final int delim3 = compactParts.indexOf(46, delim2 + 1);
        Preconditions2.checkArgument(delim3 == -1);
        byte[] payloadBytes = Base64Util.decodeBase64(compactParts.substring(delim1 + 1, delim2));
        byte[] signatureBytes = Base64Util.decodeBase64(compactParts.substring(delim2 + 1));
        // The signed content is the raw header.payload text up to the second dot, kept undecoded
        // because it is the byte sequence a JWS signature covers.
        byte[] contentBytes = Strings.toBytes(compactParts.substring(0, delim2));
        final JsonReaderFactory readerFactory = (JsonReaderFactory) this.jsonFactory;
        final JsonReader contentsReader
                = new JsonReader(new InputStreamReader(new ByteArrayInputStream(headerBytes), StandardCharsets.UTF_8));
        final JsonWebSignature$Header header
                = (JsonWebSignature$Header) new JsonObjectParser(readerFactory,
                contentsReader).parseAs(
                JsonWebSignature$Header.class);
        // A header without an alg value is rejected before the payload is read.
        Preconditions2.checkArgument(header.getAlgorithm() != null);
        final JsonReader contentReader
                = new JsonReader(new InputStreamReader(new ByteArrayInputStream(payloadBytes), StandardCharsets.UTF_8));
        final JsonWebToken$Payload payload
                = (JsonWebToken$Payload) new JsonObjectParser(readerFactory,
                contentReader).parseAs(
                this.payloadClass);
        return new SignedJsonWebToken(header, payload, signatureBytes, contentBytes);
    }
}
