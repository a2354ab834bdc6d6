/*
 * Carries a deep scan threat between activities as a Parcelable. writeToParcel writes the name,
 * the path and the selected flag in that order, and the private Parcel constructor reads them back
 * in the same order. The two must stay matched, or the fields come back shifted.
 */
package belviro.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One threat found by the deep scan: the app's name and the file it lives in. Passed to the
 * result screen in the "extras_virus_data" list; selected marks the files to remove.
 */
public class VirusModel implements Parcelable {
    /**
     * Android uses CREATOR to rebuild single items and arrays when the list is read back from an
     * intent.
     */
    public static final Creator<VirusModel> CREATOR = new Creator<VirusModel>() {
        @Override
        public VirusModel createFromParcel(Parcel source) {
            return new VirusModel(source);
        }

        @Override
        public VirusModel[] newArray(int size) {
            return new VirusModel[size];
        }
    };

    private final String name;
    private final String filePath;
    /**
     * False for a new threat. It is the only field that can change after construction.
     */
    private boolean selected;

    public VirusModel(String name, String filePath) {
        this.name = name;
        this.filePath = filePath;
    }

    private VirusModel(Parcel in) {
        this.name = in.readString();
        this.filePath = in.readString();
        // The boolean travels as a byte; any non-zero value reads back as selected.
        this.selected = in.readByte() != 0;
    }

    public String getName() {
        return name;
    }

    public String getFilePath() {
        return filePath;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(filePath);
        dest.writeByte((byte) (selected ? 1 : 0));
    }
}
