/*
 * Runnable that starts its view's outer animator and then its inner one; both fields must be
 * assigned before run() executes.
 */
package com.meizu.media.video.base.player.customview;

class AnimatorStarter implements Runnable {
    final SwitchVideoValueAnimatorView owner;

    AnimatorStarter(SwitchVideoValueAnimatorView view) {
        this.owner = view;
    }

    public void run() {

        owner.outerAnimator.start();
        owner.innerAnimator.start();
    }
}
