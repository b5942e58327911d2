/*
 * Keeps a process-wide list of the activities that callers register and unregister, and can finish
 * every listed activity at once through clearAll.
 */
package ixretec.applicaiton.manager;

import android.app.Activity;

import ixretec.applicaiton.utils.LogUtils;

import java.util.ArrayList;

/**
 * Activity管理类
 * Activity管理类，记录当前存在的activity
 */
public final class ActivitySetManager {
    private static final String TAG = "ActivitySetManager";
    private ArrayList<Activity> mList = new ArrayList<Activity>();
    private static ActivitySetManager INSTANCE = null;

    private ActivitySetManager() {
    }

    public static ActivitySetManager getInstance() {
        // Created on the first call and then kept in a static field for the life of the process.
        if (INSTANCE == null) {
            INSTANCE = new ActivitySetManager();
        }
        return INSTANCE;
    }

    public boolean addActivity(Activity activity) {
        boolean isAdd = false;
        try {
            // ArrayList accepts duplicates, so adding the same activity twice stores it twice and
            // getSize counts both entries.
            mList.add(activity);
            isAdd = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.d(TAG,"addActivity" + activity + ", add = " + isAdd);
        return isAdd;
    }

    public boolean removeActivity(Activity activity) {
        boolean isRemove = false;
        try {
            // Removes only the first matching entry and returns false when the activity is not
            // listed.
            isRemove = mList.remove(activity);
        } catch (Exception e) {
            e.printStackTrace();
        }
        LogUtils.d(TAG,"removeActivity " + activity + ", removed = " + isRemove);
        return isRemove;
    }

    public void clearAll() {
        for (Activity activity : mList) {
            // Activities that are already finishing are skipped; the list is emptied either way.
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        mList.clear();
    }

    public int getSize() {
        return mList.size();
    }
}
