/*
 * Pops up a context menu for a chat message passed in the intent. Any touch closes it without a
 * result, and copy returns result code 1 to the caller.
 */
package com.miratec.worker.ui;

import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;

import com.hyphenate.chat.EMMessage;
import com.miratec.worker.R;

/**
 * 上下文菜单界面Activity
 *
 */
public class ContextMenuActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The "message" extra is required; without it getType() throws.
        EMMessage message = getIntent().getParcelableExtra("message");
        boolean isChatroom = getIntent().getBooleanExtra("ischatroom", false);
        EMMessage.Type messageType = message.getType();
        // A layout is set only for plain text messages that are not video calls, voice calls or
        // big expressions; other messages get no content view.
        if(messageType == EMMessage.Type.TXT){
            if( !message.getBooleanAttribute("is_video_call", false) &&
                    !message.getBooleanAttribute("is_voice_call", false) &&
                    !message.getBooleanAttribute("em_is_big_expression", false)){
                setContentView(R.layout.em_context_menu_for_text);
            }
        }
        if (isChatroom) {
            View forward = findViewById(R.id.forward);
            // With no content view set, findViewById returns null, so the check is needed.
            if (forward != null) {
                forward.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Any touch that reaches the activity closes it without setting a result.
        finish();
        return true;
    }

    public void copy(View view) {
        // Result code 1 tells the caller that copy was chosen.
        setResult(1);
        finish();
    }

}
