/*
 * Notification 3 reads TEXTS[2], so the array order fixes each notification's number.
 */
package com.ch.bubuduo.constant;

/**
 * 提醒通知文案，通知编号为下标加1
 */
public class NotificationTexts {
    public static final String[] TEXTS = {
            "今天的步数还没兑换金币，快来领取吧",
            "走一走，金币多一点，来看看今天走了多少步",
            "签到奖励已准备好，记得来签到",
            "好友在等你一起赚金币，快去邀请吧",
            "今日任务还没完成，完成任务领金币",
    };
}
