/*
 * Declares the SQL for the traveller_locations table that DatabaseBridge combines: an insert that
 * replaces conflicting rows and returns the row id, two updates that clear or set the selected
 * flag, and two reads.
 */
package com.seltavel.chatty.data.local.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.TypeConverters;

import com.seltavel.chatty.data.local.Converters;
import com.seltavel.chatty.data.model.LocationModel;

import java.util.Date;
import java.util.List;

@Dao
@TypeConverters(Converters.class)
public interface LocationModelDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    long insert(LocationModel locationModel);

    @Query("UPDATE traveller_locations SET selected = 0")
    void deselectAll();

    @Query("UPDATE traveller_locations SET selected = 1, time = :time WHERE id = :id")
    void select(int id, Date time);

    /**
     * In descending order SQLite puts rows with a NULL time after all dated rows.
     */
    @Query("SELECT * FROM traveller_locations ORDER BY time DESC LIMIT 5")
    List<LocationModel> getLastFive();

    @Query("SELECT * FROM traveller_locations WHERE selected = 1 LIMIT 1")
    LocationModel getSelected();
}
