/*
 * Binds a talent's live rooms to rows of item_talent_video, reading everything from each room's
 * Video. The cover is loaded asynchronously by Universal Image Loader, while the title, view count
 * and reserved label are set as text. Every row uses this one layout whatever the view type.
 */
package com.fendelia.meiqiao.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.base.adapter.MultiItemTypeAdapter;
import com.fendelia.meiqiao.base.adapter.ViewHolder;
import com.fendelia.meiqiao.bean.LiveRoom;
import com.fendelia.meiqiao.bean.Video;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 达人的视频列表：封面、标题、观看数
 */
public class TalentVideoAdapter extends MultiItemTypeAdapter<LiveRoom> {

    public TalentVideoAdapter(Context context, List<LiveRoom> datas) {
        super(context, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_talent_video, parent, false));
    }

    @Override
    protected void convert(ViewHolder holder, LiveRoom liveRoom, int position) {
        // Every room is expected to carry a Video; a null one would throw on the next line.
        Video video = liveRoom.getVideo();
        ImageLoader.getInstance().displayImage(video.getPicUrl(),
                (ImageView) holder.itemView.findViewById(R.id.ivVideoCover));
        holder.setText(R.id.tvVideoTitle, video.getTitle());
        holder.setText(R.id.tvHits, video.getHitsCountText());
        // 预告显示是否已预约
        holder.setText(R.id.tvReserved, video.getIsReserved() == 1 ? "已预约" : "");
    }
}
