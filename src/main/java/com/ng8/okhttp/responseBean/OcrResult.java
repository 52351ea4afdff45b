/*
 * Carries an authentication result, a three-state credit-card availability flag, a disable message
 * and a primitive validity flag, parcelled so it can travel between Android components. The write
 * order in writeToParcel is mirrored field by field in the Parcel constructor, which CREATOR
 * calls, so both sides must change together.
 */
package com.ng8.okhttp.responseBean;

import android.os.Parcel;
import android.os.Parcelable;

public class OcrResult implements Parcelable {
    private String authResult;
    private String authMsg;
    /**
     * Boxed Boolean so it can be null as well as true or false; writeValue and readValue keep that
     * third state through the parcel.
     */
    private Boolean creditCardAuthAvailable;
    private String creditCardDisableMsg;
    private boolean threeElementsValid;

    public OcrResult() {

    }


    public String getAuthResult() {
        return authResult;
    }

    public void setAuthResult(String authResult) {
        this.authResult = authResult;
    }

    public String getAuthMsg() {
        return authMsg;
    }

    public void setAuthMsg(String authMsg) {
        this.authMsg = authMsg;
    }

    public Boolean getCreditCardAuthAvailable() {
        return creditCardAuthAvailable;
    }

    public void setCreditCardAuthAvailable(Boolean creditCardAuthAvailable) {
        this.creditCardAuthAvailable = creditCardAuthAvailable;
    }

    public String getCreditCardDisableMsg() {
        return creditCardDisableMsg;
    }

    public void setCreditCardDisableMsg(String creditCardDisableMsg) {
        this.creditCardDisableMsg = creditCardDisableMsg;
    }

    public boolean getThreeElementsValid() {
        return threeElementsValid;
    }

    public void setThreeElementsValid(boolean threeElementsValid) {
        this.threeElementsValid = threeElementsValid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The primitive boolean goes first as one byte, 1 for true and 0 for false; the
        // constructor reads it first and treats any non-zero byte as true.
        dest.writeByte(this.threeElementsValid ? (byte) 1 : (byte) 0);
        dest.writeString(this.authResult);
        dest.writeString(this.authMsg);
        // writeValue tags the value with its type, so a null Boolean survives the round trip
        // instead of turning into false.
        dest.writeValue(this.creditCardAuthAvailable);
        dest.writeString(this.creditCardDisableMsg);
    }

    protected OcrResult(Parcel in) {
        this.threeElementsValid = in.readByte() != 0;
        this.authResult = in.readString();
        this.authMsg = in.readString();
        // Reads back the tagged value written by writeValue; a null written there comes back as
        // null, so callers of getCreditCardAuthAvailable must handle null before unboxing.
        this.creditCardAuthAvailable = (Boolean) in.readValue(Boolean.class.getClassLoader());
        this.creditCardDisableMsg = in.readString();
    }

    public static final Parcelable.Creator<OcrResult> CREATOR = new Parcelable.Creator<OcrResult>() {
        @Override
        public OcrResult createFromParcel(Parcel source) {
            return new OcrResult(source);
        }

        @Override
        public OcrResult[] newArray(int size) {
            return new OcrResult[size];
        }
    };
}
