/*
 * Scans levels 1 to 640 and prints the zero-based index of each level that has key-lock data.
 */
package kw.woodnuts.utils;

import kw.woodnuts.data.GameData;

public class OtherUtils {
	private void checkAllLevel(){
		for (int i = 0; i < 640; i++) {
			GameData gameData = new GameData();
			if (gameData.readFile(i+1).getKeyLockDatas().size>0) {
				System.out.println(i);
			}
		}
		
	}
}
