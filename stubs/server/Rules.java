// The stand-in game server (not the real one): the wall, the hu check and the bots' choices.
package server;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Random;

/** Tile ids are suit * 10 + rank: 1-9, 11-19, 21-29; a missing suit (que) is given as suit + 1, 0 = none. */
final class Rules {
	private Rules() {
	}

	static List<Integer> wall(Random random) {
		List<Integer> wall = new ArrayList<>();
		for (int suit = 0; suit < 3; suit++)
			for (int rank = 1; rank <= 9; rank++)
				for (int k = 0; k < 4; k++)
					wall.add(suit * 10 + rank);
		Collections.shuffle(wall, random);
		return wall;
	}

	static int suit(int tile) {
		return tile / 10;
	}

	static int count(List<Integer> tiles, int tile) {
		int n = 0;
		for (int t : tiles)
			if (t == tile)
				n++;
		return n;
	}

	static boolean hasSuit(List<Integer> tiles, int que) {
		for (int t : tiles)
			if (que > 0 && suit(t) == que - 1)
				return true;
		return false;
	}

	/** four sets and a pair (fewer sets beside melds), or seven pairs; never with a tile of the missing suit */
	static boolean canHu(List<Integer> tiles, int que) {
		if (tiles.size() % 3 != 2 || hasSuit(tiles, que))
			return false;
		int[] c = counts(tiles);
		if (tiles.size() == 14 && sevenPairs(c))
			return true;
		for (int p = 1; p < 30; p++) {
			if (c[p] >= 2) {
				c[p] -= 2;
				boolean ok = sets(c);
				c[p] += 2;
				if (ok)
					return true;
			}
		}
		return false;
	}

	static boolean sevenPairs(List<Integer> tiles) {
		return tiles.size() == 14 && sevenPairs(counts(tiles));
	}

	private static boolean sevenPairs(int[] c) {
		for (int n : c)
			if (n % 2 != 0)
				return false;
		return true;
	}

	private static int[] counts(List<Integer> tiles) {
		int[] c = new int[30];
		for (int t : tiles)
			c[t]++;
		return c;
	}

	private static boolean sets(int[] c) {
		int i = 1;
		while (i < 30 && c[i] == 0)
			i++;
		if (i == 30)
			return true;
		if (c[i] >= 3) {
			c[i] -= 3;
			boolean ok = sets(c);
			c[i] += 3;
			if (ok)
				return true;
		}
		if (i % 10 <= 7 && c[i + 1] > 0 && c[i + 2] > 0) {
			c[i]--;
			c[i + 1]--;
			c[i + 2]--;
			boolean ok = sets(c);
			c[i]++;
			c[i + 1]++;
			c[i + 2]++;
			return ok;
		}
		return false;
	}

	/** the bots' missing suit: the suit they hold fewest of, as fixType (suit + 1) */
	static int botQue(List<Integer> hand) {
		int[] n = new int[3];
		for (int t : hand)
			n[suit(t)]++;
		int best = 0;
		for (int s = 1; s < 3; s++)
			if (n[s] < n[best])
				best = s;
		return best + 1;
	}

	/** a tile of the missing suit first, else the tile with the fewest neighbours */
	static int botDiscard(List<Integer> hand, int que) {
		List<Integer> pool = new ArrayList<>();
		for (int t : hand)
			if (que > 0 && suit(t) == que - 1)
				pool.add(t);
		if (pool.isEmpty())
			pool.addAll(hand);
		int best = pool.get(0), bestScore = Integer.MAX_VALUE;
		for (int t : pool) {
			int score = 3 * (count(hand, t) - 1);
			for (int d = 1; d <= 2; d++) {
				int w = d == 1 ? 2 : 1;
				if (t % 10 - d >= 1 && hand.contains(t - d))
					score += w;
				if (t % 10 + d <= 9 && hand.contains(t + d))
					score += w;
			}
			if (score < bestScore) {
				best = t;
				bestScore = score;
			}
		}
		return best;
	}
}
