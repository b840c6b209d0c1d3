package org.vv.business;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MathUtils {

    /**
     * n different numbers from min to max inclusive, in random order.
     */
    public static int[] randomNumber(int min, int max, int n) {
        List<Integer> all = new ArrayList<>();
        for (int i = min; i <= max; i++) {
            all.add(i);
        }
        Collections.shuffle(all);
        int[] result = new int[n];
        for (int i = 0; i < n; i++) {
            result[i] = all.get(i);
        }
        return result;
    }
}
