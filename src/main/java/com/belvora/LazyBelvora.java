/*
 * Binds one list row per item map to a belvora_row view, filling its title and date text from keys
 * defined on adaBelvoraAna and starting a BitmapDownloaderTask for the thumbnail. The list is kept
 * by reference, so the caller's later changes show once the adapter is told to redraw.
 */
package com.belvora;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.belsalix.R;

import java.util.ArrayList;
import java.util.HashMap;

import om.commonClass.BitmapDownloaderTask;

/**
 * One row per item of a Belvora group: title, date and thumbnail.
 */
public class LazyBelvora extends BaseAdapter {

	private Activity activity;
	private ArrayList<HashMap<String, String>> data;

	public LazyBelvora(Activity a, ArrayList<HashMap<String, String>> d) {
		activity = a;
		data = d;
	}

	public int getCount() {
		return data.size();
	}

	public Object getItem(int position) {
		return data.get(position);
	}

	public long getItemId(int position) {
		// The position doubles as the id, so an id points at a different item once the list is
		// reordered or trimmed.
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		View vi = convertView;
		if (vi == null) {
			// A null convertView means there is no recycled row to reuse. Passing false leaves
			// attaching the new view to the ListView.
			vi = LayoutInflater.from(activity).inflate(R.layout.belvora_row, parent, false);
		}
		HashMap<String, String> item = data.get(position);
		((TextView) vi.findViewById(R.id.txt_title)).setText(item.get(adaBelvoraAna.KEY_basindatitle));
		((TextView) vi.findViewById(R.id.txt_date)).setText(item.get(adaBelvoraAna.KEY_date));
		ImageView thumb = (ImageView) vi.findViewById(R.id.img_thumb);
		// The placeholder goes in first so that a recycled row does not keep showing the previous
		// item's picture while the new one loads. If the download fails, the placeholder stays.
		thumb.setImageResource(R.drawable.logo_tv);
		// Each bind starts a new download, including a rebind of the same row.
		new BitmapDownloaderTask(thumb).execute(item.get(adaBelvoraAna.KEY_THUMB_URL));
		return vi;
	}
}
