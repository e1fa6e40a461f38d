/*
 * Shows a list of User records as fan rows. RefreshAdapter asks getMainViewHolder for its main
 * item holder, and here that is always a TalentFansViewHolder inflated from item_fans. The holder
 * finds its avatar and two text views once, when it is built. bindView then takes the User for the
 * position and fills those views, with the avatar URL handed to the shared Universal Image Loader
 * instance. The OnRefreshListener is only passed on to the superclass.
 */
package com.fendelia.meiqiao.cooker.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fendelia.lib.widget.rv.MultiTypeAdapter;
import com.fendelia.lib.widget.rv.OnRefreshListener;
import com.fendelia.lib.widget.rv.RecyclerHolder;
import com.fendelia.lib.widget.rv.RefreshAdapter;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.entity.User;

import de.hdodenhof.circleimageview.CircleImageView;

public class TalentFansAdapter extends RefreshAdapter<OnRefreshListener> {
    public TalentFansAdapter(OnRefreshListener listener) {
        super(listener);
    }

    @Override
    protected RecyclerHolder getMainViewHolder(ViewGroup parent, int viewType) {
        return new TalentFansViewHolder(parent);
    }

    /**
     * 粉丝列表数据ViewHolder
     */
    class TalentFansViewHolder extends MultiTypeAdapter<OnRefreshListener>.SimpleViewHolder<User> {
        CircleImageView civAvatar;
        TextView tvUserName;
        TextView tvUserInfo;

        public TalentFansViewHolder(View itemView) {
            super(itemView);
            initView();
        }

        public TalentFansViewHolder(ViewGroup parent) {
            // Inflating with attachToRoot false lets the RecyclerView add the row itself, while
            // the parent still provides the layout params.
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_fans, parent, false));
        }

        private void initView() {
            civAvatar = fv(R.id.civAvatar);
            tvUserName = fv(R.id.tvUserName);
            tvUserInfo = fv(R.id.tvUserInfo);
        }

        @Override
        public void bindView(int position) {
            User user = getItemData(position);
            ImageLoader.getInstance().displayImage(user.getAvatarUrl(), civAvatar);
            tvUserName.setText(user.getNickname());
            tvUserInfo.setText(user.getInfo());
        }
    }
}
