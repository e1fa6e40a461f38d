/*
 * Turns the playback list into two kinds of holders on top of RefreshAdapter: a banner carousel
 * and room rows. Banner taps redirect through TapRedirect, and plain video rows open their detail
 * page. Share, live, playback and forecast taps, as well as the carousel's swipe state, are
 * reported to the OnOperateListener given to the constructor. Room rows use item_video_playback
 * for the video type and item_video for every other type, which is why some of their views are
 * null-checked.
 */
package com.fendelia.meiqiao.cooker.adapter;

import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fendelia.lib.widget.banner.AdsBanner;
import com.fendelia.lib.widget.rv.RecyclerHolder;
import com.fendelia.lib.widget.rv.RefreshAdapter;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.LiveRoom;
import com.fendelia.meiqiao.bean.Video;
import com.fendelia.meiqiao.bean.entity.Banner;
import com.fendelia.meiqiao.controller.activity.VideoDetailActivity;
import com.fendelia.meiqiao.controller.fragment.PlaybackFragment.OnOperateListener;
import com.fendelia.meiqiao.other.interaction.TapRedirect;

import java.util.ArrayList;
import java.util.List;

/**
 * 往期列表：横幅行(0)与直播(1)、回放(2)、预告(3)、视频(4)行，行的点击与分享交给 PlaybackFragment
 */
public class PlaybackAdapter extends RefreshAdapter<OnOperateListener> {

    public PlaybackAdapter(OnOperateListener listener) {
        super(listener);
    }

    @Override
    protected RecyclerHolder getMainViewHolder(ViewGroup parent, int viewType) {
        // The banner type gets the carousel holder. Every other type becomes a room row, whose
        // layout depends only on whether the type is the video one.
        return viewType == VideoAdapter.it_banner ? new BannerHolder(parent)
                : new RoomHolder(parent, viewType == VideoAdapter.it_video ? R.layout.item_video_playback : R.layout.item_video);
    }

    class BannerHolder extends SimpleViewHolder<ArrayList<Banner>> {
        AdsBanner adsBanner;

        BannerHolder(ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_banner, parent, false));
            adsBanner = fv(R.id.iv_banner);
            // The holder is kept out of recycling, so its AdsBanner and the pager listener added
            // below stay with this row.
            setIsRecyclable(false);
            adsBanner.getViewPager().addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    // Reports drag and settle states so the listener knows when the carousel is
                    // being swiped.
                    listener.notifyPageScrollStateChanged(state);
                }
            });
        }

        @Override
        public void bindView(int position) {
            ArrayList<Banner> banners = getItemData(position);
            List<View> views = new ArrayList<>();
            for (final Banner banner : banners) {
                ImageView iv = new ImageView(itemView.getContext());
                iv.setScaleType(ImageView.ScaleType.FIT_XY);
                ImageLoader.getInstance().displayImage(banner.getPicUrl(), iv);
                iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A banner whose action is 0 is shown but does nothing when tapped.
                        if (banner.getAction() != 0) {
                            TapRedirect.redirect(context, banner);
                        }
                    }
                });
                views.add(iv);
            }
            adsBanner.setViews(views);
            // Pages are rebuilt on each bind, and the carousel restarts at the first one.
            adsBanner.setCurrentItem(0);
        }
    }

    class RoomHolder extends SimpleViewHolder<LiveRoom> implements View.OnClickListener {
        ImageView ivThumbnail;
        TextView tvTitle, tvHits, tvShare;

        RoomHolder(ViewGroup parent, int layout) {
            super(LayoutInflater.from(parent.getContext()).inflate(layout, parent, false));
            ivThumbnail = fv(R.id.ib_thumbnail);
            tvTitle = fv(R.id.tv_video_title);
            tvHits = fv(R.id.tv_hits);
            tvShare = fv(R.id.tv_share);
            itemView.setOnClickListener(this);
            // Either layout may lack tv_share or ib_thumbnail, hence the null checks. Title and
            // hits are used unchecked, so both layouts must have them.
            if (tvShare != null) {
                tvShare.setOnClickListener(this);
            }
        }

        @Override
        public void bindView(int position) {
            Video video = ((LiveRoom) getItemData(position)).getVideo();
            if (ivThumbnail != null) {
                ImageLoader.getInstance().displayImage(video.getPicUrl(), ivThumbnail);
            }
            tvTitle.setText(video.getTitle());
            tvHits.setText(video.getHitsCountText());
            // The bound position is stored on the row and on the share view so onClick can find
            // the room again; a click uses the position from the last bind.
            itemView.setTag(position);
            if (tvShare != null) {
                tvShare.setTag(position);
            }
        }

        @Override
        public void onClick(View v) {
            LiveRoom room = getItemData((Integer) v.getTag());
            Video video = room.getVideo();
            // Share is checked first, so a share tap never opens the room. Other taps dispatch by
            // category: live passes only the Video, while playback and forecast pass the whole
            // room.
            if (v.getId() == R.id.tv_share) {
                listener.notifyShare(room);
            } else if (video.getCategory() == Video.CAT_LIVE) {
                listener.notifyEnterLive(video);
            } else if (video.getCategory() == Video.CAT_PLAYBACK) {
                listener.notifyEnterPlayback(room);
            } else if (video.getCategory() == Video.CAT_FORECAST) {
                listener.notifyForecast(room);
            } else {
                // Any remaining category, such as a plain video, opens VideoDetailActivity with
                // the video's id and video id.
                v.getContext().startActivity(VideoDetailActivity.createIntent(v.getContext(), video.getId(), video.getVideoId()));
            }
        }
    }
}
