/*
 * Stand-in for the update library com.mmbrian.android.update (UpdateSettings; served nowhere): the settings of the
 * update check, with only the members LoginActivity calls. This host keeps no stored settings, so the preferences
 * loaded are the defaults, and applying them hands them to AppUpdater.
 */
package com.mmbrian.android.update;

import java.util.Properties;

public class UpdateSettings {

    static final String TIMEOUT = "timeout";

    private static Properties defaults;
    private static Properties preferences;

    public static void init() {
        defaults = new Properties();
        preferences = new Properties(defaults);
    }

    public static void loadDefaults() {
        defaults.setProperty(TIMEOUT, "5000");
    }

    public static void loadPreferences() {
        preferences.clear();
    }

    public static void applyPreferences() {
        AppUpdater.timeout = Integer.parseInt(preferences.getProperty(TIMEOUT));
    }
}
