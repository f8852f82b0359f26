/*
 * Checks that VerseViewHolder.setTextUnderLine sets and clears only the underline paint flag on
 * tvVerseContent.
 */
package church.project.dailybible_ede.viewholder;

import static org.junit.Assert.assertEquals;

import android.graphics.Paint;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VerseViewHolderTest {

    @Test
    public void underlineTurnsOnAndOffKeepingOtherFlags() {
        VerseViewHolder holder = new VerseViewHolder();
        holder.tvVerseContent = new TextView(RuntimeEnvironment.getApplication());
        // Strike-through is set first, to show that other flags survive.
        holder.tvVerseContent.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        int underlined = Paint.STRIKE_THRU_TEXT_FLAG | Paint.UNDERLINE_TEXT_FLAG;

        holder.setTextUnderLine(true);
        // A second call with true must leave the underline on rather than toggle it off.
        holder.setTextUnderLine(true);
        // Masks out every flag except these two before comparing.
        assertEquals(underlined, holder.tvVerseContent.getPaintFlags() & underlined);

        holder.setTextUnderLine(false);
        assertEquals(Paint.STRIKE_THRU_TEXT_FLAG, holder.tvVerseContent.getPaintFlags() & underlined);
    }
}
