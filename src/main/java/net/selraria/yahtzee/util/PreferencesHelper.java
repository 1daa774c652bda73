/*
 * Stores and reads the sound on/off switch as one boolean in an app-private SharedPreferences
 * file.
 */
package net.selraria.yahtzee.util;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferencesHelper {

    // Preferences name
    private static final String SHARED_PREFS_NAME = "cubilete.prefs";

    // Prefs
    private static final String SOUND_PREF = "sound.pref";

    public static void setSoundEnabled(Context context, boolean enabled) {
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean(SOUND_PREF, enabled);
        // commit writes synchronously, so the value is saved by the time the method returns.
        editor.commit();
    }

    public static boolean isSoundEnabled(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(SHARED_PREFS_NAME,
                Context.MODE_PRIVATE);
        // Sound counts as enabled until setSoundEnabled has stored false.
        return prefs.getBoolean(SOUND_PREF, true);
    }

}
