// Part of the ad stand-ins (MoPub SDK, Google Mobile Ads): the local ad inventory they serve from.
// It is a JSON object in the file named by the system property ad.inventory.file, holding one entry
// (an object) per ad unit or placement id. No file, or no entry for an id, means no fill.
package com.mopub.common;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

public class AdInventory {
    public static JSONObject get(String id) {
        String file = System.getProperty("ad.inventory.file");
        if (file == null || id == null) {
            return null;
        }
        try {
            return new JSONObject(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8)).optJSONObject(id);
        } catch (IOException | JSONException e) {
            Log.w("AdInventory", "cannot read " + file, e);
            return null;
        }
    }

    // Opens an ad's click URL, as the ad networks do on a click.
    public static void open(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
