/*
 * Renders video banner native ads. createAdView inflates the binder's layout. renderAdView looks
 * up or creates a VideoViewHolder for the view, hands its MoPubView to
 * VideoNativeAd.updateMediaView, and makes the whole ad view visible once the banner reports it
 * has loaded. Holders are cached per view, so the id lookup happens once per view.
 */
package com.mopub.nativeads;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mopub.common.Preconditions;
import com.mopub.mobileads.MoPubView;

import java.util.WeakHashMap;

/**
 * Renders video banner native ads into layouts described by a {@link ViewBinder}.
 */
public class VideoAdRenderer implements MoPubAdRenderer<VideoNative.VideoNativeAd> {
    public static final String TAG = "VideoAdRenderer";
    private final ViewBinder viewBinder;
    /**
     * Weak keys let a holder disappear once its view is garbage-collected, while a recycled view
     * keeps reusing its holder.
     */
    final WeakHashMap<View, VideoViewHolder> viewHolders;

    public VideoAdRenderer(ViewBinder viewBinder) {
        this.viewBinder = viewBinder;
        viewHolders = new WeakHashMap<>();
    }

    @Override
    public View createAdView(final Context context,
                             final ViewGroup parent) {
        final LayoutInflater inflater = LayoutInflater.from(context);
        // attachToRoot is false, so the parent only supplies layout parameters and the caller adds
        // the view.
        return inflater.inflate(viewBinder.layoutId, parent, false);
    }

    @Override
    public void renderAdView(final View view,
                             final VideoNative.VideoNativeAd videoNativeAd) {
        final VideoViewHolder videoViewHolder = getViewHolder(view);
        // If the binder id found no MoPubView, getMediaView() is null and updateMediaView does
        // nothing, so the view is never made visible here.
        videoNativeAd.updateMediaView(videoViewHolder.getMediaView(), new VideoNative.BannerAdListener() {
            @Override
            public void onAdLoaded() {
                setMainViewVisibility(videoViewHolder,View.VISIBLE);
            }
        });
    }

    // shows or hides the ad's main view
    static void setMainViewVisibility(VideoViewHolder viewHolder, int visibility){
        // mainView is the root view passed to create, so this shows or hides the whole ad.
        if (viewHolder.getMainView() != null) {
            viewHolder.getMainView().setVisibility(visibility);
        }
    }

    @Override
    public boolean supports(BaseNativeAd nativeAd) {
        // Only VideoNative.VideoNativeAd is accepted, and the null check runs first.
        Preconditions.checkNotNull(nativeAd);
        return nativeAd instanceof VideoNative.VideoNativeAd;
    }

    private VideoViewHolder getViewHolder(final View view) {
        VideoViewHolder viewHolder = viewHolders.get(view);
        if (viewHolder == null) {
            viewHolder = VideoViewHolder.create(view, viewBinder);
            viewHolders.put(view, viewHolder);
        }
        return viewHolder;
    }

    static class VideoViewHolder{
        private final View mainView;
        private final MoPubView mediaView;

        private VideoViewHolder(View mainView,
                                MoPubView mediaView) {
            this.mainView = mainView;
            this.mediaView = mediaView;
        }

        /**
         * Looks up the media view by its resource ID.
         *
         * @param view The view that contains the native ad.
         * @param videoViewBinder  The {@link ViewBinder} containing the resource IDs that we
         *                           will read from for the ad.
         * @return A new {@link VideoViewHolder}
         */
        static VideoViewHolder create(final View view,final ViewBinder videoViewBinder) {
            // The lookup uses mainImageId, which videoBannerRenderer fills with the media layout
            // id. A view of another type there throws ClassCastException, and an id that is not
            // found gives null.
            MoPubView adMediaView = (MoPubView) view.findViewById(videoViewBinder.mainImageId);
            return new VideoViewHolder(view, adMediaView);
        }

        public View getMainView() {
            return mainView;
        }

        public MoPubView getMediaView() {
            return mediaView;
        }
    }
}
