/*
 * Shows one user's nickname and avatar, for the user named in the username extra. The nickname
 * comes from the local profile table; the user name is shown instead when there is no row or no
 * nickname. The avatar URL is built from the bucket prefix and the name rather than read from the
 * table.
 */
package com.miratec.worker.ui;

import android.os.Bundle;
import android.widget.TextView;

import com.hyphenate.easeui.domain.EaseUser;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.miratec.worker.R;
import com.miratec.worker.UserProfileManager;
import com.miratec.worker.db.DemoDBManager;

/**
 * A group member's profile: avatar and nickname.
 */
public class UserProfileActivity1 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_user_profile1);
        String username = getIntent().getStringExtra("username");
        EaseUser user = DemoDBManager.getInstance().getContact(username);
        ((TextView) findViewById(R.id.user_nickname)).setText(user != null && user.getNick() != null ? user.getNick() : username);
        EaseUserUtils.setUserAvatar1(this, UserProfileManager.AVATAR_BUCKET + username + ".jpg", findViewById(R.id.user_head_avatar));
    }
}
