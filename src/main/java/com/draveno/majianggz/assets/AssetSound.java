/*
 * Plays music and sound effects by building a path under sound/ and passing it, with the extension
 * from getType, to DataSound. Player voice lines pick the man or woman folder from the player's
 * sex in DataPlayer, where sex 2 selects woman, and setLanguage moves both folders into a numbered
 * subfolder. Optional sounds are probed with hasSound first, so a missing file either falls back
 * to a generic sound or plays nothing. Voice methods look players up with DataPlayer.getPlayer,
 * which adds an entry for an unknown uid and throws once all four slots are taken.
 */
package com.draveno.majianggz.assets;

import com.badlogic.gdx.Application;
import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.Array;
import com.draveno.framework.data.DataSound;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.data.DataPlayer;
import com.draveno.majianggz.net.RepGang;

public class AssetSound {

    public static final String PATH = "sound/";
    public static final String SOUND_FORMAT_DEFAULT = ".mp3";
    public static final String SOUND_FORMAT_IOS = ".mp3";

    public static final String SOUND_BUTTON = "button";
    public static final String SOUND_DICE = "dice";
    public static final String SOUND_CARD_CLICK = "cardClick";
    public static final String SOUND_CARD_OUT = "cardOut";
    public static final String SOUND_SUCCESS = "success";
    public static final String SOUND_FAIL = "fail";
    public static final String SOUND_CHAT = "chat";
    public static final String SOUND_PLAYER_IN = "playerIn";
    public static final String SOUND_PLAYER_OUT = "playerOut";

    public static final String MUSIC_TITLE = "bgm";
    public static final String MUSIC_TITLE2 = "bgm2";
    
    /**
     * Sound names grouped by stage, given without PATH or extension.
     */
    public static final String[] SOUND_ASSETS_INIT = new String[]{
        SOUND_BUTTON,
    };
    public static final String[] SOUND_ASSETS_LOGIN = new String[]{
        SOUND_CARD_CLICK, SOUND_CARD_OUT,
    };
    public static final String[] SOUND_ASSETS_PLAY = new String[]{
        SOUND_SUCCESS, SOUND_FAIL,
    };

    /**
     * Not final because setLanguage rewrites them; voice methods read them at call time, so a
     * language change applies from the next sound played.
     */
    public static String PATH_MAN = PATH + "man/";
    public static String PATH_WOMAN = PATH + "woman/";
        
    /**
     * Index 0 keeps the root folders; any other index becomes a folder level, e.g. index 2 gives
     * sound/2/man/ and sound/2/woman/.
     */
    public static void setLanguage(int index) {
        if (index == 0) {
            PATH_MAN = PATH + "man/";
            PATH_WOMAN = PATH + "woman/";
        } else {
            PATH_MAN = PATH + index + "/man/";
            PATH_WOMAN = PATH + index + "/woman/";
        }
    }
    
    /**
     * Music takes one full path with the extension appended, e.g. sound/bgm.mp3, while playSound
     * takes the extension as a separate argument.
     */
    public static void playMusic() {
        DataSound.getData().playMusic(PATH + MUSIC_TITLE + getType());
    }
    
    public static void playMusic2() {
    	// Only the GuiZhou mahjong type plays the second track; for other types no call is made.
    	if (Platform.getInstance().getMjType() == Platform.MjType.GuiZhou) {
    		DataSound.getData().playMusic(PATH + MUSIC_TITLE2 + getType());
    	}
    }

    /**
     * Fixed effects use PATH directly, with no gender folder and no existence check.
     */
    public static void button() {
        DataSound.getData().playSound(PATH + SOUND_BUTTON, getType());
    }

    public static void dice() {
        DataSound.getData().playSound(PATH + SOUND_DICE, getType());
    }

    public static void paiClick() {
        DataSound.getData().playSound(PATH + SOUND_CARD_CLICK, getType());
    }

    public static void success() {
        DataSound.getData().playSound(PATH + SOUND_SUCCESS, getType());
    }

    public static void fail() {
        DataSound.getData().playSound(PATH + SOUND_FAIL, getType());
    }

    public static void paiOut() {
        DataSound.getData().playSound(PATH + SOUND_CARD_OUT, getType());
    }

    public static void paiOut(long uid, int mjId) {
        // Multiples of 10 and negative ids are skipped; e.g. mjId 23 for a sex-2 player plays
        // sound/woman/23, while 20 returns at once.
        if (mjId % 10 == 0 || mjId < 0) {
            return;
        }
        // A uid not yet in DataPlayer gets a fresh entry whose sex is 0, so the man folder is
        // used.
        String path = (DataPlayer.getPlayer(uid).getSex() == 2) ? PATH_WOMAN : PATH_MAN;
        DataSound.getData().playSound(path + mjId, getType());
    }

    public static void chi(long uid) {
        String path = (DataPlayer.getPlayer(uid).getSex() == 2) ? PATH_WOMAN : PATH_MAN;
        DataSound.getData().playSound(path + "chi", getType());
    }

    public static void peng(long uid) {
        String path = (DataPlayer.getPlayer(uid).getSex() == 2) ? PATH_WOMAN : PATH_MAN;
        DataSound.getData().playSound(path + "peng", getType());
    }

    public static void gang(long uid, int type) {
        String path = (DataPlayer.getPlayer(uid).getSex() == 2) ? PATH_WOMAN : PATH_MAN;
        String gangName = "gang";
        // The specific gang voice is used only when its type matches and the file exists;
        // otherwise the plain gang sound plays, e.g. type_anGang with no angang file plays path +
        // gang.
        if (type == RepGang.type_anGang && DataSound.getData().hasSound(path + "angang", getType())) {
            gangName = "angang";
        } else if (type == RepGang.type_mingGang && DataSound.getData().hasSound(path + "minggang", getType())) {
            gangName = "minggang";
        } else if (type == RepGang.type_gongGang && DataSound.getData().hasSound(path + "gonggang", getType())) {
            gangName = "gonggang";
        }
        DataSound.getData().playSound(path + gangName, getType());
    }

    public static void bu(long uid) {
        String path = (DataPlayer.getPlayer(uid).getSex() == 2) ? PATH_WOMAN : PATH_MAN;
        DataSound.getData().playSound(path + "bu", getType());
    }

    /**
     * 报听
     */
    public static void baoTing(long uid) {
        String path = (DataPlayer.getPlayer(uid).getSex() == 2) ? PATH_WOMAN : PATH_MAN;
        DataSound.getData().playSound(path + "baoting", getType());
    }
    
    /**
     * 吃听
     */
    public static void chiTing(long uid) {
        String path = (DataPlayer.getPlayer(uid).getSex() == 2) ? PATH_WOMAN : PATH_MAN;
        DataSound.getData().playSound(path + "chiting", getType());
    }
    
    /**
     * 碰听
     */
    public static void pengTing(long uid) {
        String path = (DataPlayer.getPlayer(uid).getSex() == 2) ? PATH_WOMAN : PATH_MAN;
        DataSound.getData().playSound(path + "pengting", getType());
    }
    
    /**
     * 定听
     */
    public static void dingTing(long uid) {
        String path = (DataPlayer.getPlayer(uid).getSex() == 2) ? PATH_WOMAN : PATH_MAN;
        DataSound.getData().playSound(path + "dingting", getType());
    }
    
    /**
     * 听杠
     */
    public static void tingGang(long uid) {
        String path = (DataPlayer.getPlayer(uid).getSex() == 2) ? PATH_WOMAN : PATH_MAN;
        DataSound.getData().playSound(path + "tingGang", getType());
    }
    
    public static void hu(long uid, Array<String> hus) {
        String path = (DataPlayer.getPlayer(uid).getSex() == 2) ? PATH_WOMAN : PATH_MAN;
        // Tries each suffix in list order and plays only the first existing one: with hus [A, B]
        // where only huB exists, huB plays; an empty list or no match plays the plain hu sound.
        for (int i = 0; i < hus.size; i++) {
            String hustr = path + "hu" + hus.get(i);
            if (DataSound.getData().hasSound(hustr, getType())) {
                DataSound.getData().playSound(hustr, getType());
                return;
            }
        }
        DataSound.getData().playSound(path + "hu", getType());
    }

    /**
     * Single-suffix form: hu + strHu if that file exists, else the plain hu sound.
     */
    public static void hu(long uid, String strHu) {
        String path = (DataPlayer.getPlayer(uid).getSex() == 2) ? PATH_WOMAN : PATH_MAN;
        String hustr = path + "hu" + strHu;
        if (DataSound.getData().hasSound(hustr, getType())) {
            DataSound.getData().playSound(hustr, getType());
        } else {
            DataSound.getData().playSound(path + "hu", getType());
        }
    }

    public static void playerIn() {
        String sound = PATH + SOUND_PLAYER_IN;
        // Join and leave cues are optional, so nothing plays when the file is missing.
        if (DataSound.getData().hasSound(sound, getType())) {
            DataSound.getData().playSound(sound, getType());
        }
    }

    public static void playerOut() {
        String sound = PATH + SOUND_PLAYER_OUT;
        if (DataSound.getData().hasSound(sound, getType())) {
            DataSound.getData().playSound(sound, getType());
        }
    }
    
    public static void zuoZhuang(long uid) {
    	String path = (DataPlayer.getPlayer(uid).getSex() == 2) ? PATH_WOMAN : PATH_MAN;
    	DataSound.getData().playSound(path + "zuozhuang", getType());
    }
    
    public static void laZhuang(long uid) {
    	String path = (DataPlayer.getPlayer(uid).getSex() == 2) ? PATH_WOMAN : PATH_MAN;
    	DataSound.getData().playSound(path + "lazhuang", getType());
    }
    
    public static void shebao(long uid) {
    	String path = (DataPlayer.getPlayer(uid).getSex() == 2) ? PATH_WOMAN : PATH_MAN;
    	DataSound.getData().playSound(path + "shebao", getType());
    }
    
    public static void chat(long uid, int chatId) {
    	String path = (DataPlayer.getPlayer(uid).getSex() == 2) ? PATH_WOMAN : PATH_MAN;
    	// chatId is appended directly, e.g. chatId 3 plays chat3 from the speaker's folder.
    	DataSound.getData().playSound(path + "chat" + chatId, getType());
    }

    public static void ji(long uid, int type) {
    	String path = (DataPlayer.getPlayer(uid).getSex() == 2) ? PATH_WOMAN : PATH_MAN;
    	// type is appended the same way, e.g. type 1 plays ji1.
    	DataSound.getData().playSound(path + "ji" + type, getType());
    }

    public static void baoChange() {
        playSafe("baoChange");
    }

    public static void faPai() {
        playSafe("fapai");
    }

    /**
     * Shared by the optional global cues: checks hasSound first so a missing file is skipped
     * instead of played.
     */
    private static void playSafe(String soundName) {
        String sound = PATH + soundName;
        if (DataSound.getData().hasSound(sound, getType())) {
            DataSound.getData().playSound(sound, getType());
        }
    }

    /**
     * Both platform paths return SOUND_FORMAT_DEFAULT, which matches SOUND_FORMAT_IOS, so every
     * call gets the same extension.
     */
    public static String getType() {
        if (Gdx.app.getType() == Application.ApplicationType.iOS) {
        }
        return SOUND_FORMAT_DEFAULT;
    }

}
