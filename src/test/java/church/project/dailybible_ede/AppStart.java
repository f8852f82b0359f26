package church.project.dailybible_ede;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import church.project.dailybible_ede.app.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import lessonserver.LessonServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: the lesson-server stand-in with sample quarters for today, then
 * MainActivity; prints the screen and saves it as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        LessonServer.writeSampleQuarters(AppTestSupport.servedFolder(), Calendar.getInstance());
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Downloads run on real threads, so the looper is pumped until rows appear; after 30
        // seconds waitUntil throws AssertionError.
        AppTestSupport.waitUntil(() -> activity.findViewById(R.id.lvLectureList) != null
                && ((ListView) activity.findViewById(R.id.lvLectureList)).getChildCount() > 0);

        View screen = activity.getWindow().getDecorView();
        StringBuilder calendar = new StringBuilder("Calendar:");
        int column = 0;
        for (Button button : AppTestSupport.findAll(activity.findViewById(R.id.scDateList), Button.class)) {
            String mark = AppTestSupport.markOf(button);
            // column++ % 7 == 0 starts a line before the 1st, 8th and 15th button. Each cell is
            // the text right-aligned in two places plus the mark in parentheses padded to eleven,
            // so "5" marked read gives "  5(read)     ".
            calendar.append(column++ % 7 == 0 ? "\n " : "").append(String.format(" %2s%-11s", button.getText(), mark.isEmpty() ? "" : "(" + mark + ")"));
        }
        System.out.println(calendar);
        System.out.println("Lecture list:");
        ListView list = activity.findViewById(R.id.lvLectureList);
        // getChildCount counts only the rows laid out on screen, not every lecture in the adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            System.out.println("  " + ((TextView) row.findViewById(R.id.txtLectureDay)).getText()
                    + "  " + ((TextView) row.findViewById(R.id.txtLectureTitle)).getText());
        }

        // The window must already be measured, since createBitmap throws on a width or height of
        // 0.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        File png = new File("target/screen.png").getAbsoluteFile();
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen saved as " + png);
    }
}
