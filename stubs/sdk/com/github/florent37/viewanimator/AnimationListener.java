// Stand-in for the viewanimator library's AnimationListener (not served by Maven Central).
package com.github.florent37.viewanimator;

public interface AnimationListener {
    interface Stop {
        void onStop();
    }
}
