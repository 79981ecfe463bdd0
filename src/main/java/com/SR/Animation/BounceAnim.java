package com.SR.Animation;

import android.view.animation.Interpolator;

/**
 * Damped bounce: starts at 0, overshoots and swings around 1 with the given frequency, and settles
 * at 1. A smaller amplitude makes the swings die down faster.
 */
public class BounceAnim implements Interpolator {
    private double _amplitude;
    private double _frequency;

    public BounceAnim(double amplitude, double frequency) {
        _amplitude = amplitude;
        _frequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        return (float) (-1 * Math.pow(Math.E, -time / _amplitude) * Math.cos(_frequency * time) + 1);
    }
}
