package com.dalravia.common.tools;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in user, as the sign-in part of the app stores it in the "user" preferences:
 * "uid", "phone" (the IM id) and "is_manager" (1: manager, 0: not).
 */
public class SharedPrefUtil {
    public static final String PREFS = "user";
    private static Context sContext;

    public static void init(Context context) {
        sContext = context.getApplicationContext();
    }

    private static SharedPreferences prefs() {
        return sContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getUserID() {
        return prefs().getString("uid", "");
    }

    public static String getUserPhone() {
        return prefs().getString("phone", "");
    }

    public static int getUserIsManager() {
        return prefs().getInt("is_manager", 0);
    }
}
