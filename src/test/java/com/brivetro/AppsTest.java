/*
 * Robolectric tests for the app's list adapters, its filter and bottom bar helpers and its
 * subtitle parsing. Helpers start a plain Activity and lay a horizontal RecyclerView out at a
 * fixed 1080×600 px, so rows are bound and their child index equals the adapter position. Another
 * helper writes a small PNG to the cache directory for the image loader to read. The subtitle
 * tests feed raw bytes through the first extractor from SubtitleExtractorsFactory and check the
 * cue times, the cue text and the fallback for an unsupported type.
 */
package com.brivetro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.media3.common.Format;
import androidx.media3.common.MimeTypes;
import androidx.media3.extractor.text.DefaultSubtitleParserFactory;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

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
import java.util.List;

/**
 * Native graphics mode makes bitmap encoding and decoding produce real pixels, so the loaded image
 * has a real height to check.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppsTest {

    static Activity activity() {
        // setup() takes the activity through create, start and resume, so setContentView and
        // layout behave as on a device.
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    static RecyclerView show(Activity activity, RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity, RecyclerView.HORIZONTAL, false));
        list.setAdapter(adapter);
        activity.setContentView(list);
        // An exact measure and layout make the RecyclerView create and bind its children without
        // drawing. The list is not scrolled, so child 0 is adapter position 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(600, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 600);
        return list;
    }

    static String posterFile(Activity activity) throws Exception {
        File file = new File(activity.getCacheDir(), "poster.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // 30×40 px; the image test later expects this 40 px height once the file has loaded.
            Bitmap.createBitmap(30, 40, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return "file://" + file.getAbsolutePath();
    }

    static ItemShow item(String image, boolean premium) {
        ItemShow show = new ItemShow();
        show.setShowImage(image);
        show.setPremium(premium);
        return show;
    }

    @Test
    public void b1_showRowsLoadBadgeAndReportClickedPosition() throws Exception {
        Activity activity = activity();
        // Picasso gets its context from this provider, and Robolectric does not create providers
        // on its own.
        Robolectric.setupContentProvider(PicassoProvider.class, "com.brivetro.y_streamz.com.squareup.picasso");
        HomeShowAdapter adapter = new HomeShowAdapter(activity,
                new ArrayList<>(Arrays.asList(item(posterFile(activity), true), item("", false))));
        List<Integer> clicks = new ArrayList<>();
        RecyclerView list = show(activity, adapter);
        // This click comes before any listener is set, so it must record nothing; only the click
        // after setOnItemClickListener adds position 1.
        list.getChildAt(1).performClick();
        adapter.setOnItemClickListener(clicks::add);
        list.getChildAt(1).performClick();
        assertEquals(Arrays.asList(1), clicks);

        View first = list.getChildAt(0), second = list.getChildAt(1);
        int space = activity.getResources().getDimensionPixelSize(R.dimen.item_space);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) first.getLayoutParams();
        // Only the right and bottom margins get item_space; left and top stay 0.
        assertEquals(Arrays.asList(0, 0, space, space),
                Arrays.asList(params.leftMargin, params.topMargin, params.rightMargin, params.bottomMargin));
        assertEquals(View.VISIBLE, first.findViewById(R.id.ivPremium).getVisibility());
        assertEquals(View.GONE, second.findViewById(R.id.ivPremium).getVisibility());
        ImageView image = first.findViewById(R.id.image);
        // Right after binding, the image holds a drawable that is not a bitmap yet, because the
        // file loads in the background.
        assertTrue(image.getDrawable() != null && !(image.getDrawable() instanceof BitmapDrawable));
        assertNull(((ImageView) second.findViewById(R.id.image)).getDrawable());
        // Polls up to 100 times. Each pass sleeps 50 ms of real time and idles the main looper for
        // 50 ms, about 5 s at most, so the decoded bitmap can be posted to the view.
        for (int i = 0; i < 100 && !(image.getDrawable() instanceof BitmapDrawable); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
        // 40 is the height of the PNG written by posterFile.
        assertEquals(40, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
    }

    @Test
    public void b2_infoRowsHideOnlyTheFirstDot() {
        // Two rows: "Drama" at position 0 and "2021" at position 1.
        RecyclerView list = show(activity(), new InfoAdapter(new ArrayList<>(Arrays.asList("Drama", "2021"))));
        assertEquals("2021", ((TextView) list.getChildAt(1).findViewById(R.id.tvInfoName)).getText().toString());
        // Only the row at position 0 hides its dot.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.ivDot).getVisibility());
        assertEquals(View.VISIBLE, list.getChildAt(1).findViewById(R.id.ivDot).getVisibility());
    }

    @Test
    public void b3_filtersOfASectionInTableOrder() {
        List<String> names = new ArrayList<>();
        // Each filter becomes "name/parameter", so both the order and the query parameter names
        // are checked.
        for (FilterType f : FilterType.getFilterTypeListBySec(FilterType.SPORT)) {
            names.add(f.getFilterTypeName() + "/" + f.getFilterTypeParameterName());
        }
        assertEquals(Arrays.asList("Category/cat_id", "Order Type/filter"), names);
        // Section 0 has no filters.
        assertTrue(FilterType.getFilterTypeListBySec(0).isEmpty());
    }

    @Test
    public void b4_bottomBarPairsLabelsWithIcons() {
        Activity activity = activity();
        // Inflated with no parent, so the bar is only looked up by id and never shown.
        ViewGroup bar = (ViewGroup) LayoutInflater.from(activity).inflate(R.layout.layout_bottom_bar, null);
        List<ItemBottomBar> items = ItemBottomBar.listOfBottomBarItem(bar);
        int[] icons = {R.id.ivHome, R.id.ivWatchlist, R.id.ivAccount, R.id.ivSetting};
        String[] labels = {"Home", "Watchlist", "Account", "Setting"};
        // For index i, the label text must match and the ImageView must be the very instance with
        // that id in the bar.
        for (int i = 0; i < 4; i++) {
            assertEquals(labels[i], items.get(i).getTextView().getText().toString());
            assertSame(bar.findViewById(icons[i]), items.get(i).getImageView());
        }
    }

    @Test
    public void b5_srtAndWebVttBecomeCues() throws Exception {
        // Both files hold the same two cues in SubRip and WebVTT syntax: "Hello" from 1.0 to 2.5 s
        // and "World" from 3.0 to 4.0 s.
        String[][] files = {
                {MimeTypes.APPLICATION_SUBRIP, "1\n00:00:01,000 --> 00:00:02,500\nHello\n\n2\n00:00:03,000 --> 00:00:04,000\nWorld\n"},
                {MimeTypes.TEXT_VTT, "WEBVTT\n\n00:00:01.000 --> 00:00:02.500\nHello\n\n00:00:03.000 --> 00:00:04.000\nWorld\n"}};
        for (String[] file : files) {
            Format format = new Format.Builder().setSampleMimeType(file[0]).build();
            SubtitleCues out = SubtitleCues.extract(
                    new SubtitleExtractorsFactory(new DefaultSubtitleParserFactory(), format).createExtractors()[0],
                    file[1].getBytes(StandardCharsets.UTF_8));
            assertEquals(2, out.cues.size());
            // Times are in microseconds: 00:00:01,000 gives 1_000_000 and 00:00:02,500 gives
            // 2_500_000.
            assertEquals(1_000_000, out.cues.get(0).startTimeUs);
            assertEquals(2_500_000, out.cues.get(0).endTimeUs);
            // The second cue group's first cue holds the text of the second cue.
            assertEquals("World", out.cues.get(1).cues.get(0).text.toString());
        }
    }

    @Test
    public void b5_unsupportedSubtitleFormatIsSkippedAsUnknown() throws Exception {
        // A MIME type that the default parser factory does not support.
        Format format = new Format.Builder().setSampleMimeType("text/x-made-up").build();
        SubtitleCues out = SubtitleCues.extract(
                new SubtitleExtractorsFactory(new DefaultSubtitleParserFactory(), format).createExtractors()[0],
                "anything".getBytes(StandardCharsets.UTF_8));
        assertTrue(out.cues.isEmpty());
        // The output is marked TEXT_UNKNOWN and keeps the original MIME type in codecs, and no
        // cues are produced.
        assertEquals(MimeTypes.TEXT_UNKNOWN, out.format.sampleMimeType);
        assertEquals("text/x-made-up", out.format.codecs);
    }
}
