/*
 * Holds the app's open activities in one shared instance, as a list kept in creation order; every
 * change and check locks that instance. Several methods are alternate names that delegate, such as
 * push, remove, isActive and isActivityAlive, and finishAll finishes each activity and then
 * empties the list.
 */
package com.dortavel.common.app;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's open activities, in the order they were created.
 */
public final class ActivityStack {
    private static final ActivityStack instance = new ActivityStack();

    /**
     * The list can hold the same activity twice, and a remove takes out only the first occurrence.
     */
    private final List<Activity> activities = new ArrayList<>();

    private ActivityStack() {
    }

    public static ActivityStack getInstance() {
        return instance;
    }

    public synchronized void addActivity(Activity activity) {
        activities.add(activity);
    }

    public void push(Activity activity) {
        addActivity(activity);
    }

    /**
     * Takes a Context, so any object can be passed; one not in the list changes nothing.
     */
    public synchronized void removeActivity(Context activity) {
        activities.remove(activity);
    }

    public void remove(Activity activity) {
        removeActivity(activity);
    }

    /**
     * True only while the activity is still listed and not finishing, so one that is finishing but
     * not yet removed counts as dead.
     */
    public synchronized boolean isAlive(Activity activity) {
        return activities.contains(activity) && !activity.isFinishing();
    }

    public boolean isActivityAlive(Activity activity) {
        return isAlive(activity);
    }

    public boolean isActive(Activity activity) {
        return isAlive(activity);
    }

    /**
     * Finishes every activity still open and empties the stack.
     */
    public synchronized void finishAll() {
        // The loop runs over a copy, so a removal made during it cannot break the iteration;
        // activities already finishing are skipped.
        for (Activity activity : new ArrayList<>(activities)) {
            if (!activity.isFinishing()) {
                activity.finish();
            }
        }
        // Cleared after the loop, so the list is empty even before the activities are destroyed.
        activities.clear();
    }

    /**
     * Ends the app's screens through finishAll.
     */
    public void exitApp(Context context) {
        finishAll();
    }
}
