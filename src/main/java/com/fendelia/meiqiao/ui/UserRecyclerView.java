/*
 * Shows the live room's audience avatars in a horizontal RecyclerView over a private list of
 * GroupUser. showUserGroup rebuilds the list from group member profiles, and addUser and
 * removeUser change it one user at a time. Each change redraws the whole list.
 */
package com.fendelia.meiqiao.ui;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.model.GroupUser;
import com.fendelia.meiqiao.utils.ImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.TIMUserProfile;

import java.util.ArrayList;
import java.util.List;

/**
 * 直播间观众头像列表（横向）
 */
public class UserRecyclerView extends RecyclerView {
    private final List<GroupUser> users = new ArrayList<>();

    public UserRecyclerView(Context context) {
        this(context, null);
    }

    public UserRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setAdapter(new Adapter<ViewHolder>() {
            @Override
            public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.ui_item_live_user, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                // The root of the row layout is itself the ImageView, so itemView is cast
                // directly.
                ImageLoader.getInstance().displayImage(users.get(position).getFaceUrl(),
                        (ImageView) holder.itemView, ImageOptions.avatarOptions());
            }

            @Override
            public int getItemCount() {
                return users.size();
            }
        });
    }

    /** 新进来的观众排在最前，已在列表中的不重复添加 */
    public void addUser(GroupUser user) {
        // contains and remove rely on GroupUser.equals, so whether two users count as the same is
        // decided by that class.
        if (!users.contains(user)) {
            // Inserting at index 0 shifts every row, which is why the whole data set is notified
            // rather than a single item.
            users.add(0, user);
            getAdapter().notifyDataSetChanged();
        }
    }

    public void removeUser(GroupUser user) {
        if (users.remove(user)) {
            getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * 用群成员替换列表，返回要显示的在线人数：不少于列出的成员数
     */
    public long showUserGroup(long count, List<TIMUserProfile> members) {
        users.clear();
        // members must not be null; each profile becomes a new GroupUser that holds only the
        // identifier, nickname and face URL.
        for (TIMUserProfile profile : members) {
            GroupUser user = new GroupUser();
            user.setIdentifier(profile.getIdentifier());
            user.setNickName(profile.getNickName());
            user.setFaceUrl(profile.getFaceUrl());
            users.add(user);
        }
        getAdapter().notifyDataSetChanged();
        // The larger of the two is returned: count 3 with 5 members gives 5, while count 20 with 5
        // members gives 20.
        return Math.max(count, members.size());
    }
}
