/*
 * Holds one message as a row of the Room table "MessageBean" and as a Parcelable. Its fields are
 * public and are used directly rather than through accessors. The three Integer fields go through
 * writeValue/readValue so that null survives the round trip, while the String fields use
 * writeString/readString. The Parcel constructor has to read the fields in the same sequence that
 * writeToParcel writes them.
 */
package com.zenvito.db.bean;

import android.arch.persistence.room.ColumnInfo;
import android.arch.persistence.room.Entity;
import android.arch.persistence.room.PrimaryKey;
import android.arch.persistence.room.TypeConverters;
import android.os.Parcel;
import android.os.Parcelable;

import com.zenvito.db.DateConverter;

/**
 * <p>功能描述：消息实体类<p>
 */
@Entity(tableName = "MessageBean")
public class MessageBean implements Parcelable {

    /**
     * A boxed Integer lets the key be null before the first insert. With autoGenerate, Room then
     * assigns the next key itself instead of storing a fixed value.
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo
    public Integer id;

    @ColumnInfo
    public String userNo;

    ///消息内容
    @ColumnInfo
    public String contentTxt;

    ///消息标题
    @ColumnInfo
    public String title;

    ///消息摘要
    @ColumnInfo
    public String summary;

    @ColumnInfo
    @TypeConverters(DateConverter.class)
    public String sendTime;

    ///消息分组
    @ColumnInfo
    public String msgGroup;

    ///广播ID
    @ColumnInfo
    public Integer announceId;

    ///创建时间
    @ColumnInfo
    public String createTime;

    ///跳转的URL
    @ColumnInfo
    public String url;

    ///是否已读 1:已读
    @ColumnInfo
    public Integer userRead;

    ///跳转的参数
    @ColumnInfo
    public String redirectParams;

    public MessageBean() {
    }


    public static final Creator<MessageBean> CREATOR = new Creator<MessageBean>() {
        @Override
        public MessageBean createFromParcel(Parcel in) {
            return new MessageBean(in);
        }

        @Override
        public MessageBean[] newArray(int size) {
            return new MessageBean[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue is used for the Integer fields because writeInt cannot take null. Since it
        // writes a type tag ahead of the value, the matching reads must be readValue and not
        // readInt.
        dest.writeValue(this.id);
        dest.writeString(this.userNo);
        dest.writeString(this.contentTxt);
        dest.writeString(this.title);
        dest.writeString(this.summary);
        dest.writeString(this.sendTime);
        dest.writeString(this.msgGroup);
        dest.writeValue(this.announceId);
        dest.writeString(this.createTime);
        dest.writeString(this.url);
        dest.writeValue(this.userRead);
        dest.writeString(this.redirectParams);
    }

    protected MessageBean(Parcel in) {
        // readValue returns an Object, and the cast holds because this slot was written by
        // writeValue as either an Integer or null.
        this.id = (Integer) in.readValue(Integer.class.getClassLoader());
        this.userNo = in.readString();
        this.contentTxt = in.readString();
        this.title = in.readString();
        this.summary = in.readString();
        this.sendTime = in.readString();
        this.msgGroup = in.readString();
        this.announceId = (Integer) in.readValue(Integer.class.getClassLoader());
        this.createTime = in.readString();
        this.url = in.readString();
        this.userRead = (Integer) in.readValue(Integer.class.getClassLoader());
        this.redirectParams = in.readString();
    }

    /**
     * Returns 0 because none of the fields holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
