/*
 * Shows the available sessions as rows with a name and a thumbnail, and opens a store page for the
 * tapped row. Names and package names come from two parallel string arrays, so position i in one
 * matches position i in the other. The adapter loads each thumbnail from an asset named by the row
 * position. onItemClick appends the package name at the same position to a base URI string and
 * starts a view intent for it.
 */
package com.velvoria.sleepsoundly;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.vallera.sleepsoundlyhypnosis.R;

import java.io.IOException;
import java.io.InputStream;

public class SessionsList extends Activity implements OnItemClickListener{
	ListView list;
	TextView name;
	String[] sessionNames;
	ImageView thumbnail;
	/**
	 * Parallel to sessionNames; onItemClick indexes it by list position, so it needs at least as
	 * many entries as there are names.
	 */
	String[] packageName;
	/**
	 * Declared but not referenced.
	 */
	private final String filter = "&showAll=1";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.sessionlist);
        list = (ListView) findViewById(R.id.list);
        sessionNames = getResources().getStringArray(R.array.session_names);
        packageName = getResources().getStringArray(R.array.package_names);
		// row_session is passed as the base layout, but getView inflates and binds the rows
		// itself.
		PackageAdapter<String> adapter = new PackageAdapter<String>(this, R.layout.row_session, sessionNames);
        list.setAdapter(adapter);
        list.setOnItemClickListener(this);
	}
	
	private class PackageAdapter<T> extends ArrayAdapter<T> {
		T[] items;
		/**
		 * Reassigned on every getView call, so these only ever hold the views of the row being
		 * bound.
		 */
		ImageView thumbnailImage;
		TextView nameText;
		
		public PackageAdapter(Context context, int textViewResourceId, T[] objects) {
			super(context, textViewResourceId, objects);
			items = objects;
		}
		
		@Override
		public View getView(int position, View v, ViewGroup parent) {
			// A recycled row is reused as is; only a null convertView inflates a new one.
			if (v == null) {
				LayoutInflater vi = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = vi.inflate(R.layout.row_session, null);
			}
			thumbnailImage = (ImageView) v.findViewById(R.id.thumbnail);
			nameText = (TextView) v.findViewById(R.id.name);
			
			// Row 0 loads session1.png and row 2 loads session3.png.
			try {
				// asset images are numbered from 1
				thumbnailImage.setImageBitmap(readImageFromAsset(position + 1));
			} catch (IOException e) {
				// Opening a missing asset throws IOException, so that row shows the app icon
				// instead.
				thumbnailImage.setImageResource(R.drawable.icon);
				e.printStackTrace();
			}
			// The cast holds because this adapter is only created with String items.
			nameText.setText((CharSequence) items[position]);
			return v;
		}
	}

	private Bitmap readImageFromAsset(int number) throws IOException {
		// try-with-resources closes the stream after decoding, even when decoding throws.
		try (InputStream in = getAssets().open(
				"session" + number + ".png")) {
			return BitmapFactory.decodeStream(in);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// The target is the base string resource followed by packageName[position], so row 0 opens
		// the base plus the first package name.
		intent.setData(Uri.parse(getString(R.string.android_market)+packageName[position]));
		startActivity(intent);
	}
	
}
