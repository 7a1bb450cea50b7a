// Stand-in for the Play services OnCompleteListener (ProGuard name com.google.android.gms.b.a).
package com.google.android.gms.b;

public interface a<T> {
    void a(b<T> task);
}
