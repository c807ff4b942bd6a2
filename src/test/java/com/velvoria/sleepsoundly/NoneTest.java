/*
 * Robolectric tests drive the None activity through its launch intent, button taps, menu items and
 * phone call states, and check three things: the media player captured when it is created, the
 * playing flag stored through AudioPlayer, and the resource behind the play button's icon. setUp
 * clears the AudioPlayer instance, registers the track so the shadow player can prepare it, and
 * routes every bindService for MediaService to the binder of a separately built service. The
 * helpers run the main looper after each action, so posted work and the service connection
 * callback finish before any assertion.
 */
package com.velvoria.sleepsoundly;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceScreen;
import android.telephony.TelephonyManager;
import android.widget.ImageButton;
import android.widget.TabHost;

import com.vallera.sleepsoundlyhypnosis.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class NoneTest {
	private Application app;
	/**
	 * Set by the create listener, so it always holds the most recently created player; after stop
	 * and play it points at a new one.
	 */
	private MediaPlayer mp;
	private ActivityController<None> controller;
	private None none;

	@Before
	public void setUp() {
		// Cleared first so a player instance left by an earlier test does not carry into this one.
		AudioPlayer.clearInstance();
		app = RuntimeEnvironment.getApplication();
		// The phone's part: the media player knows the track, and bindService hands over the service's binder.
		Uri track = Uri.parse("android.resource://" + app.getPackageName() + "/" + R.raw.sleepsoundlyandroidlite);
		// Without registered media info the shadow player cannot prepare this source; 60000 ms
		// leaves room for the 10-second skips, and 0 is the preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(app, track), new ShadowMediaPlayer.MediaInfo(60000, 0));
		ShadowMediaPlayer.setCreateListener((player, shadow) -> mp = player);
		shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaService.class),
				Robolectric.buildService(MediaService.class).create().get().onBind(null));
	}

	private void start() {
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		// Confirms that None is the activity the package launches.
		assertEquals(None.class.getName(), launch.getComponent().getClassName());
		controller = Robolectric.buildActivity(None.class, launch).setup();
		none = controller.get();
		idle();
	}

	private void idle() {
		// Runs queued main-looper tasks, including delivery of the service connection set up in
		// setUp.
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void tap(int id) {
		none.findViewById(id).performClick();
		idle();
	}

	private int playIcon() {
		// Reads which drawable resource the button image was built from.
		return shadowOf(((ImageButton) none.findViewById(R.id.play)).getDrawable()).getCreatedFromResId();
	}

	private boolean stored() {
		// Reads the stored flag, with false when nothing has been written.
		return AudioPlayer.getInstance(app).getBooleanPref(AudioPlayer.KEY, false);
	}

	@Test
	public void startShowsTabsBindsServiceAndStoredIcon() {
		start();
		ShadowTabHost tabs = shadowOf((TabHost) none.findViewById(R.id.tabhost));
		assertEquals("Notes", shadowOf(tabs.getSpecByTag("tag1")).getIndicatorLabel());
		assertEquals(R.id.tab1, shadowOf(tabs.getSpecByTag("tag1")).getContentViewId());
		assertEquals("Session", shadowOf(tabs.getSpecByTag("tag2")).getIndicatorLabel());
		assertEquals(R.id.tab2, shadowOf(tabs.getSpecByTag("tag2")).getContentViewId());
		assertEquals(MediaService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
		assertEquals(1, shadowOf(app).getBoundServiceConnections().size());
		assertEquals(R.drawable.btn_play, playIcon());

		// Storing true and rebuilding the screen with a fresh AudioPlayer shows pause, so the icon
		// follows the stored flag rather than a live player.
		AudioPlayer.getInstance(app).writePref(true);
		AudioPlayer.clearInstance();
		start();
		assertEquals(R.drawable.btn_pause, playIcon());
	}

	@Test
	public void playThenPause() {
		controller = Robolectric.buildActivity(None.class).create().start();
		none = controller.get();
		// Tapped before the service connection has handed over its interface.
		none.findViewById(R.id.play).performClick();
		// Nothing plays before the connection arrives.
		assertFalse(mp.isPlaying());
		idle();
		// Once idle has delivered the connection, the same tap starts playback and stores true.
		tap(R.id.play);
		assertTrue(mp.isPlaying());
		assertTrue(stored());
		assertEquals(R.drawable.btn_pause, playIcon());
		tap(R.id.play);
		assertFalse(mp.isPlaying());
		assertFalse(stored());
		assertEquals(R.drawable.btn_play, playIcon());
	}

	@Test
	public void stopReleasesAndPlayStartsAFreshPlayer() {
		start();
		tap(R.id.play);
		MediaPlayer stopped = mp;
		// As on a phone, a released player throws.
		shadowOf(stopped).setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.EMULATE);
		// Stop releases the player, which moves it to END.
		tap(R.id.stop);
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(stopped).getState());
		// Skips after stop must leave the released player alone, since in EMULATE mode any call on
		// it would throw.
		tap(R.id.forward);
		tap(R.id.rewind);
		assertFalse(stored());
		assertEquals(R.drawable.btn_play, playIcon());
		tap(R.id.play);
		// Play after stop has to create a new player.
		assertNotSame(stopped, mp);
		assertTrue(mp.isPlaying());
	}

	@Test
	public void forwardAndRewindMoveTenSeconds() {
		start();
		tap(R.id.play);
		tap(R.id.forward);
		tap(R.id.forward);
		// From 0, two forward taps give 0 + 10000 + 10000 = 20000, and one rewind brings it back
		// to 10000.
		assertEquals(20000, mp.getCurrentPosition());
		tap(R.id.rewind);
		assertEquals(10000, mp.getCurrentPosition());
	}

	@Test
	public void callsPauseAndIdleResumes() {
		start();
		// A phone-state broadcast followed by an idle call state must not start a player that was
		// never playing.
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		idle();
		TelephonyManager telephony = none.getSystemService(TelephonyManager.class);
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		idle();
		assertFalse("idle resumes only what was playing", mp.isPlaying());
		tap(R.id.play);
		// Ringing and off-hook must each pause, and the idle that follows must resume.
		int[] calls = {TelephonyManager.CALL_STATE_RINGING, TelephonyManager.CALL_STATE_OFFHOOK};
		for (int call : calls) {
			shadowOf(telephony).setCallState(call, "5550100");
			idle();
			assertFalse(mp.isPlaying());
			shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
			idle();
			assertTrue(mp.isPlaying());
		}
		// Listeners neither pile up nor outlive the screen: a call ending after it is gone resumes nothing.
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		idle();
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_RINGING, "5550100");
		// The screen is destroyed while a call is ringing, so the idle that comes after it must
		// find no listener left.
		controller.pause().stop().destroy();
		shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_IDLE, null);
		idle();
		assertFalse(mp.isPlaying());
	}

	@Test
	public void backgroundPlaybackSettingDecidesWhetherLeavingStops() {
		start();
		tap(R.id.play);
		// The settings menu item has to open SessionPreferences.
		shadowOf(none).clickMenuItem(R.id.settings);
		Intent settings = shadowOf(none).getNextStartedActivity();
		assertEquals(SessionPreferences.class.getName(), settings.getComponent().getClassName());
		PreferenceScreen screen = Robolectric.buildActivity(SessionPreferences.class, settings).setup().get().getPreferenceScreen();
		assertEquals(1, screen.getPreferenceCount());
		CheckBoxPreference background = (CheckBoxPreference) screen.getPreference(0);
		// Background playback starts out on, and the screen shows exactly this one preference.
		assertTrue(background.isChecked());

		// With the setting on, leaving the screen keeps playing and stops no service.
		controller.pause().stop();
		assertTrue(mp.isPlaying());
		assertNull(shadowOf(app).getNextStoppedService());

		controller.restart().resume();
		idle();
		// With the setting off, the next time the screen is left the player is released and
		// MediaService is stopped.
		background.setChecked(false);
		controller.pause().stop();
		assertEquals(ShadowMediaPlayer.State.END, shadowOf(mp).getState());
		assertEquals(MediaService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void moreSessionsOpensListAndQuitFinishes() {
		start();
		// The more-sessions button opens SessionsList, and the quit menu item finishes the screen.
		tap(R.id.more_sessions);
		assertEquals(SessionsList.class.getName(), shadowOf(none).getNextStartedActivity().getComponent().getClassName());
		shadowOf(none).clickMenuItem(R.id.quit);
		assertTrue(none.isFinishing());
	}

	@Test
	public void withoutServiceIsPlayingAnswersFromStoredFlag() {
		// No None is built here, so no service is bound and isPlaying has only the stored flag to
		// answer from.
		AudioPlayer player = AudioPlayer.getInstance(app);
		assertFalse(player.isPlaying());
		player.writePref(true);
		assertTrue(player.isPlaying());
	}
}
