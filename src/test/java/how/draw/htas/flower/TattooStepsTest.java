/*
 * Robolectric tests of the tattoo flow: the list screen, the cover screen Activity1 and the step
 * pager Activity1_2. The selected tattoo travels through the static AppConstants.selectedIndex, so
 * the step test sets that field directly instead of tapping the list.
 */
package how.draw.htas.flower;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import how.draw.htas.flower.activity.Main2Activity;
import how.draw.htas.flower.utils.Activity1;
import how.draw.htas.flower.utils.Activity1_2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import xyz.AppConstants;

@RunWith(RobolectricTestRunner.class)
public class TattooStepsTest {

    @Test
    public void tapOnSecondTattooOpensItsCoverAndStartOpensSteps() throws Exception {
        Main2Activity list = Robolectric.buildActivity(Main2Activity.class).setup().get();
        GridView grid = (GridView) list.findViewById(R.id.gridview);
        // The grid has one cell for each cover path.
        assertEquals(AppConstants.tattooImages.length, grid.getAdapter().getCount());
        grid.performItemClick(null, 1, 1);
        // Position 1 is the second tattoo, so the cover's title reads "Tattoo 2".
        assertEquals(1, AppConstants.selectedIndex);
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(Activity1.class.getName(), open.getComponent().getClassName());

        Activity1 cover = Robolectric.buildActivity(Activity1.class, open).setup().get();
        assertEquals("Tattoo 2", ((TextView) cover.findViewById(R.id.textView1)).getText().toString());
        // The cover image loads asynchronously, so this pumps the main looper until a drawable
        // appears.
        ServiceJobsTest.await(() -> cover.tattooImage.getDrawable() != null);
        assertNotNull(cover.tattooImage.getDrawable());

        cover.findViewById(R.id.btAgapanthusempezar).performClick();
        assertEquals(Activity1_2.class.getName(), shadowOf(cover).getNextStartedActivity().getComponent().getClassName());
        // Starting the steps also finishes the cover screen.
        assertTrue(cover.isFinishing());
    }

    static String page(Activity1_2 steps) {
        return steps.pageCounter.getText().toString();
    }

    @Test
    public void stepsPageThroughAndHideButtonsAtTheEnds() {
        AppConstants.selectedIndex = 1;
        // Built without an intent. Tattoo index 1 has four steps, so the counter starts at 1/4
        // with prev hidden.
        Activity1_2 steps = Robolectric.buildActivity(Activity1_2.class).setup().get();
        assertEquals("Tattoo 2", steps.titleText.getText().toString());
        assertEquals("1/4", page(steps));
        assertEquals(View.GONE, steps.prevButton.getVisibility());
        Drawable shown = steps.tattooImage.getDrawable();
        assertNotNull(shown);

        for (String expected : new String[] {"2/4", "3/4", "4/4"}) {
            steps.nextButton.performClick();
            assertEquals(expected, page(steps));
            // Each page must show a new drawable, not reuse the previous one.
            assertNotSame(shown, steps.tattooImage.getDrawable());
            shown = steps.tattooImage.getDrawable();
        }
        // On the last page next is hidden and prev is shown. Paging back shows next again, and
        // prev hides on the first page.
        assertEquals(View.GONE, steps.nextButton.getVisibility());
        assertEquals(View.VISIBLE, steps.prevButton.getVisibility());

        for (String expected : new String[] {"3/4", "2/4", "1/4"}) {
            steps.prevButton.performClick();
            assertEquals(expected, page(steps));
            assertEquals(View.VISIBLE, steps.nextButton.getVisibility());
        }
        assertEquals(View.GONE, steps.prevButton.getVisibility());

        // Shortening the list while on page 1 shows that the pager reads the list's length on each
        // click, so next now lands on the last page, 2/2.
        steps.tattooFiles = steps.tattooFiles.subList(0, 2); // as a folder of two steps
        steps.nextButton.performClick();
        assertEquals("2/2", page(steps));
        assertEquals(View.VISIBLE, steps.prevButton.getVisibility());
        // Going back from the last page shows next again.
        steps.prevButton.performClick();
        assertEquals(View.VISIBLE, steps.nextButton.getVisibility());

        // The action bar's back view finishes the activity.
        steps.findViewById(R.id.action_bar_back).performClick();
        assertTrue(steps.isFinishing());
    }
}
