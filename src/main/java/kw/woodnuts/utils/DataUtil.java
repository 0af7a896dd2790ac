/*
 * Holds one private helper that reads the shared net-time flag and returns null.
 */
package kw.woodnuts.utils;

import kw.woodnuts.bean.DateBean;
import kw.woodnuts.constant.WoodConstant;

public class DataUtil {

	private DateBean dateBean(){
		boolean netTime = WoodConstant.netTime.netTime;
		return null;
	}
}
