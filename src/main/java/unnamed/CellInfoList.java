/*
 * Keeps an ordered list of CellRect entries and hands them out in turn through a cursor; reset
 * rewinds the cursor and resets each entry, and clear empties the list.
 */
package unnamed;

import java.util.ArrayList;

public class CellInfoList {
    private ArrayList<CellRect> items = new ArrayList<CellRect>();
    int nextIndex = 0;

    protected CellInfoList() {
    }

    public void add(CellRect cellRect) {
        items.add(cellRect);
    }

    /**
     * Returns the entry at the cursor and moves the cursor on; reading past the last entry throws
     * IndexOutOfBoundsException from the ArrayList.
     */
    public CellRect next() {
        CellRect item = items.get(nextIndex);
        nextIndex++;
        return item;
    }

    public void reset() {
        for (int i = 0; i < items.size(); i++) {
            ((CellRect) items.get(i)).reset();
        }
        nextIndex = 0;
    }

    public void clear() {
        items.clear();
        nextIndex = 0;
    }

    public void setNextIndex(int i) {
        nextIndex = i;
    }

    public int size() {
        return items.size();
    }
}
