package com.ng8.okhttp.responseBean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * The total comes from the server and is not checked against the list size.
 */
public class BroadMsgWrapperBean implements Parcelable{

    private int total;
    /**
     * The list stays null unless it is filled in by unparcelling; the class offers no setter for
     * it.
     */
    private List<BroadMsgBean> list;


    public int getTotal() {
        return total;
    }

    public List<BroadMsgBean> getList() {
        return list;
    }

    public static class BroadMsgBean implements Parcelable{

        /**
         * announceId : 公告id
         * title : 公告标题
         * url : 跳转地址
         * content : 公告内容
         * planTime : 预计发布时间
         */
        public String announceId;
        public String title;
        public String url;
        public String content;
        public String planTime;

        public String getAnnounceId() {
            return announceId;
        }

        public void setAnnounceId(String announceId) {
            this.announceId = announceId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPlanTime() {
            return planTime;
        }

        public void setPlanTime(String planTime) {
            this.planTime = planTime;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            // createFromParcel reads these fields in exactly this order. If the two orders get out
            // of step, every later field is read into the wrong slot.
            dest.writeString(this.announceId);
            dest.writeString(this.title);
            dest.writeString(this.url);
            dest.writeString(this.content);
            dest.writeString(this.planTime);
        }

        /**
         * Left empty on purpose, so the bean can be built with no arguments before its fields are
         * set.
         */
        public BroadMsgBean() {
        }

        /**
         * Each read must line up one to one with the writes in writeToParcel.
         */
        protected BroadMsgBean(Parcel in) {
            this.announceId = in.readString();
            this.title = in.readString();
            this.url = in.readString();
            this.content = in.readString();
            this.planTime = in.readString();
        }

        public static final Creator<BroadMsgBean> CREATOR = new Creator<BroadMsgBean>() {
            @Override
            public BroadMsgBean createFromParcel(Parcel source) {
                return new BroadMsgBean(source);
            }

            @Override
            public BroadMsgBean[] newArray(int size) {
                return new BroadMsgBean[size];
            }
        };
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The total is written before the list, and the parcel constructor reads them back in that
        // same order.
        dest.writeInt(this.total);
        // writeTypedList accepts a null list, and reading it back yields null again.
        dest.writeTypedList(this.list);
    }

    public BroadMsgWrapperBean() {
    }

    protected BroadMsgWrapperBean(Parcel in) {
        this.total = in.readInt();
        // The list is rebuilt through the CREATOR of BroadMsgBean, so each element must have been
        // written by writeToParcel of BroadMsgBean.
        this.list = in.createTypedArrayList(BroadMsgBean.CREATOR);
    }

    public static final Creator<BroadMsgWrapperBean> CREATOR = new Creator<BroadMsgWrapperBean>() {
        @Override
        public BroadMsgWrapperBean createFromParcel(Parcel source) {
            return new BroadMsgWrapperBean(source);
        }

        @Override
        public BroadMsgWrapperBean[] newArray(int size) {
            return new BroadMsgWrapperBean[size];
        }
    };
}
