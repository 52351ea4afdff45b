/*
 * Wrapper that holds a list of NoticeVO bulletins.
 */
package com.bramelin.mobile.client.bean.lefut;

import java.util.List;

public class NoticeResult  {

    public List<NoticeVO> bulletinList;
   
}
