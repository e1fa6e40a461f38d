package com.fendelia.meiqiao.bean.entity;

/**
 * 分享
 */
public class Share implements IEntity {
    //share_url	string	是	分享url
    //pic_url	string	是	分享图片
    //title	string	是	标题
    //detail	string	是	分享描述

    public String share_url;
    /**
     * performShare passes these fields; share_url is passed twice, as the link and as a later url
     * argument.
     */
    public String pic_url;
    public String title;
    public String detail;

}
