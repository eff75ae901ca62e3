/*
 * Sorts the drawer items by title and lays them out page by page into a grid of
 * GridSizeConfig.itemsPerRow by rowsPerPage cells. Along the way it drops duplicates of the same
 * component that sit next to each other. Duplicates are removed from the drawer list and deleted
 * from the "drawer" table, then the positions of the remaining items are saved asynchronously.
 */
package unnamed;

import com.zenrorio.launcher.LauncherApp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;

public class DrawerArranger {

    /**
     * Steps back over items of type 2. Indexes 0 and above are looked at, so the item at
     * index 0 can be returned.
     */
    private static ItemInfo findPrevItem(int index, LinkedList<ItemInfo> items){

        ItemInfo item = null;
        if (index-1>=0){

            item = items.get(index-1);
            // items of type 2 are skipped, look further back
            if (item.itemType == 2){
                item = findPrevItem(index-1,items);
            }
        }

        return item;
    }

    public static void arrangeDrawer(){

        LinkedList<ItemInfo> itemInfos = new LinkedList<>();

        itemInfos.addAll(ItemInfoHelper.getDrawerItems());

        // Sorting puts equal titles side by side; duplicates are only found when they end up next
        // to each other.
        Collections.sort(itemInfos, AppComparators.byLabel);

        int size = itemInfos.size();
        int page = 0;
        ArrayList<ItemInfo> deleteItems = new ArrayList<>();
        // At most 30 pages are filled; items beyond that keep their old screen and cell values.
        for (int i=0; page<30&&i<size; ++page){

            for(int row=0; row<GridSizeConfig.rowsPerPage&&i<size; ++row){

                int column=0;
                for(; column<GridSizeConfig.itemsPerRow&&i<size; ++column, ++i){
                    ItemInfo itemInfo = itemInfos.get(i);

                    ItemInfo prev = findPrevItem(i,itemInfos);

                    // A duplicate takes no cell: with A, A2, B where A2 matches A, A gets column
                    // 0, A2 is marked for deletion, and B gets column 1. prev is not recomputed,
                    // so a run of matches is all compared with the first item.
                    while (prev!=null&&prev.isSameComponent(itemInfo)){
                        deleteItems.add(itemInfo);
                        if (++i<size) {
                            itemInfo = itemInfos.get(i);
                        } else {
                            // If the list ends on duplicates, the last one still receives this
                            // cell before being deleted.
                            break;
                        }
                    }
                    itemInfo.screen = page;
                    itemInfo.cellX = column;
                    itemInfo.cellY = row;
                }
            }
        }

        ItemInfoHelper.getDrawerItems().removeAll(deleteItems);
        for(ItemInfo deleteItem : deleteItems){

            ItemDatabase.deleteItem(LauncherApp.getInstance(),"drawer",deleteItem);
        }

        ItemDatabase.updateItemsAsync(LauncherApp.getInstance(),"drawer",ItemInfoHelper.getDrawerItems());
    }
}
