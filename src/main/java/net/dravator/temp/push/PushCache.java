/*
 * Holds pushes received but not yet viewed; callers add to and read the live list directly.
 */
package net.dravator.temp.push;

import java.util.ArrayList;

/**
 * 未查看的推送信息
 */
public class PushCache {

	private final ArrayList<PushEntity> alPushEntity = new ArrayList<PushEntity>();

	public ArrayList<PushEntity> getAlPushEntity() {
		return alPushEntity;
	}

	public void clear() {
		alPushEntity.clear();
	}
}
