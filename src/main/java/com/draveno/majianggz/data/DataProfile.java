/*
 * Persists user preferences in a Data store named profile: tile and background colours, sound
 * language, rule options, a rotating list of server addresses and a once-per-day share flag.
 * getData returns one lazily created instance. load must run to fill the cached fields, set up the
 * share flag and point AssetSound at the stored language; loadAddrs must run before getAddr or
 * changeAddr. Colour, language, address and share setters write and flush at once, while the rule
 * and option setters wait for a later flush such as flushOptions.
 */
package com.draveno.majianggz.data;

import com.badlogic.gdx.utils.Array;
import com.draveno.framework.data.Data;
import com.draveno.majianggz.assets.AssetSound;

import java.util.Calendar;

public class DataProfile extends Data {

    private static DataProfile data;

    private int mjColor;
    private int bgColor;
    private int languageIndex;
    private boolean allowShare;

    public void load() {
        mjColor = getInteger("mjColor", 0);
        bgColor = getInteger("bgColor", 0);
        languageIndex = getInteger("languageIndex", 0);
        // Going through setLanguage also writes the value back, flushes and updates AssetSound's
        // voice folders.
        setLanguage(languageIndex);
        loadEvent();
    }

    public void setMjColor(int index) {
        mjColor = index;
        putInteger("mjColor", mjColor);
        flush();
    }

    public int getMjColor() {
        return mjColor;
    }

    public void setBgColor(int index) {
        bgColor = index;
        putInteger("bgColor", bgColor);
        flush();
    }

    public int getBgColor() {
        return bgColor;
    }

    public void setLanguage(int index) {
        languageIndex = index;
        putInteger("languageIndex", languageIndex);
        flush();
        AssetSound.setLanguage(index);
    }

    public int getLanguage() {
        return languageIndex;
    }

    /**
     * Written without flush; it is persisted by flushOptions or any later flushing setter.
     */
    public void setRuleIndex(int ruleIndex) {
        putInteger("ruleIndex", ruleIndex);
    }

    public int getRuleIndex() {
        return getInteger("ruleIndex", 0);
    }

    /**
     * Key is the rule name with the id appended, e.g. ruleName r and id 3 give key r3.
     */
    public void setOption(String ruleName, long id, boolean selected) {
        putBoolean(ruleName + id, selected);
    }

    public boolean getOption(String ruleName, long id, boolean def) {
        return getBoolean(ruleName + id, def);
    }

    public void flushOptions() {
        flush();
    }

    public DataProfile() {
        super("profile");
    }

    private int addrNum;
    private int addrNow;
    private Array<String> addrs = new Array<String>();

    /**
     * With no stored count the defaults are taken at index 0 and saved; otherwise the saved index
     * is clamped to the last entry and each addrsN key is read, leaving out any that are missing.
     */
    public void loadAddrs(String[] defAddrs) {
        addrNum = getInteger("addrNum", 0);
        if (addrNum <= 0) {
            this.addrs.addAll(defAddrs);
            this.addrNum = defAddrs.length;
            this.addrNow = 0;
            saveAddrs();
        } else {
            this.addrNow = getInteger("addrNow", 0);
            if (addrNow >= addrNum) {
                addrNow = addrNum - 1;
            }
            for (int i = 0; i < addrNum; i++) {
                String str = getString("addrs" + i, null);
                if (str != null) {
                    addrs.add(str);
                }
            }
        }
    }

    private void saveAddrs() {
        for (int i = 0; i < addrs.size; i++) {
            putString("addrs" + i, addrs.get(i));
        }
        putInteger("addrNum", addrNum);
        putInteger("addrNow", addrNow);
        flush();
    }

    public String getAddr() {
        return addrs.get(addrNow);
    }

    public void changeAddr() {
        // Cycles through the list, e.g. with 3 addresses index 2 wraps to 0; addrNum must not be
        // 0.
        addrNow = (addrNow + 1) % addrNum;
        putInteger("addrNow", addrNow);
        flush();
    }

    /**
     * The current address is appended to the caller's list and selected, so the server in use
     * stays in use, e.g. new [A, B] with current C becomes [A, B, C] at index 2; null or empty
     * input changes nothing.
     */
    public void saveAddrs(Array<String> newAddrs) {
        if (newAddrs != null && newAddrs.size != 0) {
            newAddrs.add(getAddr());
            this.addrs = newAddrs;
            addrNum = newAddrs.size;
            addrNow = newAddrs.size - 1;
            saveAddrs();
        }
    }

    public int getAddrNum() {
        return addrNum;
    }
    
    /**
     * Sharing is allowed when nothing is stored, or once the start of the day after the last share
     * has passed, e.g. a share at 23:00 allows another from midnight rather than 24 hours later.
     */
    public void loadEvent() {
        long lastShareTime = getLong("lastShareTime", 0);
        if (lastShareTime == 0) {
            allowShare = true;
        } else {
            Calendar cLast = Calendar.getInstance();
            cLast.setTimeInMillis(lastShareTime);
            cLast.set(Calendar.HOUR_OF_DAY, 0);
            cLast.set(Calendar.MINUTE, 0);
            cLast.set(Calendar.SECOND, 0);
            
            Calendar cNow = Calendar.getInstance();
            cLast.add(Calendar.DAY_OF_YEAR, 1);
            allowShare = cLast.before(cNow);
        }
    }

    public boolean allowShareTotay () {
        return allowShare;
    }

    /**
     * Stores the current time and clears the flag; it stays false until loadEvent runs again after
     * the next midnight.
     */
    public void doShareTotay() {
        putLong("lastShareTime", Calendar.getInstance().getTimeInMillis());
        flush();
        allowShare = false;
    }
    
    public static DataProfile getData() {
        if (data == null) {
            data = new DataProfile();
        }
        return data;
    }
    
}
