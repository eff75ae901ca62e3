package unnamed;

import android.support.v4.app.FragmentTransaction;

/** The support library's FragmentTransaction, under the name DataSource uses. */
public abstract class DataItem extends FragmentTransaction {
}
