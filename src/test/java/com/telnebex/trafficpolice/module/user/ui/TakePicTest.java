/*
 * Robolectric tests of TakePicActivity's report form, run against the test `server`. The first
 * test stops the server, so the form never gets its option lists, and then checks that the option
 * rows stay inert. The second test logs in and sets a location. It then walks the form through
 * each refusal in the order the form checks its fields, and adds photos through `addPhoto`.
 * Finally it submits, and checks both the record stored in `server.data` and the first row of the
 * record list. `addPhoto` uses both `controller` and `form`, so it works only after the second
 * test has set them.
 */
package com.telnebex.trafficpolice.module.user.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Location;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import com.fasterxml.jackson.databind.JsonNode;
import com.telnebex.trafficpolice.R;
import com.telnebex.trafficpolice.module.policepublic.ui.TakePicRecordListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The take-a-picture report: sheets, location, three photos, submit, and its record list. */
public class TakePicTest extends FormTestBase {

    /**
     * Kept so that `addPhoto` can pause and resume the activity around the gallery result; only
     * the second test assigns it.
     */
    private ActivityController<TakePicActivity> controller;
    private TakePicActivity form;

    /** The add cell, "从相册选择", then the gallery's answer (CreateBmpFactory's request). */
    private void addPhoto(int n) throws Exception {
        GridView grid = (GridView) form.findViewById(R.id.gridView);
        // The add cell is always the grid's last item. With no photos, the count is 1 and `last`
        // is 0; after two photos, the count is 3 and `last` is 2.
        int last = grid.getCount() - 1;
        grid.performItemClick(null, last, last);
        choose("从相册选择");
        ShadowActivity.IntentForResult request = shadowOf(form).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, request.intent.getAction());
        // The same start also sits in the queue that `getNextStartedActivity` reads. Draining it
        // here keeps the gallery intent out of that queue when the submit's started screen is
        // checked later.
        shadowOf(form).getNextStartedActivity();
        // A real 40x30 PNG, named by `n` so that each added photo is a distinct file.
        File photo = new File(form.getCacheDir(), "tp" + n + ".png");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Pausing before the result and resuming after it mirrors a return from the gallery;
        // `receiveResult` delivers the result to the form's `onActivityResult`.
        controller.pause();
        shadowOf(form).receiveResult(request.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
        controller.resume();
        // The picked file's path takes the add cell's former position.
        assertEquals(photo.getPath(), grid.getAdapter().getItem(last));
    }

    /** Without the form's options (their request failed), tapping an option row opens nothing. */
    @Test
    public void optionRowsWithoutOptionsOpenNothing() {
        // With the server down, the form's request for its options fails, so it has nothing to
        // show.
        server.stop();
        form = Robolectric.buildActivity(TakePicActivity.class).setup().get();
        for (int row : new int[]{R.id.ll_area, R.id.ll_illegal, R.id.ll_num_type}) {
            click(form, row);
        }
        // No dialog was shown for any of the three rows.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void reportWithLocationAndThreePhotosIsStoredAndListed() throws Exception {
        loginAsSeededUser();
        controller = Robolectric.buildActivity(TakePicActivity.class).setup();
        form = controller.get();
        setLocation(form);
        // The address arrives asynchronously from the location fix, so the test waits until the
        // field is no longer empty.
        waitFor(() -> !text(form, R.id.edt_address).isEmpty());
        assertEquals(PLACE, text(form, R.id.edt_address));

        // Waits for the option lists to arrive. Without them the area row opens nothing, as in the
        // first test, and `choose` would find no dialog.
        waitFor(() -> ReflectionHelpers.getField(form, "areaDialog") != null);
        // Each refusal names the first field still missing: area, then plate number, then
        // agreement, then photos.
        assertRefused(form, "请选择所在区域");
        click(form, R.id.ll_area);
        choose("龙华区");
        click(form, R.id.ll_illegal);
        choose("占用应急车道");
        assertEquals(View.VISIBLE, form.findViewById(R.id.tv_tip).getVisibility());
        click(form, R.id.ll_num_type);
        choose("小型汽车");
        assertRefused(form, "请输入车牌号码");
        type(form, R.id.edt_car_number, "琼A12345");
        assertRefused(form, "请勾选阅读《用户使用协议》！");
        click(form, R.id.cbx_read_agree);
        addPhoto(1);
        addPhoto(2);
        // this offence needs three pictures
        assertRefused(form, "请上传三张违法图片！");
        addPhoto(3);
        GridView grid = (GridView) form.findViewById(R.id.gridView);
        // Once a third photo is in, the add cell disappears, so the count stays 3 rather than 4.
        assertEquals("three photos and no add cell", 3, grid.getCount());
        assertFalse(((String) grid.getAdapter().getItem(2)).isEmpty());

        click(form, R.id.btn_commit);
        Intent done = awaitStarted(form);
        assertEquals(AuditResultActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("提交成功", done.getStringExtra("status"));
        assertTrue(form.isFinishing());
        // The server inserts new reports at index 0 of the user's `violations`, so index 0 holds
        // this submission.
        JsonNode report = server.data.at("/users/0/violations/0");
        assertEquals("琼A12345", report.get("hphm").asText());
        assertEquals("占用应急车道", report.get("wfxw").asText());
        assertEquals("海南省海口市龙华区滨海大道68号", report.get("address").asText());
        for (int i = 1; i <= 3; i++) {
            // A non-empty URL for each `img` field shows that all three pictures reached the
            // server.
            assertFalse("img" + i, report.get("img" + i).asText().isEmpty());
        }

        // The list shows option titles (the area and the plate type), not the ids the form sent.
        View first = firstListedRow(TakePicRecordListActivity.class, 6);
        assertNotNull(find(first, "琼A12345"));
        assertNotNull(find(first, "龙华区"));
        assertNotNull(find(first, "小型汽车"));
    }
}
