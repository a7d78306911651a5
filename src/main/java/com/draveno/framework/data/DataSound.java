/*
 * Keeps the music and sound volumes in the "sound" preferences and plays audio at those volumes.
 * Sounds are loaded on demand through AssetsManager and may be picked at random among numbered
 * variants of a file, while music must already be loaded. A counted pause mutes music and
 * suppresses new sounds until each pause has a matching resume. Each volume change is saved at
 * once through Data's queued writes.
 */
package com.draveno.framework.data;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.utils.GdxRuntimeException;
import com.badlogic.gdx.utils.ObjectMap;
import com.draveno.framework.asset.AssetsManager;
import com.draveno.framework.sound.SoundTask;
import com.draveno.gdx.util.Rnd;

/**
 * 直接与底层的SoundTask交互
 */
public class DataSound extends Data{

	/**
	 * 音乐音量
	 */
	private float musicVolume=0.5f;
	/**
	 * 音效音量
	 */
	private float soundVolume=1;
	/**
	 * 该音效文件有几种随机的声音
	 */
	private ObjectMap<String, Integer> soundNums=new ObjectMap<String, Integer>();

	private static DataSound data;
	private AssetsManager manager=AssetsManager.getManager();
	private SoundTask soundTask=SoundTask.getSoundTask();
	public DataSound(){
		super("sound");
	}

	public void load(){
		musicVolume=getFloat("musicVolume", musicVolume);
		soundVolume=getFloat("soundVolume", soundVolume);
		paused=false;
	}

	public void save(){
		putFloat("musicVolume", musicVolume);
		putFloat("soundVolume", soundVolume);
		flush();
	}

	/**
	 * 保存音乐音量
	 * @param musicVolume 0~1
	 */
	public void setMusicVolume(float musicVolume){
		this.musicVolume=musicVolume;
		updateMusic();
		save();
	}
	/**
	 * 保存音效音量
	 * @param soundVolume 0~1
	 */
	public void setSoundVolume(float soundVolume){
		this.soundVolume=soundVolume;
		save();
	}

	public float getMusicVolume(){
		return musicVolume;
	}
	public float getSoundVolume(){
		return soundVolume;
	}

	/**
	 * 播放音效并缓存资源
	 * @param assetSound 音效路径
	 * @param type 音效类型 .mp3 .wav .ogg
	 */
	public void playSound(String assetSound,String type){
		if(paused) return;
		String newSound=getRndSound(assetSound,type)+type;
		try{
			// finishLoading blocks until the sound is ready, so the first play of each file loads
			// it synchronously; a missing file surfaces as GdxRuntimeException and the sound is
			// skipped.
			if(!manager.isLoaded(newSound)){
				manager.load(newSound, Sound.class);
				manager.finishLoading();
			}
		}catch(GdxRuntimeException e){
			Gdx.app.error("DataSound", "sound "+newSound+" disappear !!!");
			return;
		}
		Sound sound=manager.get(newSound);
		soundTask.playSound(sound, soundVolume);
	}
	public boolean hasSound(String assetSound,String type){
		return
				manager.isLoaded(assetSound+type)?
					true:
						Gdx.files.internal(assetSound+type).exists();
	}
	/**
	 * 随机得到sound的Asset地址
	 */
	private String getRndSound(String path,String type){
		// Variants are named path#1, path#2 and so on; the loop stops at the first missing index,
		// and that count, cached per path, includes the base file. With a, a#1 and a#2 present, #3
		// fails, soundNum is 3 and nextInt(3) picks one of the three; with no variants soundNum is
		// 1 and the base path is always chosen.
		int soundNum=0;
		if(soundNums.containsKey(path))
			soundNum=soundNums.get(path);
		else{
			while(hasSound(path+"#"+(++soundNum), type));
			soundNums.put(path, soundNum);
		}
		int rndNum;
		if((rndNum=Rnd.getRandom().nextInt(soundNum))!=0)
			return path+"#"+rndNum;
		else
			return path;
	}
	private Music playingMusic;
	/**
	 * 播放一首音乐
	 */
	public void playMusic(String assetMusic){
		stopMusic();
		playingMusic=manager.get(assetMusic);
		playingMusic.setLooping(true);
		playingMusic.setVolume(musicVolume);
		startMusic();
	}
	public void pauseMusic(){
		stopMusic();
		playingMusic=null;
	}
	private void updateMusic(){
		if(playingMusic!=null)
			playingMusic.setVolume(musicVolume);
	}
	private void startMusic(){
		if(playingMusic!=null){
			playingMusic.play();
		}
	}
	private void stopMusic(){
		if(playingMusic!=null){
			playingMusic.stop();
		}
	}

	private boolean paused;
	private int pauseRef;
	/**
	 * Only the first pause after an unpaused state mutes the music and resets the count; resume
	 * restores the volume once the count drops to zero or below.
	 */
	public void pause(){
		if(paused!=true){
			paused=true;
			pauseRef=0;
			if(playingMusic!=null)
				playingMusic.setVolume(0);
		}
		pauseRef++;
	}
	/**
	 * 与pause成对调用，全部恢复后重新设置音乐音量
	 */
	public void resume(){
		pauseRef--;
		if(pauseRef<=0){
			paused=false;
			updateMusic();
		}
	}

	/**
	 * Created and loaded on first use, so the stored volumes are in place before any caller gets
	 * the instance.
	 */
	public static DataSound getData(){
		if(data==null)
			(data=new DataSound()).load();
		return data;
	}

}
