/*
 * Binds one day's programme list, a list of string maps, to obneza_row views. Each row's title and
 * time text are set from keys defined on adaObnezaAkisi.
 */
package com.obneza;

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
 * One row per programme of a day: its time and title.
 */
public class LazyObneza extends BaseAdapter {

	private FragmentActivity activity;
	private ArrayList<HashMap<String, String>> data;

	public LazyObneza(FragmentActivity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		// The list is kept by reference, not copied. The caller may change it, and the rows follow
		// once the adapter is told to redraw.
		data = d;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		// The id is just the position, so it does not stay with a programme if the list is
		// reordered.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		// Rows scrolled out of view come back as convertView and are refilled, not inflated again.
		if (vi == null) {
			vi = LayoutInflater.from(activity).inflate(R.layout.obneza_row, parent, false);
		}
		HashMap<String, String> item = data.get(position);
		((TextView) vi.findViewById(R.id.txt_title)).setText(item.get(adaObnezaAkisi.KEY_basindatitle));
		((TextView) vi.findViewById(R.id.txt_time)).setText(item.get(adaObnezaAkisi.KEY_basindadata));
		return vi;
	}
}
