/*
 * Fills each report form the way a user does, submits it to the server and reads back what the
 * server stored; later tests check the input rules, the photo grid and an expired login. open
 * builds the form and keeps both its controller and its activity in fields that the helpers read.
 * pick needs the controller to pause and resume the screen around each gallery result. submit
 * asserts the success page and returns the new report, which the server puts first among the
 * user's two reports, and assertStored compares it field by field.
 */
package com.telnebex.trafficpolice.module.policepublic.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.telnebex.trafficpolice.AppTestBase;
import com.telnebex.trafficpolice.R;
import com.telnebex.trafficpolice.module.user.ui.AuditResultActivity;
import com.telnebex.trafficpolice.module.user.ui.LoginActivity;
import com.telnebex.trafficpolice.utils.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The report forms, each through to the server and the result page, then their rules. */
public class ReportFormsTest extends AppTestBase {
    /** What the located address shows: the geocoded address without its first two characters. */

    private ActivityController<? extends Activity> controller;
    /**
     * The form under test; the helpers find its views and read what it started.
     */
    private Activity form;

    @Test
    public void adviceIsStored() throws Exception {
        open(AdviceActivity.class);
        type(R.id.et_title, "路灯不亮");
        type(R.id.et_content, "滨海大道路灯不亮");
        pick(1);
        // An advice has itemtype 1, no classify and no location.
        assertStored(submit(), "1", "", "路灯不亮", "滨海大道路灯不亮", "", 1);
    }

    @Test
    public void appealIsStored() throws Exception {
        open(AppealActivity.class);
        type(R.id.et_ticket_num, "460100123");
        type(R.id.et_content, "当时车辆故障");
        pick(2);
        // An appeal has itemtype 4, and its ticket number is stored as the title and also saved
        // locally under "ticketNum".
        assertStored(submit(), "4", "", "460100123", "当时车辆故障", "", 2);
        assertEquals("460100123", SpUtil.readString("ticketNum"));
    }

    @Test
    public void eventIsStored() throws Exception {
        open(EventUploadActivity.class);
        choose(R.id.ll_event, "交通违法");
        type(R.id.et_content, "路口车辆逆行");
        locate();
        pick(1);
        // An event has itemtype 3, and the chosen event type's classify value is "2"; the location
        // is the one locate filled in.
        assertStored(submit(), "3", "2", "交通违法", "路口车辆逆行", PLACE, 1);
    }

    @Test
    public void facilityFaultIsStored() throws Exception {
        open(FacilitySecurityActivity.class);
        choose(R.id.ll_classify, "红绿灯");
        type(R.id.et_content, "信号灯不亮");
        locate();
        pick(1);
        // A facility fault stores the chosen item as classify "5" and leaves the title empty.
        assertStored(submit(), "2", "5", "", "信号灯不亮", PLACE, 1);
    }

    @Test
    public void accidentIsStored() throws Exception {
        open(TrafficAccidentUploadActivity.class);
        choose(R.id.ll_accident, "机动车与行人");
        type(R.id.et_content, "行人受轻伤");
        locate();
        pick(2);
        // An accident has itemtype 5, with the chosen kind as its title.
        assertStored(submit(), "5", "", "机动车与行人", "行人受轻伤", PLACE, 2);
    }

    /** Move-my-car takes exactly three photos: two are refused; at three the grid has no add cell. */
    @Test
    public void moveCarNeedsThreePhotosAndIsStored() throws Exception {
        open(MoveCarActivity.class);
        type(R.id.edt_move_car_num, "琼A12345");
        type(R.id.et_content, "堵住车库出口");
        locate();
        pick(2);
        // Agreeing here leaves the photo count as the only unmet rule, and the seeded report is
        // still the only one on the server.
        check();
        submitShows("请上传三张挪车图片！");
        assertEquals(1, reports().size());
        pick(1);
        // With three photos the grid has three cells and the third holds a path, so no add cell
        // remains.
        assertEquals(3, grid().getCount());
        assertTrue(cell(2).length() > 0);
        assertStored(submit(), "8", "", "琼A12345", "堵住车库出口", PLACE, 3);
    }

    /** Each missing input shows its field's hint or its message, and nothing is sent. */
    @Test
    public void eventChecksItsInputsAndSendsNothing() throws Exception {
        open(EventUploadActivity.class);
        // The rules are checked in this order, and each submit reports only the first one still
        // unmet.
        submitShows("请选择事件类型");
        choose(R.id.ll_event, "交通拥堵");
        submitShows("请输入事件描述");
        type(R.id.et_content, "拥堵");
        submitShows("请输入事件地点");
        type(R.id.et_location, "滨海大道");
        submitShows("请勾选阅读《用户使用协议》！");
        check();
        submitShows("请至少上传一张图片！");
        // No screen was started and the server still holds only the seeded report.
        assertNull(shadowOf(form).getNextStartedActivity());
        assertEquals(1, reports().size());
    }

    /** Five photos leave no add cell; a deleted one gives it back, leaves "ImgPath" and is not sent. */
    @Test
    public void photoGridStopsAtFiveAndDeletes() throws Exception {
        open(AdviceActivity.class);
        pick(5);
        GridView grid = grid();
        assertEquals(5, grid.getCount());
        assertTrue(cell(4).length() > 0);
        // Tapping the fifth cell, which is a photo and not an add cell, must start no picker.
        grid.performItemClick(null, 4, 4);
        assertNull(shadowOf(form).getNextStartedActivityForResult());

        String deleted = cell(1);
        // The grid's child views must be laid out before the delete button in cell 1 can be
        // clicked.
        waitFor(() -> grid.getChildCount() == 5);
        grid.getChildAt(1).findViewById(R.id.delete).performClick();
        assertEquals(5, grid.getCount());
        // Deleting leaves five cells, because the add cell comes back at the end as an empty
        // string.
        assertEquals("", cell(4));
        // "ImgPath" holds the paths separated by commas, four after the delete.
        assertEquals(4, SpUtil.readString("ImgPath").split(",").length);
        assertFalse(SpUtil.readString("ImgPath").contains(deleted));
        type(R.id.et_title, "占道经营");
        type(R.id.et_content, "人行道被占用");
        assertEquals(4, submit().get("imgdata").size());
    }

    /** A 401 reply (unknown userid): login opens, the userid is cleared, the form stays. */
    @Test
    public void expiredLoginOpensLogin() throws Exception {
        open(AdviceActivity.class);
        // The server knows no user 999, so it answers 401.
        SpUtil.writeString("userid", "999");
        type(R.id.et_title, "标题");
        type(R.id.et_content, "内容");
        check();
        click(R.id.btn_submit);
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        assertEquals(LoginActivity.class.getName(),
                shadowOf(form).getNextStartedActivity().getComponent().getClassName());
        assertEquals("登录已过期，请重新登录！", ShadowToast.getTextOfLatestToast());
        // The stored userid is emptied, and the form stays open with its input.
        assertEquals("", SpUtil.readString("userid"));
        assertFalse(form.isFinishing());
        assertEquals(1, reports().size());
    }

    private void open(Class<? extends Activity> cls) {
        // Logging in before the build gives the form a userid when it is submitted.
        loginAsSeededUser();
        controller = Robolectric.buildActivity(cls).setup();
        form = controller.get();
    }

    /**
     * Text is set directly, with no key events.
     */
    private void type(int id, String text) {
        ((TextView) form.findViewById(id)).setText(text);
    }

    /**
     * idle runs the work the click posted, such as dialogs, toasts and requests.
     */
    private void click(int id) {
        form.findViewById(id).performClick();
        idle();
    }

    private void check() {
        ((CheckBox) form.findViewById(R.id.cbx_read_agree)).setChecked(true);
    }

    private void submitShows(String toast) {
        click(R.id.btn_submit);
        assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    /**
     * Clicking a choice row opens a sheet as a dialog; the item is then tapped in the newest
     * dialog.
     */
    private void choose(int row, String item) {
        click(row);
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), item);
    }

    /** Taps the view showing text on a sheet. */
    private static boolean tap(View view, String text) {
        // Depth-first, the first TextView with exactly this text is clicked; the result is true if
        // that click was handled.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view.performClick();
        }
        // The loop condition also stops at views that are not groups.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tap(((ViewGroup) view).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    private GridView grid() {
        return (GridView) form.findViewById(R.id.gridView);
    }

    private String cell(int position) {
        // Each item is a photo path, or an empty string for the add cell.
        return (String) grid().getAdapter().getItem(position);
    }

    /** Adds photos as the user does: the add cell, "从相册选择", then the gallery's result. */
    private void pick(int count) throws Exception {
        for (int i = 0; i < count; i++) {
            // While there are fewer than five photos, the last cell is the add cell.
            int last = grid().getCount() - 1;
            grid().performItemClick(null, last, last);
            tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "从相册选择");
            Intent request = shadowOf(form).getNextStartedActivityForResult().intent;
            assertEquals(Intent.ACTION_PICK, request.getAction());
            // The file is named from the current ImgPath string length, so picks made at different
            // lengths do not overwrite one another.
            File photo = new File(form.getCacheDir(), "photo" + SpUtil.readString("ImgPath").length() + ".png");
            try (FileOutputStream out = new FileOutputStream(photo)) {
                // A real 40 by 30 PNG gives the form an image it can read.
                Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            // The form is paused and resumed around the result, as when it returns from the
            // gallery.
            controller.pause();
            shadowOf(form).receiveResult(request, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(photo)));
            controller.resume();
            // Clearing the started intents leaves submit's later peek seeing only the page it
            // starts.
            shadowOf(form).clearNextStartedActivities();
            // The chosen photo's path now fills the cell that was the add cell.
            assertEquals(photo.getPath(), cell(last));
        }
    }

    /** A last known fix and its geocoded address: the form's location field fills in. */
    private void locate() throws Exception {
        // setLocation gives the form a last known fix; the field fills only after the address
        // arrives, hence the wait.
        setLocation(form);
        waitFor(() -> PLACE.equals(((TextView) form.findViewById(R.id.et_location)).getText().toString()));
    }

    /** Agrees, submits, waits for the result page; gives the report the server stored. */
    private JsonNode submit() throws Exception {
        check();
        click(R.id.btn_submit);
        // The reply is asynchronous, so the test waits for the result page to be started.
        waitFor(() -> shadowOf(form).peekNextStartedActivity() != null);
        Intent result = shadowOf(form).getNextStartedActivity();
        assertEquals(AuditResultActivity.class.getName(), result.getComponent().getClassName());
        assertEquals("提交成功", result.getStringExtra("status"));
        assertTrue(form.isFinishing());
        // Two reports, the seeded one and the new one, with the new one stored first.
        assertEquals(2, reports().size());
        return reports().get(0);
    }

    private JsonNode reports() {
        // The reports of the first user, the one the forms submit for after loginAsSeededUser.
        return server.data.get("users").get(0).get("reports");
    }

    private static void assertStored(JsonNode r, String itemtype, String classify, String title,
                                     String content, String location, int photos) {
        // asText compares each value as text, so the expected strings can be given as they appear
        // in the form.
        assertEquals(itemtype, r.get("itemtype").asText());
        assertEquals(classify, r.get("classify").asText());
        assertEquals(title, r.get("title").asText());
        assertEquals(location, r.get("location").asText());
        assertEquals(content, r.get("content").asText());
        assertEquals(photos, r.get("imgdata").size());
    }
}
