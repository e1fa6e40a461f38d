/*
 * BaseBiz reply adding one display string, count_desc, and no other fields.
 */
package com.fendelia.meiqiao.bean.business;

public class WishCountBiz extends BaseBiz {

    public String count_desc;
}
