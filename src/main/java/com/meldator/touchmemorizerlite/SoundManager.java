/*
 * Background music and short sound effects for the game, all held in static state so any screen
 * can call it without an instance. init sets the on/off flag and both volumes and creates the
 * SoundPool; initSoundPool then loads clips into that pool and keeps each returned sample ID in a
 * static int that starts at -1. Each effect method passes one of those IDs to SoundPool.play at
 * the shared effect volume, and does so only while m_bSound is true. Music runs on a single
 * looping MediaPlayer: playMain or playGame create it and hand it to setMp, stopBGM releases it,
 * and isStarted keeps a second player from being started on top of the first. destroy releases the
 * whole pool, so init has to run again before any effect can play.
 */
package com.meldator.touchmemorizerlite;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

public class SoundManager {

	/**
	 * Master switch: while false, every play method returns without sound, and turning it off
	 * through setSound also stops the music.
	 */
	private static boolean m_bSound = true;
	/**
	 * Factor applied by setMp when a player starts; init stores 0.1 per step, while setBGMVolume
	 * stores its argument unchanged.
	 */
	private static float m_fMusicVolume = 1.0f;
	/**
	 * The one music player; null before any music starts and again after stopBGM.
	 */
	private static MediaPlayer mp;
	/**
	 * True from setMp until stopBGM; playMain and playGame check it, so calling them while music
	 * plays does nothing.
	 */
	private static boolean isStarted = false;
	
	/** 소리 Pool */
	private static SoundPool m_soundPool = null;

	/** 효과음 */
	private static float m_fEffectVolume = 1.0f;
	/**
	 * Each SOUND_ field holds the sample ID returned by SoundPool.load; -1 marks a clip that has
	 * not been loaded.
	 */
	private static int SOUND_BUTTON = -1;
	
	private static int SOUND_CORRECT1 = -1;
	private static int SOUND_CORRECT2 = -1;
	private static int SOUND_WRONG = -1;
	private static int SOUND_STAGE_CLEAR = -1;
	private static int SOUND_HP_DECREASE1 = -1;
	private static int SOUND_HP_DECREASE2 = -1;

	private static int SOUND_ITEM_BOMB = -1;
	private static int SOUND_ITEM_HP_RECOVERY = -1;
	private static int SOUND_ITEM_BLIND = -1;
	private static int SOUND_ITEM_FAST = -1;
	private static int SOUND_ITEM_WHOLEATTACK = -1;

	private static int SOUND_ITEM_MALFUNCTION = -1;
	private static int SOUND_ITEM_DIVIDE = -1;
	private static int SOUND_ITEM_HOLDON = -1;
	private static int SOUND_ITEM_SLOW = -1;
	private static int SOUND_ITEM_INK = -1;
	
	private static int SOUND_GAME_OVER = -1;
	private static int SOUND_BOSS_CLEAR = -1;
	private static int SOUND_WORD_SPAWN = -1;
	private static int SOUND_BOSS_WARNING = -1;

	private static int SOUND_WOW = -1;
	private static int SOUND_OOPS = -1;
	
	private static int SOUND_BEFORE_RESULT = -1;
	
	private static int SOUND_RESULT_1 = -1;
	private static int SOUND_RESULT_2 = -1;
	private static int SOUND_RESULT_3 = -1;
	private static int SOUND_RESULT_4 = -1;
	private static int SOUND_RESULT_5 = -1;
	
	/**
	 * 생성자
	 */
	public SoundManager() {

	}

	//! 초기화
	public static void init( Context context, boolean bSound, int iBGMVolume, int iEffectVolume ) {
		
		m_bSound = bSound;

		// Effect volume is 0.1 per step, e.g. iEffectVolume 2 gives 0.2.
		m_fEffectVolume = 0.1f*iEffectVolume;
		SoundManager.m_fMusicVolume = 0.1f*iBGMVolume;

		// The pool is created once, so calling init again keeps loaded sounds; after destroy it is
		// null and gets rebuilt here.
		if( m_soundPool == null ) {
			// A pool of at most five streams playing at once, routed to the music stream.
			m_soundPool = new SoundPool( 5, AudioManager.STREAM_MUSIC, 0 );
		}
	}
	
	/**
	 * Muting stops the music, but unmuting does not restart it; a later playMain or playGame call
	 * is needed for that.
	 */
	public static void setSound(boolean sound)
	{
		m_bSound = sound;
		if (!m_bSound)
			stopBGM();
	}
	
	public static boolean isStarted() {
		return isStarted;
	}
	
	/**
	 * Creates the main-theme player only when nothing is started and sound is on; if game music is
	 * already playing, that music keeps playing.
	 */
	public static void playMain(Context context) {
		//BGM Start
		if (!isStarted && m_bSound) {
			mp = MediaPlayer.create(context, R.raw.bgm_main);
			setMp();
		}
	}
	
	/**
	 * Needs mp to be non-null; the player loops, starts, gets the stored music volume and is then
	 * marked as started.
	 */
	private static void setMp()
	{
		mp.setLooping(true);
		mp.start();
		mp.setVolume(m_fMusicVolume, m_fMusicVolume);
		isStarted = true;
	}
	
	public static void playGame(Context context) {
		//BGM Start
		if (!isStarted && m_bSound) {
			mp = MediaPlayer.create(context, R.raw.bgm_game1);
			setMp();
		}
	}
	
	public static void playBoss(Context context) {		
		//BGM Start
		if (!isStarted && m_bSound) {
			setMp();
		}
	}
	
	/**
	 * Stops and releases the player, then clears mp and isStarted so the next playMain or playGame
	 * creates a fresh player; with no player this does nothing.
	 */
	public static void stopBGM() {
		//BGM Stop
		if( mp != null ){
	    	Log.d("Music", "Stop requested");
			mp.stop();
			mp.release();
			mp = null;
			isStarted = false;
		}
	}
	
	/**
	 * Takes a 0 to 1 factor rather than a step count, for example 0.1f*5 = 0.5 from main; storing
	 * it means a player started later uses the same level.
	 */
	public static void setBGMVolume( float fVolume ){
		// Volume Adjust
    	Log.d("Music", "setVolume:" + fVolume);

    	if( mp != null )
    		mp.setVolume( fVolume, fVolume );

		m_fMusicVolume = fVolume;
	}

	//! 초기화 - 연습모드
	public static void initPractice( Context context ) {

	}
	
	//! 초기화 - 연습모드 사운드
	public static void initSoundPool( Context context ) {					
		
		// Uses the pool that init created, so init must run first; each returned ID replaces the
		// -1 in its field, and every clip is loaded with priority 1.
		SOUND_WOW = m_soundPool.load( context, R.raw.sound_wow, 1 );
		SOUND_OOPS = m_soundPool.load( context, R.raw.sound_oops, 1 );
		
		SOUND_BEFORE_RESULT = m_soundPool.load( context, R.raw.sound_before_result, 1 );
		
		SOUND_RESULT_1 = m_soundPool.load( context, R.raw.sound_result_1, 1 );
		SOUND_RESULT_2 = m_soundPool.load( context, R.raw.sound_result_2, 1 );
		SOUND_RESULT_3 = m_soundPool.load( context, R.raw.sound_result_3, 1 );
		SOUND_RESULT_4 = m_soundPool.load( context, R.raw.sound_result_4, 1 );
		SOUND_RESULT_5 = m_soundPool.load( context, R.raw.sound_result_5, 1 );		
	}
	
	/**
	 * true plays the WOW clip and false plays the OOPS clip.
	 */
	public static void playGameSoundEffect( boolean mBool ) {
		
		if( m_bSound == true ) {
			
			if( mBool ) {
				// Arguments after the ID: left and right volume, priority 0, loop 0 (play once)
				// and rate 1.0 (normal speed).
				m_soundPool.play( SOUND_WOW, m_fEffectVolume, m_fEffectVolume, 0, 0, 1.0f);
			} else {			
				m_soundPool.play( SOUND_OOPS, m_fEffectVolume, m_fEffectVolume, 0, 0, 1.0f );		
			}
		}
	}
	
	public static void playResultSoundEffect() {
		
		if( m_bSound == true ) {
			
			// Plays the lead-in clip; the overload that takes a rank plays the rank clip itself.
			m_soundPool.play( SOUND_BEFORE_RESULT, m_fEffectVolume, m_fEffectVolume, 0, 0, 1.0f);						
		}
	}
	
	public static void playResultSoundEffect( int iResultRank ) {
		
		// Ranks map in reverse: 0 plays RESULT_5 and 4 plays RESULT_1. Any other rank plays
		// nothing, and nothing plays with the sound off.
		if( !m_bSound )
			return;
		// For example, rank 1 reaches case 1 and plays RESULT_4.
		switch( iResultRank ) {
		case 0:
			m_soundPool.play( SOUND_RESULT_5, m_fEffectVolume, m_fEffectVolume, 0, 0, 1.0f );
			break;
		case 1:
			m_soundPool.play( SOUND_RESULT_4, m_fEffectVolume, m_fEffectVolume, 0, 0, 1.0f );
			break;
		case 2:
			m_soundPool.play( SOUND_RESULT_3, m_fEffectVolume, m_fEffectVolume, 0, 0, 1.0f );
			break;
		case 3:
			m_soundPool.play( SOUND_RESULT_2, m_fEffectVolume, m_fEffectVolume, 0, 0, 1.0f );
			break;
		case 4:
			m_soundPool.play( SOUND_RESULT_1, m_fEffectVolume, m_fEffectVolume, 0, 0, 1.0f );
			break;
		}
	}
	
	//! 초기화 - 게임 모드
	public static void initGame( Context context ) {

	}

	//! 소리제거
	public static void destroyPracticeSound() {
		
		// Unloads four clip IDs and keeps the pool alive for other sounds.
		m_soundPool.unload( SOUND_CORRECT1 );
		m_soundPool.unload( SOUND_CORRECT2 );
		m_soundPool.unload( SOUND_WRONG );
		m_soundPool.unload( SOUND_STAGE_CLEAR );
	}

	//! 소리제거
	public static void destroyGameSound() {

		// Unloads the gameplay clips; the button, WOW/OOPS and result clips stay loaded.
		m_soundPool.unload( SOUND_CORRECT1 );
		m_soundPool.unload( SOUND_CORRECT2 );
		m_soundPool.unload( SOUND_WRONG );
		m_soundPool.unload( SOUND_HP_DECREASE1 );
		m_soundPool.unload( SOUND_HP_DECREASE2 );

		m_soundPool.unload( SOUND_ITEM_BOMB );
		m_soundPool.unload( SOUND_ITEM_HP_RECOVERY );
		m_soundPool.unload( SOUND_ITEM_BLIND );
		m_soundPool.unload( SOUND_ITEM_FAST );
		m_soundPool.unload( SOUND_ITEM_WHOLEATTACK );

		m_soundPool.unload( SOUND_ITEM_MALFUNCTION );
		m_soundPool.unload( SOUND_ITEM_DIVIDE );
		m_soundPool.unload( SOUND_ITEM_HOLDON );
		m_soundPool.unload( SOUND_ITEM_SLOW );
		m_soundPool.unload( SOUND_ITEM_INK );
		
		m_soundPool.unload( SOUND_GAME_OVER );
		m_soundPool.unload( SOUND_STAGE_CLEAR );
		m_soundPool.unload( SOUND_BOSS_CLEAR );
		m_soundPool.unload( SOUND_WORD_SPAWN );
		m_soundPool.unload( SOUND_BOSS_WARNING );
	}
	
	//! 버튼 클릭음 재생
	public static void playButton() {
		if( m_bSound == true )
			m_soundPool.play( SOUND_BUTTON, m_fEffectVolume, m_fEffectVolume, 0, 0, 1.0f );
	}
	
	//! 버튼 클릭음 재생
	public static void playButton(float mVolume) {
		// The caller's volume replaces m_fEffectVolume for this one play; the m_bSound check still
		// applies.
		if( m_bSound == true )
			m_soundPool.play( SOUND_BUTTON, mVolume, mVolume, 0, 0, 1.0f );
	}
	
	//! 맞은 소리 재생
	public static void playCorrect() {
		if( m_bSound == true ){
			// Math.random() < 0.5 gives each of the two clips an even chance.
			if( Math.random() < 0.5 ){
				m_soundPool.play( SOUND_CORRECT1, m_fEffectVolume, m_fEffectVolume, 0, 0, 1.0f );
			} else {
				m_soundPool.play( SOUND_CORRECT2, m_fEffectVolume, m_fEffectVolume, 0, 0, 1.0f );
			}
		}
	}

	//! 틀린 소리 재생
	public static void playWrong() {
		if( m_bSound == true )
			m_soundPool.play( SOUND_WRONG, m_fEffectVolume, m_fEffectVolume, 0, 0, 1.0f );
	}
	
	//! 스테이지 클리어 소리 재생
	public static void playStageClear() {
		if( m_bSound == true )
			m_soundPool.play( SOUND_STAGE_CLEAR, m_fEffectVolume, m_fEffectVolume, 0, 0, 1.0f );
	}
	
	//! HP 감소 소리 재생
	public static void playHPDecrease() {
		if( m_bSound == true ){
			// The same even coin flip as in playCorrect, here between the two HP-loss clips.
			if( Math.random() < 0.5 ){
				m_soundPool.play( SOUND_HP_DECREASE1, m_fEffectVolume, m_fEffectVolume, 0, 0, 1.0f );
			} else {
				m_soundPool.play( SOUND_HP_DECREASE2, m_fEffectVolume, m_fEffectVolume, 0, 0, 1.0f );
			}
		}
	}

	//! 폭탄 아이템 소리 재생
	public static void playItemBomb() {
		if( m_bSound == true )
			m_soundPool.play( SOUND_ITEM_BOMB, m_fEffectVolume, m_fEffectVolume, 0, 0, 1.0f );
	}

	//! HP 회복 아이템 소리 재생
	public static void playItemHPRecovery() {
		if( m_bSound == true )
			m_soundPool.play( SOUND_ITEM_HP_RECOVERY, m_fEffectVolume, m_fEffectVolume, 0, 0, 1.0f );
	}
	
	//! 블라인드 아이템 소리 재생
	public static void playItemBlind() {
		if( m_bSound == true )
			m_soundPool.play( SOUND_ITEM_BLIND, m_fEffectVolume, m_fEffectVolume, 0, 0, 1.0f );
	}
	
	//! 빠르게 아이템 소리 재생
	public static void playItemFast() {
		if( m_bSound == true )
			m_soundPool.play( SOUND_ITEM_FAST, m_fEffectVolume, m_fEffectVolume, 0, 0, 1.0f );
	}
	
	//! 전체 공격 아이템 소리 재생
	public static void playItemWholeAttack() {
		if( m_bSound == true )
			m_soundPool.play( SOUND_ITEM_WHOLEATTACK, m_fEffectVolume, m_fEffectVolume, 0, 0, 1.0f );
	}

	//! 오작동 아이템 소리 재생
	public static void playItemMalfunction() {
		if( m_bSound == true )
			m_soundPool.play( SOUND_ITEM_MALFUNCTION, m_fEffectVolume, m_fEffectVolume, 0, 0, 1.0f );
	}

	//! 분할 아이템 소리 재생
	public static void playItemDivide() {
		if( m_bSound == true )
			m_soundPool.play( SOUND_ITEM_DIVIDE, m_fEffectVolume, m_fEffectVolume, 0, 0, 1.0f );
	}

	//! 홀드온 아이템 소리 재생
	public static void playItemHoldOn() {
		if( m_bSound == true )
			m_soundPool.play( SOUND_ITEM_HOLDON, m_fEffectVolume, m_fEffectVolume, 0, 0, 1.0f );
	}

	//! 느리게 아이템 소리 재생
	public static void playItemSlow() {
		if( m_bSound == true )
			m_soundPool.play( SOUND_ITEM_SLOW, m_fEffectVolume, m_fEffectVolume, 0, 0, 1.0f );
	}

	public static void playItemInk() {
		if( m_bSound == true )
			m_soundPool.play( SOUND_ITEM_INK, m_fEffectVolume, m_fEffectVolume, 0, 0, 1.0f );
	}
	
	//! 게임오버 소리 재생
	public static void playGameOver() {
		if( m_bSound == true )
			m_soundPool.play( SOUND_GAME_OVER, m_fEffectVolume, m_fEffectVolume, 0, 0, 1.0f );
	}

	//! 보스 클리어 소리 재생
	public static void playBossClear() {
		if( m_bSound == true )
			m_soundPool.play( SOUND_BOSS_CLEAR, m_fEffectVolume, m_fEffectVolume, 0, 0, 1.0f );
	}

	//! 새로운 단어가 나타나는 소리 재생
	public static void playWordSpawn() {
		if( m_bSound == true )
			m_soundPool.play( SOUND_WORD_SPAWN, m_fEffectVolume, m_fEffectVolume, 0, 0, 1.0f );
	}

	//! 보스 경고 소리 재생
	public static void playBossWarning() {
		if( m_bSound == true )
			m_soundPool.play( SOUND_BOSS_WARNING, m_fEffectVolume, m_fEffectVolume, 0, 0, 1.0f );
	}
	
	//! Sound Setting
	public static void setSoundManager( boolean bSound, int iEffectVolume ) {
		
		// Unlike setSound, turning sound off here does not stop music that is already playing.
		m_bSound = bSound;
		// Uses the same 0.1-per-step scale as init. It leaves the music volume and player as they
		// are.
		m_fEffectVolume = 0.1f*iEffectVolume;
	}
	
	//! 소리제거
	public static void destroy() {
		
		// Only the button clip is unloaded by ID; release then frees the pool and everything still
		// loaded in it.
		m_soundPool.unload( SOUND_BUTTON );

		m_soundPool.release();
		// With the pool null, any play or load call needs init to run first, because init rebuilds
		// the pool.
		m_soundPool = null;
	}	
}
