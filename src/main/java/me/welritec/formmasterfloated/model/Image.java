package me.welritec.formmasterfloated.model;

import android.os.Parcel;

/**
 * A picked image of the floated library: a file the app can read at getPath().
 */
public class Image extends me.welritec.formmaster.model.Image {
    public Image(long id, String name, String path, boolean selected) {
        super(id, name, path, selected);
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in.readLong(), in.readString(), in.readString(), in.readByte() != 0);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
