/*
 * Wraps the bound media service's remote interface in one process-wide AudioPlayer and mirrors a
 * playing flag into the private "state" shared preferences. Callers get the instance through
 * getInstance, and setMpInt supplies the interface once the service connects. Until then play,
 * pause, stop, forward and rewind each return without effect. play, pause and stop write the flag
 * after the remote call succeeds, and isPlaying reads the flag back when the interface is missing
 * or the remote query throws.
 */
package com.velvoria.sleepsoundly;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.RemoteException;
import android.util.Log;

public class AudioPlayer {
	public static final String KEY = "isPlaying";
	private static final String PREF_NAME = "state";
	public static final String TAG = "Hypnosis";
	/**
	 * Created lazily in getInstance with no synchronization.
	 */
	private static AudioPlayer player = null;
	/**
	 * Null until setMpInt is called; None's service connection sets it again to null on
	 * disconnect.
	 */
	private MediaInterface mpInterface;
	private Context context;
	
	/**
	 * The application context is captured only on first creation; later callers' contexts are
	 * ignored until clearInstance() is called.
	 */
	public static AudioPlayer getInstance(Context context){
		if(player == null){
			player = new AudioPlayer(context);
		}
		return player;
	}
	
	public static void clearInstance(){
		player = null;
	}
	
	private AudioPlayer(Context context){
		this.context = context.getApplicationContext();
	}
	
	public void play(){
		if(mpInterface == null) return;
		try {
			mpInterface.Play();
			// Written only after Play returns without a RemoteException, so a failed call leaves
			// the stored flag unchanged.
			writePref(true);
			Log.d(TAG, "mp3 started.....");
		} catch (RemoteException e) {
			e.printStackTrace();
			Log.d(TAG, "=====> play mp3 " + e.getMessage());
		}
	}
	
	public void pause(){
		if(mpInterface == null) return;
		try {
			mpInterface.pause();
			// Pausing records not playing, so after a call ends the idle handler resumes only what a
			// call paused.
			writePref(false);
			Log.d(TAG, "mp3 paused....");
		} catch (RemoteException e) {
			e.printStackTrace();
			Log.d(TAG, "=====> pause mp3 " + e.getMessage());
		}
	}

	public void stop(){
		if(mpInterface == null) return;
		try {
			mpInterface.Stop();
			Log.d(TAG, "mp3 stopped....");
			writePref(false);
		} catch (RemoteException e) {
			e.printStackTrace();
			Log.d(TAG, "=====> stop mp3 " + e.getMessage());
		}
	}
	
	public void forward(){
		if(mpInterface == null) return;
		try {
			mpInterface.Forward();
			Log.d(TAG, "mp3 forwarded.....");
		} catch (RemoteException e) {
			e.printStackTrace();
			Log.d(TAG, "=====> forward mp3 " + e.getMessage());
		}

	}
	
	public void rewind(){
		if(mpInterface == null) return;
		try {
			mpInterface.Back();
			Log.d(TAG, "mp3 rewinded......");
		} catch (RemoteException e) {
			e.printStackTrace();
			Log.d(TAG, "=====> rewind mp3 " + e.getMessage());
		}

	}
	
	public boolean isPlaying(){
		// Every path overwrites this initial true: it becomes either the remote answer or the
		// stored flag, which defaults to false when nothing was stored.
		boolean result = true;
		Log.d(TAG, "is mp3 playing?");
		try{
			// A missing interface is turned into an exception so that it takes the same catch path
			// as a failed remote query.
			if(mpInterface != null)
				result = mpInterface.isPlaying();
			else throw new Exception();
		}catch(Exception e){
			e.printStackTrace();
			// fall back to the last stored state when the service is unavailable
			result = getBooleanPref(KEY, false);
		}
		return result;
	}
	
	public MediaInterface getMpInt() {
		return mpInterface;
	}

	public void setMpInt(MediaInterface mpInterface) {
		this.mpInterface = mpInterface;
	}
	
	/**
	 * commit writes synchronously and returns only after the value is stored, so a following
	 * getBooleanPref sees it.
	 */
	public void writePref(boolean state)
    {
		SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
		SharedPreferences.Editor editor= sp.edit();
        editor.putBoolean(KEY, state);
        editor.commit();
    }
	
	/**
	 * Reads any boolean from the same "state" file; callers pass KEY to get the playing flag.
	 */
	public boolean getBooleanPref(String key, boolean defValue)
    {
        SharedPreferences sp = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        return sp.getBoolean(key, defValue);

    }
}
