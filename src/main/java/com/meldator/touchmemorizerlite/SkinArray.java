/*
 * Holds fixed tables of drawable resource ids for item skins, stage images and water frames,
 * together with the currently chosen skin and stage. Skin and Stage are static, so the instance
 * setters and getters all read and write one shared value, the same one that any static access
 * sees.
 */
package com.meldator.touchmemorizerlite;

public class SkinArray {
	public static int Skin = 0;
	public static int Stage = 0;
	/**
	 * Row 0 holds the five stage backgrounds and row 1 the five matching score images, so a stage
	 * index runs from 0 to 4.
	 */
	public static final int[][] StageArrayDrawable = {{R.drawable.img_stage_background_1, R.drawable.img_stage_background_2, 
		R.drawable.img_stage_background_3, R.drawable.img_stage_background_4, R.drawable.img_stage_background_5},	
			{R.drawable.img_stage_score_1, R.drawable.img_stage_score_2,
		R.drawable.img_stage_score_3, R.drawable.img_stage_score_4, R.drawable.img_stage_score_5}};
	/**
	 * There are ten skins, rows 0 to 9, each with five drawables at indexes 0 to 4.
	 */
	public static final int[][] SkinArrayDrawable = {
		{R.drawable.item_0_dolphin,	R.drawable.item_1_dolphin, R.drawable.item_2_dolphin, R.drawable.item_3_dolphin, R.drawable.item_4_dolphin},
		{R.drawable.item_0_fish, R.drawable.item_1_fish, R.drawable.item_2_fish, R.drawable.item_3_fish, R.drawable.item_4_fish},
		{R.drawable.item_0_human, R.drawable.item_1_human, R.drawable.item_2_human, R.drawable.item_3_human, R.drawable.item_4_human},
		{R.drawable.item_0_dino, R.drawable.item_1_dino, R.drawable.item_2_dino,	R.drawable.item_3_dino, R.drawable.item_4_dino},
		{R.drawable.item_0_mouse, R.drawable.item_1_mouse, R.drawable.item_2_mouse, R.drawable.item_3_mouse, R.drawable.item_4_mouse},
		{R.drawable.item_0_chiken, R.drawable.item_1_chiken, R.drawable.item_2_chiken, R.drawable.item_3_chiken, R.drawable.item_4_chiken},
		{R.drawable.item_0_god,	R.drawable.item_1_god, R.drawable.item_2_god, R.drawable.item_3_god, R.drawable.item_4_god},
		{R.drawable.item_0_robot, R.drawable.item_1_robot, R.drawable.item_2_robot, R.drawable.item_3_robot, R.drawable.item_4_robot},
		{R.drawable.item_0_dog,	R.drawable.item_1_dog, R.drawable.item_2_dog, R.drawable.item_3_dog, R.drawable.item_4_dog},
		{R.drawable.item_0_monkey, R.drawable.item_1_monkey, R.drawable.item_2_monkey, R.drawable.item_3_monkey, R.drawable.item_4_monkey}};
	
	public static final int[] WaterDrawable ={R.drawable.item_water_0, R.drawable.item_water_1, R.drawable.item_water_2, 
		R.drawable.item_water_3, R.drawable.item_water_4};
	
	/**
	 * Returns the stored row itself, the five drawables for skin kindOfSkin. An index outside 0 to
	 * 9 throws ArrayIndexOutOfBoundsException.
	 */
	public static int[] getSkinArray(int kindOfSkin){
		return SkinArrayDrawable[kindOfSkin];
	}
	
	public static int[] getStageArray(int kindOfStage) {
		// Builds a new two-element array of background and score image for one stage: kindOfStage
		// 2 gives {img_stage_background_3, img_stage_score_3}.
		int[] StageArray = {StageArrayDrawable[0][kindOfStage], StageArrayDrawable[1][kindOfStage]};
		return StageArray;
	}
	
	/**
	 * Writes the static field, so every SkinArray instance sees the new stage.
	 */
	public void setStage(int i){
		Stage = i;
	}
	
	public int getStage(){
		return Stage;
	}
	
	public void setSkin(int i){
		Skin = i;
	}
	
	public int getSkin(){
		return Skin;
	}

}
