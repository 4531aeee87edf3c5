/*
 * Keeps the signed-in parent's details in a private SharedPreferences file. createUserLoginSession
 * writes seventeen strings under the keys in KEYS, getUserDetails reads them all back into a map,
 * and logoutUser erases them and opens the login screen. Every instance opens the same file, so a
 * session written through one instance is seen by any other.
 */
package util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.HashMap;

import parent.carmel.carmelparent.Login_Activity;

public class UserSessionManager {

    private static final String PREF_NAME = "ParentSession";

    public static final String KEY_NAME = "name";
    public static final String KEY_USERID = "userid";
    public static final String KEY_EMAIL = "email";
    public static final String KEY_USERNAME = "username";
    public static final String KEY_CLASS = "class";
    public static final String KEY_SECTION = "section";
    public static final String KEY_PIN = "pin";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_PHOTO = "photo";
    public static final String KEY_ADDRESS = "address";
    public static final String KEY_MPROFESSION = "mprofession";
    public static final String KEY_FPROFESSION = "fprofession";
    public static final String KEY_MOTHERNAME = "mothername";
    public static final String KEY_PRO1 = "Pro1";
    public static final String KEY_PRO2 = "Pro2";
    public static final String KEY_PRO3 = "Pro3";
    public static final String KEY_PRO4 = "Pro4";

    /**
     * This order must match the parameter order in createUserLoginSession, which pairs values[i]
     * with KEYS[i]. A new key has to be added in both places.
     */
    private static final String[] KEYS = {KEY_NAME, KEY_USERID, KEY_EMAIL, KEY_USERNAME, KEY_CLASS,
            KEY_SECTION, KEY_PIN, KEY_MOBILE, KEY_PHOTO, KEY_ADDRESS, KEY_MPROFESSION, KEY_FPROFESSION,
            KEY_MOTHERNAME, KEY_PRO1, KEY_PRO2, KEY_PRO3, KEY_PRO4};

    private Context _context;
    private SharedPreferences pref;

    public UserSessionManager(Context context) {
        this._context = context;
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void createUserLoginSession(String name, String userid, String email, String username,
                                       String classname, String section, String pin, String mobile,
                                       String photo, String address, String mprofession,
                                       String fprofession, String mothername, String pro1,
                                       String pro2, String pro3, String pro4) {
        String[] values = {name, userid, email, username, classname, section, pin, mobile, photo,
                address, mprofession, fprofession, mothername, pro1, pro2, pro3, pro4};
        SharedPreferences.Editor editor = pref.edit();
        for (int i = 0; i < KEYS.length; i++) {
            editor.putString(KEYS[i], values[i]);
        }
        // commit writes synchronously, so a UserSessionManager made right afterwards reads the new
        // values.
        editor.commit();
    }

    public HashMap<String, String> getUserDetails() {
        HashMap<String, String> user = new HashMap<String, String>();
        for (String key : KEYS) {
            // Keys that were never written map to null. For example, userid is null after
            // logoutUser.
            user.put(key, pref.getString(key, null));
        }
        return user;
    }

    public void logoutUser() {
        // clear removes every key in the file, not only the keys in KEYS.
        pref.edit().clear().commit();

        Intent i = new Intent(_context, Login_Activity.class);
        // NEW_TASK lets a context that is not an activity start the screen. CLEAR_TASK removes the
        // screens below it, so back cannot return to them.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        _context.startActivity(i);
    }
}
