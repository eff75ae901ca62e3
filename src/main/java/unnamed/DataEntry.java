package unnamed;

import android.support.v4.app.Fragment;

/** The support library's Fragment, under the name the theme screens use. */
public class DataEntry extends Fragment {
}
