package com.seltavel.chatty.common;

// Result of comparing the app version with the force/minor update versions of the remote settings.
public enum UpdateStatus {
    NONE,
    MINOR,
    FORCE
}
