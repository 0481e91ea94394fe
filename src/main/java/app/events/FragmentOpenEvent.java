/*
 * Describes a fragment to show when posted on an EventBus. The fragment is fixed at construction,
 * and the title and back-stack flag are set afterwards. setAnimations sets all four animation ids
 * together and marks the event animated; without that call, animated stays false and the ids stay
 * 0. replace has no setter here and defaults to false.
 */
package app.events;

import androidx.fragment.app.Fragment;

public class FragmentOpenEvent {

    public final Fragment fragment;
    public boolean addToBackStack = false;
    public String title;
    public boolean animated = false;
    public int enterAnim;
    public int exitAnim;
    public int popEnterAnim;
    public int popExitAnim;
    public boolean replace = false;


    public FragmentOpenEvent(final Fragment fragment) {
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public boolean isAddToBackStack() {
        return addToBackStack;
    }

    public boolean isReplace() {
        return replace;
    }

    public void setAddToBackStack(final boolean addToBackStack) {
        this.addToBackStack = addToBackStack;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(final String title) {
        this.title = title;
    }

    public boolean isAnimated() {
        return animated;
    }

    public int getEnterAnim() {
        return enterAnim;
    }

    public int getExitAnim() {
        return exitAnim;
    }

    /**
     * FeedFragment2.postFragmentTransition passes open-enter, open-exit, close-enter and
     * close-exit ids, in that order.
     */
    public void setAnimations(int enterAnim, int exitAnim, int popEnterAnim, int popExitAnim) {
        this.animated = true;
        this.enterAnim = enterAnim;
        this.exitAnim = exitAnim;
        this.popEnterAnim = popEnterAnim;
        this.popExitAnim = popExitAnim;
    }

    public int getPopEnterAnim() {
        return popEnterAnim;
    }

    public int getPopExitAnim() {
        return popExitAnim;
    }
}
