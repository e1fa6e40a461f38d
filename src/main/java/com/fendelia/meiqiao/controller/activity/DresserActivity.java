/*
 * Hosts a DresserFragment in a single-fragment activity, in one of two modes: the general buyer
 * list or the ones the user follows. The mode travels as an int extra, set by the two factory
 * methods, and picks both the fragment's content and the toolbar title.
 */
package com.fendelia.meiqiao.controller.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.fendelia.meiqiao.R;
import com.fendelia.meiqiao.base.activity.BaseSingleActivity;
import com.fendelia.meiqiao.controller.fragment.DresserFragment;

public class DresserActivity extends BaseSingleActivity {

    // 我关注的
    public static final int TYPE_MINE = 1;

    // 买手团
    public static final int TYPE_LIST = 0;

    public static final String TYPE = "type";

    /**
     * Holds the mode from the intent; it is 0, the list mode, when the extra is absent.
     */
    private int type;

    public static Intent createIntentList(Context context) {
        Intent intent = new Intent(context, DresserActivity.class);
        intent.putExtra(TYPE, TYPE_LIST);
        return intent;
    }

    public static Intent createIntentMine(Context context) {
        Intent intent = new Intent(context, DresserActivity.class);
        intent.putExtra(TYPE, TYPE_MINE);
        return intent;
    }

    @Override
    protected Fragment getContentFragment() {
        return DresserFragment.newInstance(type);
    }

    @Override
    protected void initData() {
        super.initData();

        // The literal 1 is TYPE_MINE; every other value, including a missing extra, gets the list
        // title.
        if (type == 1) {
            setToolbarTitle("我关注的达人");
        } else {
            setToolbarTitle("优选买手团");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {

        // The mode is read before super.onCreate, so any use of type from the base class's create
        // step already sees the extra.
        Intent intent = getIntent();

        if (intent != null) {
            type = intent.getIntExtra(TYPE, 0);
        }
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawableResource(R.color.white);
    }
}
