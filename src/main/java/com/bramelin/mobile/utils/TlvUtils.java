/*
 * Parses hex strings of TLV data, two characters per byte, into Tlv entries as a list or a
 * tag-keyed map. Both builders step a position index: getTag reads the tag, getLengthAndPosition
 * decodes the length and the value start, and the value is cut out as length times two characters.
 * processICPKindex groups the parsed 9F06 and 9F22 entries into indexICPK.
 */
package com.bramelin.mobile.utils;

import com.zenvito.base.A;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TlvUtils {
    /**
     * Filled by processICPKindex in the order 9F22 tags appear; it has room for three groups.
     */
    private static String[] indexICPK = new String[3];
    public static void main(String[] args) {
        System.out.println("-----------------消费55域--------------------");
        System.out.println("--------------电子签名55域-------------------");
        System.out.println("--------------电子签名55域封装测试-------------------");
        builderTlvMap("9F0605A0000003339F220102DF050832303231313233319F0605A0000003339F220103DF050832303234313233319F0605A0000003339F220104DF05083230323431323331");
        processICPKindex("319F0605A0000003339F220102DF050832303231313233319F0605A0000003339F220103DF050832303234313233319F0605A0000003339F220104DF05083230323431323331");
    }

    private static void processICPKindex(String tlvData){
        // The first byte, two hex characters, is skipped before parsing.
        List<Tlv> lists = builderTlvList(tlvData.substring(2, tlvData.length()));
        StringBuilder checkValueNoKeyNo = new StringBuilder();
        int index = 0;
        for(Tlv tlv : lists){
            //判断9F06
            if("9F06".equals(tlv.getTag())){
                // Re-encodes tag and value with a fixed length byte 05, not the parsed length.
                checkValueNoKeyNo.append("9F0605").append(tlv.getValue());
            }
            if("9F22".equals(tlv.getTag())) {
                checkValueNoKeyNo.append("9F2201").append(tlv.getValue());
                indexICPK[index] = checkValueNoKeyNo.toString();
                index++;
                // A 9F22 closes a group, so each slot holds any 9F06 text seen since the previous
                // 9F22 plus that 9F22.
                checkValueNoKeyNo = new StringBuilder();
            }
        }
        A.i("indexICPK[]:"+ Arrays.toString(indexICPK));
    }

    public static List<Tlv> builderTlvList(String tlvData){
        List<Tlv> list = new ArrayList<>();
        int position = 0;
        while(position != StringUtils.length(tlvData)){
            String tag = getTag(tlvData, position);
            int tagLength = tag.length();
            LPositon poston = getLengthAndPosition(tlvData, position + tagLength);
            int vl = poston.get_vl();
            int vposition = poston.get_position();
            String value = StringUtils.substring(tlvData, vposition, vposition + vl * 2);

            // The next tag starts right after the value; the loop ends only when position lands
            // exactly on the string's end.
            position = vposition + value.length();
            list.add(new Tlv(tag, vl, value));
        }
        return list;
    }

    public static Map<String, Tlv> builderTlvMap(String tlvData){
        Map<String, Tlv> map = new HashMap<>();
        int position = 0;
        while(position != tlvData.length()){
            String tag = getTag(tlvData, position);
            int tagLength = tag.length();
            LPositon poston = getLengthAndPosition(tlvData, position + tagLength);
            int vl = poston.get_vl();
            int vposition = poston.get_position();
            // For "9F0605A000000333": tag 9F06 is 4 characters, length byte 05 means 5 bytes, so
            // the value is the next 10 characters and position advances 16.
            String value = tlvData.substring(vposition, vposition+vl*2);
            position = vposition + value.length();
            A.i("tag[" + tag + "]:[" + value + "," + vl  +"]");
            // A repeated tag replaces the earlier entry, so in the main sample only the last 9F06
            // and 9F22 remain.
            map.put(tag, new Tlv(tag, vl, value));
        }
        return map;
    }

    /**TLV报文协议
     * 获取标签 Tag 的 长度 和值 起始位置
     */
    private static LPositon getLengthAndPosition(String tlvData, int position){
        int vl;
        vl = 1;
        int length = Integer.parseInt(tlvData.substring(position, position + 2), 16);
        // Short form when bit 7 is clear: the byte itself is the value length and the value starts
        // 2 characters later.
        if (((length >>> 7) & vl) == 0) {
            vl = length;
            position = position + 2;
        } else {
            // 长格式：低7位为后续长度字节数
            vl = length & 0x7F;
            // Example "8201F4": 2 length bytes, so "01F4" is read as 500 and the value starts 6
            // characters after position.
            length = vl * 2;
            vl = position + 2;
            position = length + vl;
            vl = Integer.parseInt(tlvData.substring(vl, position), 16);
        }
        // vl is the value length in bytes; position is the character index where the value starts.
        return new LPositon(vl, position);
    }

    /**TLV报文协议
     * 获取标签 Tag
     */
    private static String getTag(String tlvData, int position){
        // Low five bits all set marks a two-byte tag: 9F gives 4 characters, 5A gives 2; tags
        // longer than two bytes are not handled.
        int i = Integer.parseInt(StringUtils.substring(tlvData, position, position + 2), 16)&0x1F;
        return i == 31 ? tlvData.substring(position, position + 4) : tlvData.substring(position, position + 2);
    }
}
