/*
 * Carries one article's id, title, summary, tag and thumbnail URL, and lets it travel in a Parcel.
 * writeToParcel and the Parcel constructor must handle the five strings in the same order, because
 * reading is positional. A field added to one must be added at the same place in the other.
 */
package com.zenvito.cardkeeper.ui.cardstrategy.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ArticleListBean implements Parcelable {

  /**
   * Android reads this static CREATOR field to rebuild instances from a Parcel and to size arrays
   * of them.
   */
  public static final Parcelable.Creator<ArticleListBean> CREATOR = new Parcelable.Creator<ArticleListBean>() {
    @Override
    public ArticleListBean createFromParcel(Parcel source) {
      return new ArticleListBean(source);
    }

    @Override
    public ArticleListBean[] newArray(int size) {
      return new ArticleListBean[size];
    }
  };

  @Override
  public String toString() {
    return "DataBean{" +
        "id='" + id + '\'' +
        ", title='" + title + '\'' +
        ", summary='" + summary + '\'' +
        ", tag='" + tag + '\'' +
        ", thumbUrl='" + thumbUrl + '\'' +
        '}';
  }


  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(this.id);
    dest.writeString(this.title);
    dest.writeString(this.summary);
    dest.writeString(this.tag);
    dest.writeString(this.thumbUrl);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  public String id;
  public String title;
  public String summary;
  public String tag;
  public String thumbUrl;
  /**
   * Lets callers create an empty instance and fill the public fields directly.
   */
  public ArticleListBean(){}

  protected ArticleListBean(Parcel in) {
    this.id = in.readString();
    this.title = in.readString();
    this.summary = in.readString();
    this.tag = in.readString();
    this.thumbUrl = in.readString();
  }
}
