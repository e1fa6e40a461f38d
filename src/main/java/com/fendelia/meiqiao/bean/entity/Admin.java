package com.fendelia.meiqiao.bean.entity;

/**
 * Anchor profile; is_cared and gender are 0/1 ints, not booleans.
 */
public class Admin implements IEntity {
    //Admin, 主播信息
    public int id;
    //name	string	是	主播昵称
    public String name;
    //desc	string	是	主播标签
    public String desc;
    //live_count_text	string	是	开播数量文案
    public String live_count_text;
    //fans_count_text	string	是	粉丝数量文案
    public String fans_count_text;
    //is_cared	int	是	是否已关注 1是 0否
    public int is_cared;
    //gender	int	是	主播性别 1男 0女
    public int gender;
    //avatar_url	string	是	主播头像
    public String avatar_url;
}
