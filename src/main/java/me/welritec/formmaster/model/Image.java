/*
 * Immutable record of a picked image's id, name, path and selected flag that can cross an Intent
 * as a Parcel. writeToParcel writes the fields in a fixed order, with the boolean as one byte, and
 * createFromParcel reads them back in that order.
 */
package me.welritec.formmaster.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked image: a file the app can read at getPath().
 */
public class Image implements Parcelable {
    private final long id;
    private final String name;
    private final String path;
    private final boolean selected;

    public Image(long id, String name, String path, boolean selected) {
        this.id = id;
        this.name = name;
        this.path = path;
        this.selected = selected;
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
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(path);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            // Arguments are evaluated left to right, so the reads match the write order;
            // reordering either side would mix up the fields.
            return new Image(in.readLong(), in.readString(), in.readString(), in.readByte() != 0);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
