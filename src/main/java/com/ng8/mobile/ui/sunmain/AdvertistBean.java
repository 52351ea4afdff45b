/*
 * A tree of plain holders: the answer holds a list of ad spaces, each space holds its code and a
 * list of adverts, and each advert holds an image holder and a redirect holder beside its URLs and
 * type. Every level is Serializable so the whole tree can be written out as one object. Nothing in
 * the shown code assigns the private fields, and each getter returns its field as held, with no
 * copy and no null check.
 */
package com.ng8.mobile.ui.sunmain;

import java.io.Serializable;
import java.util.List;

/**
 * The app's advert spaces (AdModel.getYsAd): each space has a code and its adverts, and each
 * advert an image, where a tap leads, the click-report URL and a procedure type.
 */
public class AdvertistBean implements Serializable {
    /** When the home screen cached this answer, in milliseconds. */
    public long cacheTimeStamp;
    private List<AppAdSpacesBean> appAdSpaces;

    public List<AppAdSpacesBean> getAppAdSpaces() {
        return appAdSpaces;
    }

    public static class AppAdSpacesBean implements Serializable {
        private String code;
        private List<AppAdvertsBean> appAdverts;

        public String getCode() {
            return code;
        }

        public List<AppAdvertsBean> getAppAdverts() {
            return appAdverts;
        }

        public static class AppAdvertsBean implements Serializable {
            private AppImageBean appImage;
            private AppRedirectBean appRedirect;
            private String clickUrl;
            private String procedureType;
            private String showUrl;

            public AppImageBean getAppImage() {
                return appImage;
            }

            public AppRedirectBean getAppRedirect() {
                return appRedirect;
            }

            public String getClickUrl() {
                return clickUrl;
            }

            public String getProcedureType() {
                return procedureType;
            }

            public String getShowUrl() {
                return showUrl;
            }

            public static class AppImageBean implements Serializable {
                private long id;
                private String path;

                public long getId() {
                    return id;
                }

                public String getPath() {
                    return path;
                }
            }

            /**
             * The redirect has its own type and path, separate from the image's path, so the
             * picture shown and where a tap leads are read from different holders.
             */
            public static class AppRedirectBean implements Serializable {
                private String type;
                private String path;

                public String getType() {
                    return type;
                }

                public String getPath() {
                    return path;
                }
            }
        }
    }
}
