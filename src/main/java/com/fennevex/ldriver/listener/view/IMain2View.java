/*
 * Updates the main screen's personal center, line image and texts, message count, interactions and
 * network toasts. It also feeds a music panel its title, position, duration, play progress, buffer
 * progress, and current and total play time. The panel's up, next and Pro controls are switched on
 * or off through boolean callbacks.
 */
package com.fennevex.ldriver.listener.view;

import android.graphics.Bitmap;

public interface IMain2View {
    void updatePersonalCenter(Object result);

    void updateLineBitmap(Bitmap bitmap);

    void showToast(String msg);

    void dismissProgressDialog();

    void updateDestinationText(String s);

    void updateLineText(String s);

    void updateMessage(int msg);

    void updateInteraction(Object obj);

    void up();

    void next();

    void onUpdateMusicTitle(String name);

    void onUpdatePosition(String name);

    void onUpdateDuration(String name);

    void onUpdateProgress(int position);

    void onUpdateBuffProgress(int buff);

    void onUpdateMusicPlayTime(String cText, String tText);

    void onUpdateNext(boolean on_off);

    void onUpdatePro(boolean on_off);

    void onUpdateUp(boolean on_off);

    void showNetToast(Object obj);
}
