/*
 * Maps each of up to five dock slots to a column: cellXs[i] is the column of slot i, and only the
 * first cellNum slots are valid. addCellX, deleteCellX, removeCellX, removeLastCell and moveCellX
 * renumber columns in place so that, starting from a permutation of 0..cellNum-1, the valid slots
 * remain one. getCellXAt maps slot to column and getIndexByCellX maps column to slot, both
 * returning -1 when out of range or absent.
 */
package unnamed;

/**
 * 为方便实现Dock 图标的交互动画， 比如图片删除 移动 等功能 ， 设定此类来管理列坐标 和位置之间的关系
 * <p>
 * 最大保持5个图片.
 */

public class CellXIndexMap
{

    // 用来保存当前的每个位置对应的 CellX坐标
    private int cellXs[] = new int[5];
    // 当前有效值 ， 用乤控制保存在的Child ,
    private int cellNum = 0;

    // 拷贝函数
    public void copyFrom(CellXIndexMap mycellsinfo)
    {
        // Copies all five slots, including ones past cellNum.
        cellNum = mycellsinfo.cellNum;
        for (int i = 0; i < 5; i++)
            cellXs[i] = mycellsinfo.cellXs[i];

    }

    public int getCellNum()
    {
        return cellNum;
    }

    public int getIndexByCellX(int cellx)
    {
        int i;
        // Linear search over valid slots only; an unmatched column logs a warning and gives -1.
        for (i = 0; i < cellNum; i++)
            if (cellXs[i] == cellx)
                break;

        if (i == cellNum)
        {
            AppLog.info("IndexCellXMap", " !!!!!warning!!!!!  getIndexByCellx return INVALID_CHILD  cellx: " + cellx + ", mCellNum:" + cellNum);
            return -1;
        } else
        {
            return i;
        }
    }

    // 用来手动重新设定当前的个数 , 相对单个的 增加 删除来说 ， 这个属于大范围的多个控制
    public boolean setCellNum(int cellnum)
    {
        boolean flag = true;
        // Shrinking clamps any column at or past the new count to its last column, e.g. [2,0,1]
        // cut to 2 becomes [1,0].
        if (cellNum > cellnum)
        {
            for (int i = 0; i < cellnum; i++)
                if (cellXs[i] >= cellnum)
                    cellXs[i] = cellnum - 1;

            cellNum = cellnum;
        } else
        if (cellNum < cellnum)
        {
            // Growing gives each new slot its own index as column, e.g. 2 to 4 sets slots 2 and 3
            // to columns 2 and 3; the count must not exceed 5.
            for (int i = cellNum; i < cellnum; i++)
                cellXs[i] = i;

            cellNum = cellnum;
        } else
        {
            // Returns false only when the count is unchanged.
            flag = false;
        }
        return flag;

    }

    public int getLastCellX()
    {
        // Requires cellNum > 0, since it reads slot cellNum - 1.
        return cellXs[cellNum - 1];
    }

    public int getCellXAt(int index)
    {
        // Negative indexes are not checked here.
        if (index >= cellNum)
        {
            AppLog.debug("IndexCellXMap", " warning return the INVALID_CHILD_INDEX !!!Over index:" + index + ", mCellNum:" + cellNum);
            return -1;
        } else
        {
            return cellXs[index];
        }
    }

    public boolean removeCellX(int cellx)
    {
        boolean isRemoved = false;
        int index = getIndexByCellX(cellx);
        if (index != -1)
        {
            if (cellXs[index] == cellNum - 1)
            {
                isRemoved = true;
            } else
            {
                for (int j = 0; j < cellNum; j++)
                    if (cellXs[j] == cellx)
                        cellXs[j] = cellNum - 1;
                    else
                    if (cellXs[j] > cellx)
                        cellXs[j] = cellXs[j] - 1;

                isRemoved = true;
            }
        }
        return isRemoved;

    }

    public void removeLastCell()
    {
        // Finds the slot holding the last column, shifts later slots left and drops one slot, e.g.
        // [2,0,1] becomes [0,1]; the freed slot is zeroed.
        int i = 5;
        for (int k = 0; k < cellNum; k++)
            if (cellXs[k] == cellNum - 1)
                i = k;

        for (; i < cellNum - 1; i++)
            cellXs[i] = cellXs[i + 1];

        cellXs[--cellNum] = 0;
    }

    public void deleteCellX(int i)
    {
        // Removes the slot holding column i and closes the gap among columns: [0,1,2] deleting 1
        // first becomes [0,1,1], then shifts to [0,1].
        int j = 5;
        for (int k = 0; k < cellNum; k++)
            if (cellXs[k] == i)
                j = k;
            else
                if (cellXs[k] > i)
                    cellXs[k] = cellXs[k] - 1;

        cellNum--;
        for (int l = j; l < cellNum; l++)
            cellXs[l] = cellXs[l + 1];

        cellXs[cellNum] = 0;
    }

    public void addCellX(int i)
    {
        // Requires cellNum < 5. The new slot goes at the end with column i and existing columns at
        // or past i move right: [0,1] adding 0 gives [1,2,0].
        cellXs[cellNum] = i;
        for (int j = 0; j < cellNum; j++)
            if (cellXs[j] >= i)
                cellXs[j] = cellXs[j] + 1;

        cellNum++;
    }

    public void moveCellX(int from, int to)
    {
        // Moves one column and shifts those between: [0,1,2,3] moving 3 to 1 gives [0,2,3,1];
        // moving right shifts the in-between columns left instead.
        if (from != to)
            if (to < from)
            {
                for (int k = 0; k < cellNum; k++)
                    if (cellXs[k] >= to && cellXs[k] < from)
                        cellXs[k] = cellXs[k] + 1;
                    else
                    if (cellXs[k] == from)
                        cellXs[k] = to;

            } else
            if (to > from)
            {
                for (int l = 0; l < cellNum; l++)
                    if (cellXs[l] > from && cellXs[l] <= to)
                        cellXs[l] = cellXs[l] - 1;
                    else
                    if (cellXs[l] == from)
                        cellXs[l] = to;

            }
    }

    @Override
    public String toString()
    {
        return (new StringBuilder()).append("CellNum: ").append(cellNum).append(", ").append(cellXs[0]).append(" ").append(cellXs[1]).append(" ").append(cellXs[2]).append(" ").append(cellXs[3]).append(" ").append(cellXs[4]).append(" ").toString();
    }
}
