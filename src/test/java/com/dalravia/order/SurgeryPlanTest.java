/*
 * Checks the picture tiles shared by the order screens and the surgery plan screen: an empty
 * list's ADD tile opens the plan, a picture saved there shows on the order screen after it
 * resumes, and a tapped picture opens the preview. Tiles are tapped through tap(), which returns
 * the intent the tap started, so each next screen is built by hand from that intent.
 */
package com.dalravia.order;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.dalravia.R;
import com.dalravia.TestSupport;
import com.dalravia.group.activity.CreateOrderInfoStep2Activity;
import com.dalravia.group.activity.ImagePreViewActivity;
import com.dalravia.group.activity.OrderInfoActivity;
import com.dalravia.group.activity.SurgeryPlanActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;
import java.nio.file.Files;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The surgery plan from a screen's ADD tile, and the tiles' rule. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp")
public class SurgeryPlanTest extends OrderTestBase {

    @Test
    public void savedPlanShowsOnOrderScreen() throws Exception {
        CreateOrderInfoStep2Activity order = open(CreateOrderInfoStep2Activity.class, "u1", "g1", 1);
        RecyclerView imgs = order.findViewById(R.id.recyclerview_img);
        Intent toPlan = tap(imgs, 0);
        assertEquals(SurgeryPlanActivity.class.getName(), toPlan.getComponent().getClassName());

        // Built directly rather than through open(), so screen still holds the order screen's
        // controller for the resume further down.
        SurgeryPlanActivity plan = Robolectric.buildActivity(SurgeryPlanActivity.class, toPlan).setup().get();
        RecyclerView planImgs = plan.findViewById(R.id.recyclerview_img);
        TestSupport.settle();
        Intent pick = tap(planImgs, 0);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        File f = File.createTempFile("plan", ".png");
        Files.write(f.toPath(), new byte[]{1, 2, 3});
        // Feeding the picker's result back with a file URI adds the picture; the count of 2 is
        // that picture plus the ADD tile.
        shadowOf(plan).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(f)));
        assertEquals(2, planImgs.getAdapter().getItemCount());
        ((EditText) plan.findViewById(R.id.mEtContent)).setText("腰麻，术前备血");
        plan.findViewById(R.id.mBtnSave).performClick();
        TestSupport.waitFor(() -> plan.isFinishing());

        screen.pause().resume();
        final TextView notes = order.findViewById(R.id.mEtNotes);
        TestSupport.waitFor(() -> notes.getText().toString().equals("腰麻，术前备血")
                && imgs.getAdapter().getItemCount() == 2);
        // With one picture the ADD tile sits after it, so position 0 is the picture, and the
        // intent carries position 0 and the picture as a data URL.
        Intent preview = tap(imgs, 0);
        assertEquals(ImagePreViewActivity.class.getName(), preview.getComponent().getClassName());
        assertEquals(0, preview.getIntExtra("position", -1));
        assertEquals("data:image/jpeg;base64,AQID", preview.getStringArrayListExtra("paths").get(0));
        // the preview counts the picture, not the ADD tile
        ImagePreViewActivity shown = Robolectric.buildActivity(ImagePreViewActivity.class, preview).setup().get();
        assertEquals("1/1", ((TextView) shown.findViewById(R.id.tv_preview_index)).getText().toString());
    }

    @Test
    public void addTileBelowNineImagesOnly() throws Exception {
        // Eight images plus the ADD tile make nine tiles, the last opening the plan; at nine
        // images no ADD tile is added and the last tile is a picture opening the preview.
        tiles(8, 9, SurgeryPlanActivity.class);
        tiles(9, 9, ImagePreViewActivity.class);
    }

    private void tiles(int n, int shown, Class<?> lastOpens) throws Exception {
        JSONArray list = new JSONArray();
        for (int i = 0; i < n; i++) {
            list.add("http://img.example/" + i + ".png");
        }
        // The image list is put into g2's plan before open(), so the screen's first load already
        // sees n images.
        server.state.getJSONObject("plans").getJSONObject("g2").put("imgs", list);
        OrderInfoActivity a = open(OrderInfoActivity.class, "u1", "g2", 0);
        RecyclerView rv = a.findViewById(R.id.recyclerview_img);
        TestSupport.settle();
        assertEquals(shown, rv.getAdapter().getItemCount());
        assertEquals(lastOpens.getName(), tap(rv, shown - 1).getComponent().getClassName());
    }

    /** Taps the tile at position and answers the screen it starts. */
    private static Intent tap(RecyclerView rv, int position) throws Exception {
        // The adapter fills after an async load, so the holder is awaited before the tap.
        TestSupport.waitFor(() -> rv.findViewHolderForAdapterPosition(position) != null);
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
        return shadowOf((Activity) rv.getContext()).getNextStartedActivity();
    }
}
