/*
 * Keeps the classification screen's parent and child lists laid out during the sliding layout
 * animation. While a transition runs it sets the fragment's clickBlocked flag, and it resizes the
 * lists around the transition. Appearing transitions pin the child list to the right at
 * slideDistance width, and disappearing ones let the parent list fill the screen. When an
 * appearing transition ends, the parent list shrinks to slideDistance on the left.
 */
package com.dortavel.fragment.circle;

import android.animation.LayoutTransition;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

class ClassificationTransitionListener implements LayoutTransition.TransitionListener {
        private final CommunityClassificationFragment classificationFragment;

        ClassificationTransitionListener(CommunityClassificationFragment fragment) {
            this.classificationFragment = fragment;
        }

        @Override
        public void startTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
            // Set here and cleared in endTransition, so clicks are blocked for the length of each
            // transition; with overlapping transitions, the first one to end clears the flag.
            classificationFragment.clickBlocked = true;
            RelativeLayout.LayoutParams params;
            switch (transitionType) {
                case LayoutTransition.CHANGE_APPEARING:
                case LayoutTransition.APPEARING:
                    // Appearing: the child list takes slideDistance width and is aligned to the
                    // right edge of the container.
                    params = new RelativeLayout.LayoutParams(classificationFragment.slideDistance, RelativeLayout.LayoutParams.MATCH_PARENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                    // The null checks let this run whether or not the list views exist yet.
                    if (classificationFragment.lvChildBoard != null) {
                        classificationFragment.lvChildBoard.setLayoutParams(params);
                    }
                    break;
                case LayoutTransition.CHANGE_DISAPPEARING:
                case LayoutTransition.DISAPPEARING:
                    // Disappearing: the parent list returns to full width and height from the left
                    // edge.
                    params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                    params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                    if (classificationFragment.lvParentBoard != null) {
                        classificationFragment.lvParentBoard.setLayoutParams(params);
                    }
                    break;
            }
        }

        @Override
        public void endTransition(LayoutTransition transition, ViewGroup container, View view, int transitionType) {
            classificationFragment.clickBlocked = false;
            // Only appearing transitions change layout on end; after a disappearing one the parent
            // list keeps the full size set at its start.
            if (transitionType == LayoutTransition.CHANGE_APPEARING || transitionType == LayoutTransition.APPEARING) {
                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(classificationFragment.slideDistance, RelativeLayout.LayoutParams.MATCH_PARENT);
                params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
                if (classificationFragment.lvParentBoard != null) {
                    classificationFragment.lvParentBoard.setLayoutParams(params);
                }
            }
        }
    }
