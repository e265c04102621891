/*
 * Holds one level's monster mix and skill flags, and hands out monsters at random, weighted by how
 * many of each entry are left.
 */
package com.pririvia.baychuot.map.LevelData;

import com.badlogic.gdx.math.MathUtils;

import java.util.ArrayList;

public class LevelData {
	public String playMode;
	public ArrayList<MonsterData> monsters;
	public float delayMonster;
	public boolean skillRandom = true;
	public boolean skillIce = false;
	public boolean skillBoom = false;
	
	public int getTotalMonter()
	{
		int r = 0;
		
		for(MonsterData m : monsters)
			r += m.total;
		return r;
	}
	
	public MonsterData getMonter()
	{
		MonsterData res = null;
		int total = getTotalMonter();
		int sum = 0;
		if(total > 0)
		{
			// Weighted pick: with totals 3 and 2, idx 1 to 3 selects the first entry and 4 or 5
			// the second. The chosen entry's total drops by one, and an empty pool returns null.
			int idx = MathUtils.random(1, total);
			for(int i = 0; i < monsters.size(); i++)
			{
				res = monsters.get(i);
				sum += res.total;
				if(idx <= sum)
				{
					res.total--;
					break;
				}
			}
		}
		
		return res;
	}
	
	public int countBadMonter()
	{
		int r = 0;
		for(MonsterData m : monsters)
			if(m.isBad)
				r += m.total;
		
		return r;
	}

	public int countGoodMonter()
	{
		int r = 0;
		for(MonsterData m : monsters)
			if(!m.isBad)
				r += m.total;
		
		return r;
	}
}
