/*
 * Holds the current playlist as a singleton and works out which item comes after or before a given
 * one under a play mode. setPlayerItems copies the elements into an internal ArrayList.
 * findNextItem and findPreviousItem locate the item with indexOf and then step, wrap, pick at
 * random or stay put. They return null when nothing should play. isFirstItem and isLastItem report
 * the item's position. All four queries treat a missing or empty list, or a null item, as invalid.
 */
package com.obdera.dlplayer.util;

import com.obdera.dlplayer.domain.PlayerItem;
import com.obdera.player.PlayerLog;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 管理播放列表的数据
 */
public class PlayerListManager {

    private static final String TAG = "PlayerListManager";
    private List<PlayerItem> playerItems;
    private static PlayerListManager instance;

    public static PlayerListManager getInstance() {
        if (instance == null) {
            synchronized (PlayerListManager.class) {
                if (instance == null) {
                    instance = new PlayerListManager();
                }
            }
        }
        return instance;

    }

    /**
     * Copies the elements rather than keeping the caller's list. Passing the internal list itself
     * skips the clear, which would otherwise empty the source before the copy. A null argument
     * makes addAll throw.
     */
    public void setPlayerItems(List<PlayerItem> items) {
        if (playerItems == null) {
            playerItems = new ArrayList<>();
        }
        if (playerItems != null && playerItems != items) {
            clearItems();
            playerItems.addAll(items);
        }
    }

    public List<PlayerItem> getPlayerItems() {
        return playerItems;
    }
    /**
     * 找到下一个播放的条目
     */
    public PlayerItem findNextItem(PlayerItem item, int playType) {
        if (isInvalidItem(item)) {
            PlayerLog.warn(TAG, "findNextMediaFile mPlayerItemList is null,retrun!");
            return null;
        }
        int listSize = playerItems.size();
        // indexOf matches by equals and gives -1 for an item not in the list. With more than one
        // item, both mode 1 and the default mode then turn -1 into 0, the first item.
        int position = playerItems.indexOf(item);
        switch (playType) {
            // Example with 3 items at index 2: mode 1 wraps to 0, while the default mode returns
            // null because 2 is the last index.
            case 1:
                //列表循环
                if (listSize <= 1) {
                    position = -1;
                } else if (position == listSize - 1) {
                    position = 0;
                } else {
                    position = position + 1;
                }
                break;
            case 3:
                // Any index from 0 to size-1 can come up, including the current item.
                position = new Random().nextInt(playerItems.size());
                break;
            // Keeps the index, so the same item is returned, or null if it is not in the list.
            case 4:
                //保持当前位置
                break;
            default:
                // Steps forward without wrapping. A one-item list, or the last item, gives null.
                if (listSize <= 1 || position == listSize - 1) {
                    position = -1;
                } else {
                    position = position + 1;
                }
                break;
        }
        PlayerLog.info(TAG, "findNextMediaFile finalPosition: " + position + "/" + listSize);
        if (position <= -1) { //不进行播放
            return null;
        }
        return playerItems.get(position);
    }

    public PlayerItem findPreviousItem(PlayerItem item, int playType) {
        if (isInvalidItem(item)) {
            PlayerLog.warn(TAG, "findPreMediaFile mPlayerItemList is null,retrun!");
            return null;
        }
        int listSize = playerItems.size();
        int position = playerItems.indexOf(item);
        // Mirror of findNextItem, with mode 1 wrapping index 0 to the last. An absent item (-1)
        // steps to -2 in both mode 1 and the default mode, so the result is null.
        switch (playType) {
            case 1:
                //列表循环
                if (listSize <= 1) {
                    position = -1;
                } else if (position == 0) {
                    position = listSize - 1;
                } else {
                    position = position - 1;
                }
                break;
            case 3:
                position = new Random().nextInt(playerItems.size());
                break;
            case 4:
                //保持当前位置
                break;
            default:
                if (listSize <= 1 || position == 0) {
                    position = -1;
                } else {
                    position = position - 1;
                }
                break;
        }
        PlayerLog.info(TAG, "findPreMediaFile finalPosition: " + position + "/" + listSize);
        if (position <= -1) { //不进行播放
            return null;
        }
        return playerItems.get(position);
    }

    /**
     * 是否是最后一个条目
     */
    public boolean isLastItem(PlayerItem item) {
        // An invalid list or null item counts as last. An absent item gives -1 + 1 = 0, which
        // never equals the non-zero size, so the result is false.
        if (isInvalidItem(item)) {
            PlayerLog.warn(TAG, "isLastPlayerItem mPlayerItemList is null,retrun!");
            return true;
        }
        int listSize = playerItems.size();
        int position = playerItems.indexOf(item);
        boolean isLastPlayerItem = (position + 1) == listSize;
        PlayerLog.info(TAG, "isLastPlayerItem: " + isLastPlayerItem);
        return isLastPlayerItem;
    }

    public boolean isFirstItem(PlayerItem item) {
        // Also true when invalid. An absent item gives false.
        if (isInvalidItem(item)) {
            PlayerLog.warn(TAG, "isFirstPlayerItem mPlayerItemList is null,retrun!");
            return true;
        }
        int position = playerItems.indexOf(item);
        boolean isFirstPlayerItem = position == 0;
        PlayerLog.info(TAG, "isFirstPlayerItem: " + isFirstPlayerItem);
        return isFirstPlayerItem;
    }

    public void clearItems() {
        if (playerItems != null) {
            PlayerLog.info(TAG, "mPlayerItemList clear");
            playerItems.clear();
        }
    }

    /**
     * Shared guard for all four queries.
     */
    private boolean isInvalidItem(PlayerItem item) {
        return playerItems == null
                || playerItems.size() <= 0
                || item == null;
    }


}
