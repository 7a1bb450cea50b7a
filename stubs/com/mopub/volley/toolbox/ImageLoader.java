// Stand-in for the Volley ImageLoader bundled in the MoPub SDK: fetches images from file: or http:
// URLs on a worker thread, keeps them in memory, and hands the responses, batched, to the first
// commit's BatchedImageDispatcher on the main thread.
package com.mopub.volley.toolbox;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Downloads each URL once on a new thread and caches up to 32 bitmaps in memory. On a cache miss,
 * get neither calls onResponse at once with a null bitmap nor checks that it runs on the main
 * thread, unlike Volley, which does both.
 */
public class ImageLoader {
    final HashMap<String, BatchedImageRequest> mBatchedResponses = new HashMap<>();
    Runnable mRunnable;
    private final HashMap<String, BatchedImageRequest> inFlight = new HashMap<>();
    private final LruCache<String, Bitmap> cache = new LruCache<>(32);

    public interface ImageListener {
        void onResponse(ImageContainer response, boolean isImmediate);

        void onErrorResponse(Exception error);
    }

    public class ImageContainer {
        Bitmap mBitmap;
        final ImageListener mListener;

        ImageContainer(Bitmap bitmap, ImageListener listener) {
            mBitmap = bitmap;
            mListener = listener;
        }

        public Bitmap getBitmap() {
            return mBitmap;
        }
    }

    class BatchedImageRequest {
        final List<ImageContainer> mContainers = new ArrayList<>();
        Bitmap mResponseBitmap;
        Exception error;

        Exception getError() {
            return error;
        }
    }

    public ImageContainer get(final String url, ImageListener listener) {
        Bitmap cached = cache.get(url);
        ImageContainer container = new ImageContainer(cached, listener);
        if (cached != null) {
            listener.onResponse(container, true);
            return container;
        }
        BatchedImageRequest request = inFlight.get(url);
        if (request == null) {
            request = new BatchedImageRequest();
            inFlight.put(url, request);
            fetch(url, request);
        }
        request.mContainers.add(container);
        return container;
    }

    private void fetch(final String url, final BatchedImageRequest request) {
        final Handler handler = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (InputStream in = new URL(url).openStream()) {
                request.mResponseBitmap = BitmapFactory.decodeStream(in);
                if (request.mResponseBitmap == null) {
                    request.error = new IOException("not an image: " + url);
                }
            } catch (IOException ex) {
                request.error = ex;
            }
            handler.post(() -> {
                inFlight.remove(url);
                if (request.mResponseBitmap != null) {
                    cache.put(url, request.mResponseBitmap);
                }
                mBatchedResponses.put(url, request);
                if (mRunnable == null) {
                    mRunnable = new BatchedImageDispatcher(this);
                    handler.postDelayed(mRunnable, 100);
                }
            });
        }).start();
    }
}
