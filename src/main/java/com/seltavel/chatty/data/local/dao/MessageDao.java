/*
 * Declares the two message-table operations: a batch insert that overwrites rows whose message_id
 * already exists, and a read of one chat's messages ordered newest first by time.
 */
package com.seltavel.chatty.data.local.dao;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.OnConflictStrategy;
import androidx.room.Query;
import androidx.room.TypeConverters;

import com.seltavel.chatty.data.local.Converters;
import com.seltavel.chatty.data.model.Message;

import java.util.List;

@Dao
@TypeConverters(Converters.class)
public interface MessageDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    void insertAll(List<Message> messages);

    @Query("SELECT * FROM message WHERE chat_id = :chatId ORDER BY time DESC")
    List<Message> getAllMessages(String chatId);
}
