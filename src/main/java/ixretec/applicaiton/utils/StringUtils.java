/*
 * Static helpers that format digit strings and pull ids out of goods URLs and goods ids.
 */
package ixretec.applicaiton.utils;

import android.net.Uri;
import android.text.TextUtils;

/**
 * 字符串工具
 */
public class StringUtils {

    /**
     * 整数加千分位逗号，如 "1234567" 变成 "1,234,567"；不是整数的原样返回
     */
    public static String addComma(String number) {
        if (TextUtils.isEmpty(number) || !TextUtils.isDigitsOnly(number)) {
            return number;
        }
        StringBuilder sb = new StringBuilder(number);
        // Commas go in from the right: for "1234567" i is 4 and then 1, giving "1234,567" and then
        // "1,234,567"; stopping at i > 0 means "123456" becomes "123,456" with no leading comma.
        for (int i = sb.length() - 3; i > 0; i -= 3) {
            sb.insert(i, ',');
        }
        return sb.toString();
    }

    /**
     * 淘宝/天猫商品链接中的商品 id，如 "https://item.taobao.com/item.htm?id=123&spm=a" 得到 "123"
     */
    public static String getGoodsTaobaoId(String url) {
        return Uri.parse(url).getQueryParameter("id");
    }

    /**
     * 商品 id 中平台前缀之后的编号，如 "tb_520001" 得到 "520001"
     */
    public static String getId(String goodsId) {
        if (goodsId == null) {
            return "";
        }
        // With no underscore, lastIndexOf gives -1 and the whole string is returned; "a_b_7" gives
        // "7".
        return goodsId.substring(goodsId.lastIndexOf('_') + 1);
    }
}
