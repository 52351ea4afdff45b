/*
 * Response holding a carousel list of QuickPayHelpItemBean entries plus a separate CarouselNull
 * string; toString prints both for logging.
 */
package com.ng8.okhttp.responseBean;

import java.io.Serializable;
import java.util.ArrayList;

public class QuickPayHelpBean extends BaseResponseBean implements Serializable {
    public String CarouselNull;
    public ArrayList<QuickPayHelpItemBean> carousel;


    @Override
    public String toString() {
        return "QuickPayHelpBean{" +
                "CarouselNull='" + CarouselNull + '\'' +
                ", carousel=" + carousel +
                '}';
    }
}
