/*
 * Masks a string so that only its first and last characters show.
 */
package com.obdario.common.util;

public class StringUtil {

    /**
     * 保留字符串头尾各一个字符，中间以***代替
     * 只有一个字符时在其后追加***
     */
    public static final String retainHeadTail(String content){
        if(content == null || "".equals(content)) return content;
        String temp = "";
        if(content.length() == 1){
            temp += content + "***";
        }else{
            char head = content.charAt(0);
            char tail = content.charAt(content.length() - 1);
            // Evaluation starts at head + "***", so the chars are joined as text rather than added
            // as numbers; "abc" gives a***c.
            temp += head + "***" + tail;
        }
        return temp;
    }

}
