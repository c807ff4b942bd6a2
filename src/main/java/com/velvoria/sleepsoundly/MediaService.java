/*
 * A bound service that owns a MediaPlayer for one bundled audio track and exposes it to clients
 * through the MediaInterface stub. onCreate prepares the player, and each remote method acts on
 * the shared mp field. Stop releases that player. After the release, Play's isPlaying check throws
 * and Play creates a new player, while seeks throw IllegalStateException, which is caught and
 * logged.
 */
package com.velvoria.sleepsoundly;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;

import com.vallera.sleepsoundlyhypnosis.R;

public class MediaService extends Service {
	private MediaPlayer mp;

	@Override
	public void onCreate() {
		// One player, already prepared from the raw resource.
		mp = MediaPlayer.create(getApplicationContext(), R.raw.sleepsoundlyandroidlite);
		super.onCreate();
	}


	@Override
	public IBinder onBind(Intent intent) {
		// Every client gets the same stub, so all bindings control one player.
		return mBinder;
	}
	
	private final MediaInterface.Stub mBinder = new MediaInterface.Stub() {
		public void Play() throws RemoteException {
			try {
				if (!mp.isPlaying()){
					mp.start();
				}
			}catch (Exception e) {
				// the player was released; create a fresh one
				mp = MediaPlayer.create(getApplicationContext(), R.raw.sleepsoundlyandroidlite);
				mp.start();
			}
	    }

		public void pause() throws RemoteException {
	      if(mp.isPlaying()){
    	  	mp.pause();
	      }
	    }
		

		public boolean isPlaying() throws RemoteException {
			// A null player is reported as a RemoteException, which AudioPlayer.isPlaying catches
			// so it can fall back to its stored flag.
			if(mp == null){
				throw new RemoteException();
			}
			return mp.isPlaying();
	    }

		public void Stop() throws RemoteException {
			try {
				mp.stop();
				mp.release();
			} catch (Exception e) {
			      Log.e("Hypnosis", "Unable to stop the media");
			}  	      
	    }
		public void Back() throws RemoteException {
			try {
	      int mp3_pos = mp.getCurrentPosition();
	      // Steps back 10000 ms; for example, from 25000 the seek target is 15000.
	      int skip_mp3_pos = mp3_pos-10000;
	      mp.seekTo(skip_mp3_pos);	      
			} catch (IllegalStateException e) {
				// stopped and released: nothing to move
				Log.e("Hypnosis", "Unable to rewind the media");
			}
		}

		public void Forward() throws RemoteException {
			try {
	      int mp3_pos = mp.getCurrentPosition();
	      // Steps ahead 10000 ms; for example, 25000 becomes 35000.
	      int skip_mp3_pos = mp3_pos+10000;
	      mp.seekTo(skip_mp3_pos);
			} catch (IllegalStateException e) {
				// stopped and released: nothing to move
				Log.e("Hypnosis", "Unable to forward the media");
			}
		}

	};
}
