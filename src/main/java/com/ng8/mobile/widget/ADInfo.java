package com.ng8.mobile.widget;

import java.util.ArrayList;
import java.util.List;

/**
 * One advert of the banners ({@link ImageCycleView}) and of the check-in entries cached as JSON:
 * the image url, the page it opens (ggURL), the tracking urls and the server's token (id) with the
 * urls it asks to be called when the advert is first shown (listpm).
 */
public class ADInfo {

    private String id;
    private String url;
    private String ggURL;
    private String clickUrl;
    private String showUrl;
    /**
     * Starts empty and has no setter; getListpm returns this list itself, so callers fill it
     * there.
     */
    private List<String> listpm = new ArrayList<>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGgURL() {
        return ggURL;
    }

    public void setGgURL(String ggURL) {
        this.ggURL = ggURL;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }

    public String getShowUrl() {
        return showUrl;
    }

    public void setShowUrl(String showUrl) {
        this.showUrl = showUrl;
    }

    public List<String> getListpm() {
        return listpm;
    }
}
