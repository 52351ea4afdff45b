/*
 * Holds identity-card fields parsed from comma-separated text. decode fills the name, address and
 * card number from front-side text, and decodeBack fills the issuing authority, issue date and
 * validity from back-side text. Each segment is split on a colon, and a value is taken only when
 * there are exactly two parts. The Parcelable methods write and read all six fields in one fixed
 * order.
 */
package com.ng8.okhttp.responseBean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

/**
 * 身份证信息
 */

public final class IDCardInfo implements Parcelable {
    private String name;//姓名
    private String address;//地址
    private String cardNo;//身份证号
    private String authority;//签发机关
    private String validity;//截止时间
    private String dateOfIssue;//签发时间

    public String getAuthority() {
        return authority;
    }

    public String getValidity() {
        return validity;
    }
    
    public String getDateOfIssue() {
        return dateOfIssue;
    }
    
    public String getName() {
        return name;
    }

    public String getCardNo() {
        return cardNo;
    }

    public String getAddress() {
        return address;
    }

    /**
     * Private, so outside callers get instances only from decode, decodeBack or the Parcel
     * creator.
     */
    private IDCardInfo() {
    }

    /**
     * 解释身份证文本
     */
    public static IDCardInfo decode(String text) {
        IDCardInfo idCardInfo = new IDCardInfo();
        // A null text throws here. String.split drops trailing empty parts, so "" gives one empty
        // element, while a text made only of commas, such as ",,", gives zero elements.
        String[] txt = text.split(",");
        // Reached only for comma-only text; any other text returns an object, whose unmatched
        // fields stay null.
        if (txt.length == 0) {
            return null;
        }
        if (txt.length > 0 && !TextUtils.isEmpty(txt[0])) {
            String[] info0 = txt[0].split(":");
            // "k:v" splits into two parts, so v is kept; "k:a:b" gives three parts and the field
            // stays null.
            if (info0.length == 2) {
                idCardInfo.name = info0[1];
            }
        }

        // The fifth segment holds the address and the sixth holds the card number; segments two to
        // four are not read.
        if (txt.length >= 5 && !TextUtils.isEmpty(txt[4])) {
            String[] info4 = txt[4].split(":");
            if (info4.length == 2) {
                idCardInfo.address = info4[1];
            }
        }

        if (txt.length >= 6 && !TextUtils.isEmpty(txt[5])) {
            String[] info5 = txt[5].split(":");
            if (info5.length == 2) {
                idCardInfo.cardNo = info5[1];
            }
        }
        return idCardInfo;
    }

    /**
     * 解释身份证反面文本
     */
    public static IDCardInfo decodeBack(String text) {
        IDCardInfo idCardInfo = new IDCardInfo();
        String[] txt = text.split(",");
        if (txt.length == 0) {
            return null;
        }
        // Back-side fields start as empty strings, so an unmatched segment reads as "" rather than
        // null, unlike in decode.
        idCardInfo.authority = "";
        idCardInfo.dateOfIssue = "";
        idCardInfo.validity = "";
        if (txt.length > 0 && !TextUtils.isEmpty(txt[0])) {
            String[] info0 = txt[0].split(":");
            if (info0.length == 2) {
                idCardInfo.authority = info0[1];
            }
        }
        // The second segment is skipped; the third gives the issue date and the fourth gives the
        // validity.
        if (txt.length >= 3 && !TextUtils.isEmpty(txt[2])) {
            String[] info3 = txt[2].split(":");
            if (info3.length == 2) {
                idCardInfo.dateOfIssue = info3[1];
            }
        }

        if (txt.length >= 4 && !TextUtils.isEmpty(txt[3])) {
            String[] info4 = txt[3].split(":");
            if (info4.length == 2) {
                idCardInfo.validity = info4[1];
            }
        }
        return idCardInfo;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the read order in the Parcel constructor below; swapping two
        // lines would load each value into the wrong field.
        dest.writeString(this.name);
        dest.writeString(this.cardNo);
        dest.writeString(this.address);
        dest.writeString(this.authority);
        dest.writeString(this.dateOfIssue);
        dest.writeString(this.validity);
    }

    protected IDCardInfo(Parcel in) {
        this.name = in.readString();
        this.cardNo = in.readString();
        this.address = in.readString();
        this.authority = in.readString();
        this.dateOfIssue = in.readString();
        this.validity = in.readString();
    }

    /**
     * Android uses this creator to rebuild instances from a Parcel through the protected
     * constructor.
     */
    public static final Creator<IDCardInfo> CREATOR = new Creator<IDCardInfo>() {
        @Override
        public IDCardInfo createFromParcel(Parcel source) {
            return new IDCardInfo(source);
        }

        @Override
        public IDCardInfo[] newArray(int size) {
            return new IDCardInfo[size];
        }
    };
}
