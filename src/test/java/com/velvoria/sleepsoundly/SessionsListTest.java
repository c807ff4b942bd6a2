/*
 * Robolectric tests open SessionsList the way a user does, from the more-sessions button on the
 * None screen, and then check the list it shows. Each row has to pair the name at its index in
 * session_names with the thumbnail asset of the same position. A tap has to open the store page
 * for the package name at that index.
 */
package com.velvoria.sleepsoundly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.vallera.sleepsoundlyhypnosis.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionsListTest {
	private SessionsList sessions;
	private ListView list;

	@Before
	public void openFromPlayerScreen() {
		AudioPlayer.clearInstance();
		None none = Robolectric.buildActivity(None.class).setup().get();
		none.findViewById(R.id.more_sessions).performClick();
		// Built from the intent None started, so the list gets whatever that intent carries.
		sessions = Robolectric.buildActivity(SessionsList.class, shadowOf(none).getNextStartedActivity()).setup().get();
		list = sessions.findViewById(R.id.list);
	}

	@Test
	public void showsEverySessionWithItsOwnThumbnail() throws Exception {
		String[] names = sessions.getResources().getStringArray(R.array.session_names);
		ListAdapter adapter = list.getAdapter();
		assertEquals(names.length, adapter.getCount());
		for (int i = 0; i < names.length; i++) {
			View row = adapter.getView(i, null, list);
			assertEquals(names[i], ((TextView) row.findViewById(R.id.name)).getText().toString());
			Bitmap shown = ((BitmapDrawable) ((ImageView) row.findViewById(R.id.thumbnail)).getDrawable()).getBitmap();
			// Row i shows asset session(i+1).png, because assets are numbered from 1; sameAs
			// compares the bitmaps pixel by pixel.
			Bitmap asset = BitmapFactory.decodeStream(sessions.getAssets().open("session" + (i + 1) + ".png"));
			assertTrue("row " + i, asset.sameAs(shown));
		}
	}

	@Test
	public void tapOpensTheSessionsStorePage() {
		// Clicks position 1, the second row, so the expected package is the second entry in
		// package_names.
		list.performItemClick(null, 1, 1);
		Intent store = shadowOf(sessions).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, store.getAction());
		String packageName = sessions.getResources().getStringArray(R.array.package_names)[1];
		assertEquals("market://details?id=" + packageName, store.getDataString());
	}
}
