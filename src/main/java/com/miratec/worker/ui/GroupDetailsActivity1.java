/*
 * Group details screen for the IM group named by the "groupId" extra. It finishes at once if the
 * SDK's local cache has no such group. updateGroup loads data two ways at the same time: a
 * background thread fetches the group name from the SDK server, while an HTTP post fetches the
 * customer details and the member list that fill the text views and the member grid. A group
 * change listener reruns updateGroup on invitation, mute and admin changes, and closes the screen
 * on removal or destruction. A broadcast receiver closes it on token failure or notSingleDevice.
 * onDestroy releases both the listener and the receiver.
 */
package com.miratec.worker.ui;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.reflect.TypeToken;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMGroup;
import com.hyphenate.chat.EMPushConfigs;
import com.hyphenate.easeui.ui.EaseGroupListener;
import com.hyphenate.easeui.utils.EaseUserUtils;
import com.hyphenate.easeui.widget.EaseExpandGridView;
import com.hyphenate.util.EMLog;
import com.miratec.worker.MainApplication;
import com.miratec.worker.Manifest;
import com.miratec.worker.R;
import com.miratec.worker.callback.AttentionListCallBack;
import com.miratec.worker.custemview.CircleImageView;
import com.miratec.worker.domain.GroupUser;
import com.miratec.worker.util.LoadingUtil;
import com.miratec.worker.util.NetRequestUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

/**
 * 群组详情页面
 *
 */
public class GroupDetailsActivity1 extends BaseActivity implements View.OnClickListener {

    /**
     * Replaced by a new adapter on every refresh; every adapter wraps the same memberList.
     */
    private GridAdapter membersAdapter;

    /**
     * Created only in onActivityResult.
     */
    private ProgressDialog progressDialog;

    /**
     * Starts as the locally cached group and is replaced by the server copy in updateGroup when
     * that fetch succeeds.
     */
    private EMGroup group;
    private String groupId;
    private TextView customerName;
    private TextView customerAddress;
    private TextView customerPhone;
    private TextView customerFloorSpace;
    private TextView customerHouseType;
    private TextView customerHouseStyle;
    private TextView customerCombo;

    /**
     * When null, updateGroup asks the server for push configs.
     */
    private EMPushConfigs pushConfigs;
    GroupChangeListener groupChangeListener;

    /**
     * Static handle to the live screen, set once the group check passes and cleared in onDestroy.
     */
    public static GroupDetailsActivity1 instance;
    /**
     * The same list object is shared with every GridAdapter, so clearing and refilling it changes
     * what the grid shows.
     */
    private List<GroupUser> memberList = Collections.synchronizedList(new ArrayList<GroupUser>());
    private LoadingUtil loadingUtil;
    private NotificationReceiver notificationReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        groupId = getIntent().getStringExtra("groupId");
        // 获取群聊信息
        group = EMClient.getInstance().groupManager().getGroup(groupId);
        // Returns before any listener or receiver is registered and before instance is set.
        if (group == null) {
            finish();
            return;
        }
        setContentView(R.layout.em_activity_group_details1);
        instance = this;
        pushConfigs = EMClient.getInstance().pushManager().getPushConfigs();

        // 监听群变化
        groupChangeListener = new GroupChangeListener();
        EMClient.getInstance().groupManager().addGroupChangeListener(groupChangeListener);
        // 初始化成员网格布局
        membersAdapter = new GridAdapter(this, memberList);

        EaseExpandGridView userGridview = findViewById(R.id.gridview);
        userGridview.setAdapter(membersAdapter);
        customerName = findViewById(R.id.eagd_tv_name);
        customerAddress = findViewById(R.id.eagd_tv_address);
        customerPhone = findViewById(R.id.eagd_tv_phone);
        customerFloorSpace = findViewById(R.id.eagd_tv_floorSpace);
        customerHouseType = findViewById(R.id.eagd_tv_houseType);
        customerHouseStyle = findViewById(R.id.eagd_tv_houseStyle);
        customerCombo = findViewById(R.id.eagd_tv_combo);

        // 更新群信息
        updateGroup();

        // Either of the two filtered actions closes this screen; senders must hold the app's
        // BROADCAST permission.
        notificationReceiver = new NotificationReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.intent.action.tokenFailure");
        filter.addAction("android.intent.action.notSingleDevice");
        filter.setPriority(Integer.MAX_VALUE);
        registerReceiver(notificationReceiver, filter, Manifest.permission.BROADCAST, null);
    }

    class NotificationReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            finish();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The dialog is created only on the first RESULT_OK and then reused.
        if (resultCode == RESULT_OK && progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage(getResources().getString(R.string.being_added));
            progressDialog.setCanceledOnTouchOutside(false);
        }
    }

    /**
     * 群组成员gridadapter
     */
    private class GridAdapter extends BaseAdapter {


        private Context context;
        private List<GroupUser> list;

        public GridAdapter(Context context, List<GroupUser> list) {
            this.context = context;
            this.list = list;
        }

        @Override
        public int getCount() {
            // The count follows the shared list, so it changes as soon as memberList is refilled.
            return list.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A recycled view keeps its ViewHolder in the tag, which avoids repeated findViewById
            // lookups for the avatar and name.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.em_grid_group, null);
                holder.imageView = convertView.findViewById(R.id.iv_avatar);
                holder.textView = convertView.findViewById(R.id.tv_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            LinearLayout button = convertView.findViewById(R.id.button_avatar);
            final String username = list.get(position).getUsername();
            // 有角色时显示"角色-名称"，名称依次取昵称、姓名、用户名
            if (list.get(position).getRole() != null) {
                if (list.get(position).getNickname() != null) {
                    holder.textView.setText(list.get(position).getRole() + "-" + list.get(position).getNickname());
                } else if (list.get(position).getNickname() == null && list.get(position).getName() != null) {
                    holder.textView.setText(list.get(position).getRole() + "-" + list.get(position).getName());
                }
                if (list.get(position).getNickname() == null && list.get(position).getName() == null && list.get(position).getUsername() != null) {
                    holder.textView.setText(list.get(position).getRole() + "-" + list.get(position).getUsername());
                }
            } else {
                if (list.get(position).getNickname() != null) {
                    holder.textView.setText(list.get(position).getNickname());
                } else if (list.get(position).getNickname() == null && list.get(position).getName() != null) {
                    holder.textView.setText(list.get(position).getName());
                } else if (list.get(position).getNickname() == null && list.get(position).getName() == null && list.get(position).getUsername() != null){
                    holder.textView.setText(list.get(position).getUsername());
                }
            }
            // The avatar URL is built from the username, so "u1" maps to .../user/u1.jpg.
            EaseUserUtils.setUserAvatar1(context, "http://avatar-bucket.example/user/" + username + ".jpg", holder.imageView);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the profile of the tapped member, passing the username as the
                    // "username" extra.
                    startActivity(new Intent(GroupDetailsActivity1.this, UserProfileActivity1.class).putExtra("username", username));
                }
            });

            return convertView;
        }
    }

    private static class ViewHolder {
        CircleImageView imageView;
        TextView textView;
    }

    /**
     * Logs the tag and then each member on its own line, for debugging.
     */
    private void debugList(String tag, List<GroupUser> list) {
        EMLog.d("GroupDetailsActivity", tag);
        for (GroupUser groupUser : list) {
            EMLog.d("GroupDetailsActivity", "    " + groupUser);
        }
    }

    /**
     * 刷新群成员grid
     */
    private void refreshMembersAdapter() {
        // 设置成员adapter
        runOnUiThread(new Runnable() {
            // Runs on the UI thread because the grid must only be touched there. A fresh adapter
            // is bound to the same shared list.
            public void run() {
                debugList("memberList", memberList);
                membersAdapter = new GridAdapter(GroupDetailsActivity1.this, memberList);
                EaseExpandGridView userGridview = findViewById(R.id.gridview);
                userGridview.setAdapter(membersAdapter);
                membersAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void onClick(View v) {
        v.getId();
    }


    /**
     * 更新群组名称、客户信息及成员列表
     */
    protected void updateGroup() {

        // A new loader is created on each call and dismissed at the end of either HTTP callback.
        loadingUtil = new LoadingUtil(this, this);
        loadingUtil.show();
        // The thread and the HTTP post below run independently; neither waits for the other.
        new Thread(new Runnable() {
            public void run() {
                try {
                    if (pushConfigs == null) {
                        // get push configs
                        EMClient.getInstance().pushManager().getPushConfigsFromServer();
                    }
                    try {
                        // If the server fetch fails, group keeps its previous value and the name
                        // below comes from that value.
                        group = EMClient.getInstance().groupManager().getGroupFromServer(groupId);

                    } catch (Exception e) {

                    }
                    // The view must be updated on the UI thread; any exception in this block is
                    // swallowed.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // 获取群聊名称
                            ((TextView) findViewById(R.id.group_name)).setText(group.getGroupName());
                        }
                    });

                } catch (final Exception e) {
                }
            }
        }).start();

        Map<String, String> paramsMap = new HashMap<>();
        // Both the session token and the group id are sent as form parameters.
        paramsMap.put("access_token", MainApplication.authorizationData);
        paramsMap.put("groupId", groupId);
        NetRequestUtil.post("https://api.example/api-user/im/find/groupInfo", paramsMap, new AttentionListCallBack() {
            @Override
            public void onError(Call call, Exception e, int id) {
                loadingUtil.dismiss();
                e.printStackTrace();
                System.out.println("失败了");
                // The HTTP status is recognised by matching the exception text exactly. 401 and
                // 403 both broadcast tokenFailure and close the screen, 400 only shows a toast,
                // and any other error shows a network toast.
                if (e.toString().equals("java.io.IOException: request failed , reponse's code is : 401")) {
                    Toast.makeText(GroupDetailsActivity1.this, "token失效,请重新登录app", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent("android.intent.action.tokenFailure");//token失效
                    sendBroadcast(intent);
                    finish();
                } else if (e.toString().equals("java.io.IOException: request failed , reponse's code is : 403")) {
                    Toast.makeText(GroupDetailsActivity1.this, "token失效,请重新登录app", Toast.LENGTH_LONG).show();
                    Intent intent = new Intent("android.intent.action.tokenFailure");//token失效
                    sendBroadcast(intent);
                    finish();
                } else if (e.toString().equals("java.io.IOException: request failed , reponse's code is : 400")) {
                    Toast.makeText(GroupDetailsActivity1.this, "参数错误", Toast.LENGTH_LONG).show();
                } else
                    Toast.makeText(GroupDetailsActivity1.this, "网络发生错误,请检查网络", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onResponse(Map<String, Object> response, int id) {
                // The JSON round trip turns a numeric value such as 0.0 into Integer 0; only state
                // 0 updates the screen.
                Integer state = MainApplication.getSingleGson().fromJson(MainApplication.getSingleGson().toJson(response.get("state")), new TypeToken<Integer>() {
                }.getType());
                if (state == 0) {
                    // The list is cleared only on success, so a failed load keeps the earlier
                    // members.
                    memberList.clear();
                    Map<String, Object> data = (Map<String, Object>) response.get("data");

                    // "users" is converted to GroupUser objects the same way; a missing list
                    // leaves memberList empty.
                    List<GroupUser> userList = MainApplication.getSingleGson().fromJson(MainApplication.getSingleGson().toJson(data.get("users")), new TypeToken<List<GroupUser>>() {
                    }.getType());
                    if (userList != null) {
                        memberList.addAll(userList);
                    }

                    // Each field is written only when present, so an absent key keeps the view's
                    // previous text.
                    if (data.get("customer") != null) {
                        customerName.setText(data.get("customer").toString());
                    }
                    if (data.get("address") != null) {
                        customerAddress.setText(data.get("address").toString());
                    }
                    if (data.get("phone") != null) {
                        customerPhone.setText(data.get("phone").toString());
                    }
                    if (data.get("houseArea") != null) {
                        // The value's text is followed by m², so 120 becomes "120m²".
                        customerFloorSpace.setText(data.get("houseArea") + "m\u00b2");
                    }
                    if (data.get("houseType") != null) {
                        customerHouseType.setText(data.get("houseType").toString());
                    }
                    if (data.get("decorationStyle") != null) {
                        // The code is translated through MainApplication.decorationStyleMap; a
                        // code with no entry sets null text.
                        customerHouseStyle.setText(MainApplication.decorationStyleMap.get(data.get("decorationStyle").toString()));
                    }
                    if (data.get("decorationGear") != null) {
                        customerCombo.setText(MainApplication.decorationGearMap.get(data.get("decorationGear").toString()));
                    }
                    refreshMembersAdapter();
                }
                // Dismissed whatever the state, so a nonzero state still ends the loading display.
                loadingUtil.dismiss();
            }
        });
    }

    public void back(View view) {
        // Both back paths report RESULT_OK to the caller.
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onBackPressed() {
        setResult(RESULT_OK);
        finish();
    }

    @Override
    protected void onDestroy() {
        if (notificationReceiver != null) {
            try {
                // The catch swallows the exception raised when the receiver is no longer
                // registered.
                unregisterReceiver(notificationReceiver);
            } catch (Exception e) {
            }
        }
        // The listener is removed so the SDK stops calling into this destroyed activity.
        EMClient.getInstance().groupManager().removeGroupChangeListener(groupChangeListener);
        super.onDestroy();
        // Cleared after super.onDestroy, so instance is non-null only while the screen is alive.
        instance = null;
    }

    private class GroupChangeListener extends EaseGroupListener {

        @Override
        public void onInvitationAccepted(String groupId, String inviter, String reason) {
            // Only this callback and onOwnerChanged post to the UI thread; the mute and admin
            // callbacks call updateGroup on whichever thread delivers them.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    updateGroup();
                }

            });
        }

        @Override
        public void onUserRemoved(String groupId, String groupName) {
            // Being removed from the group or the group being destroyed closes the screen without
            // setting a result.
            finish();
        }

        @Override
        public void onGroupDestroyed(String groupId, String groupName) {
            finish();
        }

        @Override
        public void onMuteListAdded(String groupId, final List<String> mutes, final long muteExpire) {
            updateGroup();
        }

        @Override
        public void onMuteListRemoved(String groupId, final List<String> mutes) {
            updateGroup();
        }

        @Override
        public void onAdminAdded(String groupId, String administrator) {
            updateGroup();
        }

        @Override
        public void onAdminRemoved(String groupId, String administrator) {
            updateGroup();
        }

        @Override
        public void onOwnerChanged(String groupId, String newOwner, String oldOwner) {
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    Toast.makeText(GroupDetailsActivity1.this, "onOwnerChanged", Toast.LENGTH_LONG).show();
                }

            });
            updateGroup();
        }
    }

}
