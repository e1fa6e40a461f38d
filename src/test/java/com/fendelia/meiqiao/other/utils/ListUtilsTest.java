/*
 * Parses JSON replies with Gson into the app's beans, then checks how ListUtils turns them into
 * list rows. One test checks which video entries are kept, and the other checks how product rows
 * are typed and given column indexes on the first and later pages.
 */
package com.fendelia.meiqiao.other.utils;

import com.fendelia.meiqiao.bean.Admin;
import com.fendelia.meiqiao.bean.LiveRoom;
import com.fendelia.meiqiao.bean.ProductsBean;
import com.fendelia.meiqiao.bean.Saunter;
import com.fendelia.meiqiao.bean.business.VideoListBiz;
import com.google.gson.Gson;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;

/**
 * Replies parsed by Gson become list rows.
 */
@RunWith(RobolectricTestRunner.class)
public class ListUtilsTest {
    private final Gson gson = new Gson();

    @Test
    public void videoRowsKeepOnlyKnownCategories() {
        // Of the four entries, those with category 1 and 1000 are kept. The category 9 entry and
        // the admin-only entry are dropped, and lid is parsed alongside them.
        VideoListBiz biz = gson.fromJson("{\"status\":0,\"lid\":5,\"video_infos\":["
                + "{\"video\":{\"id\":1,\"category\":1}},{\"video\":{\"id\":2,\"category\":9}},"
                + "{\"admin\":{\"id\":3}},{\"video\":{\"id\":4,\"category\":1000}}]}", VideoListBiz.class);
        List<LiveRoom> rows = ListUtils.getVideoList(biz.getVideoInfos());
        assertEquals(2, rows.size());
        assertEquals(1, rows.get(0).getVideo().getId());
        assertEquals(4, rows.get(1).getVideo().getId());
        assertEquals(5, biz.getLid());
    }

    @Test
    public void productRowsGetTalentHeaderOnFirstPageAndAlternateColumns() {
        ProductsBean bean = gson.fromJson("{\"products\":[{\"id\":1},{\"id\":2},{\"id\":3}]}", ProductsBean.class);
        Admin admin = new Admin();
        // Page 0 with three products gives four rows: a header of type 102, then product rows
        // whose index alternates 0, 1, 0.
        List<Saunter> first = ListUtils.getDresserProduct(bean.getProductsList(), admin, null, "hi", 0);
        assertEquals(4, first.size());
        assertEquals(102, first.get(0).getType());
        assertEquals(2, first.get(1).getType());
        assertEquals(0, first.get(1).getIndex());
        assertEquals(1, first.get(2).getIndex());
        assertEquals(0, first.get(3).getIndex());

        // Page 1 gives only the three product rows, with no header.
        assertEquals(3, ListUtils.getDresserProduct(bean.getProductsList(), admin, null, "hi", 1).size());
    }
}
