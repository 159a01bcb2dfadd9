/*
 * Declares the Room database at schema version 2 over two tables, message and traveller_locations.
 * It hands out a single lazily built instance stored as "user-database". The migration from
 * version 1 to 2 only adds traveller_locations and its unique index, so message must already match
 * its version-1 layout. destroyInstance clears the cached field so the next getAppDatabase call
 * builds a new database object.
 */
package com.seltavel.chatty.data.local;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.room.Database;
import androidx.room.Room;
import androidx.room.RoomDatabase;
import androidx.room.migration.Migration;
import androidx.sqlite.db.SupportSQLiteDatabase;

import com.seltavel.chatty.data.local.dao.LocationModelDao;
import com.seltavel.chatty.data.local.dao.MessageDao;
import com.seltavel.chatty.data.model.LocationModel;
import com.seltavel.chatty.data.model.Message;

@Database(entities = {Message.class, LocationModel.class}, version = 2)
public abstract class AppDatabase extends RoomDatabase {
    public abstract MessageDao messageDao();
    public abstract LocationModelDao locationModelDao();

    private static AppDatabase INSTANCE;

    // Uses the application context, so the cached instance does not keep an Activity alive.
    static AppDatabase getAppDatabase(Context context) {
        if (INSTANCE == null) {
            INSTANCE = Room.databaseBuilder(context.getApplicationContext(),
                    AppDatabase.class, "user-database")
                    .addMigrations(new Migration(1, 2) {
                        @Override
                        public void migrate(@NonNull SupportSQLiteDatabase database) {
                            // This SQL must match the layout that validateMigration expects,
                            // column by column and index by index, or opening after an upgrade
                            // throws IllegalStateException.
                            database.execSQL("CREATE TABLE IF NOT EXISTS `traveller_locations` (`time` INTEGER, `id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `country` TEXT, `city` TEXT, `district` TEXT, `postal_code` TEXT, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `selected` INTEGER NOT NULL)");
                            database.execSQL("CREATE UNIQUE INDEX `index_traveller_locations_time_postal_code` ON `traveller_locations` (`time`, `postal_code`)");
                        }
                    })
                    .build();
        }
        return INSTANCE;
    }

    public static void destroyInstance() {
        INSTANCE = null;
    }
}
