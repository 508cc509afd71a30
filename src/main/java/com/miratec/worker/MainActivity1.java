/*
 * Lists every IM conversation as one row showing its title and unread count, and opens the group
 * details screen when a group conversation is tapped. The rows and the conversation list are built
 * once in onCreate, in the same order, so a tapped position indexes straight back into the
 * conversation. The list is not refreshed while the screen is open.
 */
package com.miratec.worker;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMConversation;
import com.hyphenate.chat.EMGroup;
import com.miratec.worker.ui.BaseActivity;
import com.miratec.worker.ui.GroupDetailsActivity1;

import java.util.ArrayList;
import java.util.List;

/**
 * The message center: the IM conversations with their unread counts.
 */
public class MainActivity1 extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.em_activity_main1);
        // Copying the map's values fixes one order that both the rows and the click handler use.
        final List<EMConversation> conversations = new ArrayList<>(EMClient.getInstance().chatManager().getAllConversations().values());
        List<String> rows = new ArrayList<>();
        for (EMConversation conversation : conversations) {
            String title = conversation.conversationId();
            EMGroup group = EMClient.getInstance().groupManager().getGroup(title);
            // A group chat shows its group name only if the group manager knows the group.
            // Otherwise, as for single chats, the conversation id is the title, e.g. "site1 (2)".
            if (conversation.getType() == EMConversation.EMConversationType.GroupChat && group != null) {
                title = group.getGroupName();
            }
            rows.add(title + " (" + conversation.getUnreadMsgCount() + ")");
        }
        ListView list = findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                EMConversation conversation = conversations.get(position);
                // Taps on single-chat or chat-room rows do nothing.
                if (conversation.getType() == EMConversation.EMConversationType.GroupChat) {
                    startActivity(new Intent(MainActivity1.this, GroupDetailsActivity1.class)
                            .putExtra("groupId", conversation.conversationId()));
                }
            }
        });
    }
}
