// Stand-in for Firebase's instance id (com.google.firebase.iid), which can't be had here: with no Firebase
// server the id is made once on the device and kept in the app's preferences.
package com.google.firebase.iid;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    public Task<InstanceIdResult> getInstanceId() {
        try {
            // getInstance() takes no context; the running application is found the way Android knows it.
            Context app = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            SharedPreferences prefs = app.getSharedPreferences("firebase_iid", Context.MODE_PRIVATE);
            String id = prefs.getString("id", null);
            if (id == null) {
                // The token is a random UUID made on the device, never a token issued by
                // Firebase's servers.
                id = UUID.randomUUID().toString();
                prefs.edit().putString("id", id).apply();
            }
            return new Task<>(new InstanceIdResult(id), null);
        } catch (Exception e) {
            return new Task<>(null, e);
        }
    }
}
