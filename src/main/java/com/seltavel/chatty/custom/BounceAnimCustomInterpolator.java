/*
 * Maps animation progress to 1 - e^(-t/amplitude)·cos(frequency·t), so the value starts at 0,
 * swings past 1 and settles there.
 */
package com.seltavel.chatty.custom;

import android.view.animation.Interpolator;

public class BounceAnimCustomInterpolator implements Interpolator {
    /**
     * Decay time constant: a larger value makes the swings fade more slowly.
     */
    private double mAmplitude;
    /**
     * Angular frequency of the swings, in radians per unit of input time.
     */
    private double mFrequency;

    public BounceAnimCustomInterpolator(double amplitude, double frequency) {
        mAmplitude = amplitude;
        mFrequency = frequency;
    }

    @Override
    public float getInterpolation(float time) {
        // Damped cosine oscillation that settles at 1
        double x = -1 * Math.pow(Math.E, -time / mAmplitude) * Math.cos(mFrequency * time) + 1;
        // Example: with amplitude 0.2 and frequency 20 at time 1, e^-5 ≈ 0.0067, so the output
        // lies within about 0.007 of 1.
        return (float) x;
    }
}
