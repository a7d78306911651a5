/*
 * Offers a choice among three tile groups and sends the chosen one, 1-based, through
 * tierCommand.sendDingQue together with the round number stored by show. show first scans the hand
 * and drawn tiles. If any group is absent, it sends that group without making the choices visible.
 * Touching a choice sends it and hides the layer.
 */
package com.draveno.majianggz.tier;

import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.utils.Array;
import com.draveno.framework.ui.InputSingleListener;
import com.draveno.framework.ui.SpriteActor;
import com.draveno.majianggz.assets.Assets;
import com.draveno.majianggz.scenes.ScenePlay;

public class TierDQ extends Group
{
	private int round;
	private boolean[] hasType = new boolean[3];
	private ScenePlay scene;
	public TierDQ(ScenePlay scene)
	{
		this.scene = scene;
		setSize(1280, 720);
		for (int i = 0; i < 3; i++)
		{
			// The type sent is 1-based: choice 0 sends 1.
			final int fixType = i + 1;
			SpriteActor spChoose = new SpriteActor(Assets.get().queChoose(i), "tierDQChoose" + i);
			addActor(spChoose.addSListener(new InputSingleListener()
			{
				@Override
				protected void doTouchDown()
				{
					TierDQ.this.scene.tierCommand.sendDingQue(fixType, TierDQ.this.round);
					TierDQ.this.reset();
				}
			}));
		}
	}

	public void reset()
	{
		setVisible(false);
	}

	public void show(int round)
	{
		this.round = round;
		Array<Integer> paiIds = scene.tierHands.getHandAndMo();
		this.hasType[1] = this.hasType[0] = this.hasType[2] = false;
		for (int i = 0; i < paiIds.size; i++)
		{
			// Tile id divided by 10 gives the group, e.g. 27 gives 2; ids with a quotient outside
			// 0 to 2 are ignored.
			int fixType = paiIds.get(i) / 10;
			if (fixType >= 0 && fixType < 3)
			{
				this.hasType[fixType] = true;
			}
		}

		// 缺少某一门花色时直接定缺该门
		for (int i = 0; i < 3; i++)
		{
			// The first missing group in order 0, 1, 2 is sent, e.g. a hand lacking groups 1 and 2
			// sends 2.
			if (!this.hasType[i])
			{
				scene.tierCommand.sendDingQue(i + 1, round);
				return;
			}
		}
		this.setVisible(true);
	}

	public void allFinish()
	{
		this.setVisible(false);
	}

}
