/*
 * One static conversion that turns each character back into its byte and reads those bytes as
 * UTF-8, passing null through.
 */
package com.fennevex.common.utils;

import java.io.UnsupportedEncodingException;

/**
 * Volley 按 ISO-8859-1 解码了没有声明字符集的响应，这里把它的字节按 UTF-8 重新解码
 */
public class IsoToUtf8BytesUtil {

    public static String IsoToUtf8(String iso) {
        if (iso == null) {
            return null;
        }
        try {
            // ISO-8859-1 maps characters 0-255 one to one onto bytes, so the received bytes are
            // recovered before the UTF-8 decode.
            return new String(iso.getBytes("ISO-8859-1"), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return iso;
        }
    }
}
