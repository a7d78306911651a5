/*
 * Queues chat messages and plays them one at a time from act. When no timer is running, the next
 * message is dequeued and shown on the sender's profile as a preset phrase, free text, an emoji or
 * a voice clip, and timeLeft counts down how long it stays up. Voice playback pauses game sound,
 * which resumes once its timer drops below zero.
 */
package com.draveno.majianggz.tier;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.utils.Queue;
import com.draveno.framework.data.DataSound;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.data.DataPlayer;
import com.draveno.majianggz.net.RepChat;
import com.draveno.majianggz.scenes.ScenePlay;
import com.draveno.majianggz.util.Recorder;
import com.draveno.majianggz.util.RecorderPlay;

/**
 * 互动表情 语音 文字
 */

public class TierChat extends Actor {
	public static float WORD_TIME = 2;

    private Queue<RepChat> queue = new Queue<>(4);
	private ScenePlay scene;

	/**
	 * Kind of the message now playing: 0 preset, 1 text, 2 emoji, 3 voice. doFinish only checks
	 * for 3.
	 */
	private int playType;
	private float timeLeft;

	public TierChat(ScenePlay scene){
		this.scene = scene;
	}
	
	public void reset(){
		queue.clear();
	}
	
	public void addChat(RepChat rep){
		queue.addLast(rep);
	}

	private void doChat(){
		if(queue.size != 0) {
			RepChat rep = queue.removeFirst();
			int dir = DataPlayer.getPlayerDir(rep.chatUid);
			if(rep.chatType == 0) {
				int emojiId = getEmojiId(rep.text);
				if(emojiId < 0) {
					String[] NOR_WORDS = Platform.getInstance().getChatWords();
					boolean preset = false;
					for(int i = 0, n = NOR_WORDS.length; i < n; i++) {
						if(NOR_WORDS[i].equals(rep.text)) {
							// n-i numbers the phrases from the end, so with 10 words the first
							// match passes 10.
							scene.tierProfiles[dir].chatPreset(rep.text, rep.chatUid, n-i);
							playType = 0;
							timeLeft = 3;
							preset = true;
						}
					}
					if(!preset) {
						scene.tierProfiles[dir].chatWord(rep.text, rep.chatUid);
						playType = 1;
						timeLeft = WORD_TIME;
					}
				}else {
					scene.tierProfiles[dir].chatEmoji(emojiId);
					playType = 2;
					timeLeft = WORD_TIME;
				}
			}else {
				DataSound.getData().pause();
				
				new RecorderPlay().start(rep.voiceAddress);
				
				// Halves voiceLength, divides by the sample rate and adds one second. For 32000 at
				// 8000 this gives 3 seconds.
				float voiceTime = (rep.voiceLength / 2/ (float) Recorder.SAMPLE_RATE) + 1;
				scene.tierProfiles[dir].chatVoice(voiceTime);
				playType = 3;
				timeLeft = voiceTime;
			}
		}
	}

	private void doFinish() {
		if(playType == 3) {
			DataSound.getData().resume();
		}
	}
	
	@Override
	public void act(float delta) {
		super.act(delta);
		
		if(timeLeft > 0){
			timeLeft -= delta;
			if(timeLeft < 0) {
				doFinish();
			}
		}else{
			doChat();
		}
	}
	
	/**
	 * 表情
	 */
	private int getEmojiId(String text){
		int emojiId = -1;
		if(text.startsWith("emoji:")){
			try{
				// Skips the 6-character prefix. "emoji:12" yields 12, while "emoji:48" or
				// non-numeric text yields -1 and is shown as a word.
				emojiId = Integer.parseInt(text.substring(6));
				if(emojiId < 0 || emojiId >= 48){
					emojiId = -1;
				}
			}catch (Exception e){
				emojiId = -1;
			}
		}
		return emojiId;
	}
}
