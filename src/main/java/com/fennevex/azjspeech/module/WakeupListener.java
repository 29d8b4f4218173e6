/*
 * Callbacks from WakeupManager as wake-up listening starts, stops or succeeds.
 */
package com.fennevex.azjspeech.module;

public interface WakeupListener {
    //唤醒启动
    void wakeupStart();
    //唤醒停止
    void wakeupStop();
    //唤醒成功
    void wakeupSuccess();
}
