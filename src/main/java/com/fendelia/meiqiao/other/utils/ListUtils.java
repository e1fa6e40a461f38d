/*
 * Turns server and local data into flat lists of Saunter rows for display. Each product becomes
 * its own TYPE_PRODUCT row tagged with an alternating index. Optional header rows (dresser detail,
 * search count, category image and text) come first. getSaunterList maps server row types to
 * display types and expands product groups, while getVideoList only filters LiveRoom items by
 * their video's category. Each method returns a new ArrayList, never null, and no state is kept
 * between calls.
 */
package com.fendelia.meiqiao.other.utils;

import android.text.TextUtils;

import com.fendelia.meiqiao.bean.Admin;
import com.fendelia.meiqiao.bean.Coupon;
import com.fendelia.meiqiao.bean.LiveRoom;
import com.fendelia.meiqiao.bean.Products;
import com.fendelia.meiqiao.bean.Saunter;
import com.fendelia.meiqiao.bean.SaunterCategory;
import com.fendelia.meiqiao.bean.SaunterDetailBean;
import com.fendelia.meiqiao.bean.Video;
import com.fendelia.meiqiao.bean.business.SearchResultBiz;
import com.fendelia.meiqiao.bean.entity.Favor;

import java.util.ArrayList;
import java.util.List;

public class ListUtils {
    private ListUtils() {

    }
    /**
     * Keeps only rooms whose video is non-null and whose category passes isCategoryEqual, in their
     * original order; a null list element would throw NullPointerException.
     */
    public static List<LiveRoom> getVideoList(List<LiveRoom> list) {
        List<LiveRoom> vList = new ArrayList<LiveRoom>();
        if (list != null && list.size() > 0) {
            for (LiveRoom l : list) {
                Video v = l.getVideo();
                if (v != null) {
                    if (isCategoryEqual(v.getCategory())) {
                        vList.add(l);
                    }
                }
            }
        }
        return vList;
    }



    /**
     * True only for categories 1 through 5, 1000 and 1001; for example 0 or 6 returns false.
     */
    private static boolean isCategoryEqual(int category) {
        if (category == 1000 || category == 1001 || category == 3
                || category == 5 || category == 1 || category == 2  || category == 4 )
            return true;
        else
            return false;
    }

    /**
     * Page 0 with a non-null admin starts the list with one TYPE_DRESSER_DETAIL row holding that
     * admin as its only user, plus sendWord and couponList as passed; other pages hold products
     * only.
     */
    public static List<Saunter> getDresserProduct(List<Products> list,
                                                      Admin admin, List<Coupon> couponList, String sendWord, int index) {
        List<Saunter> sauList = new ArrayList<Saunter>();
        if (index == 0) {
            if (admin != null) {
                Saunter sdBean = new Saunter();
                List<Admin> users = new ArrayList<Admin>();
                users.add(admin);
                sdBean.setUsers(users);
                sdBean.setSendWord(sendWord);
                sdBean.setCouponList(couponList);
                sdBean.setType(Saunter.TYPE_DRESSER_DETAIL);
                sauList.add(sdBean);

            }
        }

        if (list != null && list.size() > 0) {
            // j counts products from 1 within this call, so odd positions get index 0 and even
            // ones get 1: three products give 0, 1, 0. The count restarts every call, so each
            // page's first product gets 0 whatever the previous page ended on.
            int j = 0;
            for (Products products : list) {
                Saunter sdBean = new Saunter();
                sdBean.setProducts(products);
                sdBean.setType(Saunter.TYPE_PRODUCT);
                j++;
                if (j % 2 == 0) {
                    sdBean.setIndex(1);
                } else {
                    sdBean.setIndex(0);
                }
                sauList.add(sdBean);
            }
        }
        return sauList;
    }

    /**
     * Builds the same product rows as getDresserProduct without any header, taking each product
     * from its Favor; a null Favor element would throw NullPointerException.
     */
    public static List<Saunter> getCollectProduct(
            List<Favor> favorList) {
        List<Saunter> sauList = new ArrayList<Saunter>();

        if (favorList != null && favorList.size() > 0) {
            int j = 0;
            for (Favor favor : favorList) {
                Saunter sdBean = new Saunter();
                sdBean.setProducts(favor.getProducts());
                sdBean.setType(Saunter.TYPE_PRODUCT);
                j++;
                if (j % 2 == 0) {
                    sdBean.setIndex(1);
                } else {
                    sdBean.setIndex(0);
                }
                sauList.add(sdBean);
            }
        }
        return sauList;
    }

    /**
     * index用来表示是否为第一页，如果第一页则显示"共搜索到“布局
     *
     * @param searchResultBiz
     * @param index
     * @return
     */
    public static List<Saunter> getSearchProduct(
            SearchResultBiz searchResultBiz, int index) {
        List<Saunter> sauList = new ArrayList<Saunter>();

        // searchResultBiz must be non-null, or this throws NullPointerException.
        List<Products> list = searchResultBiz.getProductList();

        // 显示搜索结果字样
        if (index == -2) {

            // The count row is added only when index is exactly -2 and the product list is
            // non-empty, so an empty result gets no count row; any other index, 0 included, skips
            // it.
            if (list != null && list.size() > 0) {

                Saunter sdBean = new Saunter();
                sdBean.setSearchCount(searchResultBiz
                        .getProductResultCountText());
                sdBean.setType(Saunter.TYPE_SEARCH_COUNT);
                sauList.add(sdBean);
            }

        }

        if (list != null && list.size() > 0) {
            int j = 0;
            for (Products products : list) {
                Saunter sdBean = new Saunter();
                sdBean.setProducts(products);
                sdBean.setType(Saunter.TYPE_PRODUCT);
                j++;
                if (j % 2 == 0) {
                    sdBean.setIndex(1);
                } else {
                    sdBean.setIndex(0);
                }
                sauList.add(sdBean);
            }
        }
        return sauList;
    }

    /**
     * 浏览-ProductType
     * index为页码
     * @param sdBean
     * @param index
     * @return
     */
    public static List<Saunter> getSaunterDetailList(
            SaunterDetailBean sdBean, int index) {
        List<Saunter> sauList = new ArrayList<Saunter>();

        // sdBean must be non-null; a null getData() yields an empty list.
        Saunter saunter = sdBean.getData();

        if (saunter != null) {
            SaunterCategory category = saunter.getProductType();
            if (category != null) {
                // The type is set on the data object itself, which is then added as the image row
                // only when the category has a non-empty image URL; the text row is a separate
                // Saunter sharing the same category, added only for a non-empty description.
                saunter.setType(Saunter.TYPE_IMAGE);

                if (!TextUtils.isEmpty(category.getImageUrl())) {
                    sauList.add(saunter);
                }
                //显示文字
                if (!TextUtils.isEmpty(category.getDesc())) {

                    Saunter s = new Saunter();
                    s.setType(Saunter.TYPE_TEXT);
                    s.setProductType(saunter.getProductType());
                    sauList.add(s);
                }
            }

            // Products are appended even when the category is null, but only when the data object
            // itself is non-null.
            List<Products> list = saunter.getProductList();

            if (list != null && list.size() > 0) {

                if (index == 0) {
                    Saunter anniu = new Saunter();
                    anniu.setType(Saunter.TYPE_SPACE);
                }
                int j = 0;
                for (Products products : list) {
                    Saunter sdB = new Saunter();
                    sdB.setProducts(products);
                    sdB.setType(Saunter.TYPE_PRODUCT);
                    j++;
                    if (j % 2 == 0) {
                        sdB.setIndex(1);
                    } else {
                        sdB.setIndex(0);
                    }
                    sauList.add(sdB);
                }
            }
        }
        return sauList;
    }

    /**
     * 转换数据
     *
     * @param list
     * @return
     */
    public static List<Saunter> getSaunterList(List<Saunter> list) {
        List<Saunter> sauList = new ArrayList<Saunter>();

        if (list != null && list.size() > 0) {

            // 前一组产品的数量，决定下部banner的样式
            int k = 0;

            // Banner, category, more and dresser items are re-typed in place on the input objects,
            // even when they are then skipped for missing content, and are added themselves. A
            // product group is replaced by one row per product, and any other type is dropped.
            for (Saunter saunterBean : list) {

                switch (saunterBean.getType()) {
                    // 上部的banner
                    case Saunter.SERVER_TYPE_BANNER:
                        saunterBean.setType(Saunter.TYPE_BANNER);
                        if (saunterBean.getBannerList() != null
                                && saunterBean.getBannerList().size() > 0) {
                            sauList.add(saunterBean);
                        }
                        break;
                    // 上部的产品种类
                    case Saunter.SERVER_TYPE_CATEGORY:
                        saunterBean.setType(Saunter.TYPE_IMAGE);
                        if (saunterBean.getProductType() != null) {
                            sauList.add(saunterBean);
                        }

                        break;
                    // 两个产品
                    case Saunter.SERVER_TYPE_PRODUCT:
                        List<Products> proList = saunterBean.getProductList();
                        if (proList != null && proList.size() > 0) {
                            int j = 0;
                            for (Products products : proList) {
                                Saunter sBean = new Saunter();
                                sBean.setProducts(products);
                                sBean.setType(Saunter.TYPE_PRODUCT);
                                j++;
                                if (j % 2 == 0) {
                                    sBean.setIndex(1);
                                } else {
                                    sBean.setIndex(0);
                                }
                                sauList.add(sBean);
                                // k ends equal to the size of the last non-empty product group,
                                // since it is set to j after each product; an empty group leaves k
                                // unchanged.
                                k = j;
                            }
                        }
                        break;
                    // 下部的banner
                    case Saunter.SERVER_TYPE_MORE:

                        // The parity of k picks the layout: after a group of 3 products k is 3,
                        // giving TYPE_MORE_V; after 2 products, or with no group since the last
                        // MORE item, k is even, giving TYPE_MORE_H.
                        if (k % 2 == 0) {
                            saunterBean.setType(Saunter.TYPE_MORE_H);
                        } else {
                            saunterBean.setType(Saunter.TYPE_MORE_V);
                        }
                        if (saunterBean.getMore() != null) {
                            sauList.add(saunterBean);
                        }
                        // Reset so the next MORE item reflects only products that come after this
                        // one, even when this one was dropped for a null getMore().
                        k = 0;
                        break;
                    case Saunter.SERVER_TYPE_DRESSER:
                        // Dresser rows are kept only when they have at least one user.
                        saunterBean.setType(Saunter.TYPE_DRESSER);
                        if (saunterBean.getUsers() != null
                                && saunterBean.getUsers().size() > 0) {
                            sauList.add(saunterBean);
                        }
                        break;

                    default:
                        break;
                }

            }
        }
        return sauList;
    }

}
