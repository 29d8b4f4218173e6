/*
 * Shows a list of input tips, drawing the first match of the keyword fixed at construction in red
 * inside each tip's name. setData swaps in a new list and refreshes. getView picks a layout per
 * tip and adds an address line only when the tip's district is not empty. A tap on a row's match
 * button passes that tip's name to the MapModule instance fetched once in the constructor.
 */
package com.fennevex.ldriver.adapter;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.amap.api.services.help.Tip;
import com.fennevex.ldriver.R;
import com.fennevex.ldriver.module.MapModule;

import java.util.List;

public class InputTipsAdapter extends BaseAdapter {
	private Context mContext;
	private List<Tip> mInputTip;
	private String keyString;
	private MapModule mMapManager;
	
	public InputTipsAdapter(Context context,String keyword){
		mContext = context;
		keyString = keyword;
		mMapManager = MapModule.getInstance();
	}
	
	/**
	 * Replaces the list and refreshes the view. Passing null makes getCount return 0.
	 */
	public void setData(List<Tip> tips) {
		mInputTip = tips;
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		int count = 0;
		if (mInputTip != null) {
			count = mInputTip.size();
		}
		return count;
	}
	@Override
	public Object getItem(int position) {
		return null;
	}
	@Override
	public long getItemId(int position) {
		return 0;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new  ViewHolder(); 
		View view = null;
			// An empty district selects the layout without an address view, so viewHolder.address
			// stays null for such rows.
			if (mInputTip.get(position).getDistrict().equals("")) {
				view = LayoutInflater.from(mContext).inflate(R.layout.item_inputtip_noaddress_list, null);
			}else {
				view = LayoutInflater.from(mContext).inflate(R.layout.item_inputtip_list, null);
				viewHolder.address = (TextView)view.findViewById(R.id.input_address);
				viewHolder.address.setText(mInputTip.get(position).getDistrict());
			}
			viewHolder.tip = (TextView)view.findViewById(R.id.input_tip);
			viewHolder.matchButton = (ImageButton)view.findViewById(R.id.icon_inputmatch_right);
			view.setTag(viewHolder);
			viewHolder.tip.setText(getTip(keyString, mInputTip.get(position).getName()));
			viewHolder.matchButton.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// The list is read at click time, so if setData has swapped the list since
					// binding, the name sent comes from the new list at this position.
					mMapManager.notifyInputTip(mInputTip.get(position).getName());
				}
			});
		return view;
	}
	
	/**
	 * Marks only the first occurrence of keyword. For example, keyword "ab" in "xaby" colors
	 * indexes 1 to 3. If it is not found, the text is returned without a span.
	 */
	private SpannableStringBuilder getTip(String keyword,String input) {
		SpannableStringBuilder tip = new SpannableStringBuilder(input);
		int findStartIndex = input.indexOf(keyword);
			if (findStartIndex != -1) {
				ForegroundColorSpan colorSpan = new ForegroundColorSpan(Color.RED);
				// SPAN_EXCLUSIVE_INCLUSIVE keeps text later inserted right after the match inside
				// the red span, but not text inserted before it.
				tip.setSpan(colorSpan, findStartIndex, findStartIndex+keyword.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
			}
		return tip;
	}
	public class ViewHolder {
		public TextView tip;
		public TextView address;
		public ImageButton matchButton;
	}
}
