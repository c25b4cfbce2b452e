/*
 * Standard Base64 encoding with the A–Z, a–z, 0–9, '+' and '/' alphabet and '=' padding. The
 * static block fills ALPHABET and also builds DECODE_TABLE, a 128-entry reverse table that maps
 * the ASCII code of each alphabet character to its 6-bit value and holds -1 for every other code.
 * encode reads only ALPHABET and turns each three input bytes into four output characters.
 */
package unnamed;

public abstract class Base64Encoder {
    public static final char[] ALPHABET;
    public static final byte[] DECODE_TABLE;

    static {
        char[] alphabet = new char[64];
        ALPHABET = alphabet;
        int index = 0;
        int position = 0;
        // These loops run over the ASCII codes of 'A'–'Z', 'a'–'z' and '0'–'9' and fill slots
        // 0–25, 26–51 and 52–61, so position ends at 62 for '+' and '/'.
        for (int letter = 65; letter <= 90; letter = (char) (letter + 1)) {
            alphabet[position] = (char) letter;
            position++;
        }
        for (int letter = 97; letter <= 122; letter = (char) (letter + 1)) {
            char[] lowerAlphabet = ALPHABET;
            lowerAlphabet[position] = (char) letter;
            position++;
        }
        for (int digit = 48; digit <= 57; digit = (char) (digit + 1)) {
            char[] digitAlphabet = ALPHABET;
            digitAlphabet[position] = (char) digit;
            position++;
        }
        char[] fullAlphabet = ALPHABET;
        fullAlphabet[position] = '+';
        fullAlphabet[position + 1] = '/';
        DECODE_TABLE = new byte[128];
        int tableIndex = 0;
        while (true) {
            byte[] table = DECODE_TABLE;
            if (tableIndex >= table.length) {
                break;
            }
            // -1 marks every code that is not a Base64 character.
            table[tableIndex] = -1;
            tableIndex++;
        }
        for (; index < 64; index++) {
            DECODE_TABLE[ALPHABET[index]] = (byte) index;
        }
    }

    public static String encode(String text) {
        // getBytes() with no argument uses the platform default charset, so the bytes for
        // non-ASCII text depend on that charset.
        byte[] bytes = text.getBytes();
        int length = bytes.length;
        // Number of output characters that carry data; the rest are '=' padding.
        int dataLength = (length * 4 + 2) / 3;
        // Output is rounded up to whole 4-character groups. For 4 input bytes, dataLength is
        // (16+2)/3 = 6 and the array holds (4+2)/3*4 = 8, so the last two characters become '='.
        // Empty input gives an empty string.
        char[] out = new char[(length + 2) / 3 * 4];
        int outPosition = 0;
        int next;
        for (int position = 0; position < length; position = next) {
            int secondPosition = position + 1;
            byte first = bytes[position];
            int firstByte = first & 255;
            int secondByte;
            // A missing second or third byte in the final group is read as 0, and position and
            // next advance only past the bytes actually read.
            if (secondPosition < length) {
                position += 2;
                secondByte = bytes[secondPosition] & 255;
            } else {
                position = secondPosition;
                secondByte = 0;
            }
            int thirdByte;
            if (position < length) {
                next = position + 1;
                thirdByte = bytes[position] & 255;
            } else {
                next = position;
                thirdByte = 0;
            }
            int firstIndex = firstByte >>> 2;
            // The 24 bits are split into four 6-bit indices. For example, 'M','a','n' (77, 97,
            // 110) give 19, 22, 5, 46, which is "TWFu".
            int secondIndex = ((first & 3) << 4) | (secondByte >>> 4);
            int thirdIndex = ((secondByte & 15) << 2) | (thirdByte >>> 6);
            int fourthIndex = thirdByte & 63;
            int secondOut = outPosition + 1;
            char[] alphabet = ALPHABET;
            out[outPosition] = alphabet[firstIndex];
            int thirdOut = outPosition + 2;
            out[secondOut] = alphabet[secondIndex];
            out[thirdOut] = thirdOut < dataLength ? alphabet[thirdIndex] : '=';
            int fourthOut = outPosition + 3;
            out[fourthOut] = fourthOut < dataLength ? alphabet[fourthIndex] : '=';
            outPosition += 4;
        }
        return new String(out);
    }
}
