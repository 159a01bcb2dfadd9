package com.seltavel.chatty.data.model;

import androidx.room.Ignore;

import com.google.firebase.firestore.Exclude;

import java.io.Serializable;

// Base of every Firestore document model: carries the document id, which is not a document field.
public abstract class Model implements Serializable {

    @Ignore
    private String id;

    @Exclude
    public String getId() {
        return id;
    }

    public Model withId(String id) {
        this.id = id;
        return this;
    }
}
