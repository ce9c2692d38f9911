package com.renrotro.howtodrawanimals.model;

/**
 * Class to store three int values, similar to {@link android.util.Pair} class
 */
public class Triplet {
    /**
     * The values are final and equals is not overridden, so two Triplets with equal values are
     * still unequal.
     */
    public final int first;
    public final int second;
    public final int third;

    public Triplet(int first, int second, int third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }
}
