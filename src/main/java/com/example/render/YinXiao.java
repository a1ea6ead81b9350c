/*
 * Queues and plays sound effects from a SoundPool and steps background music through a fixed
 * playlist with MediaPlayer. Callers register requests through Tjbf or Tjbf0, which fill either a
 * single priority slot or per-sound distance values with an expiry 2000 ms after
 * render.m_STimeMillis. Bfyx, meant to be called repeatedly, plays at most one sound per call and
 * then clears expired entries. The constructor needs mainActivity.render already set, since it
 * reads the listener from it and later calls read time from it.
 */
package com.example.render;

import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

import java.util.HashMap;

public class YinXiao
{
	MainActivity mainActivity;
	float[] pendingDistanceSq = null;
	long[] pendingUntil = null;
	/**
	 * 19 concurrent streams, one for each of the 19 sounds loaded below.
	 */
	public SoundPool soundPool = new SoundPool(19,
			AudioManager.STREAM_SYSTEM, 5);// 音效池
	public HashMap<Integer, Integer> soundMap = new HashMap<Integer, Integer>();

	JzSj listener = null;
	/**
	 * -1 in both marks the priority slot as empty.
	 */
	int bestPriority = -1, pendingSound = -1;

	/**
	 * Cursors let successive calls resume scanning after the last played index instead of always
	 * favouring low indices.
	 */
	int lowPrioCursor = 0;
	int highPrioCursor = 0;

	MediaPlayer mediaPlayer = null, mediaPlayer1 = null;
	int[] mediaIds;
	
	int mediaIndex = 0;

	public YinXiao(MainActivity mainActivity)
	{
		this.mainActivity = mainActivity;
		listener = mainActivity.render.m_Jz;
		soundMap.put(0, soundPool.load(mainActivity, R.raw.s27, 1));
		soundMap.put(1, soundPool.load(mainActivity, R.raw.s41, 1));
		soundMap.put(2, soundPool.load(mainActivity, R.raw.s61, 1));
		soundMap.put(3, soundPool.load(mainActivity, R.raw.s146, 1));
		soundMap.put(4, soundPool.load(mainActivity, R.raw.s26, 1));
		soundMap.put(5, soundPool.load(mainActivity, R.raw.s34, 1));
		soundMap.put(6, soundPool.load(mainActivity, R.raw.s78, 1));
		soundMap.put(7, soundPool.load(mainActivity, R.raw.s5531, 1));
		soundMap.put(8, soundPool.load(mainActivity, R.raw.s5532, 1));
		soundMap.put(9, soundPool.load(mainActivity, R.raw.s95, 1));
		soundMap.put(10, soundPool.load(mainActivity, R.raw.s81, 1));
		soundMap.put(11, soundPool.load(mainActivity, R.raw.s7, 1));
		soundMap.put(12, soundPool.load(mainActivity, R.raw.s0, 1));
		soundMap.put(13, soundPool.load(mainActivity, R.raw.s20, 1));
		soundMap.put(14, soundPool.load(mainActivity, R.raw.s11, 1));
		soundMap.put(15, soundPool.load(mainActivity, R.raw.s13, 1));
		soundMap.put(16, soundPool.load(mainActivity, R.raw.s100, 1));
		soundMap.put(17, soundPool.load(mainActivity, R.raw.s99, 1));
		soundMap.put(18, soundPool.load(mainActivity, R.raw.s96, 1));
		// Per sound, pendingDistanceSq holds the smallest Tygj.lengthxz value requested since the last
		// reset, and 90000 means none is pending. Bfyx1 plays only values strictly below its
		// limit, so an entry at 90000 never plays.
		pendingDistanceSq = new float[soundMap.size()];
		pendingUntil = new long[soundMap.size()];
		for (int i = 0; i < pendingDistanceSq.length; ++i)
		{
			pendingDistanceSq[i] = 90000;
			pendingUntil[i] = 0;
		}
		ZrmMediaPlayer();
	}

	/**
	 * A priority at least equal to the current best takes the slot, dropping the previous
	 * pendingSound unplayed; a lower one is marked at distance 0, full 0.5 volume, for 2000 ms.
	 */
	public void Tjbf0(int soundNo, int priority)
	{
		if (bestPriority <= priority)
		{
			bestPriority = priority;
			pendingSound = soundNo;
		}
		else
		{
			pendingDistanceSq[soundNo] = 0;
			pendingUntil[soundNo] = mainActivity.render.m_STimeMillis + 2000L;
		}
	}

	public void Tjbf(int soundNo, JzSj source, JzSj target)
	{
		if (source != null)
		{
			// The smaller of the source and target values is kept, so the nearer end sets the
			// volume.
			float distanceSq = Tygj.lengthxz(listener, source);
			if (pendingDistanceSq[soundNo] > distanceSq)
			{
				pendingDistanceSq[soundNo] = distanceSq;
			}
			if (target != null)
			{
				distanceSq = Tygj.lengthxz(listener, target);
				if (pendingDistanceSq[soundNo] > distanceSq)
				{
					pendingDistanceSq[soundNo] = distanceSq;
				}
			}
		}
		else
		{
			// Without a source the request is non-positional and goes to the slot at priority 3.
			Tjbf0(soundNo, 3);
		}
		pendingUntil[soundNo] = mainActivity.render.m_STimeMillis + 2000L;
	}

	public void Bfyx()
	{
		Bfyx1();
		Bfyx1T();
	}

	/**
	 * The slot sound wins outright. Otherwise the 2.0 pass plays near requests, such as Tjbf0's
	 * zero entries, before the 90000 pass takes any pending one. Each pass starts at its cursor
	 * and, if that returns 0, scans once more from index 0 so it wraps.
	 */
	public void Bfyx1()
	{
		if (pendingSound > -1)
		{
			soundPool.play(soundMap.get(pendingSound), 0.5f, 0.5f, 0, 0, 1);
			pendingDistanceSq[pendingSound] = 90000;
			pendingUntil[pendingSound] = 0;
			pendingSound = -1;
			bestPriority = -1;
			return ;
		}
		lowPrioCursor = Bfyx1(lowPrioCursor, 2.0f);
		if (lowPrioCursor > 0)
		{
			return;
		}
		lowPrioCursor = Bfyx1(lowPrioCursor, 2.0f);
		if (lowPrioCursor > 0)
		{
			return;
		}
		highPrioCursor = Bfyx1(highPrioCursor, 90000f);
		if (highPrioCursor > 0)
		{
			return;
		}
		highPrioCursor = Bfyx1(highPrioCursor, 90000f);
		if (highPrioCursor > 0)
		{
			return;
		}
	}

	// 从 i 开始播放第一个距离小于 v 的音效，返回下一个位置；没有则返回 0
	public int Bfyx1(int i, float v)
	{
		for (; i < soundMap.size(); ++i)
		{
			if (pendingDistanceSq[i] < v)
			{
				float volume = 0.5f;
				if (pendingDistanceSq[i] > 0)
				{
					// Volume falls linearly with distance: 3600 gives sqrt 60, so 0.5 - 0.1 = 0.4,
					// and 90000 would give 0.
					volume -= (float) Math.sqrt(pendingDistanceSq[i]) / 600.0f;
				}
				soundPool.play(soundMap.get(i), volume, volume, 0, 0, 1);
				pendingDistanceSq[i] = 90000;
				++i;
				return i;
			}
		}
		return 0;
	}

	public int Bfyx1T()
	{
		for (int i = 0; i < soundMap.size(); ++i)
		{
			// Entries already at pendingUntil 0 are reset again here, which leaves them unchanged.
			if (pendingUntil[i] < mainActivity.render.m_STimeMillis)
			{
				pendingUntil[i] = 0;
				pendingDistanceSq[i] = 90000;
			}
		}
		return 0;
	}

	public void ZrmMediaPlayer()
	{
		// Playlist order; repeated numbers replay the same track, and mediaIndex wraps to the
		// start after the last entry.
		int[] trackNumbers = { 3012, 3013, 3023, 3016, 3013, 3023, 3031, 3032, 3024, 3032, 3013, 3032, 3017, 3032, 3016, 3032,
				3022, 3032, 3023, 3033, 3025, 3033, 3026, 3033, 3027, 3033, 3028, 3033, 3029, 3033, 3030, 3033, 3023,
				3033, 3012 };
		mediaIds = new int[trackNumbers.length];
		for (int i = 0; i < trackNumbers.length; ++i)
		{
			// 编号换算为raw资源ID
			mediaIds[i] = trackNumbers[i] - 3012 + 2131427389;
		}
	}

	/**
	 * Starts the next playlist track whenever nothing is playing, releasing the finished player
	 * first, and returns the milliseconds left plus 3000 as a wait; duration 60000 at position
	 * 10000 gives 53000.
	 */
	public int ZrmMediaPlayer1()
	{
		if (mediaPlayer == null || !mediaPlayer.isPlaying())
		{
			if (mediaPlayer != null)
			{
				mediaPlayer.stop();
				mediaPlayer.release();
			}
			mediaPlayer = MediaPlayer.create(mainActivity, mediaIds[mediaIndex]);
			mediaPlayer.start();
			++mediaIndex;
			if (mediaIndex >= mediaIds.length) mediaIndex = 0;
		}
		if (mediaPlayer.getDuration() > mediaPlayer.getCurrentPosition())
		{
			return mediaPlayer.getDuration() - mediaPlayer.getCurrentPosition() + 3000;
		}
		else return 3000;
	}
	/**
	 * One-off player: while playing it returns the time left plus 1000; once stopped it is
	 * released and nulled, and 3000 is returned as when none exists.
	 */
	public int ZrmMediaPlayer2(){
		if (mediaPlayer1 == null) return 3000;
		else if (mediaPlayer1.isPlaying())
		{
			if (mediaPlayer1.getDuration() > mediaPlayer1.getCurrentPosition())
			{
				return mediaPlayer1.getDuration() - mediaPlayer1.getCurrentPosition() + 1000;
			}
			else return 1000;
		} else
		{
			mediaPlayer1.stop();
			mediaPlayer1.release();
			mediaPlayer1 = null;
		}
		return 3000;
	}
	/**
	 * Any current one-off player is stopped and released first, so two never overlap; returns the
	 * full duration plus 1000.
	 */
	public int ZrmMediaPlayer3(int id){
		if (mediaPlayer1!=null){
			mediaPlayer1.stop();
			mediaPlayer1.release();
		}
		mediaPlayer1 = MediaPlayer.create(mainActivity, id);
		mediaPlayer1.start();
		return mediaPlayer1.getDuration() + 1000;
	}
}
