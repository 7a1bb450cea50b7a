// Stand-in for the Play services Task (ProGuard name com.google.android.gms.b.b): a finished
// task whose completion listeners are called on the main thread.
package com.google.android.gms.b;

import android.os.Handler;
import android.os.Looper;

public class b<T> {
    private final boolean successful;

    public b(boolean successful) {
        this.successful = successful;
    }

    public boolean a() {
        return successful;
    }

    public b<T> a(final a<T> listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.a(b.this);
            }
        });
        return this;
    }
}
