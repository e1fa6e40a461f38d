/*
 * Persists a list of search terms in SharePrefUtil storage as a count entry plus one entry per
 * position, and reads it back.
 */
package com.fendelia.meiqiao.other.utils;

import android.content.Context;
import android.text.TextUtils;

import com.fendelia.lib.utils.SharePrefUtil;

import java.util.ArrayList;

/**
 * 存储搜索历史
 */

public class SearchHistoryAccessUtil {
    private static final String key_history_size = "key_history_size";
    public static final String key_history = "key_history_";

    /**
     * Writes the size first, then the entries key_history_0, key_history_1 and so on. Entries from
     * an earlier, longer list stay stored but are not read, since accessArray stops at the new
     * size. list must be non-null.
     */
    public static void saveArray(Context context, ArrayList<String> list) {
        SharePrefUtil.put(context, key_history_size, list.size());

        for (int i = 0; i < list.size(); i++) {
            String s = list.get(i);
            SharePrefUtil.put(context, key_history + i,
                    s);
        }
    }

    public static ArrayList<String> accessArray(Context context) {
        int size = SharePrefUtil.getInt(context, key_history_size,
                0);

        ArrayList<String> list = new ArrayList<>();
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                String id = SharePrefUtil.getString(context, key_history + i);
                // Empty entries are skipped, so the result can be shorter than the stored size.
                if (!TextUtils.isEmpty(id)) {
                    list.add(id);
                }

            }
        }

        return list;
    }

    public static void removeArray(Context context) {
        ArrayList<String> list = accessArray(context);
        for (int i = 0; i < list.size(); i++) {
            SharePrefUtil.remove(context, key_history + i);
        }
    }
}
