/*
 * Holds one mod's title, image path, file path, description and favourite flag, with getters and
 * setters for each. It implements Parcelable so instances can travel in Intents or Bundles:
 * writeToParcel flattens the fields and CREATOR rebuilds them through the protected Parcel
 * constructor.
 */
package girls.friends.tribe.other;

import android.os.Parcel;
import android.os.Parcelable;

public class KHLJ_ModModel implements Parcelable {

    String title;
    String imagePath;
    String filePath;
    String description;

    /**
     * 1 marks a favourite and 0 does not, matching the favs values the database helper writes.
     */
    int favorite;

    public KHLJ_ModModel() {
    }

    /**
     * Arguments run title, imagePath, filePath, description, favorite; imagePath comes before
     * filePath.
     */
    public KHLJ_ModModel(String title, String imagePath, String filePath, String description, int favorite) {
        this.title = title;
        this.imagePath = imagePath;
        this.filePath = filePath;
        this.description = description;
        this.favorite = favorite;
    }

    public String getKhlj_mT() {
        return title;
    }

    public void setKhlj_mT(String title) {
        this.title = title;
    }

    public String getKhlj_mI() {
        return imagePath;
    }

    public void setKhlj_mI(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getKhlj_mF() {
        return filePath;
    }

    public void setKhlj_mF(String filePath) {
        this.filePath = filePath;
    }

    public String getKhlj_mD() {
        return description;
    }

    public void setKhlj_mD(String description) {
        this.description = description;
    }

    public int getKhlj_mFavs() {
        return favorite;
    }

    public void setKhlj_mFavs(int favorite) {
        this.favorite = favorite;
    }

    public static Creator<KHLJ_ModModel> getCREATOR() {
        return CREATOR;
    }

    /**
     * Must read fields in exactly the order writeToParcel writes them; reordering one side alone
     * swaps values between fields.
     */
    protected KHLJ_ModModel(Parcel in) {
        title = in.readString();
        imagePath = in.readString();
        filePath = in.readString();
        description = in.readString();
        favorite = in.readInt();
    }

    /**
     * Android finds this public static field by name to unmarshal parcels.
     */
    public static final Creator<KHLJ_ModModel> CREATOR = new Creator<KHLJ_ModModel>() {
        @Override
        public KHLJ_ModModel createFromParcel(Parcel in) {
            return new KHLJ_ModModel(in);
        }

        @Override
        public KHLJ_ModModel[] newArray(int size) {
            return new KHLJ_ModModel[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(imagePath);
        dest.writeString(filePath);
        dest.writeString(description);
        dest.writeInt(favorite);
    }
}
