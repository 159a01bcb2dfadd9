/*
 * Registers a Firebase Storage loader with Glide when the app's Glide instance is set up. This
 * lets screens pass a StorageReference to GlideApp.load and get the stored image bytes.
 */
package com.seltavel.chatty.common;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;
import com.firebase.ui.storage.images.FirebaseImageLoader;
import com.google.firebase.storage.StorageReference;

import java.io.InputStream;

// Glide's compiler generates GlideApp from this module; it lets Glide load StorageReference images.
@GlideModule
public final class ChattyGlideModule extends AppGlideModule {

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        // append adds the loader after those already registered rather than replacing them.
        registry.append(StorageReference.class, InputStream.class, new FirebaseImageLoader.Factory());
    }
}
