// Stand-in for the MoPub SDK's native ad loader. The ad unit's entry in the local ad inventory is its
// mediation answer: "class" names the custom event to run (loaded by reflection; without it,
// MoPubCustomEventNative, the stand-in's own static ad) and all the entry's fields are its server
// extras. The loaded ad goes to the first registered renderer that supports it. No entry: NETWORK_NO_FILL.
package com.mopub.nativeads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.mopub.common.AdInventory;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MoPubNative {
    private final Context context;
    private final String adUnitId;
    private MoPubNativeNetworkListener listener;
    private final boolean preCache;
    private Map<String, Object> localExtras = new HashMap<>();
    private final List<MoPubAdRenderer> renderers = new ArrayList<>();

    public interface MoPubNativeNetworkListener {
        void onNativeLoad(NativeAd nativeAd);

        void onNativeFail(NativeErrorCode errorCode);
    }

    public MoPubNative(Context context, String adUnitId, MoPubNativeNetworkListener listener, boolean preCache) {
        this.context = context;
        this.adUnitId = adUnitId;
        this.listener = listener;
        this.preCache = preCache;
    }

    public void setLocalExtras(Map<String, Object> localExtras) {
        this.localExtras = new HashMap<>(localExtras);
    }

    public void registerAdRenderer(MoPubAdRenderer renderer) {
        renderers.add(renderer);
    }

    /**
     * The SDK sends the desired assets with its ad request; this stub ignores requestParameters
     * and serves the whole inventory entry.
     */
    public void makeRequest(RequestParameters requestParameters) {
        new Handler(Looper.getMainLooper()).post(this::request);
    }

    private void request() {
        JSONObject entry = AdInventory.get(adUnitId);
        if (entry == null) {
            fail(NativeErrorCode.NETWORK_NO_FILL);
            return;
        }
        Map<String, String> serverExtras = new HashMap<>();
        for (Iterator<String> keys = entry.keys(); keys.hasNext(); ) {
            String key = keys.next();
            serverExtras.put(key, entry.optString(key));
        }
        CustomEventNative customEvent;
        try {
            customEvent = (CustomEventNative) Class.forName(entry.optString("class", MoPubCustomEventNative.class.getName()))
                    .getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            fail(NativeErrorCode.NATIVE_ADAPTER_NOT_FOUND);
            return;
        }
        customEvent.a(context, new CustomEventNative.CustomEventNativeListener() {
            @Override
            public void onNativeAdLoaded(BaseNativeAd nativeAd) {
                for (MoPubAdRenderer renderer : renderers) {
                    if (renderer.supports(nativeAd)) {
                        if (listener != null) {
                            listener.onNativeLoad(new NativeAd(nativeAd, renderer));
                        }
                        return;
                    }
                }
                fail(NativeErrorCode.NATIVE_RENDERER_CONFIGURATION_ERROR);
            }

            @Override
            public void onNativeAdFailed(NativeErrorCode errorCode) {
                fail(errorCode);
            }

            @Override
            public void onNativeAdContentLoaded() {
            }
        }, localExtras, serverExtras, preCache);
    }

    private void fail(NativeErrorCode errorCode) {
        if (listener != null) {
            listener.onNativeFail(errorCode);
        }
    }

    public void destroy() {
        listener = null;
    }
}
