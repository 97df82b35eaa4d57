/*
 * A push message deserialized by Gson from the JSON keys id, content and sendTime; there are no
 * setters.
 */
package net.dravator.temp.push;

/**
 * 一条推送信息
 */
public class PushEntity {

	private int id;

	private String content;

	private String sendTime;

	public int getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getSendTime() {
		return sendTime;
	}
}
