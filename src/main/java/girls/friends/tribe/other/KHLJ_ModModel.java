/*
 * Holds one mod's title, image path, file path, description and favourite flag, and is Parcelable
 * so it can be carried in an Intent or Bundle. The Parcel constructor reads the fields in exactly
 * the order writeToParcel writes them, so adding or reordering a field means changing both methods
 * together.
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
     * Mirrors the 0/1 favs column. Models built by the database read methods are left at the
     * default 0.
     */
    int favorite;

    public KHLJ_ModModel() {
    }

    public KHLJ_ModModel(String title, String imagePath, String filePath, String description, int favorite) {
        this.title = title;
        this.imagePath = imagePath;
        this.filePath = filePath;
        this.description = description;
        this.favorite = favorite;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    public String getFilePath() {
        return filePath;
    }

    public void setFilePath(String filePath) {
        this.filePath = filePath;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getFavorite() {
        return favorite;
    }

    public void setFavorite(int favorite) {
        this.favorite = favorite;
    }

    /**
     * Returns the same static CREATOR that the framework uses to rebuild instances from a Parcel.
     */
    public static Creator<KHLJ_ModModel> getCREATOR() {
        return CREATOR;
    }

    protected KHLJ_ModModel(Parcel in) {
        title = in.readString();
        imagePath = in.readString();
        filePath = in.readString();
        description = in.readString();
        favorite = in.readInt();
    }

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
        // Returns 0 because only strings and an int are written, with no file descriptors.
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
