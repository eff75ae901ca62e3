/*
 * Parcelable factory for CellRect: createFromParcel builds an empty CellRect and lets
 * readFromParcel fill the four bounds in the order writeToParcel wrote them, while newArray
 * allocates a typed CellRect array.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

final class CellRectCreator
        implements Parcelable.Creator
{

    CellRectCreator()
    {
    }

    @Override
	public Object createFromParcel(Parcel parcel)
    {
        return createCellRect(parcel);
    }

    @Override
	public Object[] newArray(int i)
    {
        return newCellRectArray(i);
    }

    public CellRect createCellRect(Parcel parcel)
    {
        CellRect rect = new CellRect();
        rect.readFromParcel(parcel);
        return rect;
    }

    public CellRect[] newCellRectArray(int i)
    {
        return new CellRect[i];
    }
}
