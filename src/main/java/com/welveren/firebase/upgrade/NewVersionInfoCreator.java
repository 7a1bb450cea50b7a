/*
 * Rebuilds NewVersionInfo objects from a Parcel through the NewVersionInfo(Parcel) constructor and
 * allocates typed arrays for them. The raw Parcelable.Creator methods forward to the typed
 * helpers.
 */
package com.welveren.firebase.upgrade;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable creator for NewVersionInfo.
 */
final class NewVersionInfoCreator implements Parcelable.Creator
{

    @Override
    public Object createFromParcel(Parcel source)
    {
        // The interface is implemented raw, so this returns Object and callers must cast the
        // result to NewVersionInfo.
        return newInfoFromParcel(source);
    }

    @Override
    public Object[] newArray(int size)
    {
        return newInfoArray(size);
    }

    public NewVersionInfo newInfoFromParcel(Parcel source)
    {
        return new NewVersionInfo(source);
    }

    public NewVersionInfo[] newInfoArray(int size)
    {
        return new NewVersionInfo[size];
    }

}
