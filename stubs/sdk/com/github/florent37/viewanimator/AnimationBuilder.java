// Stand-in for the viewanimator library's AnimationBuilder (not served by Maven Central): collects property
// animations of its views for the ViewAnimator that runs them together.
package com.github.florent37.viewanimator;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.util.Property;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

public class AnimationBuilder {
    private final ViewAnimator viewAnimator;
    private final View[] views;
    final List<Animator> animators = new ArrayList<>();

    AnimationBuilder(ViewAnimator viewAnimator, View... views) {
        this.viewAnimator = viewAnimator;
        this.views = views;
    }

    public AnimationBuilder translationY(float... y) {
        return property(View.TRANSLATION_Y, y);
    }

    public AnimationBuilder alpha(float... alpha) {
        return property(View.ALPHA, alpha);
    }

    private AnimationBuilder property(Property<View, Float> property, float... values) {
        for (View view : views) {
            animators.add(ObjectAnimator.ofFloat(view, property, values));
        }
        return this;
    }

    public AnimationBuilder andAnimate(View... views) {
        return viewAnimator.addAnimationBuilder(views);
    }

    public AnimationBuilder duration(long duration) {
        viewAnimator.duration = duration;
        return this;
    }

    public ViewAnimator start() {
        return viewAnimator.start();
    }
}
