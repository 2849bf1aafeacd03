package com.vivo.ad.exoplayer2.k;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Stand-in for the ad SDK's weighted sliding percentile: keeps the newest samples up to a total
 * weight and answers the value at which the sorted samples' running weight reaches a share of it.
 */
public final class q {

    private static final class Sample {
        int weight;
        final float value;

        Sample(int weight, float value) {
            this.weight = weight;
            this.value = value;
        }
    }

    private final int maxWeight;
    private final ArrayDeque<Sample> samples = new ArrayDeque<>();
    private int totalWeight;

    public q(int maxWeight) {
        this.maxWeight = maxWeight;
    }

    public void a(int weight, float value) {
        samples.addLast(new Sample(weight, value));
        totalWeight += weight;
        // The oldest samples give up weight until the total fits again.
        while (totalWeight > maxWeight) {
            Sample oldest = samples.peekFirst();
            int excess = totalWeight - maxWeight;
            if (oldest.weight <= excess) {
                samples.removeFirst();
                totalWeight -= oldest.weight;
            } else {
                oldest.weight -= excess;
                totalWeight -= excess;
            }
        }
    }

    public float a(float percentile) {
        if (samples.isEmpty()) {
            return Float.NaN;
        }
        List<Sample> sorted = new ArrayList<>(samples);
        sorted.sort(Comparator.comparingDouble(s -> s.value));
        float desired = percentile * totalWeight;
        int running = 0;
        for (Sample sample : sorted) {
            running += sample.weight;
            if (running >= desired) {
                return sample.value;
            }
        }
        return sorted.get(sorted.size() - 1).value;
    }
}
