/*
 * Holds an announced version's code, name and release notes, and carries them between components
 * as a Parcelable. writeToParcel writes one int and two strings, and the Parcel constructor,
 * reached through CREATOR, reads them back in that same order.
 */
package com.welveren.firebase.upgrade;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The store's newest version, as announced in remote config.
 */
public class NewVersionInfo implements Parcelable {

    public static final Parcelable.Creator CREATOR = new NewVersionInfoCreator();

    private int versionCode;
    private String versionName;
    private String whatsNew;

    public NewVersionInfo() {
    }

    /**
     * The read order must match writeToParcel exactly: Parcel values have no names, so swapping
     * two reads would put the name into whatsNew.
     */
    NewVersionInfo(Parcel source) {
        versionCode = source.readInt();
        versionName = source.readString();
        whatsNew = source.readString();
    }

    public int getVersionCode() {
        return versionCode;
    }

    public void setVersionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }

    public String getWhatsNew() {
        return whatsNew;
    }

    public void setWhatsNew(String whatsNew) {
        this.whatsNew = whatsNew;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(versionCode);
        dest.writeString(versionName);
        dest.writeString(whatsNew);
    }
}
