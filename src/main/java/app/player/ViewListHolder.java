/*
 * Keeps a mutable, initially empty list of views and returns that same list from b.
 */
package app.player;

import android.view.View;

import f.e.h.a.b_2;

import java.util.ArrayList;
import java.util.List;

public final class ViewListHolder implements b_2 {

    public List<View> views = new ArrayList();

    @Override
    public final List<View> b() {
        return views;
    }
}
