/*
 * Plain holder for one advert entry's string fields. AdvertAdapter reads tipMsg, countDown ("Y"
 * turns the timer on), countDownTime (parsed as yyyy-MM-dd HH:mm) and redirectAddress; toString
 * prints every field for logging.
 */
package com.ng8.mobile.widget.advertswitcher;

public class AdvertBean {

    public String sort;
    public String redirect;
    public String redirectType;
    public String redirectAddress;
    public String redirectParams;
    public String countDown;
    public String countDownTime;
    public String tipMsg;

    @Override
    public String toString() {
        return "AdvertBean{" +
                "tipMsg='" + tipMsg + '\'' +
                ", sort='" + sort + '\'' +
                ", redirect='" + redirect + '\'' +
                ", redirectType='" + redirectType + '\'' +
                ", redirectAddress='" + redirectAddress + '\'' +
                ", redirectParams='" + redirectParams + '\'' +
                ", countDown='" + countDown + '\'' +
                ", countDownTime='" + countDownTime + '\'' +
                '}';
    }
}
