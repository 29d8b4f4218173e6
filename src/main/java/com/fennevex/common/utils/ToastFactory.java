/*
 * Wraps Toast.makeText with the short duration fixed, so callers pass only a context and the text.
 */
package com.fennevex.common.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * 生成短提示，调用方自己 show()
 */
public class ToastFactory {

    public static Toast getToast(Context context, String text) {
        return Toast.makeText(context, text, Toast.LENGTH_SHORT);
    }
}
