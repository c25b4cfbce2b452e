/*
 * A Kotlin Function0 that creates one DAO implementation over the given WorkDatabase_Impl,
 * choosing its class by id; each invoke makes a new instance.
 */
package unnamed;

import androidx.work.impl.WorkDatabase_Impl;

import kotlin.jvm.functions.Function0;

public final class DaoFactory implements Function0 {
    public final int id;
    public final WorkDatabase_Impl database;

    public DaoFactory(WorkDatabase_Impl database, int id) {
        this.id = id;
        this.database = database;
    }

    @Override
    public final Object invoke() {
        // id is fixed at construction, so one factory always builds the same class.
        switch (id) {
            case 0:
                return new LogDao_Impl(this.database);
            case 1:
                return new AlarmDao_Impl(this.database);
            case 2:
                return new ScheduleDao_Impl(this.database);
            case 3:
                return new TagDao_Impl(this.database);
            case 4:
                return new TaskDao_Impl(this.database);
            case 5:
                return new SettingsDao_Impl(this.database);
            case 6:
                return new SessionDao_Impl(this.database);
            // Any id other than 0 to 6, negative ones included, produces CacheDao_Impl.
            default:
                return new CacheDao_Impl(this.database);
        }
    }
}
