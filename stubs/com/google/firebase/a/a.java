// Stand-in for Firebase Remote Config (FirebaseRemoteConfig under its ProGuard name), which can't be
// had here: defaults come from the app's defaults-map XML; a fetch reads the values from the Java
// properties file named by the system property remote.config.file and fails when there is none.
package com.google.firebase.a;

import android.content.Context;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class a {
    private static a instance;
    private final Map<String, String> defaults = new HashMap<>();
    private Properties active = new Properties();
    private Properties fetched;

    public static synchronized a a() {
        if (instance == null) {
            instance = new a();
        }
        return instance;
    }

    /**
     * Settings are ignored in this stub, unlike Firebase Remote Config, which stores them for
     * later fetches.
     */
    public void a(e settings) {
    }

    // defaults map: <defaultsMap><entry><key>..</key><value>..</value></entry>...</defaultsMap>
    public void a(int resId) {
        try {
            Context context = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            XmlResourceParser parser = context.getResources().getXml(resId);
            String tag = null;
            String key = null;
            for (int t = parser.next(); t != XmlPullParser.END_DOCUMENT; t = parser.next()) {
                if (t == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (t == XmlPullParser.END_TAG) {
                    tag = null;
                } else if (t == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText();
                } else if (t == XmlPullParser.TEXT && "value".equals(tag)) {
                    defaults.put(key, parser.getText());
                }
            }
            parser.close();
        } catch (Exception ex) {
            throw new RuntimeException(ex);
        }
    }

    /**
     * Reads a local properties file instead of calling the server, and ignores
     * cacheExpirationSeconds, which the real fetch uses to decide whether cached values are fresh
     * enough.
     */
    public Task<Void> a(long cacheExpirationSeconds) {
        String file = System.getProperty("remote.config.file");
        Exception error = new FileNotFoundException("remote.config.file is not set");
        if (file != null) {
            try (Reader in = new FileReader(file)) {
                Properties values = new Properties();
                values.load(in);
                fetched = values;
                return Tasks.forResult(null);
            } catch (Exception ex) {
                android.util.Log.w("RemoteConfig", "fetch failed: " + ex);
                error = ex;
            }
        }
        return Tasks.forException(error);
    }

    public boolean b() {
        if (fetched == null) {
            return false;
        }
        active = fetched;
        fetched = null;
        return true;
    }

    public String b(String key) {
        return getString(key);
    }

    public String getString(String key) {
        String value = active.getProperty(key, defaults.get(key));
        return value == null ? "" : value;
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException ex) {
            return 0;
        }
    }
}
