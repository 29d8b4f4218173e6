/*
 * Orders message entries by their create_time text, read as yyyy-MM-dd HH:mm:ss, newest first. A
 * list sorted with it has the latest message at index 0.
 */
package com.fennevex.common.utils;

import com.fennevex.ldriver.model.gson.MessageListEntity;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Date;
import java.util.Locale;

/**
 * @Description:获取数据最新一条信息
 */
public class MyComparator implements Comparator<MessageListEntity> {
    /**
     * Orders by create_time, newest first. Equal times and an unparsable time give 0.
     */
    @Override
    public int compare(MessageListEntity lhs, MessageListEntity rhs) {
        // Built anew on each compare, so calls share no formatter state.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        int compare = 0;
        try {
            Date date1 = simpleDateFormat.parse(lhs.getCreate_time());
            Date date2 = simpleDateFormat.parse(rhs.getCreate_time());
            long time1 = date1.getTime();
            long time2 = date2.getTime();
            // A later rhs gives 1, which puts rhs ahead: lhs at 10:00:00 and rhs at 11:00:00
            // yields 1.
            if (time2 > time1) {
                compare = 1;
            } else if (time2 < time1) {
                compare = -1;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return compare;
    }
}
