/*
 * Binds a list of Video items into rows of a refreshable RecyclerView and routes taps to the
 * OnOperateListener passed to the constructor. RefreshAdapter asks getMainViewHolder for one
 * LiveHolder per row. bindView fills the thumbnail, title and hit count, and stores the row
 * position as a tag on both the row and the share label. onClick reads that tag back to find the
 * Video, then picks the listener call by which view was hit and by the video's category.
 */
package com.fendelia.meiqiao.cooker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fendelia.lib.widget.rv.RecyclerHolder;
import com.fendelia.lib.widget.rv.RefreshAdapter;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.Video;
import com.fendelia.meiqiao.controller.fragment.TalentLiveListFragment.OnOperateListener;

/**
 * 达人的直播列表：每行一个视频，点击按类别交给 TalentLiveListFragment（直播与回放先查播放信息，预告弹预告，视频进详情），分享同样交给它
 */
public class TalentLiveAdapter extends RefreshAdapter<OnOperateListener> {

    public TalentLiveAdapter(OnOperateListener listener) {
        super(listener);
    }

    @Override
    protected RecyclerHolder getMainViewHolder(ViewGroup parent, int viewType) {
        return new LiveHolder(parent);
    }

    class LiveHolder extends SimpleViewHolder<Video> implements View.OnClickListener {
        ImageView ivThumbnail;
        TextView tvTitle, tvHits, tvShare;

        LiveHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video, parent, false));
            ivThumbnail = fv(R.id.ib_thumbnail);
            tvTitle = fv(R.id.tv_video_title);
            tvHits = fv(R.id.tv_hits);
            tvShare = fv(R.id.tv_share);
            // The row and the share label use this one listener, and onClick tells them apart by
            // view id, so a share tap is handled before any category branch is checked.
            itemView.setOnClickListener(this);
            tvShare.setOnClickListener(this);
        }

        @Override
        public void bindView(int position) {
            Video video = getItemData(position);
            ImageLoader.getInstance().displayImage(video.getPicUrl(), ivThumbnail);
            tvTitle.setText(video.getTitle());
            tvHits.setText(video.getHitsCountText());
            // Tags are rewritten on every bind because holders are recycled, and onClick depends
            // on them to find the item the row currently shows.
            itemView.setTag(position);
            tvShare.setTag(position);
        }

        @Override
        public void onClick(View v) {
            Video video = getItemData((Integer) v.getTag());
            if (v.getId() == R.id.tv_share) {
                listener.notifyShare(video);
            } else if (video.getCategory() == Video.CAT_FORECAST) {
                listener.notifyForecast(video);
            } else if (video.getCategory() == Video.CAT_LIVE || video.getCategory() == Video.CAT_PLAYBACK) {
                listener.startLiveDetailActivity(video);
            } else {
                listener.startVideoDetailActivity(video);
            }
        }
    }
}
