package messenger.lite.activity;

import android.support.v7.app.AppCompatActivity;

// Skeleton: the full main screen is written under its own issue.
public class MainActivity extends AppCompatActivity {
    private static MainActivity instance;

    public enum TabName {
        HOME, MESSAGE, FRIENDS, NOTIFICATION, MORE
    }

    public static MainActivity getInstance() {
        return instance;
    }
}
