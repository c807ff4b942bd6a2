package com.velvoria.sleepsoundly;

interface MediaInterface {
	void Play();
	void pause();
	boolean isPlaying();
	void Stop();
	void Back();
	void Forward();
}
