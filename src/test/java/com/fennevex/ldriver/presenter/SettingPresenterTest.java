/*
 * Feeds SettingPresenter.onUpdateUI the messages an update check answers with, and records what it
 * does to a stub view. Toasts and dismissals go into one list in call order, so the sequence of
 * answers can be checked in one assertion. A strictly newer version code must instead open the
 * update dialog.
 */
package com.fennevex.ldriver.presenter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Message;
import android.widget.ImageView;
import android.widget.TextView;

import com.fennevex.ldriver.R;
import com.fennevex.ldriver.listener.view.IsettingView;
import com.fennevex.ldriver.model.gson.UserCenterEntity;
import com.fennevex.ldriver.model.params.updateInfoEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** The update check's answers: newer version -> dialog_update, same version, no data, timeout. */
@RunWith(RobolectricTestRunner.class)
public class SettingPresenterTest {
    /**
     * Each answer adds "dismiss" then its toast text, so entries come in pairs.
     */
    private final List<String> shown = new ArrayList<>();

    /**
     * Only toasts and dismissals are recorded; the other callbacks are not exercised.
     */
    private final IsettingView view = new IsettingView() {
        @Override
        public void showToast(String msg) {
            shown.add(msg);
        }

        @Override
        public void dismissDialog() {
            shown.add("dismiss");
        }

        @Override
        public void updateUserInfo(UserCenterEntity user) {
        }

        @Override
        public void activityFinish() {
        }
    };

    /**
     * Message what 25047 with an updateInfoEntity as obj; the version name is "V" plus the code,
     * so the dialog text can be matched.
     */
    private static Message update(int versionCode) {
        updateInfoEntity e = new updateInfoEntity();
        e.setVersion_code(versionCode);
        e.setVersion_name("V" + versionCode);
        e.setUrl("http://127.0.0.1/x.apk");
        return Message.obtain(null, 25047, e);
    }

    @Test
    public void onlyAStrictlyNewerVersionOffersTheUpdate() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SettingPresenter presenter = new SettingPresenter(activity, view, new ImageView(activity));

        // 36757 opens no dialog while 36758 opens one, so only a code above 36757 counts as newer
        // here.
        presenter.onUpdateUI(update(36757));
        assertNull(ShadowDialog.getLatestDialog());
        // By the assertion below, 25048 must give 暂无数据 and 12003 must give 网络超时.
        presenter.onUpdateUI(Message.obtain(null, 25048));
        presenter.onUpdateUI(Message.obtain(null, 12003));
        assertEquals("[dismiss, 已经是最新版本!, dismiss, 暂无数据, dismiss, 网络超时]", shown.toString());

        presenter.onUpdateUI(update(36758));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The dialog shows the version name from the message, not the bare code.
        assertEquals("V36758", ((TextView) dialog.findViewById(R.id.tv_update)).getText());
    }
}
