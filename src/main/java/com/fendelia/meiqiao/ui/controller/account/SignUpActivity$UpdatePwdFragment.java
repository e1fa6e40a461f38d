package com.fendelia.meiqiao.ui.controller.account;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fendelia.lib.base.BaseFragment;
import com.fendelia.meiqiao.R;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Step 2. Takes the password and an optional avatar. Picking and cropping run in the activity,
 * which then calls setAvatar.
 */
public class SignUpActivity$UpdatePwdFragment extends BaseFragment<SignUpActivity> {
    EditText passwordInput;
    private CircleImageView avatarView;
    private Button eyeButton, nextButton;
    private TextView errorView, addAvatarView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        rootView = inflater.inflate(R.layout.fragment_update_password, container, false);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        super.onActivityCreated(bundle);
        findViews();
        bindListeners();
        passwordInput.requestFocus();
    }

    private void findViews() {
        avatarView = (CircleImageView) findView(R.id.civAvatar);
        addAvatarView = (TextView) findView(R.id.tvAddAvatar);
        passwordInput = (EditText) findView(R.id.etPassword);
        errorView = (TextView) findView(R.id.tvTipError);
        eyeButton = (Button) findView(R.id.btnEye);
        nextButton = (Button) findView(R.id.btnNextStep);
    }

    private void bindListeners() {
        avatarView.setOnClickListener(new PwdAvatarClickListener(this));
        addAvatarView.setOnClickListener(new AddAvatarListener(this));
        eyeButton.setOnClickListener(new PasswordEyeListener(this));
        // The eye button's tag holds a Boolean and starts as false.
        eyeButton.setTag(false);
        nextButton.setOnClickListener(new PasswordNextListener(this));
    }

    final void submitPassword() {
        // Trimmed, so a password of only spaces counts as empty, and surrounding spaces are never
        // saved.
        String pwd = passwordInput.getText().toString().trim();
        if (pwd.isEmpty()) {
            showError(getResources().getString(R.string.error_password_empty));
        } else {
            final int length = pwd.length();
            // Accepts 6 to 16 characters inclusive after trimming. "abcdef" (6) passes; 5 or 17
            // characters fail.
            if (length < 6 || length > 16) {
                showError(getResources().getString(R.string.error_password_length));
            } else {
                // password must be set before submitProfile, which reads it from the activity.
                activity.password = pwd;
                activity.submitProfile();
            }
        }
    }

    private void showError(String error) {
        errorView.setText(error);
        errorView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        // Ids 100 (gallery) and 101 (camera) are the ids checked when an item is chosen.
        menu.add(0, 100, 0, "相册");
        menu.add(0, 101, 0, "相机");
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    void onAvatarMenuClick(View view) {
        a(view);
        activity.openAvatarMenu(view);
    }

    @Override
    public boolean b(MenuItem item) {
        // Separate checks. Any other id goes straight to the superclass.
        if (item.getItemId() == 100) {
            activity.pickPhoto();
        }
        if (item.getItemId() == 101) {
            activity.takePhoto();
        }
        return super.b(item);
    }

    protected void setAvatar(Uri avatarUri) {
        // Receives the activity's crop output URI, which is also the file uploaded by
        // submitProfile.
        avatarView.setImageURI(avatarUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

}
