package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

/**
 * The page a Workspace shows, kept across recreation. -1 means none was saved.
 */
public class SavedState extends View.BaseSavedState {

    public int currentScreen = -1;

    public SavedState(Parcelable superState) {
        super(superState);
    }

    SavedState(Parcel in) {
        super(in);
        currentScreen = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        super.writeToParcel(out, flags);
        out.writeInt(currentScreen);
    }

    public static final Parcelable.Creator<SavedState> CREATOR = new Parcelable.Creator<SavedState>() {
        public SavedState createFromParcel(Parcel in) {
            return new SavedState(in);
        }

        public SavedState[] newArray(int size) {
            return new SavedState[size];
        }
    };
}
