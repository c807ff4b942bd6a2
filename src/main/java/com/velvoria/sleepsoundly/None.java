/*
 * The main screen shows two tabs, Notes and Session, and the Session tab's buttons drive the
 * shared AudioPlayer. onStart starts and binds MediaService, and the connection hands the remote
 * interface to the player. onStop unbinds, and when the background playback preference is off it
 * also stops playback and the service. A phone-state broadcast receiver registers a call-state
 * listener. That listener pauses audio when a call rings or goes off-hook and resumes it when the
 * call goes idle, using the stored flag as the link between these steps.
 */
package com.velvoria.sleepsoundly;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.IBinder;
import android.preference.PreferenceManager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TabHost;
import android.widget.TabHost.TabSpec;

import com.vallera.sleepsoundlyhypnosis.R;

public class None extends Activity {
	/**
	 * Remote handle from the service connection; it is also pushed into the player, which is what
	 * the buttons call.
	 */
	private MediaInterface mpInterface;
	private ImageButton rewind;
	private ImageButton play;
	private ImageButton forward;
	private ImageButton stop;
	/**
	 * Kept so that onStop can stop the same service that onStart started.
	 */
	private Intent backgroundService;
	AudioPlayer player;
	private Button moreSessionsBtn;
	private BroadcastReceiver receiver;
	/**
	 * A single instance, so the same object can be unregistered in onDestroy with LISTEN_NONE.
	 */
	private MyPhoneStateListener phoneListener = new MyPhoneStateListener();

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.new12);
		// Both setup steps look up views by id, so they must come after setContentView.
		setupTabs();
		initViews();
		// The singleton keeps the application context for preference access.
		player = AudioPlayer.getInstance(this);
		
		IntentFilter filter = new IntentFilter();
		filter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
		
 		// Each phone-state broadcast registers the screen's one call-state listener with the
 		// telephony service again; onDestroy removes it.
 		receiver = new BroadcastReceiver(){
			@Override
			public void onReceive(Context context, Intent intent) {
		        TelephonyManager telephonyManager =(TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE);
		        telephonyManager.listen(phoneListener,PhoneStateListener.LISTEN_CALL_STATE);
			}
			
		};
		
		registerReceiver(receiver, filter);
	}
	
	private void setupTabs(){
		// get resources object
        Resources res = getResources();
        
        // setup tabs
        TabHost tabs = (TabHost)findViewById(R.id.tabhost);
        // setup() is required before adding tabs when the TabHost is found by id rather than
        // hosted by a TabActivity.
        tabs.setup();
        
        // add first tab
		TabSpec spec = tabs.newTabSpec("tag1");
		// The tab's content is an existing view inside the inflated layout, not a separate
		// activity.
		spec.setContent(R.id.tab1);
		spec.setIndicator("Notes", res.getDrawable(android.R.drawable.ic_menu_agenda));
		tabs.addTab(spec);

		// add second tab
		spec = tabs.newTabSpec("tag2");
		spec.setContent(R.id.tab2);
		spec.setIndicator("Session", res.getDrawable(android.R.drawable.ic_media_play));
		tabs.addTab(spec);
	}
	
	private void initViews() {
		rewind = (ImageButton) findViewById(R.id.rewind);
		play = (ImageButton) findViewById(R.id.play);
		forward = (ImageButton) findViewById(R.id.forward);
		stop = (ImageButton) findViewById(R.id.stop);
		moreSessionsBtn = (Button) findViewById(R.id.more_sessions);

		rewind.setOnClickListener(rewindButton);
		play.setOnClickListener(playButton);
		forward.setOnClickListener(forwardButton);
		stop.setOnClickListener(stopButton);
		moreSessionsBtn.setOnClickListener(moreSessions);
	}
	
	@Override
	public void onStart() {
        // The service is started as well as bound, so it can keep running after onStop unbinds
        // while background playback is enabled.
        backgroundService =new Intent(None.this,MediaService.class);
        startService(backgroundService);
        bindService(new Intent(None.this, MediaService.class), mConnection , Context.BIND_AUTO_CREATE);
        
        // Binding is asynchronous, so the interface may still be unset here; in that case
        // isPlaying returns the stored flag and the icon follows it.
        if(player.isPlaying()){
			play.setImageResource(R.drawable.btn_pause);
		}else{
			play.setImageResource(R.drawable.btn_play);
		}
        
        
		super.onStart();
	}
	
	@Override
	public void onRestart() {
		bindService(new Intent(None.this, MediaService.class), mConnection , Context.BIND_AUTO_CREATE);
		super.onRestart();
	}
	
	
	ServiceConnection mConnection = new ServiceConnection() {
	    public void onServiceConnected(ComponentName className, IBinder service) {
	      // asInterface turns the binder into a callable MediaInterface, whether the service runs
	      // in this process or another.
	      mpInterface = MediaInterface.Stub.asInterface(service);
	      player.setMpInt(mpInterface);
	    }
	
		  public void onServiceDisconnected(ComponentName className) {
		      // Clearing the player's handle makes its control calls no-ops until the service
		      // connects again.
		      mpInterface = null;
		      player.setMpInt(mpInterface);
		  }
	};
	
	View.OnClickListener forwardButton = new View.OnClickListener(){
		public void onClick(View v) {
			Log.e("Forward", "forward the media");
			 player.forward();
    	}
    };
   
	View.OnClickListener rewindButton = new View.OnClickListener(){
		public void onClick(View v) {
			Log.e("Rewind", "rewind the media");
			player.rewind();
    	}
	};
	    
	View.OnClickListener stopButton = new View.OnClickListener(){
		public void onClick(View v){
			Log.e("Stop", "stop the media");
			play.setImageResource(R.drawable.btn_play);
			player.stop();
    	}
	};
	    
	View.OnClickListener playButton = new View.OnClickListener(){
		public void onClick(View v){
			// The button icon shows the next action: while playing it switches to the play icon
			// and pauses, otherwise it plays and shows the pause icon.
			if (player.isPlaying()){
				play.setImageResource(R.drawable.btn_play);
				player.pause();
			}else{
				player.play();
				play.setImageResource(R.drawable.btn_pause);
			}
		}
    };
	
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.screen1menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
        case R.id.settings:
            startActivity(new Intent(this, SessionPreferences.class));
            break;
        case R.id.quit:
           this.finish();
            break;
        default:
        	return super.onOptionsItemSelected(item);
        }
        // Returning true marks settings and quit as handled; other items go to the superclass.
        return true;
    }


	@Override
	public void onStop() {
		// With background playback off, playback and the service stop along with the screen;
		// otherwise only the binding is dropped and the started service keeps playing.
		if (!isPlaybackEnabled()) {
			player.stop();
			stopService(backgroundService);
		}
		unbindService(mConnection);
		super.onStop();
	}

	@Override
	public void onDestroy() {
		// Undoes the receiver registration made in onCreate.
		unregisterReceiver(receiver);
		((TelephonyManager)getSystemService(Context.TELEPHONY_SERVICE)).listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		super.onDestroy();
	}

	private boolean isPlaybackEnabled() {
		SharedPreferences pref = PreferenceManager
				.getDefaultSharedPreferences(this);
		// The default is a string resource parsed as a boolean; any text other than "true" in any
		// case yields false.
		boolean defaultValue = Boolean.parseBoolean(getString(R.string.default_value_background_service));
		// Read from the default shared preferences, not from AudioPlayer's "state" file.
		return pref.getBoolean(getString(R.string.playback), defaultValue);
	}
	
	View.OnClickListener moreSessions = new View.OnClickListener(){
		public void onClick(View v) {
			startActivity(new Intent(v.getContext(), SessionsList.class));
    	}
    };
    
    private class MyPhoneStateListener extends PhoneStateListener {
        @Override
        public void onCallStateChanged(int state,String incomingNumber) {
                  switch (state)
                {
                    // When the call ends, playback resumes only if the stored flag says it was
                    // playing or a call paused it.
                    case TelephonyManager.CALL_STATE_IDLE:
                        Log.d(AudioPlayer.TAG,"Idle....");
                        // A call that began with audio playing left this at true, so idle resumes
                        // it; a pause by the user left it false.
                        boolean playing = player.getBooleanPref(AudioPlayer.KEY, false);
                        Log.d(AudioPlayer.TAG,playing+" ");
                        if(playing){
                        	player.play();
                        }
						break;
                    case TelephonyManager.CALL_STATE_RINGING:
                		Log.d(AudioPlayer.TAG,"On Call....");
                    	// Pausing writes false, so the flag is set back to true afterwards; a call
                    	// that starts while paused writes nothing.
                    	if(player.isPlaying()){
                			player.pause();
                			// Marks the audio as interrupted so idle resumes it; pause alone
                			// records not playing.
                			player.writePref(true);
                		}
                    	break;
                    // Answering after ringing: when connected, the player is already paused, so
                    // isPlaying is false and the true flag written during ringing is kept.
                    case TelephonyManager.CALL_STATE_OFFHOOK:
                        Log.d(AudioPlayer.TAG,"On Call....");
                    	if(player.isPlaying()){
                			player.pause();
                			player.writePref(true);
                		}
                        break;
                   }
         }
         
    }
    
    
   
}
