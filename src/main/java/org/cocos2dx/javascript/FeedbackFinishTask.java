/*
 * Runnable that finishes the FeedbackActivity it was built with whenever executed.
 */
package org.cocos2dx.javascript;

class FeedbackFinishTask implements Runnable {

    final FeedbackActivity activity;

    FeedbackFinishTask(FeedbackActivity activity){
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.finish();
    }
}
