/*
 * Holds three optional counts: per-notebook and per-tag maps, each unset when null, and a trash
 * count whose set state is kept in issetVector. compareTo, equals and toString all visit the
 * fields in that same order. A field's set state is checked before its value, so an unset field
 * differs from a set one whatever the values.
 */
package unnamed;

import java.io.Serializable;
import java.util.HashMap;

public final class NoteCollectionCounts implements TBase, Serializable, Cloneable {
   public HashMap notebookCounts;
   public HashMap tagCounts;
   public int trashCount;
   // issetVector[0] tells whether trashCount has been set
   public boolean[] issetVector = new boolean[1];

   public final boolean hasNotebookCounts() {
      return this.notebookCounts != null;
   }

   public final boolean hasTagCounts() {
      return this.tagCounts != null;
   }

   @Override
   public final int compareTo(Object o) {
      NoteCollectionCounts other = (NoteCollectionCounts) o;
      boolean[] isset = this.issetVector;
      if (!NoteCollectionCounts.class.equals(other.getClass())) {
         return NoteCollectionCounts.class.getName().compareTo(NoteCollectionCounts.class.getName());
      }
      // Boolean ordering puts unset before set: false compared with true gives -1, so an object
      // without notebook counts sorts before one with them, whatever the map contents.
      int result = Boolean.valueOf(this.hasNotebookCounts()).compareTo(Boolean.valueOf(other.hasNotebookCounts()));
      if (result != 0) {
         return result;
      }
      if (this.hasNotebookCounts()) {
         int mapResult = ComparableBase.compareMaps(this.notebookCounts, other.notebookCounts);
         if (mapResult != 0) {
            return mapResult;
         }
      }
      result = Boolean.valueOf(this.hasTagCounts()).compareTo(Boolean.valueOf(other.hasTagCounts()));
      if (result != 0) {
         return result;
      }
      if (this.hasTagCounts()) {
         int mapResult = ComparableBase.compareMaps(this.tagCounts, other.tagCounts);
         if (mapResult != 0) {
            return mapResult;
         }
      }
      // trashCount is compared only when both sides have it set. Two objects with the flag unset
      // and counts 3 and 7 tie on this field.
      result = Boolean.valueOf(isset[0]).compareTo(Boolean.valueOf(other.issetVector[0]));
      if (result != 0) {
         return result;
      }
      if (isset[0]) {
         int countResult = ComparableBase.compareInts(this.trashCount, other.trashCount);
         if (countResult != 0) {
            return countResult;
         }
      }
      return 0;
   }

   @Override
   public final boolean equals(Object o) {
      // Two objects are equal only when each field is either unset on both sides, or set on both
      // with equal values; a field set on one side only makes them unequal.
      if (o != null && o instanceof NoteCollectionCounts) {
         NoteCollectionCounts other = (NoteCollectionCounts) o;
         boolean thisHasNotebooks = this.hasNotebookCounts();
         boolean otherHasNotebooks = other.hasNotebookCounts();
         if (!thisHasNotebooks && !otherHasNotebooks
               || thisHasNotebooks && otherHasNotebooks && this.notebookCounts.equals(other.notebookCounts)) {
            boolean thisHasTags = this.hasTagCounts();
            boolean otherHasTags = other.hasTagCounts();
            if (!thisHasTags && !otherHasTags
                  || thisHasTags && otherHasTags && this.tagCounts.equals(other.tagCounts)) {
               boolean thisHasTrash = this.issetVector[0];
               boolean otherHasTrash = other.issetVector[0];
               if (!thisHasTrash && !otherHasTrash
                     || thisHasTrash && otherHasTrash && this.trashCount == other.trashCount) {
                  return true;
               }
            }
         }
      }
      return false;
   }

   @Override
   public final int hashCode() {
      // A constant hash is consistent with equals for every pair of instances.
      return 0;
   }

   @Override
   public final String toString() {
      // Only set fields are printed, separated by ", ". For example, tag counts {a=1} and trash
      // count 2 with no notebook counts give "NoteCollectionCounts(tagCounts:{a=1},
      // trashCount:2)".
      StringBuilder builder = new StringBuilder("NoteCollectionCounts(");
      boolean first = true;
      if (this.hasNotebookCounts()) {
         builder.append("notebookCounts:");
         HashMap notebooks = this.notebookCounts;
         if (notebooks == null) {
            builder.append("null");
         } else {
            builder.append(notebooks);
         }
         first = false;
      }
      if (this.hasTagCounts()) {
         if (!first) {
            builder.append(", ");
         }
         builder.append("tagCounts:");
         HashMap tags = this.tagCounts;
         if (tags == null) {
            builder.append("null");
         } else {
            builder.append(tags);
         }
         first = false;
      }
      if (this.issetVector[0]) {
         if (!first) {
            builder.append(", ");
         }
         builder.append("trashCount:");
         builder.append(this.trashCount);
      }
      return builder.append(")").toString();
   }
}
