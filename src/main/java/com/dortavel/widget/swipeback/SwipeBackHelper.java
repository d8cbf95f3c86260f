/*
 * Tracks one SwipeBackPage per activity in a static stack kept in creation order. Activities call
 * onCreate, then onPostCreate, and finally onDestroy; any other lookup throws a RuntimeException
 * for an activity that has no page. A page finds the page pushed just before it through
 * getPrePage, which is how a swipe can move the previous screen.
 */
package com.dortavel.widget.swipeback;

import android.app.Activity;

import java.util.Stack;

/**
 * Keeps one SwipeBackPage per open activity, so a swipe from the left edge closes it.
 */
public class SwipeBackHelper {

    private static final Stack<SwipeBackPage> pageStack = new Stack<>();

    /**
     * Matches by reference, so each activity instance has at most one page.
     */
    private static SwipeBackPage findHelperByActivity(Activity activity) {
        for (SwipeBackPage page : pageStack) {
            if (page.activity == activity) {
                return page;
            }
        }
        return null;
    }

    public static SwipeBackPage getCurrentPage(Activity activity) {
        SwipeBackPage page = findHelperByActivity(activity);
        if (page == null) {
            throw new RuntimeException("You Should call SwipeBackHelper.onCreate(activity) first");
        }
        return page;
    }

    public static void onCreate(Activity activity) {
        SwipeBackPage page = findHelperByActivity(activity);
        if (page == null) {
            // A repeated onCreate reuses the stored page but still runs its onCreate, which
            // creates a new SwipeBackLayout.
            page = pageStack.push(new SwipeBackPage(activity));
        }
        page.onCreate();
    }

    public static void onPostCreate(Activity activity) {
        SwipeBackPage page = findHelperByActivity(activity);
        if (page == null) {
            throw new RuntimeException("You Should call SwipeBackHelper.onCreate(activity) first");
        }
        page.onPostCreate();
    }

    public static void onDestroy(Activity activity) {
        SwipeBackPage page = findHelperByActivity(activity);
        if (page == null) {
            throw new RuntimeException("You Should call SwipeBackHelper.onCreate(activity) first");
        }
        pageStack.remove(page);
        // Clears the page's activity reference once the page is out of the stack.
        page.activity = null;
    }

    public static void finish(Activity activity) {
        SwipeBackPage page = findHelperByActivity(activity);
        if (page == null) {
            throw new RuntimeException("You Should call SwipeBackHelper.onCreate(activity) first");
        }
        // Once the content is attached, this slides it out instead of finishing at once; the
        // layout finishes the activity when the content is fully off screen.
        page.scrollToFinishActivity();
    }

    /** The page opened before the given one, which moves along while the top page is swiped. */
    static SwipeBackPage getPrePage(SwipeBackPage page) {
        int index = pageStack.indexOf(page);
        // The bottom page, or a page not in the stack, has no previous page.
        if (index > 0) {
            return pageStack.get(index - 1);
        }
        return null;
    }
}
