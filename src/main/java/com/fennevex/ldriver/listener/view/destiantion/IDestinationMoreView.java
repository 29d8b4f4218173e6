/*
 * Callback interface through which a view receives untyped data updates, toasts and a signal that
 * there is no data.
 */
package com.fennevex.ldriver.listener.view.destiantion;

public interface IDestinationMoreView {

	public void update(Object obj);

	public void notifyDataSetChanged(Object obj);

	public void getData(Object obj);

	public void showToast(String string);
	public void noData();

}
