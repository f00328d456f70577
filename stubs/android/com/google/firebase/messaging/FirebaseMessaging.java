/*
 * Stand-in for the push-messaging client Agent/Login uses to subscribe an agent to its topic. The
 * real client needs Google Play services and Google's servers, which are not available here; this
 * one records and logs each topic instead of registering it anywhere.
 */
package com.google.firebase.messaging;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the topics subscribed to in this process, in order.
 */
public class FirebaseMessaging {

    private static final String TAG = "FirebaseMessaging";
    private static FirebaseMessaging instance;
    private static final List<String> subscribedTopics = new ArrayList<>();

    private FirebaseMessaging() {

    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null)
            instance = new FirebaseMessaging();
        return instance;
    }

    public void subscribeToTopic(String topic) {
        synchronized (subscribedTopics) {
            subscribedTopics.add(topic);
        }
        Log.d(TAG, "subscribeToTopic: " + topic);
    }

    /**
     * The topics passed to subscribeToTopic so far, oldest first.
     */
    public static List<String> getSubscribedTopics() {
        synchronized (subscribedTopics) {
            return Collections.unmodifiableList(new ArrayList<>(subscribedTopics));
        }
    }
}
