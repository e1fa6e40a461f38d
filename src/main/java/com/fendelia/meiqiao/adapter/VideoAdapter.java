/*
 * Builds the live-room list from one List<LiveRoom> in which two Video categories act as special
 * rows: a banner carousel and a search-result count line. Every other category becomes an ordinary
 * room row. getItemViewType turns the category into a view type, onCreateViewHolder turns that
 * type into a layout, and convert branches on the category again, so all three must stay in step.
 * Room rows load the thumbnail, marker image and admin avatar asynchronously through Universal
 * Image Loader.
 */
package com.fendelia.meiqiao.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fendelia.lib.widget.banner.AdsBanner;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.base.adapter.MultiItemTypeAdapter;
import com.fendelia.meiqiao.base.adapter.ViewHolder;
import com.fendelia.meiqiao.bean.Admin;
import com.fendelia.meiqiao.bean.LiveRoom;
import com.fendelia.meiqiao.bean.Video;
import com.fendelia.meiqiao.bean.entity.Banner;
import com.fendelia.meiqiao.other.interaction.TapRedirect;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间列表：横幅行（类别 1000）、搜索结果数行（类别 1001）和直播间行（直播、回放、预告、视频）
 */
public class VideoAdapter extends MultiItemTypeAdapter<LiveRoom> {
    /**
     * Shared view type for every ordinary category. It must not equal CAT_BANNER or
     * CAT_SEARCH_COUNT, because those values are used directly as view types.
     */
    private static final int TYPE_ROOM = 0;

    public VideoAdapter(Context context, List<LiveRoom> datas) {
        super(context, datas);
    }

    @Override
    public int getItemViewType(int position) {
        // Special categories pass through unchanged, so 1000 stays 1000. Any other category, such
        // as a forecast, collapses to TYPE_ROOM, so those rows share recycled item_video holders.
        int category = mDatas.get(position).getVideo().getCategory();
        return category == Video.CAT_BANNER || category == Video.CAT_SEARCH_COUNT ? category : TYPE_ROOM;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == Video.CAT_BANNER ? R.layout.item_banner
                : viewType == Video.CAT_SEARCH_COUNT ? R.layout.item_search_count : R.layout.item_video;
        return new ViewHolder(LayoutInflater.from(mContext).inflate(layout, parent, false));
    }

    @Override
    protected void convert(ViewHolder holder, LiveRoom liveRoom, int position) {
        Video video = liveRoom.getVideo();
        // Banner rows rebuild their page views on every bind and jump back to the first page.
        if (video.getCategory() == Video.CAT_BANNER) {
            AdsBanner adsBanner = (AdsBanner) holder.itemView.findViewById(R.id.iv_banner);
            adsBanner.setViews(getBannerViews(liveRoom.getBanners()));
            adsBanner.setCurrentItem(0);
        } else if (video.getCategory() == Video.CAT_SEARCH_COUNT) {
            holder.setText(R.id.tv_search_count, liveRoom.getSearchCount());
        } else {
            // Thumbnail, marker and avatar images arrive later through the loader; the text fields
            // are set at once.
            ImageLoader.getInstance().displayImage(video.getPicUrl(), (ImageView) holder.itemView.findViewById(R.id.ib_thumbnail));
            holder.setText(R.id.tv_video_title, video.getTitle());
            // 标签：http 地址是图片，其它是文字
            final View mark = holder.itemView.findViewById(R.id.item_mark);
            // The marker must be non-null. A value starting with http is treated as an image URL;
            // anything else is shown as label text.
            boolean markIsImage = video.getMarker().startsWith("http");
            holder.setText(R.id.item_mark, markIsImage ? "" : video.getMarker());
            // Clearing the background first keeps a recycled row from showing the previous row's
            // marker image while the new one loads.
            mark.setBackgroundDrawable(null);
            final String markerUrl = video.getMarker();
            // The URL is stored on the view so the async callback can tell whether this row still
            // shows the same marker. If the row was rebound to marker B before marker A finished
            // loading, the tag holds B and A's bitmap is dropped.
            mark.setTag(R.id.item_mark, markerUrl);
            if (markIsImage) {
                ImageLoader.getInstance().loadImage(markerUrl, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        if (markerUrl.equals(mark.getTag(R.id.item_mark))) {
                            mark.setBackgroundDrawable(new BitmapDrawable(loadedImage));
                        }
                    }
                });
            }
            holder.setText(R.id.tv_hits, video.getHitsCountText());
            holder.setText(R.id.tv_comment, video.getCommentCountText());
            // 预告显示开播时间和是否已预约，其它显示快讯
            holder.setText(R.id.tv_forecast_info, video.getCategory() != Video.CAT_FORECAST ? video.getNotice()
                    : video.getShowTimeText() + (video.getIsReserved() == 1 ? " 已预约" : ""));
            Admin admin = liveRoom.getAdmin();
            if (admin != null) {
                ImageLoader.getInstance().displayImage(admin.getAvatarUrl(), (ImageView) holder.itemView.findViewById(R.id.ib_user));
                holder.setText(R.id.tv_actor_name, admin.getName());
                holder.setText(R.id.tv_title_or_introduction, admin.getDesc());
            }
        }
    }

    /**
     * 每张横幅一页，点击按横幅的动作跳转
     */
    private List<View> getBannerViews(List<Banner> banners) {
        List<View> views = new ArrayList<>();
        // Creates one FIT_XY ImageView per banner, so an empty list yields no pages. Each banner
        // is captured final, so every page's click redirects with its own banner.
        for (final Banner banner : banners) {
            ImageView iv = new ImageView(mContext);
            iv.setScaleType(ImageView.ScaleType.FIT_XY);
            ImageLoader.getInstance().displayImage(banner.getPicUrl(), iv);
            iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    TapRedirect.redirect(mContext, banner);
                }
            });
            views.add(iv);
        }
        return views;
    }
}
