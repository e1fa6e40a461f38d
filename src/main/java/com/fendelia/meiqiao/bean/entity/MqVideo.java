package com.fendelia.meiqiao.bean.entity;

/**
 * One video entry; category separates live, playback, forecast, plain video and guide entries.
 */
public class MqVideo implements IEntity {

    /**
     * Video, 视频
     */
    //id	int	是	录播 id
    public int id;
    //video_id	string	是	录播视频 id（用于统计）
    public String video_id;
    //title	string	是	录播标题
    public String title;
    //desc	string	是	录播描述
    public String desc;
    //pic_url	string	是	录播图片
    public String pic_url;
    //category	int	是	直播类别（见本表下方常量）
    public
    @Category
    int category;
    //downstream_url	string	是	录播下传流地址（用于播放）
    public String downstream_url;
    //upstream_url	string	是	录播上传流地址（用于上传）如果是用户的录播列表才有这个字段
    public String upstream_url;
    //playback_url	string	是	录播地址
    public String playback_url;
    //playback_invalid_msg	string	是	录播地址失效提示文案
    public String playback_invalid_msg;
    //like_count_text	string	是	点赞数文案
    public String like_count_text;
    //hits_count_text	string	是	点击数文案
    public String hits_count_text;
    //favor_count_text	string	是	毛豆数文案
    public String favor_count_text;
    //comment_count_text	string	是	评论数文案
    public String comment_count_text;
    //notice	string	是	直播间的行情信息快讯
    public String notice;
    //duration	int	是	直播时长，单位秒
    public int duration;
    //duration_text	string	是	直播时长文案
    public String duration_text;
    //favor_count	int	是	毛豆数
    public int favor_count;
    //like_count	int	是	点赞数
    public int like_count;
    //hits_count	int	是	点击数
    public int hits_count;
    //comment_count	int	是	评论数
    public int comment_count;
    //showtime	int	是	播放/预约时间（当前时间戳+播放时长）
    public long showtime;
    //is_reserved	int	是	分享时该值表明用户是否已经预约过，1：已预约 0：未预约
    public
    @IsReserved
    int is_reserved;
    public String marker;

    /**
     * Allowed values for category; this plain annotation only documents them and checks nothing.
     */
    public @interface Category {
        public static final int CAT_LIVE = 1;    //直播
        public static final int CAT_PLAYBACK = 2;  //回放
        public static final int CAT_FORECAST = 3;  //预告
        public static final int CAT_VIDEO = 4;   //视频

        public static final int CAT_GUIDE = 5;  //引导视频
    }

    /**
     * Values for is_reserved: 1 when the user has already reserved, 0 otherwise.
     */
    public @interface IsReserved {
        public static final int no = 0;
        public static final int yes = 1;
    }
}
