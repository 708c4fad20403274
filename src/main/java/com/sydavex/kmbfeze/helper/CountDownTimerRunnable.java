/*
 * Renders a countdown into a TextView once per second by re-posting itself on the given Handler
 * after each run, so it keeps running until it is removed from that Handler.
 */
package com.sydavex.kmbfeze.helper;

import android.os.Handler;
import android.widget.TextView;

public class CountDownTimerRunnable implements Runnable{

    public long millisUntilFinished;
    public TextView timerView;
    Handler handler;

    public CountDownTimerRunnable(Handler handler,TextView timerView,long millisUntilFinished){
       this.handler=handler;
        this.timerView=timerView;
        this.millisUntilFinished=millisUntilFinished;
    }

    @Override
    public void run() {
        if (millisUntilFinished > 0) {
            long seconds = millisUntilFinished / 1000;
            long minutes = seconds / 60;
            // Hours are not wrapped: 3,725,000 ms gives seconds 3725 and minutes 62, so the text
            // reads "1时2分5秒".
            String text =minutes/60+"时"+minutes%60+"分"+seconds%60+"秒";
            timerView.setText(SpannableStringBuilderUtils.getBidTimer(text));
        } else {
            //倒计时结束
            timerView.setText("竞拍截止");
        }
        // The count drops after drawing, so later runs go below zero and keep showing the ended
        // text.
        millisUntilFinished-=1000;
        handler.postDelayed(this,1000);
    }
}
