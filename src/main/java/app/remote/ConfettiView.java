/*
 * Holds a list of Ripple particles and, on each draw, hands every particle to a RippleRenderer
 * built from the current time, this view and the canvas. Particles for which the renderer returns
 * true are removed. While any particle remains the view invalidates itself, so drawing repeats
 * frame after frame until the list empties. The colour list, pixel size and highlight colour are
 * public fields set once at construction for other code to read.
 */
package app.remote;

import android.graphics.Canvas;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;

import com.example.wuwuchu.MainActivity;

import kotlin.ranges.IntProgression;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public final class ConfettiView extends View {

    /**
     * onDraw changes this list in place, and nothing else here triggers a redraw, so code that
     * adds particles to an empty list must call invalidate to start the animation again.
     */
    public final ArrayList<Ripple> particles = new ArrayList();

    public final List<String> colors = CollectionsKt.listOf(new String[]{"#FF1744", "#FF9100", "#FFEA00", "#00E676", "#00B0FF", "#651FFF", "#F50057", "#00E5FF", "#76FF03", "#FF3D00"});

    /**
     * Unit 1 is TypedValue.COMPLEX_UNIT_DIP, so this is 40 dp in pixels, for example 120 px at
     * density 3.
     */
    public final float sizePx = TypedValue.applyDimension(1, 40.0f, getResources().getDisplayMetrics());

    public final int highlightColor = Color.parseColor("#AAFFFFFF");

    public ConfettiView(MainActivity activity) {
        super(activity);
    }

    @Override
    public final void onDraw(Canvas canvas) {
        Intrinsics.checkNotNullParameter(canvas, "canvas");
        super.onDraw(canvas);
        long now = System.currentTimeMillis();
        ArrayList<Ripple> particles = this.particles;
        // A single timestamp is taken per frame, so every particle in this pass is judged against
        // the same time.
        RippleRenderer finished = new RippleRenderer(now, this, canvas);
        Intrinsics.checkNotNullParameter(particles, "<this>");
        // Drop finished particles in place, keeping the order of the others.
        int last = IntProgression.Companion.fromClosedRange(0, CollectionsKt.getLastIndex(particles), 1).getLast();
        // For an empty list, last is -1, so the loop never runs and nothing is removed.
        boolean hasNext = last >= 0;
        int index = hasNext ? 0 : last;
        int writeIndex = 0;
        while (hasNext) {
            int nextIndex;
            if (index == last) {
                if (!hasNext) {
                    throw new NoSuchElementException();
                }
                hasNext = false;
                nextIndex = index;
            } else {
                nextIndex = index + 1;
            }
            Ripple particle = particles.get(index);
            if (!(Boolean) finished.invoke(particle)) {
                if (writeIndex != index) {
                    particles.set(writeIndex, particle);
                }
                writeIndex++;
            }
            index = nextIndex;
        }
        // Removes the leftover tail starting from the end. For example, with five particles where
        // indices 1 and 3 are dropped, writeIndex ends at 3, so index 4 and then index 3 are
        // removed.
        if (writeIndex < particles.size()) {
            int lastIndex = CollectionsKt.getLastIndex(particles);
            if (writeIndex <= lastIndex) {
                while (true) {
                    particles.remove(lastIndex);
                    if (lastIndex == writeIndex) {
                        break;
                    }
                    lastIndex--;
                }
            }
        }
        if (!this.particles.isEmpty()) {
            invalidate();
        }
    }
}
