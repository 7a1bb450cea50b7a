/*
 * Turns ad lifecycle events into named analytics events. Each public log method picks an event
 * code, and logEvent converts that code, the placement number and the ad-style number into
 * strings. It then passes them to AnalyticsLogger. getRendererType maps a renderer class name to
 * the same style numbers (0 to 10) that getNetworkName names, so its output can be passed straight
 * in as adStyle.
 */
package com.welveren.lockscreen.util;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.welveren.util.AnalyticsLogger;

public class AdEventLogger {
    public static void logRequest(Context context, int position, int adStyle) {
        // Event codes 0 to 3 map to request, loaded, click and impression in getEventName.
        logEvent(context, 0, position, adStyle);
    }

    public static void logLoaded(Context context, int position, int adStyle) {
        logEvent(context, 1, position, adStyle);
    }

    public static void logClick(Context context, int position, int adStyle) {
        logEvent(context, 2, position, adStyle);
    }

    public static void logImpression(Context context, int position, int adStyle) {
        logEvent(context, 3, position, adStyle);
    }

    public static void logOther(Context context, int position, int adStyle) {
        // getEventName has no name for code 4, so logEvent returns without logging anything.
        logEvent(context, 4, position, adStyle);
    }

    /**
     * The returned value comes from matchRendererType applied to the unchanged adClass string.
     */
    public static int getRendererType(String adClass) {
        if (!TextUtils.isEmpty(adClass)) {
            String[] tmp = adClass.split(".");
            if (tmp.length > 0) {
                String[] nameParts = tmp[tmp.length - 1].split("@");
                if (nameParts.length == 2) {
                    String className = nameParts[0];
                }
            }
        }

        return matchRendererType(adClass);
    }

    private static int matchRendererType(String adClass) {
        int type = 0;
        if (!TextUtils.isEmpty(adClass)) {
            if (adClass.startsWith("com.mopub.nativeads.FacebookAdRenderer")) {
                type = 2;
            } else if (adClass.startsWith("com.mopub.nativeads.FacebookStaticNativeAdRenderer")) {
                type = 1;
            } else if (adClass.startsWith("com.mopub.nativeads.FlurryNativeAdRenderer")) {
                type = 9;
            } else if (adClass.startsWith("com.mopub.nativeads.FlurryStaticNativeAdRenderer")) {
                type = 8;
            } else if (adClass.startsWith("com.mopub.nativeads.GoogleAppInstallAdRenderer")) {
                type = 4;
            } else if (adClass.startsWith("com.mopub.nativeads.GoogleContentAdRenderer")) {
                type = 3;
            } else if (adClass.startsWith("com.mopub.nativeads.MoPubStaticNativeAdRenderer")) {
                type = 5;
            } else if (adClass.startsWith("com.mopub.nativeads.MoPubVideoNativeAdRenderer")) {
                type = 6;
            } else if (adClass.startsWith("com.mopub.nativeads.VideoAdRenderer")) {
                type = 7;
            } else if (adClass.startsWith("com.mopub.mobileads.MoPubInterstitial")) {
                type = 10;
            }
        }

        return type;
    }


    private static void logEvent(Context context, int eventType, int placement, int adStyle) {
        String eventName = getEventName(eventType);
        if (!TextUtils.isEmpty(eventName)) {
            // params stays null when both the placement and network names are empty, and the event
            // is then logged with no parameters. For example, logClick(ctx, 1, 0) logs "ad_click"
            // with ad_placement "ad_position_lock_screen" and ad_network "ad_unknow".
            Bundle params = null;
            String placementString = getPlacementName(placement);
            String networkName = getNetworkName(adStyle);

            if (!TextUtils.isEmpty(placementString)) {
                params = new Bundle();
                params.putString("ad_placement", placementString);
            }

            if (!TextUtils.isEmpty(networkName)) {
                if (null == params) {
                    params = new Bundle();
                }
                params.putString("ad_network", networkName);
            }
            AnalyticsLogger.logEvent(context, eventName, params);
        }
    }

    /**
     * Unknown codes return "", which makes logEvent skip the event entirely.
     */
    private static String getEventName(int eventType) {
        String eventName = "";
        switch (eventType) {
            case 0:
                eventName = "ad_request";
                break;
            case 1:
                eventName = "ad_loaded";
                break;
            case 2:
                eventName = "ad_click";
                break;
            case 3:
                eventName = "ad_impression";
                break;
            default:
                break;
        }
        return eventName;

    }

    /**
     * Style 0 gives "ad_unknow", while values outside 0 to 10 give "". With "", logEvent leaves
     * out the ad_network parameter.
     */
    private static String getNetworkName(int adStyle) {
        String adStyleString = "";
        switch (adStyle) {
            case 0:
                //unknown ad
                adStyleString = "ad_unknow";
                break;
            case 1:
                //static ad
                adStyleString = "ad_facebook_static";
                break;
            case 2:
                adStyleString = "ad_facebook_video";
                break;
            case 3:
                adStyleString = "ad_admob_content";
                break;
            case 4:
                adStyleString = "ad_admob_install";
                break;
            case 5:
                adStyleString = "ad_mopub_static";
                break;
            case 6:
                adStyleString = "ad_mopub_video";
                break;
            case 7:
                adStyleString = "ad_video_native";
                break;
            case 8:
                adStyleString = "ad_flurry_static";
                break;
            case 9:
                adStyleString = "ad_flurry_video";
                break;
            case 10:
                adStyleString = "ad_interstitial";
                break;
            default:
                break;
        }

        return adStyleString;
    }

    /**
     * Only placements 0 to 2 have names. Any other value returns "", and logEvent leaves out
     * ad_placement.
     */
    private static String getPlacementName(int placement) {
        String adPlacement = "";
        switch (placement) {
            case 0:
                adPlacement = "ad_position_log";
                break;
            case 1:
                adPlacement = "ad_position_lock_screen";
                break;
            case 2:
                adPlacement = "ad_position_exit_inters";
                break;
            default:
                break;
        }
        return adPlacement;
    }
}
