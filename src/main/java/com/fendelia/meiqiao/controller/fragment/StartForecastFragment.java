/*
 * Lets the user pick one of their live rooms and start a broadcast in it with the chosen share
 * type. onActivityCreated binds the button and the share widget. When the host is
 * LivePrepareActivity, it takes the room list from that activity's live guide, or an empty list
 * when there is none, and hands it to an inner adapter. Tapping a row passes that room through
 * SelectedListener into selectRoom and redraws the list with the tapped title in pink. The start
 * button sends selectRoom and the share type to the activity, or shows a prompt when no room is
 * picked.
 */
package com.fendelia.meiqiao.controller.fragment;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fendelia.lib.base.fragment.RecyclerFragment;
import com.fendelia.lib.widget.rv.RecyclerAdapter;
import com.fendelia.lib.widget.rv.RecyclerHolder;
import com.fendelia.lib.widget.rv.RvListener;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.LiveGuideBean;
import com.fendelia.meiqiao.bean.LiveRoom;
import com.fendelia.meiqiao.controller.activity.LivePrepareActivity;
import com.fendelia.meiqiao.ui.ShareLive;

import java.util.ArrayList;

/**
 * description : 开始直播Fragment
 */
public class StartForecastFragment extends RecyclerFragment {
    private Button btnStartLive;
    private ShareLive mShareLive;

    private LiveGuideAdapter guideAdapter;
    private ArrayList<LiveRoom> liveRooms;
    /**
     * Written only by SelectedListener when a row is tapped; it stays null until then, and the
     * start button refuses to continue while it is null.
     */
    private LiveRoom selectRoom;//选中的直播室

    public static StartForecastFragment newInstance() {
        return new StartForecastFragment();
    }

    public void initEvent() {
        //开始直播
        btnStartLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (selectRoom != null) {
                    // The cast is guarded, so under any other host a click with a room picked does
                    // nothing.
                    if (getActivity() instanceof LivePrepareActivity) {
                        ((LivePrepareActivity) getActivity()).startLive(selectRoom, mShareLive.getShareType());
                    }
                } else {
                    showMsg("请选择直播室");
                }
            }
        });
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_start_forecast, container, false);
        return rootView;
    }

    public void initView() {
        btnStartLive = (Button) fv(R.id.btnStartLive);
        mShareLive = (ShareLive) fv(R.id.start_forecast_share_live);
        mShareLive.initDefalutShareType();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // initView must come before initEvent, which sets a listener on the button that initView
        // finds.
        initView();
        initEvent();

        if (getActivity() instanceof LivePrepareActivity) {
            LiveGuideBean liveGuide = ((LivePrepareActivity) getActivity()).getLiveGuideBiz();
            if (liveGuide != null) {
                liveRooms = liveGuide.getLiveRooms();
            } else {
                liveRooms = new ArrayList<>();
            }
        }
        // updateData gives the adapter its own reference to the list, so later reassigning the
        // fragment's liveRooms field does not reach the adapter.
        guideAdapter = new LiveGuideAdapter(new SelectedListener());
        setRecyclerAdapter(guideAdapter);
        guideAdapter.updateData(liveRooms);
    }

    class LiveGuideAdapter extends RecyclerAdapter<SelectedListener> {
        /**
         * Shadows the fragment field of the same name; bindView and the row click read this copy
         * of the reference.
         */
        private ArrayList<LiveRoom> liveRooms;
        /**
         * A value of -1 means no row is selected, so no title starts out pink.
         */
        private int selectedPosition;//选中条目的位置

        public LiveGuideAdapter(SelectedListener listener) {
            super(listener);
            selectedPosition = -1;
        }

        @Override
        public int getItemCount() {
            // Gives zero rows while updateData has not yet supplied a list.
            return liveRooms != null ? liveRooms.size() : 0;
        }

        @Override
        public RecyclerHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new LiveViewHolder(parent);
        }

        public void updateData(ArrayList<LiveRoom> liveRooms) {
            this.liveRooms = liveRooms;
            notifyDataSetChanged();
        }

        class LiveViewHolder extends RecyclerHolder implements View.OnClickListener {

            private TextView tvVideoTitle;

            public LiveViewHolder(ViewGroup parent) {
                super(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_live_guide, parent, false));
                tvVideoTitle = (TextView) fv(R.id.tvVideoTitle);
                itemView.setOnClickListener(this);
            }

            @Override
            public void bindView(int position) {
                tvVideoTitle.setText(liveRooms.get(position).getVideo().getTitle());
                // The position is stored in the tag so onClick can find the tapped row.
                itemView.setTag(position);
                // The colour is set on every bind, because a recycled holder would otherwise keep
                // a previous row's pink.
                if (position == selectedPosition) {
                    tvVideoTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.c_pink));
                } else {
                    tvVideoTitle.setTextColor(ContextCompat.getColor(getActivity(), R.color.white));
                }
            }

            @Override
            public void onClick(View v) {
                int position = (int) v.getTag();
                ((SelectedListener) listener).notifySelectLiveRoom(liveRooms.get(position));
                selectedPosition = position;
                // Redraws every row so the old selection turns white and the new one pink; for
                // example, with row 0 selected, tapping row 2 sets selectedPosition to 2, and
                // rebinding colours row 2 pink and row 0 white.
                notifyDataSetChanged();
            }
        }


    }

    //列表条目的点击事件响应处理类
    public class SelectedListener implements RvListener {
        /**
         * Called from the adapter's row click; it only records the room, and the start button
         * reads it later.
         */
        void notifySelectLiveRoom(LiveRoom liveRoom) {
            selectRoom = liveRoom;
        }
    }
}
