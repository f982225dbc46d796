/*
 * Shows another user's profile: the nickname and avatar passed in the intent are shown at once,
 * then replaced by those UserInfoTask returns. Below them, a TabLayout driven by a ViewPager holds
 * two fragments, the shelf and the comments, both given the user id under the key "userId".
 */
package com.ralnelin.reader.activity;

import android.os.Bundle;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnelin.reader.R;
import com.ralnelin.reader.adapter.ViewPagerFragmentAdapter;
import com.ralnelin.reader.been.User;
import com.ralnelin.reader.bitmap.ImageLoader;
import com.ralnelin.reader.fragment.FragmentTaComment;
import com.ralnelin.reader.fragment.FragmentTaShelf;
import com.ralnelin.reader.logic.UserInfoTask;
import com.zalnevex.autobundle.AutoBundle;
import com.zalnevex.autobundle.AutoBundleField;

import java.util.ArrayList;
import java.util.List;

/**
 * Another user's ("Ta") page: avatar and nickname over two tabs, the books on their shelf and
 * the comments they wrote.
 */
public class TaDetailActivity extends BaseActivity {
    /**
     * Required; it is the id given to both fragments and to the user info request.
     */
    @AutoBundleField
    public String userId;
    /**
     * nickName and avatar stay null when the caller leaves them out.
     */
    @AutoBundleField(required = false)
    public String nickName;
    @AutoBundleField(required = false)
    public String avatar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AutoBundle.bind(this);
        setContentView(R.layout.activity_ta_detail);
        setupToolbar();
        showHomeButton();
        // The passed nickname and avatar are shown first so the page is filled before the server
        // answers.
        setTitle(nickName);

        ((TextView) findViewById(R.id.tv_TaNickName)).setText(nickName);
        ImageLoader.getInstance(this).display((ImageView) findViewById(R.id.iv_TaAvatar), avatar);

        Bundle args = new Bundle();
        args.putString("userId", userId);
        List<Fragment> fragments = new ArrayList<>();
        Fragment shelf = new FragmentTaShelf();
        shelf.setArguments(args);
        fragments.add(shelf);
        Fragment comments = new FragmentTaComment();
        // The comment fragment gets its own copy of args, so the two fragments do not share one
        // arguments bundle.
        comments.setArguments(new Bundle(args));
        fragments.add(comments);

        ViewPager viewPager = findViewById(R.id.vp_Ta);
        // Tab titles follow the fragments' order: shelf first, comments second.
        viewPager.setAdapter(new ViewPagerFragmentAdapter(this, getSupportFragmentManager(), fragments,
                new int[]{R.string.ta_tab_shelf, R.string.ta_tab_comment}));
        ((TabLayout) findViewById(R.id.tl_Ta)).setupWithViewPager(viewPager);
        new UserInfoTask(handler, userId).execute();
    }

    /**
     * Shows the user's current nickname and avatar from the server.
     */
    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // A null result leaves the values from the intent in place.
        if (msg.what == UserInfoTask.WHAT_USER_INFO && msg.obj != null) {
            User user = (User) msg.obj;
            setTitle(user.nickName);
            ((TextView) findViewById(R.id.tv_TaNickName)).setText(user.nickName);
            ImageLoader.getInstance(this).display((ImageView) findViewById(R.id.iv_TaAvatar), user.avatar);
        }
    }
}
