/*
 * BaseBiz reply that carries a single User object in its user field.
 */
package com.fendelia.meiqiao.bean.business;

import com.fendelia.meiqiao.bean.entity.User;

public class MyInfo extends BaseBiz {
    public User user;

}
