/*
 * Shows the user's favorited videos for MyFavorActivity as a refreshable list. loadDataAsync asks
 * the host to load with the current lid, and the host passes the MyFavorBiz back through
 * updateData. cookData then turns each Favor into a row for FavorAdapter and records the
 * response's lid for the next load. The host can also hide the LoadingHolder or switch it to the
 * empty-state text. Rows are drawn by VideoViewHolder, which loads the thumbnail asynchronously
 * and opens the detail screen on tap for categories 2 and 4.
 */
package com.fendelia.meiqiao.controller.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.fendelia.lib.base.fragment.RefreshFragment;
import com.fendelia.lib.widget.rv.MultiTypeAdapter;
import com.fendelia.lib.widget.rv.OnRefreshListener;
import com.fendelia.lib.widget.rv.RecyclerHolder;
import com.fendelia.lib.widget.rv.RefreshAdapter;
import com.fendelia.lib.widget.rv.TypeData;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.business.MyFavorBiz;
import com.fendelia.meiqiao.bean.entity.Favor;
import com.fendelia.meiqiao.bean.LiveRoom;
import com.fendelia.meiqiao.controller.activity.MyFavorActivity;
import com.fendelia.meiqiao.controller.activity.VideoDetailActivity;
import com.fendelia.meiqiao.cooker.holder.LoadingHolder;

import java.util.ArrayList;

public class MyFavorFragment extends RefreshFragment<MyFavorActivity> {


    private FavorAdapter favorAdapter;
    private LoadingHolder loadingHolder;
    private MyFavorBiz myFavorBiz;

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        loadingHolder = new LoadingHolder();
        loadingHolder.setup(rootView);
        // Reuses an adapter already attached to the RecyclerView; a new FavorAdapter is created
        // and attached only when none is set.
        favorAdapter = (FavorAdapter) recyclerView.getAdapter();
        if(favorAdapter==null){
            favorAdapter = new FavorAdapter(new SimpleRefreshListener());
            setRecyclerAdapter(favorAdapter);
        }
        loadDataAsync(0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_myfavor, container, false);
        return rootView;
    }

    @Override
    public void cookData() {
        // Stored before the rows are built, so the next loadDataAsync passes this response's lid
        // to the host.
        lid = myFavorBiz.getLid();
        ArrayList<TypeData> datas = new ArrayList<>();
        for (Favor favor : myFavorBiz.getFavors()) {
            TypeData<LiveRoom> primaryData = new TypeData<>();
            // The row type is the video's category; getMainViewHolder returns a VideoViewHolder
            // for any viewType.
            primaryData.type = favor.getVideoInfo().getVideo().getCategory();
            primaryData.data = favor.getVideoInfo();
            datas.add(primaryData);
        }
        // Refresh types 0 and 1 replace the adapter's rows; any other type appends them as the
        // next page.
        if (currentRefresh == 0) {
            favorAdapter.updateData(datas);
        } else if (currentRefresh == 1) {
            favorAdapter.updateData(datas);
        } else {
            favorAdapter.refreshMore(datas);
        }
        swipeRefreshLayout.setRefreshing(false);
    }

    public void updateData(MyFavorBiz myFavorBiz) {
        this.myFavorBiz = myFavorBiz;
        cookData();
    }

    @Override
    public void loadDataAsync(int refreshType) {
        super.loadDataAsync(refreshType);
        ((MyFavorActivity) getBaseActivity()).loadAsyncData(lid);
    }

    public void hideLoading() {
        loadingHolder.hide();
    }

    public void showNoFavor() {
        // Switches the LoadingHolder to the no-favorites message; hideLoading hides the holder
        // instead.
        loadingHolder.setStateText("你还没有任何收藏哦", false);
    }

    class FavorAdapter extends RefreshAdapter<OnRefreshListener> {
        public FavorAdapter(OnRefreshListener listener) {
            super(listener);
        }

        @Override
        protected RecyclerHolder getMainViewHolder(ViewGroup parent, int viewType) {
            return new VideoViewHolder(parent);
        }

        class VideoViewHolder extends MultiTypeAdapter<OnRefreshListener>.SimpleViewHolder<LiveRoom> implements View.OnClickListener {

            RelativeLayout rlThumbnail;
            TextView tvHits;
            TextView tvTotalDuration;
            TextView tvVideoTitle;
            /**
             * Holds the URL from the latest bind, so a finished image load can tell whether the
             * holder has since been reused for another row.
             */
            String boundPicUrl;

            public VideoViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_classinfo, parent, false));
                initView();
                initEvent();
            }

            private void initEvent() {
                itemView.setOnClickListener(this);
            }

            private void initView() {
                rlThumbnail = fv(R.id.rlThumbnail);
                tvHits = fv(R.id.tvHits);
                tvTotalDuration = fv(R.id.tvTotalDuration);
                tvVideoTitle = fv(R.id.tvVideoTitle);
            }

            @Override
            public void bindView(int position) {
                LiveRoom videoInfo = getItemData(position);
                final String picUrl = videoInfo.getVideo().getPicUrl();
                boundPicUrl = picUrl;
                // The divider color fills the thumbnail area until the image arrives, so a reused
                // holder doesn't keep the previous row's picture.
                rlThumbnail.setBackgroundResource(R.color.c_divider);
                ImageLoader.getInstance().loadImage(picUrl, new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        // Compares the string captured for this load with boundPicUrl, which the
                        // most recent bindView overwrote. A load started for an earlier row of a
                        // recycled holder is dropped here.
                        if (picUrl != boundPicUrl) {
                            return;
                        }
                        rlThumbnail.setBackgroundDrawable(new BitmapDrawable(loadedImage));
                    }
                });
                tvHits.setText(videoInfo.getVideo().getHitsCountText());
                tvTotalDuration.setText(videoInfo.getVideo().getDurationText());
                tvVideoTitle.setText(videoInfo.getVideo().getTitle());
                // The adapter position is stored as the tag so onClick can fetch the same
                // LiveRoom.
                itemView.setTag(position);
            }

            @Override
            public void onClick(View view) {
                int position = (int) view.getTag();
                LiveRoom videoInfo = getItemData(position);
                Intent intent = null;
                // Categories 4 and 2 open VideoDetailActivity.
                if (videoInfo.getVideo().getCategory() == 4||videoInfo.getVideo().getCategory()==2) {
                    intent = new Intent(view.getContext(), VideoDetailActivity.class);
                }
                // Only video categories have a detail screen to open
                if (intent == null) {
                    return;
                }

                // Passing the LiveRoom as an extra requires it to be Serializable or Parcelable.
                intent.putExtra("ext_mq_video_info", videoInfo);
                view.getContext().startActivity(intent);
            }
        }
    }
}
