package com.valvatec.lock.views.views;

import com.valvatec.data.Preference;
import com.valvatec.lock.view.LockPatternView;

import java.util.List;

/**
 * A pattern is kept as one digit per cell, '1' to '9' row by row.
 */
public class LockPatternUtils {

    public static String patternToString(List pattern) {
        StringBuilder sb = new StringBuilder();
        for (Object o : pattern) {
            LockPatternView.Cell cell = (LockPatternView.Cell) o;
            sb.append((char) ('1' + cell.row * 3 + cell.column));
        }
        return sb.toString();
    }

    public static boolean patternEquals(List a, List b) {
        return a != null && b != null && patternToString(a).equals(patternToString(b));
    }

    /**
     * True when the drawn pattern is the saved one.
     */
    public static boolean checkPattern(List pattern) {
        return patternToString(pattern).equals(Preference.getConfigValue(2));
    }
}
