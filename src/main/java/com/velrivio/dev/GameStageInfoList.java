/*
 * Holds one game stage's number, UTC start and end text, and success flag.
 */
package com.velrivio.dev;

public class GameStageInfoList {

	public int stageNum;
	public String startTime;
	public String endTime;
	public boolean isSuccess;
	
	GameStageInfoList() {
		stageNum = 0;
		startTime = null;
		endTime = null;
		isSuccess = false;
	}
}
