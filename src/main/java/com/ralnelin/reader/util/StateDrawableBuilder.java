/*
 * Builds a StateListDrawable in code. The add methods record a drawable for a set of state
 * attributes in insertion order and can be chained. build then copies the entries into the
 * StateListDrawable. A null drawable or a null context is ignored. An empty state set is the
 * default, which matches every state. Because StateListDrawable uses the first entry that matches,
 * build puts the default last.
 */
package com.ralnelin.reader.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

/**
 * 動態 &lt;selector /&gt; 構建器
 */
public class StateDrawableBuilder {

    /**
     * Keys are int arrays, so map lookups go by array identity, not contents. Each varargs call
     * makes a new array, so adding the same states twice adds a second entry instead of replacing
     * the first.
     */
    private LinkedHashMap<int[], Drawable> drawablesByStates;

    public StateDrawableBuilder() {
        drawablesByStates = new LinkedHashMap<>();
    }

    /**
     * A null drawable is dropped without notice, and that state stays unset.
     */
    public StateDrawableBuilder addDrawable(Drawable drawable, int... states) {
        if (drawable != null) {
            drawablesByStates.put(states, drawable);
        }
        return this;
    }

    public StateDrawableBuilder addResourceDrawable(Context context, @DrawableRes int resourceId, int... states) {
        if (context != null) {
            addDrawable(ContextCompat.getDrawable(context, resourceId), states);
        }
        return this;
    }

    public StateDrawableBuilder addDefaultDrawable(Drawable drawable) {
        return addDrawable(drawable, new int[0]);
    }

    public StateDrawableBuilder addDefaultResource(Context context, @DrawableRes int resourceId) {
        return addResourceDrawable(context, resourceId, new int[0]);
    }

    public StateDrawableBuilder addSelectedDrawable(Drawable drawable) {
        return addDrawable(drawable, android.R.attr.state_selected);
    }

    public StateDrawableBuilder addSelectedResource(Context context, @DrawableRes int resourceId) {
        return addResourceDrawable(context, resourceId, android.R.attr.state_selected);
    }

    public StateListDrawable build() {
        StateListDrawable stateListDrawable = new StateListDrawable();

        int[] defaultState = null;
        Set<Map.Entry<int[], Drawable>> entries = drawablesByStates.entrySet();
        for (Map.Entry<int[], Drawable> entry : entries) {
            int[] states = entry.getKey();
            Drawable drawable = entry.getValue();
            // If several defaults were added, only the last one seen is kept and added at the end.
            if (states.length == 0) {
                defaultState = states;
                continue;
            }
            stateListDrawable.addState(states, drawable);
        }

        // 默认状态最后加入，以免覆盖其他状态
        if (defaultState != null) {
            // get works because defaultState is the same array reference that was stored. Example:
            // default B added before selected A still builds as selected→A, then {}→B.
            stateListDrawable.addState(defaultState, drawablesByStates.get(defaultState));
        }

        return stateListDrawable;
    }

}
