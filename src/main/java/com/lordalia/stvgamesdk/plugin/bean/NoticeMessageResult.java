/*
 * Public fields filled directly. list stays null and both ints stay 0 when the reply does not
 * include them.
 */
package com.lordalia.stvgamesdk.plugin.bean;

import java.util.List;

/**
 * Notice list page (list), the read report (read 1 = reported) and the unread count
 * (haveUnRead); read through its public fields.
 */
public class NoticeMessageResult {
    public List<NoticeMessageBean> list;
    public int read;
    public int haveUnRead;
}
