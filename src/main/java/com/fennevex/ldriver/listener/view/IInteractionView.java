/*
 * Gives the interaction screen its feedback: untyped results, the end of paging, the list of
 * channel entities, dialog dismissal and toast messages.
 */
package com.fennevex.ldriver.listener.view;

import com.fennevex.ldriver.model.gson.InteractionChannelEntity;

import java.util.List;

public interface IInteractionView {
    void notify(Object result);

    void setNoMoreData();

    void dismissDialog();

    void showChannel(List<InteractionChannelEntity> channels);

    void showToast(String msg);
}
