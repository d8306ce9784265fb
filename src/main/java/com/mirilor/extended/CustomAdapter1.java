/*
 * Shows a list of strings, one per row, inflated from the simplerow layout. The row whose position
 * equals Selected gets the ics_blue text colour and every other row gets White.
 */
package com.mirilor.extended;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.mirilor.livewallpaper.weatherland.city.hd.R;

import java.util.ArrayList;

public class CustomAdapter1 extends ArrayAdapter<String> {
	int Selected = 0;

	Context context;
	ArrayList<String> mItems;

	public CustomAdapter1(Context context, int resourceId, ArrayList<String> items) {
		super(context, resourceId, items);
		this.context = context;
		mItems = items;
		// The same resourceId handed to ArrayAdapter as a layout id is kept here as the
		// highlighted row index.
		Selected = resourceId;
	}

	private class ViewHolder {
		TextView txtDesc;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String rowItem = mItems.get(position);

		ViewHolder holder;
		LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A recycled row already carries its ViewHolder in its tag, so findViewById runs only for
		// newly inflated rows.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.simplerow, null);
			holder = new ViewHolder();
			holder.txtDesc = (TextView) convertView.findViewById(R.id.rowTextView);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		
		holder.txtDesc.setText(rowItem);

		// Both branches set a colour because a recycled row keeps whatever colour its previous
		// item had.
		if (Selected == position) {
			holder.txtDesc.setTextColor(context.getResources().getColor(R.color.ics_blue));
		} else {
			holder.txtDesc.setTextColor(context.getResources().getColor(R.color.White));
		}
		return convertView;
	}
}
