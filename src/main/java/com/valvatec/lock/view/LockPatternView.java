/*
 * A touch starts a new pattern, and each dot the finger passes near is added in order, with a
 * skipped middle dot filled in. The listener is told when the first dot is added, after every dot,
 * on a clear and on lift. It always gets copies of the list. Drawing uses the current pattern, the
 * display mode and the last touch point, so every touch event is followed by a redraw.
 */
package com.valvatec.lock.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.valvatec.data.Preference;

import java.util.ArrayList;
import java.util.List;

/**
 * 3x3 pattern input: draws the dots and the path, tracks the finger and reports the cells.
 */
public class LockPatternView extends View {

    public enum DisplayMode {Correct, Wrong}

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternCellAdded(List pattern);

        void onPatternDetected(List pattern);
    }

    /**
     * One shared instance per grid position, so cells compare by identity.
     */
    public static final class Cell {
        /**
         * Built once in the static block, so Cell.of never allocates and contains can rely on
         * identity.
         */
        private static final Cell[][] cells = new Cell[3][3];
        public final int row, column;

        static {
            for (int r = 0; r < 3; r++)
                for (int c = 0; c < 3; c++)
                    cells[r][c] = new Cell(r, c);
        }

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            return cells[row][column];
        }
    }

    /**
     * Nine dots at most, because a dot already in the pattern is never added again.
     */
    private final ArrayList<Cell> pattern = new ArrayList<Cell>(9);
    private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener listener;
    private DisplayMode displayMode = DisplayMode.Correct;
    private boolean hidePath, drawing;
    private float touchX, touchY;

    public LockPatternView(Context context) {
        this(context, null);
    }

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        pathPaint.setStyle(Paint.Style.STROKE);
        pathPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener listener) {
        this.listener = listener;
    }

    /**
     * Hidden, neither the path nor the chosen dots show while drawing; a wrong pattern still shows.
     */
    public void setHidePath(boolean hidePath) {
        this.hidePath = hidePath;
        invalidate();
    }

    public void setDisplayMode(DisplayMode displayMode) {
        this.displayMode = displayMode;
        invalidate();
    }

    public void clearPattern() {
        pattern.clear();
        displayMode = DisplayMode.Correct;
        drawing = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int width = MeasureSpec.getSize(widthSpec), height = MeasureSpec.getSize(heightSpec);
        // The view is always square. If the height is unconstrained the width is used; otherwise
        // the smaller side. For example, 600 wide and 400 high gives 400x400.
        int side = MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED ? width : Math.min(width, height);
        setMeasuredDimension(side, side);
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + cellWidth() * (column + 0.5f);
    }

    private float centerY(int row) {
        return getPaddingTop() + cellHeight() * (row + 0.5f);
    }

    private void addHit(float x, float y) {
        // The cell is found by truncating the offset over the cell size. With a 300-pixel width
        // and no padding, x = 150 gives column 1.
        int row = (int) ((y - getPaddingTop()) / cellHeight()), column = (int) ((x - getPaddingLeft()) / cellWidth());
        if (row < 0 || row > 2 || column < 0 || column > 2) return;
        // Touches count only within 35% of the smaller cell side from the centre, so 35 px for 100
        // px cells. This also rejects points just outside the grid whose offset truncates to row
        // or column 0.
        float radius = Math.min(cellWidth(), cellHeight()) * 0.35f;
        if (Math.hypot(x - centerX(column), y - centerY(row)) > radius) return;
        Cell cell = Cell.of(row, column);
        if (pattern.contains(cell)) return;
        if (!pattern.isEmpty()) {
            // A dot jumped over on a straight line joins the pattern before the one reached.
            Cell last = pattern.get(pattern.size() - 1);
            // Both differences even means the two dots lie straight across one dot. (0,0) to (0,2)
            // takes in (0,1), and (0,0) to (2,2) takes in (1,1). (0,0) to (1,2) has an odd row
            // difference, so nothing is added.
            if ((row - last.row) % 2 == 0 && (column - last.column) % 2 == 0) {
                Cell middle = Cell.of((row + last.row) / 2, (column + last.column) / 2);
                if (!pattern.contains(middle)) addCell(middle);
            }
        }
        addCell(cell);
    }

    private void addCell(Cell cell) {
        pattern.add(cell);
        // The feedback flags override the system and view settings, so only the app's own vibrate
        // preference decides.
        if (Preference.isVibrateEnabled())
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY,
                    HapticFeedbackConstants.FLAG_IGNORE_GLOBAL_SETTING |
                            HapticFeedbackConstants.FLAG_IGNORE_VIEW_SETTING);
        if (listener == null) return;
        // onPatternStart fires only for the first dot, which may be a filled-in middle dot.
        if (pattern.size() == 1) listener.onPatternStart();
        listener.onPatternCellAdded(new ArrayList<Cell>(pattern));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) return false;
        touchX = event.getX();
        touchY = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Each press starts from an empty pattern in Correct mode before it tests the
                // first point.
                clearPattern();
                if (listener != null) listener.onPatternCleared();
                drawing = true;
                addHit(touchX, touchY);
                break;
            case MotionEvent.ACTION_MOVE:
                // Moves after lift or cancel are ignored until the next press.
                if (!drawing) break;
                // Historical samples are tested too, so a fast swipe does not skip dots between
                // two events.
                for (int i = 0; i < event.getHistorySize(); i++)
                    addHit(event.getHistoricalX(i), event.getHistoricalY(i));
                addHit(touchX, touchY);
                break;
            case MotionEvent.ACTION_UP:
                if (drawing) {
                    drawing = false;
                    // A press that touched no dot ends without a report.
                    if (!pattern.isEmpty() && listener != null)
                        listener.onPatternDetected(new ArrayList<Cell>(pattern));
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                if (listener != null) listener.onPatternCleared();
                break;
        }
        // Redraws on every event so the trailing line follows the finger.
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A Wrong pattern is always shown, even when the path is hidden.
        boolean wrong = displayMode == DisplayMode.Wrong, showPath = !hidePath || wrong;
        int color = wrong ? 0xFFFF5252 : 0xFF4FC3F7;
        float unit = Math.min(cellWidth(), cellHeight());
        if (showPath && !pattern.isEmpty()) {
            pathPaint.setColor(color);
            pathPaint.setAlpha(160);
            pathPaint.setStrokeWidth(unit * 0.08f);
            // The first segment goes from the first dot to itself and draws nothing. Each later
            // one joins a dot to the one before it.
            Cell last = pattern.get(0);
            for (Cell cell : pattern) {
                canvas.drawLine(centerX(last.column), centerY(last.row), centerX(cell.column), centerY(cell.row), pathPaint);
                last = cell;
            }
            // While the finger is down, a segment joins the last dot to the touch point.
            if (drawing)
                canvas.drawLine(centerX(last.column), centerY(last.row), touchX, touchY, pathPaint);
        }
        for (int r = 0; r < 3; r++) {
            for (int c = 0; c < 3; c++) {
                // With the path hidden, every dot is drawn small and white, so the chosen dots
                // stay unseen.
                boolean chosen = showPath && pattern.contains(Cell.of(r, c));
                dotPaint.setColor(chosen ? color : 0xFFFFFFFF);
                canvas.drawCircle(centerX(c), centerY(r), unit * (chosen ? 0.14f : 0.08f), dotPaint);
            }
        }
    }
}
