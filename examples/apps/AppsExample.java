/*
 * Builds a home screen inside a bare Activity. Three solid-colour PNG posters are written to the
 * cache directory and fed through HomeShowAdapter into a horizontal list. An InfoAdapter list and
 * an inflated bottom bar sit below it in a vertical LinearLayout, which is laid out at 480x320 px.
 * The test polls until the first two posters are loaded, clicks a show, and prints the bottom-bar
 * items, the filters of each section and the cues parsed from a short SubRip text. The private
 * list helper gives both lists the same horizontal LinearLayoutManager, and the finished screen is
 * drawn to a PNG.
 */
package examples.apps;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.extractor.text.CuesWithTiming;
import androidx.media3.extractor.text.DefaultSubtitleParserFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.brivetro.SubtitleCues;
import com.brivetro.adapter.HomeShowAdapter;
import com.brivetro.adapter.InfoAdapter;
import com.brivetro.fragment.SubtitleExtractorsFactory;
import com.brivetro.item.FilterType;
import com.brivetro.item.ItemBottomBar;
import com.brivetro.item.ItemShow;
import com.brivetro.y_streamz.R;
import com.squareup.picasso.PicassoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppsExample {

    @Test
    public void homeScreenParts() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Robolectric creates manifest providers lazily; an app process starts them at launch.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.brivetro.y_streamz.com.squareup.picasso");
        ArrayList<ItemShow> shows = new ArrayList<>();
        int[] colors = {Color.RED, Color.BLUE, Color.GREEN};
        for (int i = 0; i < 3; i++) {
            // Each show gets its own 120x160 poster file, filled with one colour from colors. PNG
            // is lossless, so the quality argument of 100 has no effect on the output.
            File poster = new File(activity.getCacheDir(), "show" + i + ".png");
            Bitmap bitmap = Bitmap.createBitmap(120, 160, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            try (FileOutputStream out = new FileOutputStream(poster)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            ItemShow show = new ItemShow();
            // Only the first two shows point at a file URL, and only show 0 is premium. That is
            // why the loop below waits on the first two image views only.
            show.setShowImage(i == 2 ? "" : "file://" + poster.getAbsolutePath());
            show.setPremium(i == 0);
            shows.add(show);
        }
        HomeShowAdapter showAdapter = new HomeShowAdapter(activity, shows);
        showAdapter.setOnItemClickListener(position -> System.out.println("B1 opened show at position " + position));
        RecyclerView showList = list(activity, showAdapter);
        RecyclerView infoList = list(activity, new InfoAdapter(new ArrayList<>(Arrays.asList("Drama", "2021", "16+"))));
        // Because the view is inflated with a null parent, its root layout params are not applied.
        // addView below therefore gives it the vertical LinearLayout defaults of full width and
        // wrapped height.
        View bottomBar = LayoutInflater.from(activity).inflate(R.layout.layout_bottom_bar, null);

        LinearLayout screen = new LinearLayout(activity);
        screen.setOrientation(LinearLayout.VERTICAL);
        screen.setBackgroundColor(Color.WHITE);
        // The fixed heights of 200 and 40 px leave the bottom bar at most 80 of the 320 px that
        // the screen is laid out to.
        screen.addView(showList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 200));
        screen.addView(infoList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 40));
        screen.addView(bottomBar);
        activity.setContentView(screen);
        // The explicit measure and layout pass makes each RecyclerView create and bind its first
        // rows. Without it, getChildAt(0) and getChildAt(1) below could return null.
        screen.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
        screen.layout(0, 0, 480, 320);
        ImageView first = showList.getChildAt(0).findViewById(R.id.image);
        ImageView second = showList.getChildAt(1).findViewById(R.id.image);
        // The loop makes at most 100 rounds of a 50 ms real sleep plus 50 ms of main-looper time,
        // about 5 s of each, and stops once both image views hold BitmapDrawables. The sleep gives
        // any background work real time, and idleFor runs what that work posted to the main
        // looper.
        for (int i = 0; i < 100 && !(first.getDrawable() instanceof BitmapDrawable
                && second.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // This runs any main-looper tasks due within another 500 ms, so they land before the click
        // and before the screenshot.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        showList.getChildAt(1).performClick();

        // For each item it prints the label text and the resource entry name of its icon view's
        // id.
        for (ItemBottomBar item : ItemBottomBar.listOfBottomBarItem((ViewGroup) bottomBar)) {
            System.out.println("B4 bottom bar item " + item.getTextView().getText()
                    + " with icon " + activity.getResources().getResourceEntryName(item.getImageView().getId()));
        }
        // The loop relies on the section constants being ints with MOVIE <= SPORT. Every value
        // between them, inclusive, is passed to getFilterTypeListBySec.
        for (int sec = FilterType.MOVIE; sec <= FilterType.SPORT; sec++) {
            StringBuilder names = new StringBuilder();
            for (FilterType f : FilterType.getFilterTypeListBySec(sec)) names.append(f.getFilterTypeName()).append("; ");
            System.out.println("B3 section " + sec + " filters: " + names);
        }
        // Two cues are defined, from 1000 to 3000 ms and from 4000 to 5500 ms.
        String srt = "1\n00:00:01,000 --> 00:00:03,000\nWelcome back\n\n2\n00:00:04,000 --> 00:00:05,500\nPreviously...\n";
        Format format = new Format.Builder().setSampleMimeType(MimeTypes.APPLICATION_SUBRIP).build();
        // The Format carries only the SubRip MIME type. The first extractor the factory creates
        // for it is used to parse the UTF-8 bytes.
        SubtitleCues subtitles = SubtitleCues.extract(
                new SubtitleExtractorsFactory(new DefaultSubtitleParserFactory(), format).createExtractors()[0],
                srt.getBytes(StandardCharsets.UTF_8));
        for (CuesWithTiming cue : subtitles.cues) {
            // Cue times are in microseconds, so integer division by 1000 gives milliseconds; for
            // example, 4000000 becomes 4000. Only the first cue of each timing entry is printed.
            System.out.println("B5 cue " + cue.startTimeUs / 1000 + "-" + cue.endTimeUs / 1000 + " ms: " + cue.cues.get(0).text);
        }

        // The bitmap is the same 480x320 size that the screen was laid out to, so the whole layout
        // fits.
        Bitmap shot = Bitmap.createBitmap(480, 320, Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(shot));
        // The path is relative to the working directory, and mkdirs creates target/examples when
        // it is missing.
        File png = new File("target/examples/apps.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("B1/B2 home screen saved to " + png);
    }

    private static RecyclerView list(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        list.setAdapter(adapter);
        return list;
    }
}
