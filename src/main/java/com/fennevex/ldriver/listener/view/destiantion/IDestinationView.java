/*
 * Callbacks a view implements to close its dialog, show a toast and refresh its page data.
 */
package com.fennevex.ldriver.listener.view.destiantion;

public interface IDestinationView {
	void dismissDialog();

	void showToast(String string);

	void updatePageData();

}
