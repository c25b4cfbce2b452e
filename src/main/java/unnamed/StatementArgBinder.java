/*
 * Records typed arguments by 1-based index into parallel arrays, tagging each slot in argTypes
 * with a kind code.
 */
package unnamed;

import java.util.TreeMap;

public final class StatementArgBinder implements ProtoWriter {
  public static final TreeMap pool = new TreeMap<>();
  public final byte[][] blobArgs;
  public final int[] argTypes;
  public final double[] doubleArgs;
  public final long[] longArgs;
  public final String[] stringArgs;
  public int bindCount;

  public volatile String sqlText;

  public StatementArgBinder(int count) {
    // One extra slot lets indexes 1 to count fit. For count 3 the arrays have length 4, and index
    // 3 is the last valid one. writeLong(2, 7) then sets argTypes[2] to 2 and longArgs[2] to 7.
    int arrSize = count + 1;
    argTypes = new int[arrSize];
    longArgs = new long[arrSize];
    doubleArgs = new double[arrSize];
    stringArgs = new String[arrSize];
    blobArgs = new byte[arrSize][];
  }

  @Override 
  public final void close() {
  }

  @Override
  public final void writeDouble(int i, double d) {
    argTypes[i] = 3;
    doubleArgs[i] = d;
  }

  @Override
  public final void writeLong(int i, long j) {
    argTypes[i] = 2;
    longArgs[i] = j;
  }

  @Override
  public final void writeBytes(int i, byte[] bArr) {
    argTypes[i] = 5;
    blobArgs[i] = bArr;
  }

  @Override
  public final void writeInt(int i) {
    // Only the type code 1 is stored; no value array is written for this kind.
    argTypes[i] = 1;
  }

  @Override
  public final void writeString(int i, String str) {
    argTypes[i] = 4;
    stringArgs[i] = str;
  }
}
