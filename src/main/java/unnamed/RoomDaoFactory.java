/*
 * Supplies one of three DAO types bound to a RoomObjDatabase_Impl, chosen by the kind value fixed
 * at construction.
 */
package unnamed;

import com.rb.rocketbook.store.database.room.core.RoomObjDatabase_Impl;

import kotlin.jvm.functions.Function0;

public final class RoomDaoFactory implements Function0 {
   public final int kind;
   public final RoomObjDatabase_Impl database;

   public RoomDaoFactory(RoomObjDatabase_Impl database, int kind) {
      this.kind = kind;
      this.database = database;
   }

   // Creates the DAO selected by kind for the given database.
   @Override
   public final Object invoke() {
      RoomObjDatabase_Impl database = this.database;
      switch (this.kind) {
        case 0:
            return new PrimaryObjDao(database);
        case 1:
           return new SecondaryObjDao(database);
        // Any kind other than 0 or 1, including negative values, yields DefaultObjDao, and each
        // invoke builds a new instance.
        default:
           return new DefaultObjDao(database);
     }
   }
}
