/*
 * Shows the avatars of the viewers who joined a live room in a list. updateData swaps in a new
 * viewer list and triggers a full refresh. Each holder loads the avatar at its position through
 * ImageLoader.
 */
package com.fendelia.meiqiao.cooker.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fendelia.lib.widget.rv.RecyclerAdapter;
import com.fendelia.lib.widget.rv.RecyclerHolder;
import com.fendelia.lib.widget.rv.RvListener;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.entity.Viewer;

import java.util.ArrayList;

import de.hdodenhof.circleimageview.CircleImageView;

public class LiveViewerAdapter extends RecyclerAdapter<RvListener>{
    /**
     * Null until the first updateData call. getItemCount reports 0 in that case.
     */
    ArrayList<Viewer> viewers;

    public LiveViewerAdapter(RvListener listener) {
        super(listener);
    }

    @Override
    public int getItemCount() {
        return viewers != null ? viewers.size() : 0;
    }

    @Override
    public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewerHolder(this,parent);
    }

    public void updateData(ArrayList<Viewer> viewers) {//加入的人员
        // Keeps the caller's list itself rather than a copy. Later changes by the caller only show
        // after another notify call.
        this.viewers = viewers;
        notifyDataSetChanged();
    }

    static class ViewerHolder extends RecyclerHolder{
        final LiveViewerAdapter adapter;
        private CircleImageView ivViewer;

        public ViewerHolder(LiveViewerAdapter adapter, ViewGroup parent) {
            super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_viewer, parent,false));
            this.adapter = adapter;
            ivViewer = fv(R.id.iv_viewer);
        }

        @Override
        public void bindView(int position) {
            adapter.getItemCount();
            //头像  Viewer
            ImageLoader.getInstance().displayImage(adapter.viewers.get(position).avatar_url,ivViewer);
        }
    }
}
