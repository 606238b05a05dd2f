/*
 * Holds one user's achievement progress, filled from string values; a null or empty string leaves
 * its field unchanged.
 */
package com.jalvaza.entity;

public class AchievementEntity {
	public int uid;
	public int level; // 成就等级
	public int[] condition; // 条件当前完成量
														// 【赢取地主完成次数】/【赢取农民完成次数】/【当前连胜】/【春天】/【单张大赢】/【炸弹】
														// /【轰炸机完成次数】/【对王】/【累计人头得分】/【累计完成炸蛋】

	public void setUid(String uid) {
		if (uid != null && !uid.equals("")) {
			this.uid = Integer.parseInt(uid);
		}
	}

	public void setLevel(String level) {
		if (level != null && !level.equals("")) {
			this.level = Integer.parseInt(level);
		}
	}

	/**
	 * Only text containing a comma is split: "3,0,5" gives {3,0,5}, "3,4," gives {3,4} because
	 * split drops trailing empty pieces, and a lone "7" leaves condition as before.
	 */
	public void setCondition(String condition) {
		if (condition != null && !condition.equals("")
				&& condition.contains(",")) {
			String[] strs = condition.split(",");
			this.condition = new int[strs.length];
			for (int i = 0, j = strs.length; i < j; i++) {
				this.condition[i] = Integer.parseInt(strs[i]);
			}
		}
	}
}
