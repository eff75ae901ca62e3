/*
 * Describes a cell rectangle on a numbered screen: bounds in left/top/right/bottom, the screen in
 * screenOffset, plus optional links to a View and a Cell. Geometry tests (contains, intersects)
 * only relate rects with the same screenOffset, while comparePosition orders rects across screens
 * by screen, then row, then column. Only the four bounds travel through a Parcel, rebuilt by
 * CellRectCreator. copyRectFrom moves bounds only; copyFrom and the copy constructor also take
 * screenOffset and view, and no copy path takes container.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.view.View;

import java.util.regex.Pattern;

//每个格子的布局信息
public final class CellRect
        implements Parcelable, Comparable
{
    /**
     * Matches four space-separated integers, each possibly negative; compiled in the static block
     * below.
     */
    private static final Pattern RECT_PATTERN;

    public static final Parcelable.Creator<CellRect> CREATOR = new CellRectCreator();
    /**
     * Compared by identity in equals; its tag is printed by toString.
     */
    public View view;

    public int screenOffset;
    public Cell container;
    public int left;
    public int top;
    public int right;
    public int bottom;

    public CellRect()
    {
        view = null;
        screenOffset = 0;
        container = null;
    }

    /**
     * Copies bounds, screenOffset and view; container stays null rather than being copied.
     */
    public CellRect(CellRect rect)
    {
        view = null;
        screenOffset = 0;
        container = null;
        left = rect.left;
        top = rect.top;
        right = rect.right;
        bottom = rect.bottom;
        screenOffset = rect.screenOffset;
        view = rect.view;
    }

    public CellRect(int i, int j, int k, int l)
    {
        view = null;
        screenOffset = 0;
        container = null;
        left = i;
        top = j;
        right = k;
        bottom = l;
    }

    static
    {
        RECT_PATTERN = Pattern.compile("(-?\\d+) (-?\\d+) (-?\\d+) (-?\\d+)");
    }

    @Override
	public Object clone()
    {
        return copy();
    }

    public CellRect copy()
    {
        return new CellRect(this);
    }

    @Override
	public boolean equals(Object obj)
    {
        CellRect rect = (CellRect)obj;
        // Equality covers bounds, screenOffset and view identity, but not container.
        return rect != null && left == rect.left && top == rect.top && right == rect.right && bottom == rect.bottom && view == rect.view && screenOffset == rect.screenOffset;
    }

    public boolean sameRect(CellRect rect)
    {
        // Like equals but ignores the view, so rects for different views at the same place on the
        // same screen match.
        return rect != null && left == rect.left && top == rect.top && right == rect.right && bottom == rect.bottom && screenOffset == rect.screenOffset;
    }

    @Override
	public String toString()
    {
        StringBuilder stringbuilder = new StringBuilder(32);
        stringbuilder.append("CellRect(");
        stringbuilder.append(left);
        stringbuilder.append(", ");
        stringbuilder.append(top);
        stringbuilder.append(" - ");
        stringbuilder.append(right);
        stringbuilder.append(", ");
        stringbuilder.append(bottom);
        stringbuilder.append(")");
        stringbuilder.append(", mScreenOffset = ");
        stringbuilder.append(screenOffset);
        stringbuilder.append(")");
        if(view != null)
        {
            stringbuilder.append(" mAttachedView == ");
            stringbuilder.append(view.getTag());
        }
        return stringbuilder.append("\n").toString();
    }

    public final int getWidth()
    {
        return right - left;
    }

    public final int getHeight()
    {
        return bottom - top;
    }

    public void set(int i, int j, int k, int l)
    {
        left = i;
        top = j;
        right = k;
        bottom = l;
    }

    public CellRect copyRectFrom(CellRect rect)
    {
        // Copies only the four bounds, leaving screenOffset, view and container untouched; returns
        // this for chaining.
        left = rect.left;
        top = rect.top;
        right = rect.right;
        bottom = rect.bottom;
        return this;
    }

    public CellRect copyFrom(CellRect rect)
    {
        left = rect.left;
        top = rect.top;
        right = rect.right;
        bottom = rect.bottom;
        screenOffset = rect.screenOffset;
        view = rect.view;
        return this;
    }

    public void offset(int i, int j)
    {
        left += i;
        top += j;
        right += i;
        bottom += j;
    }

    public boolean contains(CellRect rect)
    {
        // True only when this rect is non-empty (left < right and top < bottom), encloses rect
        // edge-inclusively and both share screenOffset; e.g. (0,0,4,4) contains (1,1,4,4).
        return left < right && top < bottom && left <= rect.left && top <= rect.top && right >= rect.right && bottom >= rect.bottom && screenOffset == rect.screenOffset;
    }

    public boolean intersects(CellRect rect)
    {
        boolean flag = false;
        // Rects on different screens never intersect.
        if(screenOffset == rect.screenOffset)
        {
            // Overlap is strict, so (0,0,2,2) and (2,0,4,2), sharing only an edge, do not
            // intersect; the contains checks add the case of an empty rect inside a non-empty one,
            // e.g. (0,0,4,4) with (0,0,0,0).
            if(left < rect.right && rect.left < right && top < rect.bottom && rect.top < bottom)
                flag = true;
            else
            if(contains(rect))
                flag = true;
            else
            if(rect.contains(this))
                flag = true;
        }
        return flag;
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i)
    {
        // Writes bounds in the order readFromParcel reads them back; screenOffset, view and
        // container are not parcelled, so an unparcelled rect sits on screenOffset 0.
        parcel.writeInt(left);
        parcel.writeInt(top);
        parcel.writeInt(right);
        parcel.writeInt(bottom);
    }

    public void readFromParcel(Parcel parcel)
    {
        left = parcel.readInt();
        top = parcel.readInt();
        right = parcel.readInt();
        bottom = parcel.readInt();
    }

    public boolean isBefore(CellRect rect)
    {
        // comparePosition returns only -1, 0 or 1, so exact equality tests suffice here and in
        // isAfter.
        return comparePosition(rect) == -1;
    }

    public boolean isAfter(CellRect rect)
    {
        return comparePosition(rect) == 1;
    }

    public void reset()
    {
        bottom = 0;
        view = null;
        screenOffset = 0;
        container = null;
        left = 0;
        top = 0;
        right = 0;
    }

    public int comparePosition(CellRect rect)
    {
        // Result 0 needs only equal top, left and screenOffset; right and bottom are ignored.
        if(top == rect.top && left == rect.left && screenOffset == rect.screenOffset)
            return 0;
        if(screenOffset < rect.screenOffset)
            return -1;
        if(screenOffset > rect.screenOffset)
            return 1;
        // Example on one screen: top 1 left 3 against top 1 left 5 gives -1; top 2 left 0 against
        // top 1 left 5 gives 1, because the row decides before the column.
        return top < rect.top || left < rect.left && top == rect.top ? -1 : 1;
    }

    @Override
	public int compareTo(Object obj)
    {
        // Natural ordering sorts rects screen by screen, row-major, matching isBefore and isAfter.
        return comparePosition((CellRect)obj);
    }

}
