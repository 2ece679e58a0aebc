package com.example.user.tms1.utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in driver: the phone (user account) and session guid that the app's login keeps in
 * SharedPreferences. It may be built before its context is ready, so it reads only when asked.
 */
public class AccessClass {
    public static final String PREFS = "user";
    public static final String USER_ACCOUNT = "userAccount";
    public static final String GUID = "guid";

    private final Context context;

    public AccessClass(Context context) {
        this.context = context;
    }

    public String getUserAccount() {
        return prefs().getString(USER_ACCOUNT, "");
    }

    public String getGuid() {
        return prefs().getString(GUID, "");
    }

    private SharedPreferences prefs() {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }
}
