/*
 * Converts src to pinyin with no separator between syllables, and returns an empty string if the
 * conversion throws.
 */
package com.sydavex.kmbfeze.helper;

import com.github.promeg.pinyinhelper.Pinyin;

public class PinyinUtils {

    public static String getPinyin(String src){
        try {
            return Pinyin.toPinyin(src,"");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
