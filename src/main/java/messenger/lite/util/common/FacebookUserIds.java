package messenger.lite.util.common;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * The tab pages and the signed-in user's id.
 */
public class FacebookUserIds {
    public static String homePage = "https://m.facebook.com/home.php";
    public static String messagePage = "https://m.facebook.com/messages/";
    public static String friendsPage = "https://m.facebook.com/friends/center/requests/";
    public static String notificationPage = "https://m.facebook.com/notifications.php";

    /**
     * The user id from the site's c_user cookie, or null when nobody is signed in.
     */
    public static String getUserId(Context context) {
        String cookies = CookieManager.getInstance().getCookie("https://m.facebook.com");
        if (cookies != null) {
            for (String cookie : cookies.split(";")) {
                String[] pair = cookie.trim().split("=", 2);
                if (pair.length == 2 && pair[0].equals("c_user")) {
                    return pair[1];
                }
            }
        }
        return null;
    }
}
