/*
 * Keeps one process-wide stack of weak references to activities, so each activity can be pushed
 * when it appears and later finished on its own, by class, all but one, or all at once. Because
 * only weak references are held, the stack never keeps an activity alive. Entries whose activity
 * has been collected are dropped whenever a method walks the stack with an iterator. The last live
 * entry pushed counts as the current activity. The stack is null until the first push, so every
 * method checks for null before using it.
 */
package com.welrinix.vivi.manager;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.Stack;

/**
 * ActivityStackManager
 * <p>
 * activity堆栈式管理
 */

public class ActivityStackManager {

    /**
     * Created lazily by the first pushActivity; the newest entry sits at the end.
     */
    private Stack<WeakReference<Activity>> activityStack;
    private static ActivityStackManager instance;

    private ActivityStackManager() {

    }

    /**
     * 单例模式
     *
     * @return ActivityStackManager-单例模式
     */
    public static ActivityStackManager getInstance() {
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (ActivityStackManager.class) {
                if (instance == null) {
                    instance = new ActivityStackManager();
                }
            }
        }
        return instance;
    }

    /**
     * 添加Activity到堆栈
     */
    public void pushActivity(Activity activity) {
        if (activityStack == null) {
            activityStack = new Stack<>();
        }
        // Appends to the top, with no duplicate check: pushing the same activity twice gives two
        // entries.
        activityStack.add(new WeakReference<Activity>(activity));
    }

    /**
     * 移除被回收的Activity
     */
    public void removeClearedActivities() {
        if (activityStack != null) {
            // Removal goes through the iterator rather than the stack, which avoids a
            // ConcurrentModificationException while walking it.
            for (Iterator<WeakReference<Activity>> iterator = activityStack.iterator();
                    iterator.hasNext(); ) {
                Activity activity = iterator.next().get();
                if (activity == null) {
                    iterator.remove();
                }
            }
        }

    }

    /**
     * 获取当前Activity（堆栈中最后一个压入的）
     */
    public Activity currentActivity() {
        // Pruning first means the last element normally refers to a live activity, though get()
        // can still return null if it is collected in between.
        removeClearedActivities();

        if (activityStack != null && !activityStack.isEmpty()) {
            return activityStack.lastElement().get();
        }
        return null;
    }

    /**
     * 结束当前Activity（堆栈中最后一个压入的）
     */
    public void finishCurrentActivity() {
        Activity activity = currentActivity();
        if (activity != null) {
            finishActivity(activity);
        }
    }

    /**
     * 结束指定的Activity
     */
    public void finishActivity(Activity activity) {
        if (activity != null && activityStack != null) {
            for (Iterator<WeakReference<Activity>> iterator = activityStack.iterator(); iterator.hasNext(); ) {
                Activity temp = iterator.next().get();
                if (temp == null) {
                    iterator.remove();
                } else if (temp == activity) {
                    // Comparison is by identity, and the loop keeps going after a match, so every
                    // duplicate entry for this activity is removed.
                    iterator.remove();
                }
            }

            // finish is called once, after the loop, even if the activity was never pushed.
            activity.finish();
        }
    }

    /**
     * 结束指定类名的Activity
     */
    public void finishActivitiesByClass(Class<?> cls) {
        if (activityStack != null) {
            for (Iterator<WeakReference<Activity>> iterator = activityStack.iterator(); iterator.hasNext(); ) {
                Activity activity = iterator.next().get();
                if (activity == null) {
                    iterator.remove();
                } else if (activity.getClass().equals(cls)) {
                    iterator.remove();
                    activity.finish();
                }
            }
        }
    }

    /**
     * 结束所有Activity
     */
    public void finishAllActivities() {
        if (activityStack != null) {
            for (WeakReference<Activity> activityReference : activityStack) {
                Activity activity = activityReference.get();
                if (activity != null) {
                    activity.finish();
                }
            }

            // The for-each loop removes nothing while iterating; the whole stack is emptied in
            // this single step instead.
            activityStack.clear();
        }
    }

    /**
     * 结束除指定Activity以外的所有Activity
     */
    public void finishOtherActivities(Activity exceptActivity) {
        if (exceptActivity != null && activityStack != null) {
            for (Iterator<WeakReference<Activity>> iterator = activityStack.iterator(); iterator.hasNext(); ) {
                Activity temp = iterator.next().get();
                if (temp == null) {
                    iterator.remove();
                } else if (temp != exceptActivity) {
                    iterator.remove();
                    temp.finish();
                }
            }
        }
    }

    /**
     * 退出应用程序
     */
    public void exitApp() {
        try {
            // Every activity is finished and the stack cleared before the process is ended.
            finishAllActivities();
            System.exit(0);
            android.os.Process.killProcess(android.os.Process.myPid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
