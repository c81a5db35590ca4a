/*
 * Exercises the generated view bindings of a picker pop-up. It inflates ActivityPopUpBinding, sets
 * the toolbar title and fills rvItems through an inline adapter that inflates one ItemPopUpBinding
 * row per entry of OPTIONS. It measures the root at 360 px wide with unbounded height and draws it
 * to a PNG. It then queries DataBinderMapperImpl and passes a PickMediaType through an Intent's
 * extras.
 */
package examples.filepicker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.velsalor.filepickerlibrary.DataBinderMapperImpl;
import com.velsalor.filepickerlibrary.databinding.ActivityPopUpBinding;
import com.velsalor.filepickerlibrary.databinding.ItemPopUpBinding;
import com.velsalor.filepickerlibrary.models.PickMediaType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class FilePickerExample {
    /**
     * This array drives both the row count and each row's text, so three entries give three rows.
     */
    private static final String[] OPTIONS = {"Camera", "Gallery", "Files"};

    @Test
    public void pickerPopUp() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ActivityPopUpBinding popUp = ActivityPopUpBinding.inflate(activity.getLayoutInflater());
        popUp.tbToolbar.setTitle("Choose an option");
        popUp.rvItems.setLayoutManager(new LinearLayoutManager(activity));
        popUp.rvItems.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                ItemPopUpBinding item = ItemPopUpBinding.inflate(LayoutInflater.from(parent.getContext()), parent, false);
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
                // row's root view.
                return new RecyclerView.ViewHolder(item.getRoot()) { };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                // The binding is re-attached to the recycled row view on every bind instead of
                // being stored in the holder.
                ItemPopUpBinding.bind(holder.itemView).mtvText.setText(OPTIONS[position]);
            }

            @Override
            public int getItemCount() {
                return OPTIONS.length;
            }
        });
        activity.setContentView(popUp.getRoot());
        View root = popUp.getRoot();
        // An UNSPECIFIED height lets the root take its full content height. That measured height
        // then sizes both the layout and the bitmap.
        root.measure(View.MeasureSpec.makeMeasureSpec(360, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        root.layout(0, 0, 360, root.getMeasuredHeight());
        System.out.println("V1 pop-up bound: toolbar '" + popUp.tbToolbar.getTitle() + "', "
                + popUp.rvItems.getChildCount() + " item rows");
        Bitmap shot = Bitmap.createBitmap(360, root.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
        // A white base keeps areas the views leave unpainted from coming out transparent.
        shot.eraseColor(Color.WHITE);
        root.draw(new Canvas(shot));
        File png = new File("target/examples/filepicker.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("V1 pop-up saved to " + png);

        DataBinderMapperImpl mapper = new DataBinderMapperImpl();
        // Queries BR id 0, the size of the dependency list, and the layout id for the tag string
        // of the pop-up layout.
        System.out.println("V2 BR name of 0: " + mapper.convertBrIdToString(0) + ", dependencies: "
                + mapper.collectDependencies().size() + ", layout id for tag: " + mapper.getLayoutId("layout/activity_pop_up_0"));

        Bundle extras = new Bundle();
        // PickMediaType.ImageAndVideo is stored as a Parcelable. The Class-typed
        // getParcelableExtra used below is the form added in API 33.
        extras.putParcelable("media_type", PickMediaType.ImageAndVideo);
        Intent intent = new Intent().putExtras(extras);
        System.out.println("V3 media type from intent: " + intent.getParcelableExtra("media_type", PickMediaType.class));
    }
}
