/*
 * Response holding one article's share data, namely title, summary, share address and thumbnail
 * address, in a nested DataBean.
 */
package com.ng8.okhttp.responseBean;

public class ArticleShareInfoBean extends BaseResponseBean {
  /**
   * Unlike the list beans, this stays null until it is assigned.
   */
  public DataBean object;

  public class DataBean {
    public String title;
    public String summary;
    public String shareUrl;
    public String thumbUrl;

    @Override
    public String toString() {
      return "DataBean{" +
              "title='" + title + '\'' +
              ", summary='" + summary + '\'' +
              ", shareUrl='" + shareUrl + '\'' +
              ", thumbUrl='" + thumbUrl + '\'' +
              '}';
    }
  }
}
