/*
 * A plain stand-in for Google Play services, which can't run here. It has only what the app calls.
 */
package com.google.firebase.iid;

import java.util.UUID;

/**
 * Hands out one token, made when the instance is first asked for and kept in it. No network.
 */
public class FirebaseInstanceId {

    private static FirebaseInstanceId instance;

    private final String token = UUID.randomUUID().toString();

    private FirebaseInstanceId() {
    }

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getToken() {
        return token;
    }
}
