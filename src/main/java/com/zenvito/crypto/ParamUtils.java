/*
 * Builds request parameters: a random alphanumeric string, and sorted serialisations of a string
 * map as a JSON object or as a query string. Both serialisers order keys alphabetically, skip null
 * values and URL-encode only the values. If anything throws, both log the message and return an
 * empty string.
 */
package com.zenvito.crypto;

import com.alibaba.fastjson.JSONObject;
import com.zenvito.base.AppLog;

import java.net.URLEncoder;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

public class ParamUtils {
    /** 设置随机数 */
    public static SecureRandom random = new SecureRandom();
    /** 生成指定长度的随机字符串. */
    public static String randomString(int bit){
        StringBuilder sb = new StringBuilder();
        for(int i=0; i<bit; i++){
            // Each position is a digit or a letter with even odds. A letter is 'A' (65) or 'a'
            // (97) plus 0–25, and bit <= 0 yields an empty result.
            if(random.nextInt(2)%2 ==0){
                sb.append ((char)((random.nextInt(2)%2==0 ? 65 : 97)+random.nextInt(26)));
            }else{
                sb.append (Integer.toString(random.nextInt(10)));
            }
        }

        return sb.toString();
    }
    /** 将map转换成json格式. */
    public static String toJson(Map<String, String> paramMap){

        try {
            // The true flag makes the fastjson object ordered, so the output keeps the sorted
            // insertion order.
            JSONObject jsonObject = new JSONObject(true);
            if(paramMap != null && !paramMap.isEmpty()){
                List<String> list = new ArrayList<String>(paramMap.keySet());
                Collections.sort(list);
                for(String key : list){
                    String value = paramMap.get(key);
                    if(value == null)continue;
                    value = URLEncoder.encode(value, "UTF-8");
                    jsonObject.put(key, value);
                }
            }

            return jsonObject.toJSONString();
        }catch (Exception e) {
           AppLog.logInfo(e.getMessage());
        }
        return "";
    }

    /** 将map转换成QueryString. */
    public static String toQueryString(Map<String,String> params){

        try {
            StringBuilder sb = new StringBuilder();
            if(params != null && !params.isEmpty()){
                List<String> list = new ArrayList<String>(params.keySet());
                Collections.sort(list);
                for (String key : list) {
                    String value = params.get(key);
                    if (value != null) {
                        value = URLEncoder.encode(value, "UTF-8");
                        sb.append(key).append("=").append(value).append("&");
                    }
                }
            }
            String qstr = sb.toString();
            // For {b:"x y", a:"1"}, sb is "a=1&b=x+y&" and the trailing '&' is cut. If nothing was
            // appended, substring(0, -1) throws and the catch returns "".
            return qstr.substring(0, qstr.length() -1);
        } catch (Exception e) {
            AppLog.logInfo(e.getMessage());
        }
        return "";
    }
}
