package com.ng8.mobile.ui.share.bean;

import java.io.Serializable;

/** What a web page hands to the share pop-up: the title, text, link and picture of the share. */
public class ShareContent implements Serializable {

    private String title;
    private String content;
    private String link;
    private String imageUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }
}
