// Stand-in for the Facebook SDK's login manager (com.facebook.login), which can't be had here: it starts the
// login page for a result and makes the page's answer (the extras below) the current token and profile.
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookAuthorizationException;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.Profile;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;

public class LoginManager {
    public static final String ACTION_LOGIN = "com.facebook.login.LOGIN";
    public static final String EXTRA_PERMISSIONS = "permissions";
    public static final String EXTRA_USER_ID = "user_id";
    public static final String EXTRA_FIRST_NAME = "first_name";
    public static final String EXTRA_LAST_NAME = "last_name";
    public static final String EXTRA_TOKEN = "token";
    public static final String EXTRA_ERROR = "error";
    public static final String EXTRA_AUTHORIZATION_ERROR = "authorization_error";
    private static final int LOGIN_CODE = 64206;
    private static final LoginManager instance = new LoginManager();
    private HashSet<String> permissions;

    public static LoginManager getInstance() {
        return instance;
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
        manager.register(LOGIN_CODE, (resultCode, data) -> onResult(callback, resultCode, data));
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        this.permissions = new HashSet<>(permissions);
        Intent intent = new Intent(ACTION_LOGIN).putStringArrayListExtra(EXTRA_PERMISSIONS, new ArrayList<>(permissions));
        // Starts a plain ACTION_LOGIN intent, not the SDK's login page, so a test answers it with
        // the extras above.
        activity.startActivityForResult(intent, LOGIN_CODE);
    }

    public void logOut() {
        AccessToken.setCurrentAccessToken(null);
        Profile.setCurrentProfile(null);
    }

    private void onResult(FacebookCallback<LoginResult> callback, int resultCode, Intent data) {
        String error = data == null ? null : data.getStringExtra(EXTRA_ERROR);
        if (error != null) {
            callback.onError(data.getBooleanExtra(EXTRA_AUTHORIZATION_ERROR, false) ? new FacebookAuthorizationException(error) : new FacebookException(error));
        } else if (resultCode == Activity.RESULT_OK) {
            String userId = data.getStringExtra(EXTRA_USER_ID);
            // The token holds only what the answer gives, with no expiry, application id or
            // declined permissions, unlike the SDK's.
            AccessToken token = new AccessToken(data.getStringExtra(EXTRA_TOKEN), userId, permissions);
            AccessToken.setCurrentAccessToken(token);
            callback.onSuccess(new LoginResult(token));
            // the user's profile arrives after the login, as it does from the server
            Profile profile = new Profile(userId, data.getStringExtra(EXTRA_FIRST_NAME), data.getStringExtra(EXTRA_LAST_NAME));
            new Handler(Looper.getMainLooper()).post(() -> Profile.setCurrentProfile(profile));
        } else {
            callback.onCancel();
        }
    }
}
