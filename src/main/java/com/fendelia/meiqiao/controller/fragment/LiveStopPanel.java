/*
 * Shows the end-of-broadcast summary for RtmpActivity: the host's avatar, name, gender and
 * description, plus the video's duration, like count and comment count. newInstance puts the Admin
 * and LiveRoom into the arguments, and onCreate reads them back. onActivityCreated then sets up
 * the share bar, finds the views, wires the button and fills the views, in that order. Pressing
 * the button shares the room's prepared Share through the platform chosen in the share bar, if
 * any, and then finishes the host activity.
 */
package com.fendelia.meiqiao.controller.fragment;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fendelia.lib.dialog.DialogFragment;
import com.fendelia.lib.third.share.ShareUtils;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.Admin;
import com.fendelia.meiqiao.bean.LiveRoom;
import com.fendelia.meiqiao.bean.Share;
import com.fendelia.meiqiao.controller.activity.RtmpActivity;
import com.fendelia.meiqiao.cooker.holder.ShareLayer;

import de.hdodenhof.circleimageview.CircleImageView;

public class LiveStopPanel extends DialogFragment<RtmpActivity, RtmpActivity> {
    CircleImageView civAvatar;
    TextView tvNickname;
    ImageView ivGender;
    TextView tvUserInfo;
    TextView tvTotalDuration;
    TextView tvHits;
    TextView tvComment;
    Button btnStartLive;

    ShareLayer shareLayer;
    private Admin admin;
    LiveRoom liveRoom;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read in onCreate so admin and liveRoom are set before bindView uses them in
        // onActivityCreated; a missing arguments Bundle would throw a NullPointerException in
        // initData.
        initData();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        // A window feature must be requested before content is set, so the title is removed right
        // after the dialog is created.
        dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.dialog_live_stop, container, false);
        return rootView;
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Touches outside the panel don't dismiss it.
        getDialog().setCanceledOnTouchOutside(false);
        shareLayer = new ShareLayer();
        shareLayer.setup(rootView);
        // initView must run before initEvent and bindView, because both use the fields it fills.
        initView();
        initEvent();
        bindView();
    }

    private void bindView() {
        ImageLoader.getInstance().displayImage(admin.getAvatarUrl(), civAvatar);
        tvNickname.setText(admin.getName());
        tvUserInfo.setText(admin.getDesc());
        Drawable drawable;
        if(admin.getGender()==0)
            drawable = ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.icon_female);
        else
            drawable = ContextCompat.getDrawable(getActivity().getApplicationContext(), R.drawable.icon_male);
        ivGender.setImageDrawable(drawable);
        // The button label is replaced with R.string.live_stop whatever the layout declares.
        btnStartLive.setText(getString(R.string.live_stop));
        tvTotalDuration.setText(liveRoom.getVideo().getDurationText());
        tvHits.setText(liveRoom.getVideo().getLikeCountText());
        tvComment.setText(liveRoom.getVideo().getCommentCountText());
    }

    private void initData() {
        Bundle arguments = getArguments();
        // The keys must match the ones newInstance writes.
        liveRoom = (LiveRoom) arguments.getSerializable("ext_live_room");
        admin = (Admin) arguments.getSerializable("ext_admin");
    }

    private void initEvent() {
        btnStartLive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A share type of -1 skips sharing; either way the host activity is finished
                // afterwards.
                int shareType = shareLayer.getShareType();
                if (shareType != -1) {
                    Share share = liveRoom.getShare();
                    ShareUtils.onShare(getActivity().getApplicationContext(), shareType, share.getTitle(), share.getDetail(), share.getShareUrl(), share.getPicUrl(), share.getShareUrl(),null);
                }
                getBaseActivity().finish();
            }
        });
    }

    private void initView() {
        civAvatar = fv(R.id.civAvatar);
        tvNickname = fv(R.id.tvNickname);
        ivGender = fv(R.id.ivGender);
        tvUserInfo = fv(R.id.tvUserInfo);
        tvTotalDuration = fv(R.id.tvTotalDuration);
        tvHits = fv(R.id.tvHits);
        tvComment = fv(R.id.tvComment);
        btnStartLive = fv(R.id.btnStartLive);
    }

    /**
     * Both objects go into the fragment's arguments as Serializable values, where initData reads
     * them back.
     */
    public static LiveStopPanel newInstance(Admin admin, LiveRoom liveRoom) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("ext_admin", admin);
        bundle.putSerializable("ext_live_room", liveRoom);
        LiveStopPanel liveStopPanel = new LiveStopPanel();
        liveStopPanel.setArguments(bundle);
        return liveStopPanel;
    }
}
