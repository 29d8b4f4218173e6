/*
 * Gives the music list screen its feedback: showing a list of entities, refreshing it, dismissing
 * the dialog and showing a toast.
 */
package com.fennevex.ldriver.listener.view;

import com.fennevex.ldriver.model.gson.MusicListEntity;

import java.util.List;

public interface IMusicListView {
    void showList(List<MusicListEntity> list);

    void refList();

    void dismissDialog();

    void showToast(String s);
}
