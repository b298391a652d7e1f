package org.cocos2dx.javascript.utils;

import org.greenrobot.eventbus.EventBus;
import com.quavafen.luckyremove.business.event.CocosActivityEvent;

/**
 * CocosEventBus辅助类
 * 用于简化 CocosActivityEvent 的创建和发送
 */
public class CocosEventBusHelper {

    /**
     * 发送提现状态事件
     *
     * @param status 提现状态
     */
    public static void handleWithdrawStatus(int status) {
        // 事件类型 2 携带提现状态
        EventBus.getDefault().post(new CocosActivityEvent(2, status));
    }

}
