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
 * TEMP (issue 6): the smallest video list row (cover, title, hits) the favourites' video tab needs;
 * the video issue writes the real adapter.
 */
public class VideoAdapter extends MultiItemTypeAdapter<LiveRoom> {

    public VideoAdapter(Context context, List<LiveRoom> datas) {
        super(context, datas);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.item_talent_video, parent, false));
    }

    @Override
    protected void convert(ViewHolder holder, LiveRoom liveRoom, int position) {
        Video video = liveRoom.getVideo();
        ImageLoader.getInstance().displayImage(video.getPicUrl(),
                (ImageView) holder.itemView.findViewById(R.id.ivVideoCover));
        holder.setText(R.id.tvVideoTitle, video.getTitle());
        holder.setText(R.id.tvHits, video.getHitsCountText());
    }
}
