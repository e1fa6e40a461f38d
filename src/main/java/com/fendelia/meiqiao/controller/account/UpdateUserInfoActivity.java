/*
 * Lets the signed-in user edit their avatar, nickname, gender, horoscope and bio, then posts the
 * changes to the server. On create, the stored user fills the form. Gender and horoscope are
 * picked in a bottom WheelViewPanel that reports back through onSure and onCancel. The avatar
 * comes from a gallery or camera crop whose result reaches cropUri through onActivityResult.
 * commitEditInfo sends cropUri, the gender and horoscope fields kept by updateGender and
 * updateHoroscope, and the edit-text values; on success it stores the returned user and closes the
 * screen.
 */
package com.fendelia.meiqiao.controller.account;

import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.Response;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.api.ClientApi;
import com.fendelia.meiqiao.base.activity.BaseActivity;
import com.fendelia.meiqiao.bean.business.UpdateUserBiz;
import com.fendelia.meiqiao.bean.entity.User;
import com.fendelia.meiqiao.other.interaction.WheelCallback;
import com.fendelia.meiqiao.other.utils.PhotoCropCallBack;
import com.fendelia.meiqiao.other.utils.SysPhotoCropper;
import com.fendelia.meiqiao.other.utils.UserAccessUtil;
import com.fendelia.meiqiao.utils.DialogUtils;
import com.fendelia.meiqiao.widget.DialogPhotoChooseView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public class UpdateUserInfoActivity extends BaseActivity implements WheelCallback {

    private String nickname;
    private String info;
    /**
     * Last chosen gender value as sent to the server; updateGender sets it and picks the label (1
     * shows male, any other value female).
     */
    private int gender;
    /**
     * One-based horoscope id sent to the server, kept one above the array index shown in
     * tvHoroscope.
     */
    private int horoscope;
    /**
     * Stays null until a crop succeeds, which is what makes commitEditInfo send hasAvatar 0 and
     * leave the avatar alone.
     */
    private Uri cropUri;
    private User user;

    private CircleImageView civAvatar;
    private TextView tvGender;
    private TextView tvHoroscope;
    private EditText etNickname;
    private EditText etUserInfo;
    private LinearLayout llGender;
    private LinearLayout llHoroscope;
    private Button btnCommit;

    private SysPhotoCropper mSysPhotoCropper;
    private WheelViewPanel wheelViewPanel;

    /**
     * Needs user from initData and the views from initView, so it runs after both. The stored
     * horoscope id is one-based while the label array is zero-based, so id 3 shows datas[2] and
     * updateHoroscope stores 3 back.
     */
    private void bindDataToUi() {
        etNickname.setText(user.getNickname());
        updateGender(user.getGender());
        updateHoroscope(user.getHoroscope().getId() -1);
        etUserInfo.setText(user.getInfo());
    }

    private void commitEditInfo() {

        // Text fields are read only at commit time; gender and horoscope already sit in their
        // fields from the wheel or bindDataToUi.
        nickname = etNickname.getText().toString();
        info = etUserInfo.getText().toString();

        // 有无选择图片
        int hasAvatar = cropUri != null? 1: 0;

        showMsg("数据提交中...");
        requestData(ClientApi.updateUser(hasAvatar, cropUri, nickname, gender, horoscope,
                info, new Response.Listener<UpdateUserBiz>() {
                    @Override
                    public void onResponse(UpdateUserBiz response) {
                        // Status 0 is the only success case; any other status shows the server
                        // message and leaves the form open for another try.
                        if (response.status == 0) {

                            // Saves the user returned by the server so later reads through
                            // UserAccessUtil see the new values before this screen closes.
                            UserAccessUtil.modify(UpdateUserInfoActivity.this, response.getUser());
                            showMsg("修改成功");
                            UpdateUserInfoActivity.this.finish();
                        } else {
                            showMsg(response.msg);
                        }
                    }
                }, initErrorListener()
        ));
    }

    public static Intent createIntent(Context context) {
        return new Intent(context, UpdateUserInfoActivity.class);
    }

    @Override
    public void onSure(@WheelViewPanel.WheelType int wheelType, int index) {
        if (wheelType == WheelViewPanel.WheelType.gender) {
            updateGender(index);
        } else {
            updateHoroscope(index);
        }
        wheelViewPanel.dismiss();
    }

    @Override
    public void onCancel() {
        wheelViewPanel.dismiss();
    }

    private void initEvent() {
        btnCommit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                commitEditInfo();
            }
        });

        llHoroscope.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reusing the visible panel only switches its stored type; otherwise it is shown
                // first and the type is set right after, before the panel loads its data.
                if (wheelViewPanel.isVisible()) {
                    wheelViewPanel.updateWheelData(WheelViewPanel.WheelType.horoscope);
                } else {
                    wheelViewPanel.showBottom(getSupportFragmentManager(), "wheel_panel");
                    wheelViewPanel.updateWheelData(WheelViewPanel.WheelType.horoscope);
                }
            }
        });

        civAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChoosePictureDialog();
            }
        });

        llGender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (wheelViewPanel.isVisible()) {
                    wheelViewPanel.updateWheelData(WheelViewPanel.WheelType.gender);
                } else {
                    wheelViewPanel.showBottom(getSupportFragmentManager(), "wheel_panel");
                    wheelViewPanel.updateWheelData(WheelViewPanel.WheelType.gender);
                }
            }
        });

    }

    /**
     * Runs last in onCreate, which is enough because the click listeners read wheelViewPanel only
     * when tapped.
     */
    private void setupFragment() {
        wheelViewPanel = new WheelViewPanel();
    }

    private void showChoosePictureDialog() {
        DialogUtils.showBottomDialog(this, new DialogPhotoChooseView(this)
                .setAlbumListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSysPhotoCropper.cropForGallery();
                    }
                })
                .setCameraListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mSysPhotoCropper.cropForCamera();
                    }
                })
        );
    }


    public void updateGender(int gender) {
        this.gender = gender;

        if (gender == 1) {
            tvGender.setText(getResources().getString(R.string.male));
        } else {
            tvGender.setText(getResources().getString(R.string.female));
        }
    }

    /**
     * Takes a zero-based index into the horoscope array, which must be in range or the array
     * lookup throws, and stores index + 1 as the id to send.
     */
    public void updateHoroscope(int horoscope) {

        String[] datas = getResources().getStringArray(R.array.user_horoscope);
        tvHoroscope.setText(datas[horoscope]);
        this.horoscope = horoscope + 1;
    }

    @Override
    protected void initData() {
        setTitle(R.string.title_activity_update_info);
        user = UserAccessUtil.access(getApplicationContext());

        if (!TextUtils.isEmpty(user.getAvatarUrl())) {
            ImageLoader.getInstance().displayImage(user.getAvatarUrl(), civAvatar);
        }

        // The cropper starts gallery or camera intents for this activity; its callback fires from
        // onActivityResult, storing the cropped Uri for upload and showing it at once.
        mSysPhotoCropper = new SysPhotoCropper(this, new PhotoCropCallBack() {
            @Override
            public void onPhotoCropped(Uri uri) {
                cropUri = uri;
                setAvatarImage(uri);
            }

            @Override
            public void onFailed(String msg) {
                showMsg(msg);
            }
        });

    }

    /**
     * Decodes the whole image at full size into the avatar view. If the Uri can't be opened, the
     * trace is printed and the old image stays. The stream is closed in finally whether or not
     * decoding ran.
     */
    protected void setAvatarImage(Uri uri) {
        InputStream in = null;
        try {
            in = getContentResolver().openInputStream(uri);
            civAvatar.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    @Override
    protected void initView() {
        civAvatar = fv(R.id.civAvatar);
        etNickname = fv(R.id.etNickname);
        etUserInfo = fv(R.id.etUserInfo);
        llGender = fv(R.id.llGender);
        llHoroscope = fv(R.id.llHoroscope);
        tvGender = fv(R.id.tvGender);
        tvHoroscope = fv(R.id.tvHoroscope);
        btnCommit = fv(R.id.btnCommit);
    }


    @Override
    public void loadAsyncData(int requestType) {
        super.loadAsyncData(requestType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 处理裁剪后的图片数据
        mSysPhotoCropper.handlerOnActivtyResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_info);

        initView();
        setupToolbar(true, -1);
        initEvent();
        initData();
        bindDataToUi();
        setupFragment();
    }
}
