package net.dravator.temp.bean;

import net.dravator.temp.push.PushEntity;

/**
 * 推送透传数据，由Gson填充
 */
public class PushModel extends PushEntity {
}
