// Stand-in for the MoPub SDK's NativeImageHelper: pre-caches a native ad's images through the Volley
// ImageLoader stand-in (file: and http: URLs), which it also lends to the other ad stand-ins.
package com.mopub.nativeads;

import android.content.Context;

import com.mopub.volley.toolbox.ImageLoader;

import java.util.List;

public class NativeImageHelper {
    private static final ImageLoader imageLoader = new ImageLoader();

    public interface ImageListener {
        void onImagesCached();

        void onImagesFailedToCache(NativeErrorCode errorCode);
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * The SDK gets its image loader through the context; here context is unused and one static
     * loader serves every call.
     */
    public static void preCacheImages(Context context, List<String> imageUrls, final ImageListener listener) {
        if (imageUrls.isEmpty()) {
            listener.onImagesCached();
            return;
        }
        final int[] left = {imageUrls.size()};
        for (String url : imageUrls) {
            imageLoader.get(url, new ImageLoader.ImageListener() {
                @Override
                public void onResponse(ImageLoader.ImageContainer response, boolean isImmediate) {
                    if (--left[0] == 0) {
                        listener.onImagesCached();
                    }
                }

                @Override
                public void onErrorResponse(Exception error) {
                    if (left[0] > 0) {
                        left[0] = -1;
                        listener.onImagesFailedToCache(NativeErrorCode.IMAGE_DOWNLOAD_FAILURE);
                    }
                }
            });
        }
    }
}
