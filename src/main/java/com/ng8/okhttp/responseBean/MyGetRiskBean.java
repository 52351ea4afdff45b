/*
 * Carries the risk-control status for the user and passes it between Android components as a
 * Parcelable. writeToParcel and the Parcel constructor move the same eleven fields in the same
 * order, and CREATOR lets the framework rebuild an instance from a Parcel.
 */
package com.ng8.okhttp.responseBean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * @describe 我的状态-》风控 返回数据
 */

public class MyGetRiskBean implements Parcelable {
    public String transCardAuthIdentityInfoCanEdit;// 是否可以修改
    public String status;//01：需要提交材料；02：已提交材料；03':审核拒绝  Y：保留信息用于下次展示
    public String isRiskCase; // Y交易案件，N非交易案件
    public int postPositionCount;// 后置条件
    public int prepositionCount;//前置条件
    public int needSubmitCaseCount;//需要提交案件
    public String caseDescription;//案件描述
    public String needMinImage;//是否必传小图
    public String needMaxImage;//是否必传大图
    public String id;//风控ID
    public String caseNo;//案件ID

    /**
     * Empty constructor so the bean can be built and filled field by field; the three counts then
     * start at 0 and the strings at null.
     */
    public MyGetRiskBean() {
    }


    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Order matters: the Parcel constructor reads back strictly in this sequence, so adding or
     * moving a field here needs the same change there, or later values land in the wrong fields.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.transCardAuthIdentityInfoCanEdit);
        dest.writeString(this.status);
        dest.writeString(this.isRiskCase);
        dest.writeInt(this.postPositionCount);
        dest.writeInt(this.prepositionCount);
        dest.writeInt(this.needSubmitCaseCount);
        dest.writeString(this.caseDescription);
        dest.writeString(this.needMinImage);
        dest.writeString(this.needMaxImage);
        dest.writeString(this.id);
        dest.writeString(this.caseNo);
    }

    protected MyGetRiskBean(Parcel in) {
        this.transCardAuthIdentityInfoCanEdit = in.readString();
        this.status = in.readString();
        this.isRiskCase = in.readString();
        this.postPositionCount = in.readInt();
        this.prepositionCount = in.readInt();
        this.needSubmitCaseCount = in.readInt();
        this.caseDescription = in.readString();
        this.needMinImage = in.readString();
        this.needMaxImage = in.readString();
        this.id = in.readString();
        this.caseNo = in.readString();
    }

    /**
     * Android looks up this static field by the name CREATOR when it unparcels, so it must stay
     * public static final.
     */
    public static final Parcelable.Creator<MyGetRiskBean> CREATOR = new Parcelable.Creator<MyGetRiskBean>() {
        @Override
        public MyGetRiskBean createFromParcel(Parcel source) {
            return new MyGetRiskBean(source);
        }

        @Override
        public MyGetRiskBean[] newArray(int size) {
            return new MyGetRiskBean[size];
        }
    };
}
