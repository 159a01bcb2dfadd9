/*
 * Converts Firestore snapshots into model objects. Each object is tagged with its document id
 * through withId, and messages also get the chat id passed in by the caller. The list methods
 * apply the single-document conversion to each document in order and return an empty list for a
 * null or empty query.
 */
package com.seltavel.chatty.common;

import com.seltavel.chatty.data.model.Message;
import com.seltavel.chatty.data.model.Model;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.QuerySnapshot;

import java.util.ArrayList;
import java.util.List;

public class DocumentToObjectConverter {

    public static <T extends Model> T convertToObject(DocumentSnapshot documentSnapshot, Class<T> type) {
        // Expects an existing document: toObject returns null for a missing one, and the withId
        // call would then throw.
        return (T) documentSnapshot.toObject(type).withId(documentSnapshot.getId());
    }

    public static <T extends Model> List<T> convertToObjectList(QuerySnapshot querySnapshot, Class<T> type) {
        List<T> list = new ArrayList<>();
        // A null or empty query gives a new empty list, never null.
        if(querySnapshot == null || querySnapshot.isEmpty()) return list;

        List<DocumentSnapshot> documentList = querySnapshot.getDocuments();
        for (int i = 0; i < documentList.size(); i++) {
            list.add(convertToObject(documentList.get(i), type));
        }
        return list;
    }

    // Convert Firestore message documents into Message objects tagged with their chat id
    public static Message convertToMessage(DocumentSnapshot documentSnapshot, String chatId) {
        Message message = documentSnapshot.toObject(Message.class);
        // The chat id is not read from the document, so it is set from the argument before the
        // document id is attached.
        message.setChatId(chatId);
        return (Message) message.withId(documentSnapshot.getId());
    }
    /**
     * Handles null and empty queries the same way as convertToObjectList and keeps the document
     * order.
     */
    public static List<Message> convertToMessageList(QuerySnapshot querySnapshot, String chatId) {
        List<Message> messageList = new ArrayList<>();
        if(querySnapshot == null || querySnapshot.isEmpty()) return messageList;

        List<DocumentSnapshot> documentList = querySnapshot.getDocuments();
        for (int i = 0; i < documentList.size(); i++) {
            messageList.add(convertToMessage(documentList.get(i), chatId));
        }
        return messageList;
    }
}
