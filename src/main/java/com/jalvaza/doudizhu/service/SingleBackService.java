/*
 * Declares one back callback that takes an auto-exit flag and a subtype.
 */
package com.jalvaza.doudizhu.service;

public interface SingleBackService {
	  public void back(boolean autoExit, int subType); 

}
