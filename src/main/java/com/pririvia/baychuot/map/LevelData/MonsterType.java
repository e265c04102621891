/*
 * String constants naming monster types, kept as public static fields rather than an enum.
 */
package com.pririvia.baychuot.map.LevelData;

public class MonsterType {
	public static String MouseLevel1  = "MouseLevel1";
	public static String MouseLevel2  = "MouseLevel2";
	public static String MouseLevel3  = "MouseLevel3";
	public static String MouseBoom  = "MouseBoom";
	public static String MouseMother  = "MouseMother";
	public static String Hedgehog  = "Hedgehog";
	
}
