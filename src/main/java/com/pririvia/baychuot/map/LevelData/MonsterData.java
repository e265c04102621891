/*
 * Plain settings for one monster entry of a level: its type, speed range, how many remain, whether
 * it is bad, path node count and move style.
 */
package com.pririvia.baychuot.map.LevelData;

public class MonsterData {
	public static class MoveType{
		
		public static String MoveType1  = "MoveType1";
		public static String MoveType2  = "MoveType2";
		public static String MoveType3  = "MoveType3";
		public static String Random  = "Random";
	}
	public String type;
	public int minSpeed = 0;
	public int maxSpeed = 0;
	public int total = 0;
	public boolean isBad = true;
	public int nodeCount = 6;
	public String moveType = MoveType.Random;
}
