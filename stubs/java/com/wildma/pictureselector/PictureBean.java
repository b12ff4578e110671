// Stand-in for the PictureSelector library (com.wildma.pictureselector), written for this project from
// its callers (UserCenterFragment); not the library's code.
package com.wildma.pictureselector;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries only the picked picture's path, written to and read from a Parcel as one string.
 */
public class PictureBean implements Parcelable {

    private final String path;

    public PictureBean(String path) {
        this.path = path;
    }

    protected PictureBean(Parcel in) {
        path = in.readString();
    }

    public String getPath() {
        return path;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(path);
    }

    public static final Creator<PictureBean> CREATOR = new Creator<PictureBean>() {
        @Override
        public PictureBean createFromParcel(Parcel in) {
            return new PictureBean(in);
        }

        @Override
        public PictureBean[] newArray(int size) {
            return new PictureBean[size];
        }
    };
}
