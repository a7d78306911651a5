/*
 * Keeps the up to four players at the current table in a static array of slots, each entry holding
 * identity, seat, direction, readiness, score, location and icon. Static lookups scan the slots by
 * uid, seat or direction; getPlayer creates an entry when the uid is absent, so hasPlayer is the
 * side-effect-free check. Views register as UpdateIcon waiters and receive the icon sprite
 * whenever setIconSpr supplies one, or at once if it is already set.
 */
package com.draveno.majianggz.data;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.utils.Array;
import com.draveno.majianggz.net.LocationInfo;
import com.draveno.majianggz.net.RepUser;

public class DataPlayer {

    /**
     * Slots may be null and have no fixed order; clearPlayer frees a slot and getNewPlayer reuses
     * the first free one.
     */
    private static DataPlayer[] players = new DataPlayer[4];
    private long uid;
    private int seatId;
    private int dirId;
    private String icon;
    private String name;
    private String ip;
    private int sex;
    private boolean ready = false;
    private boolean owner;
    private boolean offline;
    private int totalScore;
    private int que;
    private LocationInfo info = new LocationInfo();

    private Sprite sprIcon;
    private Array<UpdateIcon> waiters = new Array<UpdateIcon>();

    /**
     * Marks the location valid and resets distanceTo to 0; longitude goes to x and latitude to y.
     */
    public void setLocationInfo(double longi, double lati) {
        info.effective = true;
        info.x = longi;
        info.y = lati;
        info.distanceTo = 0;
    }

    public LocationInfo getLocationInfo() {
        return info;
    }

    /**
     * Copies only identity fields; seat, direction, ready, owner, score and location keep their
     * values.
     */
    public void setInfo(RepUser user) {
        this.uid = user.uid;
        this.name = user.name;
        this.icon = user.icon;
        this.sex = user.sex;
        this.ip = user.ip;
    }

    public long getUid() {
        return uid;
    }

    public String getName() {
        return this.name;
    }

    public String getIcon() {
        return this.icon;
    }

    public int getSex() {
        return this.sex;
    }

    public String getIp() {
        return this.ip;
    }

    public void setSeatId(int seatId) {
        this.seatId = seatId;
    }

    public int getSeatId() {
        return seatId;
    }

    public void setDirId(int dirId) {
        this.dirId = dirId;
    }

    public int getDirId() {
        return dirId;
    }

    public boolean isReady() {
        return ready;
    }

    public void setReady(boolean ready) {
        this.ready = ready;
    }

    public void setOwner(boolean owner) {
        this.owner = owner;
    }

    public boolean isOwner() {
        return this.owner;
    }

    public void setTotalScore(int score) {
        this.totalScore = score;
    }

    public int getTotalScore() {
        return this.totalScore;
    }

    public void setOffLine(boolean offline) {
        this.offline = offline;
    }

    public boolean isOffLine() {
        return offline;
    }

    /**
     * A waiter already registered (by identity) is ignored; a new one receives the current sprite
     * at once if there is one, so a view created after the icon arrived still shows it.
     */
    public void registeIcon(UpdateIcon waiter) {
        if (!waiters.contains(waiter, true)) {
            waiters.add(waiter);
            if (sprIcon != null) {
                waiter.setIcon(sprIcon);
            }
        }
    }

    /**
     * Stores the sprite and pushes it to every registered waiter; waiters stay registered for the
     * life of this entry.
     */
    public void setIconSpr(Sprite iconSpr) {
        this.sprIcon = iconSpr;
        for (int i = 0; i < waiters.size; i++) {
            waiters.get(i).setIcon(iconSpr);
        }
    }
    
    public void setQue(int que) {
    	this.que = que;
    }
    public int getQue() {
    	return que;
    }

    /**
     * Fills the first null slot without checking whether newUid is already present; when all four
     * are taken it throws, and the message can read all four uids because no slot is null at that
     * point.
     */
    public static DataPlayer getNewPlayer(long newUid) {
        for (int i = 0; i < players.length; i++) {
            if (players[i] == null) {
                players[i] = new DataPlayer();
                players[i].uid = newUid;
                return players[i];
            }
        }
        throw new RuntimeException("now has " + players[0].uid + "," + players[1].uid + "," + players[2].uid + "," + players[3].uid
                + " no room for " + newUid);
    }

    /**
     * Falls back to getNewPlayer, so looking up an unknown uid adds a player, e.g. with three
     * players getPlayer(99) fills the free slot and a fifth distinct uid throws.
     */
    public static DataPlayer getPlayer(long uid) {
        for (int i = 0; i < players.length; i++) {
            if (players[i] != null) {
                if (players[i].uid == uid) {
                    return players[i];
                }
            }
        }
        return getNewPlayer(uid);
    }

    public static boolean hasPlayer(long uid) {
        for (int i = 0; i < players.length; i++) {
            if (players[i] != null) {
                if (players[i].uid == uid) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Returns the raw slot, possibly null; index must be 0 to 3.
     */
    public static DataPlayer getPlayerByIndex(int index) {
    	return players[index];
    }

    /**
     * First match or null; entries whose seat was never set hold the default 0 and can match
     * seatId 0.
     */
    public static DataPlayer getPlayerBySeatId(int seatId) {
        for (int i = 0; i < players.length; i++) {
            if (players[i] != null) {
                if (players[i].seatId == seatId) {
                    return players[i];
                }
            }
        }
        return null;
    }

    public static DataPlayer getPlayerByDir(int dirId) {
        for (int i = 0; i < players.length; i++) {
            if (players[i] != null) {
                if (players[i].dirId == dirId) {
                    return players[i];
                }
            }
        }
        return null;
    }

    /**
     * Steps directions upward modulo 4 and returns the first occupied one, e.g. from dir 1 with
     * only dirs 1 and 3 filled it checks 2, then returns 3; null when no other direction is
     * occupied. dirId must be 0 to 3 so the loop can come back to it.
     */
    public static DataPlayer getPlayerNext(int dirId) {
        int nextDir = dirId;
        do {
            nextDir = (nextDir + 1) % 4;
            if (nextDir == dirId) {
                return null;
            }
            DataPlayer data = getPlayerByDir(nextDir);
            if (data != null)
                return data;
        } while (true);
    }

    public static int getPlayerDir(long uid) {
        // uid 0 is rejected before the lookup, so it can never create an entry.
        if (uid == 0) {
            throw new RuntimeException("uid is zero");
        }
        return getPlayer(uid).getDirId();
    }

    /**
     * Clears every slot holding this uid, so a uid placed twice by getNewPlayer is fully removed.
     */
    public static void clearPlayer(long uid) {
        for (int i = 0; i < players.length; i++) {
            if (players[i] != null) {
                if (players[i].uid == uid) {
                    players[i] = null;
                }
            }
        }
    }

    public static int getPlayerNum() {
        int total = 0;
        for (int i = 0; i < players.length; i++) {
            if (players[i] != null) {
                total++;
            }
        }
        return total;
    }

    public static void clearPlayers() {
        for (int i = 0; i < players.length; i++) {
            players[i] = null;
        }
    }

    /**
     * Name of the first slot flagged owner, or null when none is.
     */
    public static String getRoomOwner() {
        for (int i = 0; i < players.length; i++) {
            if (players[i] != null) {
                if (players[i].owner) {
                    return players[i].name;
                }
            }
        }
        return null;
    }

    /**
     * Callback for views that show a player's icon, registered through registeIcon.
     */
    public interface UpdateIcon {
        void setIcon(Sprite spr);
    }

}
