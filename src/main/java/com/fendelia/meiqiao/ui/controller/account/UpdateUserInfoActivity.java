/*
 * Edits the signed-in user's profile: it loads the saved User through AccountUtil, fills nickname,
 * gender, horoscope and info, and shows the stored avatar URL. Gender and horoscope are chosen in
 * a WheelViewPanel, which reports back through onWheelSelected. The avatar goes from a context
 * menu on the avatar view to the gallery or camera, then through a square crop. submitUserInfo
 * sends the current form values, with the cropped image if there is one, in an
 * UpdateUserInfoRequest.
 */
package com.fendelia.meiqiao.ui.controller.account;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.fendelia.lib.base.BaseActivity;
import com.fendelia.lib.util.ToastUtil;
import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.bean.api.request.UpdateUserInfoRequest;
import com.fendelia.meiqiao.bean.entity.User;
import com.fendelia.meiqiao.callback.WheelSelectCallback;
import com.fendelia.meiqiao.util.AccountUtil;
import com.fendelia.meiqiao.util.TempFileUris;

import de.hdodenhof.circleimageview.CircleImageView;

public class UpdateUserInfoActivity extends BaseActivity
        implements WheelSelectCallback {

    /**
     * Read from ext_can_skip, default false.
     */
    private boolean canSkip;
    WheelViewPanel wheelPanel;
    private String nickname;
    private int gender;
    /**
     * Stored 1-based: setHoroscope keeps the wheel index plus one, and fillUserInfo subtracts one
     * from the user's horoscope id.
     */
    private int horoscope;
    private String info;
    private Uri photoUri;
    /**
     * Set only when a crop returns RESULT_OK, and it decides hasAvatar in submitUserInfo.
     */
    private Uri cropOutputUri;
    private Uri pendingCropUri;

    CircleImageView avatarView;
    private EditText nicknameInput, infoInput;
    private LinearLayout genderLayout, horoscopeLayout;
    private TextView genderText, horoscopeText;
    private Button commitButton;

    /**
     * Loaded in initData; fillUserInfo reads it, so initData must run first.
     */
    User user;

    private void startCrop(Uri input, int requestCode) {
        pendingCropUri = TempFileUris.create();
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(input, "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        // Square 160x160 JPEG written to pendingCropUri. The result intent carries no image data.
        cropIntent.putExtra("outputX", 160);
        cropIntent.putExtra("outputY", 160);
        cropIntent.putExtra("scale", true);
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra("scaleUpIfNeeded", false);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, pendingCropUri);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        cropIntent.putExtra("noFaceDetection", true);
        startActivityForResult(cropIntent, requestCode);
    }

    final void fillUserInfo() {

        nicknameInput.setText(user.nickname);
        setGender(user.gender);
        // Worked example: a horoscope id of 3 selects array index 2, and setHoroscope stores 3
        // back in horoscope.
        setHoroscope(user.horoscope.id - 1);
        infoInput.setText(user.info);
    }

    private void initWheelPanel() {
        wheelPanel = new WheelViewPanel();
    }

    private void bindListeners() {
        commitButton.setOnClickListener(new CommitUserInfoListener(this));
        genderLayout.setOnClickListener(new GenderClickListener(this));
        horoscopeLayout.setOnClickListener(new HoroscopeClickListener(this));
        avatarView.setOnClickListener(new UserAvatarClickListener(this));
    }

    final void submitUserInfo() {
        // Both texts are sent as typed, without trimming.
        nickname = nicknameInput.getText().toString();
        info = infoInput.getText().toString();
        // hasAvatar is 1 only after a successful crop; otherwise it is 0 and the Uri is null.
        int hasAvatar = cropOutputUri != null ? 1 : 0;
        new UpdateUserInfoRequest(new UserInfoSubmitCallback(this), hasAvatar, cropOutputUri, nickname, gender, horoscope, info).execute();
    }

    private void takePhoto() {
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // photoUri is replaced before the resolve check, even when no camera app is found.
        photoUri = TempFileUris.create();
        if (takePhotoIntent.resolveActivity(getPackageManager()) != null) {
            takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(takePhotoIntent, 10002);
        }
    }

    private void pickPhoto() {
        Intent pickIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (pickIntent.resolveActivity(getPackageManager()) != null) {
            startActivityForResult(pickIntent, 10001);
        }
    }

    public void setGender(int g) {
        gender = g;
        // Only 1 shows the male string; 0 and every other value show female.
        if (gender == 1) {
            genderText.setText(getResources().getString(R.string.male));
        } else {
            genderText.setText(getResources().getString(R.string.female));
        }
    }

    public void dismissWheelPanel() {
        wheelPanel.dismiss();
    }

    // type 0 selects a gender, any other type a horoscope
    @Override
    public void onWheelSelected(int type, int selected) {
        if (type == 0) {
            setGender(selected);
        } else {
            setHoroscope(selected);
        }
        // Either kind of selection closes the panel.
        wheelPanel.dismiss();
    }

    protected void setAvatar(Uri avatarUri) {
        avatarView.setImageURI(avatarUri);
    }

    public void setHoroscope(int h) {
        String[] array = getResources().getStringArray(R.array.user_horoscope);
        // h must be a valid index into user_horoscope; an index outside the array throws.
        horoscopeText.setText(array[h]);
        horoscope = h + 1;
    }

    @Override
    public void requestData(int s) {
        // Only delegates to the base class.
        super.requestData(s);
    }

    @Override
    protected void initViews() {
        avatarView = (CircleImageView) findView(R.id.civAvatar);
        nicknameInput = (EditText) findView(R.id.etNickname);
        infoInput = (EditText) findView(R.id.etUserInfo);
        genderLayout = (LinearLayout) findView(R.id.llGender);
        horoscopeLayout = (LinearLayout) findView(R.id.llHoroscope);
        genderText = (TextView) findView(R.id.tvGender);
        horoscopeText = (TextView) findView(R.id.tvHoroscope);
        commitButton = (Button) findView(R.id.btnCommit);
    }

    @Override
    protected void initData() {
        setTitle(R.string.title_activity_update_info);
        canSkip = getIntent().getBooleanExtra("ext_can_skip", false);
        user = AccountUtil.getUser(getApplicationContext());
        // A null or empty avatar URL leaves the avatar view as laid out.
        if (!TextUtils.isEmpty(user.avatar_url)) {
            ImageLoader.getInstance().displayImage(user.avatar_url, avatarView);
        }
    }

    // Request codes: 10001 = pick from gallery, 10002 = camera capture, 10003 = crop
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 10001) {
                photoUri = data.getData();
                if (photoUri != null) {
                    startCrop(photoUri, 10003);
                } else {
                    ToastUtil.show(getApplicationContext(), "无效的图片.");
                }
            } else if (requestCode == 10002) {
                // The camera wrote to the photoUri from takePhoto, so the result intent is not
                // read.
                startCrop(photoUri, 10003);
            } else if (requestCode == 10003) {
                cropOutputUri = pendingCropUri;
                setAvatar(cropOutputUri);
            }
        }
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        // Ids 100 and 101 are the items added in onCreateContextMenu.
        if (item.getItemId() == 100) {
            pickPhoto();
        }
        if (item.getItemId() == 101) {
            takePhoto();
        }
        return super.onContextItemSelected(item);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_user_info);

        // Order matters: the views must exist before listeners and data are bound, and initData
        // loads user before fillUserInfo reads it.
        initViews();
        setupToolbar(true, -1);
        bindListeners();
        initData();
        fillUserInfo();
        initWheelPanel();
        // A long press on the avatar then opens the menu built in onCreateContextMenu; onDestroy
        // unregisters it.
        registerForContextMenu(avatarView);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        menu.add(0, 100, 0, "相册");
        menu.add(0, 101, 0, "相机");
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterForContextMenu(avatarView);
    }

}
