package com.game.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The pages of one activity: the page views it registers, of which one is shown at a time, and
 * the order they were shown in, for going back.
 */
public class FloatViewManager {

    private static final Map<Context, FloatViewManager> managers = new HashMap<Context, FloatViewManager>();

    private final Context context;
    private final List<View> views = new ArrayList<View>();
    private final List<View> shown = new ArrayList<View>();

    private FloatViewManager(Context context) {
        this.context = context;
    }

    /** The manager of this activity, made on first use. */
    public static FloatViewManager getInstance(Context context) {
        FloatViewManager manager = managers.get(context);
        if (manager == null) {
            manager = new FloatViewManager(context);
            managers.put(context, manager);
        }
        return manager;
    }

    /** Registers a page; showView makes it the one page shown. */
    public void addView(View view) {
        if (view != null && !views.contains(view)) {
            views.add(view);
        }
    }

    /** Shows this page alone and puts it on top of the back order. */
    public void showView(View view) {
        if (view == null) {
            return;
        }
        for (View v : views) {
            v.setVisibility(v == view ? View.VISIBLE : View.GONE);
        }
        view.setVisibility(View.VISIBLE);
        shown.remove(view);
        shown.add(view);
    }

    /** The registered page of this class, or null. */
    public View getView(Class<? extends View> type) {
        for (View v : views) {
            if (type.isInstance(v)) {
                return v;
            }
        }
        return null;
    }

    /** Hides the page and forgets it. */
    public void removeView(View view) {
        views.remove(view);
        shown.remove(view);
        view.setVisibility(View.GONE);
    }

    /** Back to the page shown before this one; with none, the activity finishes. */
    public void goBack() {
        if (!shown.isEmpty()) {
            View current = shown.remove(shown.size() - 1);
            current.setVisibility(View.GONE);
        }
        if (shown.isEmpty()) {
            if (context instanceof Activity) {
                ((Activity) context).finish();
            }
        } else {
            showView(shown.get(shown.size() - 1));
        }
    }

    /** Forgets every page and this activity's manager. */
    public void unbindAllViews() {
        views.clear();
        shown.clear();
        managers.remove(context);
    }
}
