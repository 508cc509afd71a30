/* Stand-in for the Hyphenate IM SDK; EMServer plays its server. */
package com.hyphenate.chat;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

public class EMMessage implements Parcelable {
    public enum Type {
        TXT, IMAGE
    }

    public enum ChatType {
        Chat, GroupChat, ChatRoom
    }

    private final Type type;
    private ChatType chatType = ChatType.Chat;
    private String from;
    private final String to;
    private final Bundle attributes;

    private EMMessage(Type type, String to, Bundle attributes) {
        this.type = type;
        this.to = to;
        this.attributes = attributes;
    }

    public static EMMessage createSendMessage(Type type, String to) {
        // The sender stays null until setFrom, whereas Hyphenate's createSendMessage sets it to
        // the signed-in user.
        return new EMMessage(type, to, new Bundle());
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setAttribute(String name, boolean value) {
        attributes.putBoolean(name, value);
    }

    public boolean getBooleanAttribute(String name, boolean defaultValue) {
        return attributes.getBoolean(name, defaultValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(type.name());
        dest.writeString(chatType.name());
        dest.writeString(from);
        dest.writeString(to);
        dest.writeBundle(attributes);
    }

    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
        @Override
        public EMMessage createFromParcel(Parcel in) {
            Type type = Type.valueOf(in.readString());
            ChatType chatType = ChatType.valueOf(in.readString());
            String from = in.readString();
            EMMessage message = new EMMessage(type, in.readString(), in.readBundle(getClass().getClassLoader()));
            message.chatType = chatType;
            message.from = from;
            return message;
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };
}
