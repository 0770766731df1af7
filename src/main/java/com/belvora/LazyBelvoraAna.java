/*
 * Binds one row per group to a belvora_ana_row view showing only that group's title. Each group is
 * a list of item maps, and the title is read from the group's first map.
 */
package com.belvora;

import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.belsalix.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * One row per Belvora group, showing the group's title.
 */
public class LazyBelvoraAna extends BaseAdapter {

	private FragmentActivity activity;
	private ArrayList<ArrayList<HashMap<String, String>>> data;

	public LazyBelvoraAna(FragmentActivity a,
			ArrayList<ArrayList<HashMap<String, String>>> d) {
		activity = a;
		data = d;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		// Returns the whole group list, not a single item map.
		return data.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null) {
			vi = LayoutInflater.from(activity).inflate(R.layout.belvora_ana_row, parent, false);
		}
		// get(0) below needs a non-empty group, so each group handed to this adapter must hold at
		// least one item.
		TextView title = (TextView) vi.findViewById(R.id.txt_title);
		// Every item of a group carries the group's title.
		title.setText(data.get(position).get(0).get(adaBelvoraAna.KEY_mainTitle));
		return vi;
	}
}
