/*
 * Room type converters that turn Long epoch milliseconds into Date and back, passing null through
 * unchanged in both directions.
 */
package com.seltavel.chatty.data.local;

import androidx.room.TypeConverter;

import java.util.Date;

public class Converters {

    @TypeConverter
    public static Date fromTimestamp(Long value)
    {
        return value == null ? null : new Date(value);
    }

    @TypeConverter
    public static Long dateToTimestamp(Date date)
    {
        return date == null ? null : date.getTime();
    }
}
