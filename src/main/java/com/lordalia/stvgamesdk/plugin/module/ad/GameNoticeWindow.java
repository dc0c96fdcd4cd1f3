/*
 * Dialog that consumes NoticeManager's shared notice list one entry at a time. Each time it is
 * shown it polls the head and loads that notice's image with Glide. For type 2 with a QR url, it
 * also draws a QR code with the theme's center logo. Every close path goes through close, so the
 * dismiss listener then asks NoticeManager for the next notice, and notices follow one another
 * window by window.
 */
package com.lordalia.stvgamesdk.plugin.module.ad;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.lordalia.stvgamesdk.plugin.R;
import com.lordalia.stvgamesdk.plugin.bean.GameNotice;
import com.lordalia.stvgamesdk.plugin.framework.utils.BitmapUtil;
import com.lordalia.stvgamesdk.plugin.utils.LOG;
import com.lordalia.stvgamesdk.plugin.utils.PreferenceUitl;
import com.lordalia.stvgamesdk.plugin.utils.QRCodeUtil;
import com.lordalia.stvgamesdk.plugin.utils.SubjectManager;
import com.lordalia.stvgamesdk.plugin.windows.BaseDialog;

import java.util.LinkedList;

/**
 * Shows the first notice of NoticeManager's queue and takes it off the queue. The drainage notice
 * (type 2) also shows its QR code. "Not today" stores the id so the notice is left out of the
 * queue; closing it hands on to NoticeManager, which shows the next one.
 */
public class GameNoticeWindow extends BaseDialog implements View.OnClickListener {
    private static final String TAG = "GameNoticeWindow";

    private ImageView noticeImage;
    private ImageView noticeQr;
    private View noticeQrBox;
    private Button btnClose;
    private Button btnNotToday;
    private GameNotice currentNotice;
    /**
     * Set when the user closes the window; a window replaced by NoticeManager does not move the
     * queue on by itself.
     */
    private boolean closedByUser;

    public GameNoticeWindow(Activity activity) {
        super(activity);
        // Binding waits for onShow, so a window that is created but never shown takes nothing off
        // the list.
        setOnShowListener(new OnShowListener() {
            @Override
            public void onShow(DialogInterface dialog) {
                bindNotice();
            }
        });
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (closedByUser) {
                    NoticeManager.getInstance().nextNotice();
                }
            }
        });
    }

    @Override
    public int getLayout() {
        return R.layout.game_notice_window;
    }

    @Override
    public int getBackGroundColor() {
        return Color.parseColor("#99000000");
    }

    @Override
    public void initView(View view) {
        noticeImage = (ImageView) view.findViewById(R.id.notice_content);
        noticeQr = (ImageView) view.findViewById(R.id.notice_qr);
        noticeQrBox = view.findViewById(R.id.notice_qr_box);
        btnClose = (Button) view.findViewById(R.id.btn_close);
        btnNotToday = (Button) view.findViewById(R.id.btn_not_today);
        btnClose.setOnClickListener(this);
        btnNotToday.setOnClickListener(this);
    }

    private void bindNotice() {
        LinkedList<GameNotice> notices = NoticeManager.getInstance().getGameNotices();
        // The list is shared with NoticeManager, so the poll locks on it. On an empty list poll
        // returns null instead of throwing.
        synchronized (notices) {
            currentNotice = notices.poll();
        }
        // With nothing left, the window closes itself. That still counts as a user close, so
        // nextNotice is called once more.
        if (currentNotice == null) {
            close();
            return;
        }
        LOG.i(TAG, "show notice:" + currentNotice.getId());
        if (!TextUtils.isEmpty(currentNotice.getImageUrl())) {
            Glide.with(mContext.getApplicationContext()).load(currentNotice.getImageUrl()).into(noticeImage);
        }
        // Only type 2 with a QR url shows the QR box; every other notice hides it, so the box
        // never shows without a freshly drawn code.
        if (currentNotice.getNoticeType() == 2 && !TextUtils.isEmpty(currentNotice.getQrCodeUrl())) {
            Bitmap logo = BitmapUtil.createBitmapFromResource(mContext, SubjectManager.getInstance().getQrCenterImg());
            noticeQr.setImageBitmap(QRCodeUtil.generateQrCodeBitmap(mContext, currentNotice.getQrCodeUrl(), logo));
            noticeQrBox.setVisibility(View.VISIBLE);
        } else {
            noticeQrBox.setVisibility(View.GONE);
        }
        // Focus starts on close, so the confirm key dismisses the notice instead of hiding it for
        // the day.
        btnClose.requestFocus();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.btn_not_today && currentNotice != null) {
            // Ids saved in an earlier 24-hour window no longer count; isToday opens a new window.
            if (!NoticeManager.getInstance().isToday()) {
                PreferenceUitl.getInstance(mContext).saveString(AdControl.NO_SHOW_TODAY_IDS, "");
            }
            // The id is added to the stored not-today ids and is also sent as the event label.
            NoticeManager.getInstance().saveNoticeIds(currentNotice.getId());
            UMEvent.onEvent(mContext, "notice_not_today", currentNotice.getId());
        }
        close();
    }

    /**
     * Back behaves like the close button: nothing is saved, and the list moves on.
     */
    @Override
    public void onBackPressed() {
        close();
    }

    private void close() {
        // Set before dismiss so the dismiss listener sees it whenever it runs.
        closedByUser = true;
        dismiss();
    }
}
