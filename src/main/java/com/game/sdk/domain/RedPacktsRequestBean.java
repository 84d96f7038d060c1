/*
 * Extends UproleinfoRequestBean with one RedPacktsInfo reference, stored as given and null until
 * set.
 */
package com.game.sdk.domain;

public class RedPacktsRequestBean extends UproleinfoRequestBean{
	
	private RedPacktsInfo  redPacktsInfo;

	public RedPacktsInfo getRedPacktsInfo() {
		return redPacktsInfo;
	}

	public void setRedPacktsInfo(RedPacktsInfo redPacktsInfo) {
		this.redPacktsInfo = redPacktsInfo;
	}
	
	

}
