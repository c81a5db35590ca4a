/*
 * Robolectric tests for the library's view bindings, its data binding mapper and its parcelable
 * media type. The bindings must inflate their layouts and expose the same child views that
 * findViewById finds. Bind must fail with a NullPointerException naming a missing id.
 * DataBinderMapperImpl must know no layouts or binders, map id 0 to "_all" and list the base
 * adapters mapper as its single dependency. PickMediaType.VideoOnly must come back as the same
 * instance after an Intent is written to a Parcel and read back.
 */
package com.velsalor.filepickerlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Parcel;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;

import com.google.android.material.card.MaterialCardView;
import com.google.android.material.textview.MaterialTextView;
import com.velsalor.filepickerlibrary.databinding.ActivityPopUpBinding;
import com.velsalor.filepickerlibrary.databinding.ItemPopUpBinding;
import com.velsalor.filepickerlibrary.models.PickMediaType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FilePickerTest {
    /**
     * Built when the test class is instantiated; JUnit creates one instance per test method, so
     * each test gets a fresh Activity.
     */
    private final Context context = Robolectric.buildActivity(Activity.class).setup().get();

    @Test
    public void v1_bindingsInflateAndBindTheirViews() {
        ActivityPopUpBinding popUp = ActivityPopUpBinding.inflate(LayoutInflater.from(context));
        assertSame(popUp.getRoot().findViewById(R.id.rvItems), popUp.rvItems);
        assertSame(popUp.getRoot().findViewById(R.id.tbToolbar), popUp.tbToolbar);
        FrameLayout parent = new FrameLayout(context);
        // With attachToParent true, the inflated root must become the parent's first child.
        ItemPopUpBinding item = ItemPopUpBinding.inflate(LayoutInflater.from(context), parent, true);
        assertSame(parent.getChildAt(0), item.getRoot());
        assertSame(item.getRoot().findViewById(R.id.sivLogo), item.sivLogo);
        assertEquals(R.id.mtvText, item.mtvText.getId());
    }

    @Test
    public void v1_missingChildFailsNamingIt() {
        // The card holds only the text view with id mtvText, so the sivLogo lookup finds nothing.
        MaterialCardView card = new MaterialCardView(context);
        MaterialTextView text = new MaterialTextView(context);
        text.setId(R.id.mtvText);
        card.addView(text);
        try {
            ItemPopUpBinding.bind(card);
            throw new AssertionError("bound without sivLogo");
        } catch (NullPointerException e) {
            // Only the end of the message is checked: it must end with the missing view's resource
            // name, id/sivLogo.
            assertTrue(e.getMessage(), e.getMessage().endsWith("id/sivLogo"));
        }
    }

    @Test
    public void v2_mapperAnswersTagsNamesDependenciesAndNoBinder() {
        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        // A layout tag gives 0 just as null does, so this mapper resolves no layout by tag.
        assertEquals(0, mapper.getLayoutId("layout/activity_pop_up_0"));
        assertEquals(0, mapper.getLayoutId(null));
        assertEquals("_all", mapper.convertBrIdToString(0));
        assertNull(mapper.convertBrIdToString(7));
        assertTrue(mapper.collectDependencies().get(0)
                instanceof androidx.databinding.library.baseAdapters.DataBinderMapperImpl);
        assertEquals(1, mapper.collectDependencies().size());
        assertNull(mapper.getDataBinder(null, new View(context), R.layout.item_pop_up));
        assertNull(mapper.getDataBinder(null, new View[0], R.layout.item_pop_up));
    }

    @Test
    public void v3_mediaTypeTravelsThroughIntent() {
        Intent intent = new Intent().putExtra("type", (android.os.Parcelable) PickMediaType.VideoOnly);
        // The round trip through a Parcel forces the extra to be parceled rather than kept as an
        // object reference. The class loader must be set before getParcelableExtra can rebuild
        // PickMediaType.
        Parcel parcel = Parcel.obtain();
        intent.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent received = Intent.CREATOR.createFromParcel(parcel);
        received.setExtrasClassLoader(PickMediaType.class.getClassLoader());
        assertSame(PickMediaType.VideoOnly, received.getParcelableExtra("type", PickMediaType.class));
    }
}
