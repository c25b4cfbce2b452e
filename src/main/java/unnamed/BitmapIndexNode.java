/*
 * Implements one branch level of a hash trie: each level takes five hash bits, so a node has 32
 * slots, the bitmap marks the occupied ones, and children holds just those in slot order. put
 * never writes into an existing array; it copies and returns a new node whose size is the
 * subtree's entry count. mergeLeaves builds the nodes that separate two entries, going one level
 * deeper for each slot they share.
 */
package unnamed;

import java.util.Arrays;

public final class BitmapIndexNode implements HamtNode {
   public final int bitmap;
   public final int size;
   public final HamtNode[] children;

   public BitmapIndexNode(int bitmap, HamtNode[] children, int size) {
      this.bitmap = bitmap;
      this.children = children;
      this.size = size;
   }

   @Override
   public HamtNode put(Object key, int hash, int shift, Object value) {
      // Precedence makes this (hash >>> shift) & 31: for hash 37 at shift 0 the slot is 5 and bit
      // is 32; at shift 5 the slot is 1.
      int bit = 1 << (hash >>> shift & 31);
      // Position of the child among the set bits below this one.
      int index = Integer.bitCount(this.bitmap & bit - 1);
      int newSize = this.size;
      HamtNode[] oldChildren = this.children;
      HamtNode[] newChildren;
      int newBitmap;
      // Empty slot: the new leaf is spliced in at index, later children move right by one, and the
      // subtree gains one entry.
      if ((this.bitmap & bit) == 0) {
         newChildren = new HamtNode[oldChildren.length + 1];
         System.arraycopy(oldChildren, 0, newChildren, 0, index);
         newChildren[index] = new HamtLeaf(key, value, 1);
         System.arraycopy(oldChildren, index, newChildren, index + 1, oldChildren.length - index);
         newBitmap = this.bitmap | bit;
         newSize++;
         return new BitmapIndexNode(newBitmap, newChildren, newSize);
      } else {
         // Occupied slot: the child takes the key one level deeper, and size changes by the
         // child's size change, so 3 becoming 4 adds one and an unchanged child size leaves it as
         // is.
         newChildren = Arrays.copyOf(oldChildren, oldChildren.length);
         newChildren[index] = oldChildren[index].put(key, hash, shift + 5, value);
         newBitmap = this.bitmap;
         newSize += newChildren[index].size() - oldChildren[index].size();
         return new BitmapIndexNode(newBitmap, newChildren, newSize);
      }
   }

   @Override
   public Object remove(int hash, Object key, int shift) {
      int bit = 1 << (hash >>> shift & 31);
      // An empty slot means the key is not stored below this node, so null is returned; otherwise
      // the child's result is passed through as is.
      if ((bit & this.bitmap) == 0) {
         return null;
      } else {
         int index = Integer.bitCount(this.bitmap & bit - 1);
         return this.children[index].remove(hash, key, shift + 5);
      }
   }

   @Override
   public int size() {
      return this.size;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder("CompressedIndex(");
      // toBinaryString drops leading zeros, so slot 0 is the rightmost digit.
      String bits = Integer.toBinaryString(this.bitmap);
      builder.append(("bitmap=" + bits + " "));
      HamtNode[] nodes = this.children;
      int count = nodes.length;

      for(int i = 0; i < count; ++i) {
         HamtNode child = nodes[i];
         builder.append(child);
         builder.append(" ");
      }

      builder.append(")");
      return builder.toString();
   }

   public static BitmapIndexNode mergeLeaves(HamtLeaf leaf, int leafHash, HamtNode other, int otherHash, int shift) {
      int leafIndex = leafHash >>> shift & 31;
      int leafBit = 1 << leafIndex;
      int otherIndex = otherHash >>> shift & 31;
      int otherBit = 1 << otherIndex;
      HamtNode[] nodes;
      if (leafBit == otherBit) {
         // Both land in the same slot: go one level deeper.
         BitmapIndexNode merged = mergeLeaves(leaf, leafHash, other, otherHash, shift + 5);
         nodes = new HamtNode[]{merged};
         return new BitmapIndexNode(leafBit, nodes, merged.size);
      } else {
         HamtNode first;
         HamtNode second;
         // The lower slot goes first to keep children in bitmap order: slots 9 and 3 give bitmap
         // 0x208 with the slot-3 node at position 0.
         if (leafIndex > otherIndex) {
            first = other;
            second = leaf;
         } else {
            first = leaf;
            second = other;
         }

         nodes = new HamtNode[]{first, second};
         int firstSize = first.size();
         return new BitmapIndexNode(leafBit | otherBit, nodes, second.size() + firstSize);
      }
   }
}
