/*
 * Carries the room-level traffic of a table scene. Outgoing requests (dismiss, quit, ready, leave,
 * chat, location) are built here and handed to sendCommand. doExecuteCommandNormal parses each
 * incoming command from JSON by action id and routes it to a rece* handler, which updates
 * DataPlayer, DataRoom and the scene's profiles, info bars and dialogs. Ids it does not match go
 * to doExecuteCommandGame, and a successful self-reconnect ends in receReconnectSelf; both are
 * empty hooks for subclasses. The inherited gameover flag is set once the room ends or joining
 * fails, and after that leave, leave-back and reconnect requests are suppressed.
 */
package com.draveno.majianggz.tier;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.utils.ObjectMap;
import com.draveno.framework.Director;
import com.draveno.majianggz.Platform;
import com.draveno.majianggz.assets.AssetSound;
import com.draveno.majianggz.data.DataPlayer;
import com.draveno.majianggz.data.DataRoom;
import com.draveno.majianggz.data.DataUser;
import com.draveno.majianggz.net.Action;
import com.draveno.majianggz.net.LocationInfo;
import com.draveno.majianggz.net.RepAddRoom;
import com.draveno.majianggz.net.RepAllGameOver;
import com.draveno.majianggz.net.RepAnswerDismiss;
import com.draveno.majianggz.net.RepAskDismiss;
import com.draveno.majianggz.net.RepChat;
import com.draveno.majianggz.net.RepGameOver;
import com.draveno.majianggz.net.RepLeave;
import com.draveno.majianggz.net.RepLeaveBack;
import com.draveno.majianggz.net.RepLocation;
import com.draveno.majianggz.net.RepOffLine;
import com.draveno.majianggz.net.RepQuit;
import com.draveno.majianggz.net.RepReady;
import com.draveno.majianggz.net.RepReconnect;
import com.draveno.majianggz.net.RepUser;
import com.draveno.majianggz.net.ReqAnswerDismiss;
import com.draveno.majianggz.net.ReqAskDismiss;
import com.draveno.majianggz.net.ReqChat;
import com.draveno.majianggz.net.ReqDismissRoom;
import com.draveno.majianggz.net.ReqLeave;
import com.draveno.majianggz.net.ReqLeaveBack;
import com.draveno.majianggz.net.ReqLocation;
import com.draveno.majianggz.net.ReqQuit;
import com.draveno.majianggz.net.ReqReady;
import com.draveno.majianggz.scenes.ScenePlay;

public class TierCommandNormal extends TierCommandBase
{
	public TierCommandNormal(ScenePlay scene)
	{
		super(scene);
	}

	public void sendDismissRoom()//解散房间
	{
		sendCommand(new ReqDismissRoom());
	}

	public void sendQuitRoom()//退出房间
	{
		sendCommand(new ReqQuit());
	}

	public void sendAskDismiss()//请求解散
	{
		sendCommand(new ReqAskDismiss());
	}

	public void sendAnswerDismiss(long requestId, boolean agree)//回复解散请求
	{
		ReqAnswerDismiss req = new ReqAnswerDismiss();
		req.id = requestId;
		req.agree = agree;
		sendCommand(req);
	}

	public void sendReady()// 准备
	{
		if (Platform.getInstance().getMjType() == Platform.MjType.keke
				|| Platform.getInstance().getMjType() == Platform.MjType.DongBei
				|| Platform.isHongBao())
		{
			// Only the keke and DongBei types, or a HongBao build, clear the desk before readying;
			// other types leave it as it is.
			scene.clearDesk();
		}
		// Direction 0 is always the local player (see the direction pass in receJoinRoom), so the
		// own seat is marked ready before any server reply.
		DataPlayer.getPlayerByDir(0).setReady(true);
		sendCommand(new ReqReady());
	}

	public void sendLeave()// 请离
	{
		// Once the room is over, leave requests are dropped silently; sendLeaveBack follows the
		// same rule.
		if (!gameover)
		{
			sendCommand(new ReqLeave());
		}
	}

	public void sendLeaveBack()// 取消请离
	{
		if (!gameover)
		{
			sendCommand(new ReqLeaveBack());
		}
	}

	public void sendChatWord(String content)//聊天 文字
	{
		ReqChat req;
		req = new ReqChat();
		req.chatType = 0;// text
		req.text = content;
		sendCommand(req);

		// The own text is echoed locally through the same receChat path used for server chat
		// messages, tagged with the local uid.
		RepChat rep = new RepChat();
		rep.chatType = 0;// text
		rep.text = content;
		rep.chatUid = DataUser.getData().getUid();
		receChat(rep);
	}

	public void sendChatEmoji(int emojiId)//聊天 表情
	{
		ReqChat req;
		req = new ReqChat();
		req.chatType = 0;// text
		// Emoji travel as text chat with an "emoji:" prefix, e.g. id 5 becomes "emoji:5", and are
		// shown at once on the own profile (index 0) rather than in the chat list.
		req.text = "emoji:" + emojiId;
		sendCommand(req);

		scene.tierProfiles[0].chatEmoji(emojiId);
	}

	public void sendChatVoice(String voiceAddr, int voiceLen)//聊天 语音
	{
		ReqChat req;
		req = new ReqChat();
		req.chatType = 1;
		req.voiceAddress = voiceAddr;
		req.voiceLength = voiceLen;
		// Voice messages are not echoed locally.
		sendCommand(req);
	}

	public void sendLocationCoor(double[] coorArray)//发送位置
	{
		ReqLocation req = new ReqLocation();
		req.info.effective = true;
		// coorArray must hold at least two values: index 0 is sent as x, index 1 as y.
		req.info.x = coorArray[0];
		req.info.y = coorArray[1];
		req.info.distanceTo = 0;
		sendCommand(req);
	}

	@Override
	protected void doExecuteCommandNormal(int commandId, String command, ObjectMap map)
	{
		// action_force_reconnect starts a reconnect, action_force_exit exits the application, and
		// unknown ids go to the game-specific handler.
		switch (commandId)
		{
		case Action.action_force_reconnect:// 服务器断开
			// The server forced a disconnect; the reason passed on is the string "402".
			doReconnect("402");
			break;

		case Action.action_force_exit:
			Gdx.app.exit();
			break;
		case Action.action_addRoom:// 进入房间
			receJoinRoom(json.fromJson(RepAddRoom.class, command));
			break;
		case Action.action_reConnect:// 重连
			receReconnect(json.fromJson(RepReconnect.class, command), map);
			break;
		case Action.action_offLine:// 有人掉线
			receOffLine(json.fromJson(RepOffLine.class, command));
			break;
		case Action.action_leave:// 请离
			receLeave(json.fromJson(RepLeave.class, command));
			break;
		case Action.action_back:// 取消请离
			receBack(json.fromJson(RepLeaveBack.class, command));
			break;
		case Action.action_ready:// 准备
			receReady(json.fromJson(RepReady.class, command));
			break;
		case Action.action_logOut:// 有人退出房间
			receQuitRoom(json.fromJson(RepQuit.class, command));
			break;
		case Action.action_gameOver:// 一局结束
			receGameOver(json.fromJson(RepGameOver.class, command));
			break;
		case Action.action_allGameOver:// 整场结束
			receAllGameOver(json.fromJson(RepAllGameOver.class, command));
			break;
		case Action.action_chat:// 聊天
			receChat(json.fromJson(RepChat.class, command));
			break;
		case Action.action_endGameRequest:// 解散请求
			receAskDismiss(json.fromJson(RepAskDismiss.class, command));
			break;
		case Action.action_endGameAnswer:// 回复解散请求
			receAnswerDismiss(json.fromJson(RepAnswerDismiss.class, command));
			break;
		case Action.action_location_position:// 位置
			recvLocation(json.fromJson(RepLocation.class, command));
			break;
		default:
			// Any id not handled above is left to the game-specific subclass.
			doExecuteCommandGame(commandId, command, map);
			break;
		}
	}

	/**
	 * Empty hook; subclasses override it to handle their own action ids.
	 */
	protected void doExecuteCommandGame(int commandId, String command, ObjectMap map)
	{

	}

	@Override
	protected void doReconnect(String reason)
	{
		// After gameover no reconnect is attempted; otherwise the base reconnect runs and the
		// connecting indicator is shown.
		if (!gameover)
		{
			super.doReconnect(reason);
			scene.tierInfoUp.showConnecting(true);
		}
	}

	public void receJoinRoom(RepAddRoom rep)//加入房间
	{
		if (rep.success)
		{
			scene.removeAllDialog();
			ObjectMap<String, RepUser> users = rep.index_users;
			//1/设置数据player
			for (int i = 0; i < 4; i++)
			{
				// Users are keyed by seat index as a string, "0" to "3"; empty seats have no entry
				// and are skipped.
				RepUser repUser = users.get("" + i);
				if (repUser != null)
				{
					DataPlayer dataPlayer = DataPlayer.getPlayer(repUser.uid);
					dataPlayer.setInfo(repUser);
					dataPlayer.setSeatId(i);
					dataPlayer.setOwner(repUser.canbeCannelRoom);
					dataPlayer.setTotalScore(rep.getInitScore());
					dataPlayer.setOffLine(!rep.getOnline(repUser.uid));
					dataPlayer.setReady(rep.getReady(repUser.uid));
					// The local player's seat is stored here, and the direction pass below depends
					// on it.
					if (DataUser.getData().getUid() == dataPlayer.getUid())
					{
						DataRoom.getData().setSeatId(i);
					}
				}
			}

			//2/计算dir
			for (int i = 0; i < 4; i++)
			{
				DataPlayer dataPlayer = DataPlayer.getPlayerBySeatId(i);
				if (dataPlayer != null)
				{

					// Direction is the seat offset from the local seat. For example, with self in
					// seat 3, seat 0 is (3+1)%4 and becomes 1 (right), seat 1 is (3+2)%4 and
					// becomes 2 (top), and seat 2 becomes 3 (left). In a two-player room, right
					// and left are both remapped to 2, so the opponent sits across.
					int seatIndexSelf = DataRoom.getData().getSeatId();
					int seatIndexPlayer = dataPlayer.getSeatId();
					int dirId;
					if (seatIndexPlayer == seatIndexSelf)// 自己
					{
						dirId = 0;
					}
					else if (seatIndexPlayer == (seatIndexSelf + 1) % 4)// 右
					{
						dirId = 1;
						if (rep.isPlayerTwo())
						{
							dirId = 2;
						}
					}
					else if (seatIndexPlayer == (seatIndexSelf + 2) % 4)// 上
					{
						dirId = 2;
					}
					else// 左
					{
						dirId = 3;
						if (rep.isPlayerTwo())
						{
							dirId = 2;
						}
					}
					dataPlayer.setDirId(dirId);
				}
			}

			//3/设置头像
			for (int i = 0; i < 4; i++)
			{
				DataPlayer player = DataPlayer.getPlayerByIndex(i);
				if (player != null)
				{
					// Profiles are indexed by direction, not by seat.
					scene.tierProfiles[player.getDirId()].setPlayer(player);
				}
			}

			DataRoom.getData().setGameTotal(rep.jushu);
			if (rep.playRule != null)
			{
				String strRules = rep.getRules();
				DataRoom.getData().setRules(strRules);
				scene.tierInfo.showRules(strRules);
			}
			scene.tierInfoUp.showReady();

			// When someone else joined, only a sound plays; when addUser is absent or is the local
			// user, the room is entered.
			if (rep.addUser != null
					&& rep.addUser.uid != DataUser.getData().getUid())
			{
				AssetSound.playerIn();
			}
			else
			{
				scene.enterRoom();
			}

			DataRoom.getData().setRoomConfig(rep);
		}
		else
		{
			// An "already joined" error is treated as a reconnect case. Any other error shows a
			// notice that restores music and pops the scene, and it marks the room over.
			if (rep.errorMsg.equals("已经加入房间"))
			{
				doReconnect("已经加入房间");
			}
			else
			{
				scene.dialogNotice.show(rep.errorMsg, new Runnable()
				{
					@Override
					public void run()
					{
						AssetSound.playMusic();
						Director.getDirector().popScene();
					}
				});
				gameover = true;
			}
		}
	}

	private void receQuitRoom(RepQuit rep)//有人离开
	{
		if (!rep.success)
		{
			scene.dialogNotice.show(rep.errorMsg, null);
		}
		else
		{
			// Unknown uids are ignored. The profile is reset and the player cleared before the
			// direction check.
			if (DataPlayer.hasPlayer(rep.logOutUid))
			{
				int dir = DataPlayer.getPlayerDir(rep.logOutUid);
				scene.tierProfiles[dir].reset();
				DataPlayer.clearPlayer(rep.logOutUid);
				// If the local player (direction 0) left, the scene is closed; for anyone else a
				// leave sound plays.
				if (dir == 0)
				{
					Director.getDirector().popScene();
				}
				else
				{
					AssetSound.playerOut();
				}
			}
		}
	}

	protected void receReady(RepReady rep)//有人准备好了
	{
		if (rep.success)
		{
			// readyUid must belong to a known player, since its direction and data are used
			// without a null check.
			int dir = DataPlayer.getPlayerDir(rep.readyUid);
			DataPlayer.getPlayer(rep.readyUid).setReady(true);
			scene.tierProfiles[dir].setReady();
		}
	}

	private void receAskDismiss(RepAskDismiss rep)//申请解散
	{
		scene.dialogDismissAsk.show(rep.requestUid, rep.id, rep.countDown);
	}

	private void receAnswerDismiss(RepAnswerDismiss rep)//解散选择
	{
		scene.dialogDismissAsk.result(rep.answerUid, rep.agree, rep.over,
				rep.success);
	}

	private void receOffLine(RepOffLine rep)//有人掉线
	{
		int dir = DataPlayer.getPlayerDir(rep.offLineUid);
		scene.tierProfiles[dir].offLine(true);
		// Losing the own connection triggers a reconnect; other players only get the offline mark.
		if (dir == 0)
		{
			doReconnect("someone offline");
		}
	}

	private void receLeave(RepLeave rep)//有人请离
	{
		DataPlayer data = DataPlayer.getPlayer(rep.uid);
		// The leave mark is shown on the player's profile and in the top info bar; receBack clears
		// both.
		scene.tierProfiles[data.getDirId()].leave(true);
		scene.tierInfoUp.showLeave(data.getName(), true);
	}

	private void receBack(RepLeaveBack rep)//有人取消请离
	{
		DataPlayer data = DataPlayer.getPlayer(rep.uid);
		scene.tierProfiles[data.getDirId()].leave(false);
		scene.tierInfoUp.showLeave(data.getName(), false);
	}

	private void receChat(RepChat rep)//聊天
	{
		if (rep.success)
		{
			scene.tierChat.addChat(rep);
		}
	}

	public void recvLocation(RepLocation rep)//玩家位置
	{
		if (rep.success)
		{
			ObjectMap<String, LocationInfo> infos = rep.infos;
			for (int i = 0; i < 4; i++)
			{
				DataPlayer data = DataPlayer.getPlayerByDir(i);
				if (data != null)
				{
					// Locations are keyed by uid as a string; a player without an entry keeps the
					// previous location.
					LocationInfo info = infos.get("" + data.getUid());
					if (info != null)
					{
						data.setLocationInfo(info.x, info.y);
					}
				}

			}
		}
	}

	protected void receGameOver(RepGameOver rep)//一局结束
	{
		for (int i = 0; i < 4; i++)
		{
			DataPlayer data = DataPlayer.getPlayerByDir(i);
			if (data != null)
			{
				// Every seated player's uid needs an entry in totalUserScore, because the score is
				// read straight from the lookup result.
				int score = rep.totalUserScore.get("" + data.getUid()).scores;
				data.setTotalScore(score);
				scene.tierProfiles[i].setScore(score);
			}
		}
		// All ready flags are cleared after scoring, so each player has to ready again for the
		// next round.
		for (int i = 0; i < 4; i++)
		{
			DataPlayer data = DataPlayer.getPlayerByDir(i);
			if (data != null)
			{
				data.setReady(false);
			}
		}
		allGameover = rep.allOver;
	}

	private void receAllGameOver(RepAllGameOver rep)//整场结束
	{
		if (rep.totalUserScore != null)
		{
			for (int i = 0; i < 4; i++)
			{
				DataPlayer data = DataPlayer.getPlayerByDir(i);
				if (data != null)
				{
					data.setTotalScore(rep.totalUserScore.get("" + data.getUid()).scores);
				}
			}
		}
		// overType 0 shows an owner-dismissed notice, 1 shows the final results at once through
		// showNow, and any other value goes through show.
		if (rep.overType == 0)
		{
			scene.dialogNotice.show("房主" + DataPlayer.getRoomOwner() + "已解散房间", new Runnable()
			{
				@Override
				public void run()
				{
					TierOverAll.getFangka();
					Director.getDirector().popScene();
				}
			});
		}
		else
		{
			if (rep.overType == 1)
			{
				scene.tierOverAll.showNow(rep);
			}
			else
			{
				scene.tierOverAll.show(rep);
			}
		}
		// Set on every path, which blocks later leave and reconnect calls.
		gameover = true;
	}

	private void receReconnect(RepReconnect rep, ObjectMap map)//重连
	{
		if (!rep.success)
		{
			// The "online" error only flags the reconnect as failed, with no dialog. "Not a player
			// here" falls back to joining the room. Any other error ends the room with a notice.
			if (rep.errorMsg.equals("在线"))
			{
				reconnectFail = true;
			}
			else if (rep.errorMsg.equals("不能进入，不是这里的玩家"))
			{
				sendJoinRoom();
			}
			else
			{
				gameover = true;
				scene.dialogNotice.show(rep.errorMsg, new Runnable()
				{
					@Override
					public void run()
					{
						TierOverAll.getFangka();
						Director.getDirector().popScene();
					}
				});
			}
		}
		else
		{
			// Another player's reconnect clears their offline and leave marks. The own reconnect
			// clears the failure flag and the connecting indicator, then defers to the subclass
			// hook.
			if (rep.uid != DataUser.getData().getUid())// 别人重连
			{
				int dir = DataPlayer.getPlayerDir(rep.uid);
				scene.tierProfiles[dir].offLine(false);
				scene.tierProfiles[dir].leave(false);
			}
			else// 自己重连
			{
				reconnectFail = false;
				scene.tierInfoUp.showConnecting(false);
				receReconnectSelf(rep, map);
			}
		}
	}

	protected void receReconnectSelf(RepReconnect rep, ObjectMap map)
	{

	}

}
