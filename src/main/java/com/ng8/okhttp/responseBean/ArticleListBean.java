/*
 * List response whose object field holds article summaries, each with an id, title, summary, tag
 * and thumbnail address.
 */
package com.ng8.okhttp.responseBean;

import java.util.ArrayList;

public class ArticleListBean extends BaseResponseBean {
  /**
   * Starts as an empty list, so callers can iterate it even when no entries are added.
   */
  public ArrayList<DataBean> object = new ArrayList<>();

  /**
   * Non-static inner class, so each DataBean needs an enclosing ArticleListBean instance in order
   * to be built.
   */
  public class DataBean implements java.io.Serializable {
    public String id;
    public String title;
    public String summary;
    public String tag;
    public String thumbUrl;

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
  }
}
