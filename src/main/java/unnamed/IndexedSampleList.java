/*
 * Declares an abstract random-access list with two abstract hooks, a seek and a capacity setting.
 */
package unnamed;

import java.util.RandomAccess;

public abstract class IndexedSampleList extends AbstractList implements RandomAccess, Sized {
  public abstract void seekToUs(long positionUsec);

  public abstract void setCapacity(int maxDecodedSamples);
}
