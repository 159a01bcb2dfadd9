/*
 * Callback that receives a Chat once it has been created.
 */
package com.seltavel.chatty.custom;

import com.seltavel.chatty.data.model.Chat;

public interface CreateChatListener {
    void chatCreated(Chat chat);
}
