/*
 * Animates a CompletedView from a background thread, waking every 100 ms and pushing the current
 * and total values through setProgress. start creates and starts the thread once. run then loops
 * while the current value is not above the total. With any type other than "1" the value rises by
 * one each step and wraps to 0 at the total, so it cycles without end. With type "1" the value
 * stays fixed and is only redrawn. suspend and resume share the suspended flag under this object's
 * monitor, and the loop waits after each step while the flag is set.
 */
package nsin.service.com.wiget;

import nsin.service.com.uitils.LLog;

public class ProgressRunable implements Runnable {
    private int mTotalProgress;
    private String threadName;
    private int mCurrentProgress = 0;
    private CompletedView mTasksView;
    private String type;

    public ProgressRunable(String name, int mCurrentProgress, int mTotalProgress, CompletedView mTasksView, String type) {
        threadName = name;
        this.mTasksView = mTasksView;
        this.type = type;
        this.mCurrentProgress = mCurrentProgress;
        // The total is halved for every type, but the current value only for type "1". For
        // example, (40, 100, "1") gives 20 of 50, while (60, 100, "0") gives 60 of 50, so the loop
        // ends at once without drawing.
        this.mTotalProgress = mTotalProgress / 2;
        if (type.equals("1")) {
            this.mCurrentProgress = mCurrentProgress / 2;
        }

    }

    int runCount = 0;

    @Override
    public void run() {
        // Only the first call to run enters the loop; later direct calls return at once.
        runCount++;
        if (runCount == 1) {

            try {
                while (mCurrentProgress <= mTotalProgress) {
                    // When the value reaches the total it restarts at 0 before the increment, so
                    // the drawn sequence for total 50 is 1..50, then 1 again.
                    if (mCurrentProgress == mTotalProgress && !type.equals("1")) {
                        mCurrentProgress = 0;
                    }
                    if (!type.equals("1")) {
                        mCurrentProgress++;

                    }

                    Thread.sleep(100);
                    mTasksView.setProgress(mCurrentProgress, mTotalProgress);
                    // The pause check comes after each draw, so a suspended loop stops with its
                    // last value shown.
                    synchronized (this) {
                        while (suspended) {
                            wait();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    public Thread thread;//线程变量

    public void start() {

        // The first call creates and starts the worker thread; a later call leaves it as it is,
        // since a Thread starts only once.
        if (thread == null) {
            thread = new Thread(this, threadName);
            thread.start();
            LLog.v("=======threadNamenew===============" + threadName);
        }
    }

    boolean suspended = false;
    boolean resumed = false;

    //线程暂停的方法

    synchronized public void suspend() {
        suspended = true;
    }


    // 恢复线程的方法
    synchronized public void resume() {
        resumed = true;
        // For type "1" resume leaves suspended set, so a loop of that type stays waiting once
        // suspended.
        if (suspended && !type.equals("1")) {
            suspended = false;
            notify();
        }
    }

}
