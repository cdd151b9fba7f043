/*
 * Walks owner authentication across four screens. AuthenticationActivity1 picks the role,
 * AuthenticationActivity2 takes vehicle and driver details, UploadIDActivity takes three ID photos
 * and submits them, and AuditResultActivity shows the outcome. At each hop the test reads the next
 * started intent from the shadow and builds the following screen from it, so the extras checked on
 * each intent are exactly what the next screen receives. The server's users list is read
 * afterwards to confirm what the upload stored. One test covers the upload's expired-login reply
 * and its incomplete-data reply.
 */
package com.telnebex.trafficpolice.module.user.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.telnebex.trafficpolice.R;
import com.telnebex.trafficpolice.utils.SpUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Owner authentication, role -> form -> three ID photos -> upload -> audit result. */
public class AuthenticationTest extends FormTestBase {

    /**
     * Returns the next intent the activity started, or null if there is none. Robolectric removes
     * it from the queue, so successive calls see successive launches.
     */
    private static Intent next(Activity a) {
        Intent next = shadowOf(a).getNextStartedActivity();
        return next;
    }

    /**
     * Searches the direct children of the latest dialog's item container for an exact text match,
     * taps it and asserts the sheet closed itself. Every child must be a TextView, and the test
     * fails if nothing matches.
     */
    private static void clickSheetItem(String text) {
        Dialog sheet = ShadowDialog.getLatestDialog();
        LinearLayout items = (LinearLayout) sheet.findViewById(R.id.ll_sheet_items);
        for (int i = 0; i < items.getChildCount(); i++) {
            if (((TextView) items.getChildAt(i)).getText().toString().equals(text)) {
                items.getChildAt(i).performClick();
                assertFalse(sheet.isShowing());
                return;
            }
        }
        throw new AssertionError("no sheet item " + text);
    }

    /** Picks a photo for each of the three slots from the gallery, as the picker would answer. */
    private static void pickThreePhotos(UploadIDActivity upload) throws Exception {
        // Writes a real 60 by 40 RGB PNG, so the URI handed back points to a readable image. The
        // file is deleted when the JVM exits.
        File photo = File.createTempFile("idphoto", ".png");
        photo.deleteOnExit();
        ImageIO.write(new BufferedImage(60, 40, BufferedImage.TYPE_INT_RGB), "png", photo);
        // Parallel arrays: index i pairs a photo slot with the hint that must turn invisible once
        // that slot has a photo.
        int[] slots = {R.id.rl_upload_front_id, R.id.rl_upload_back_id, R.id.rl_upload_hand_id};
        int[] hints = {R.id.tv_id_front, R.id.tv_id_back, R.id.tv_id_hand};
        for (int i = 0; i < 3; i++) {
            click(upload, slots[i]);
            clickSheetItem("从相册选择");
            // Choosing the gallery starts a pick-for-result intent. Feeding back RESULT_OK with
            // the file URI acts as the picker's answer.
            ShadowActivity.IntentForResult pick = shadowOf(upload).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
            shadowOf(upload).receiveResult(pick.intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.fromFile(photo)));
            assertEquals(View.INVISIBLE, upload.findViewById(hints[i]).getVisibility());
        }
    }

    /** Fills AuthenticationActivity2's owner form, checking each rule on the way; terms left unchecked. */
    private static AuthenticationActivity2 fillOwnerForm(Intent toForm) {
        // Each rule is tripped in the order the form checks it: car type, then issuing place, then
        // terms. Each earlier field is filled before the next refusal.
        AuthenticationActivity2 auth2 = Robolectric.buildActivity(AuthenticationActivity2.class, toForm).setup().get();
        click(auth2, R.id.btn_next);
        assertEquals("请选择车辆类型！", ShadowToast.getTextOfLatestToast());
        click(auth2, R.id.ll_car_type);
        clickSheetItem("黄牌");
        assertEquals("黄牌", ((TextView) auth2.findViewById(R.id.tv_car_type)).getText().toString());
        type(auth2, R.id.edt_car_num, "A88888");
        type(auth2, R.id.edt_name, "李四");
        type(auth2, R.id.edt_id, "460100199202022345");
        type(auth2, R.id.edt_address, "海口市美兰区");
        click(auth2, R.id.btn_next);
        assertEquals("请选择驾驶证核发地！", ShadowToast.getTextOfLatestToast());
        // Choosing the other issuing place is what later becomes driveradd "1".
        click(auth2, R.id.rbn_award_other);
        click(auth2, R.id.btn_next);
        assertEquals("请勾选阅读《用户使用协议》！", ShadowToast.getTextOfLatestToast());
        // While the terms box is unchecked, no next screen is started.
        assertNull(next(auth2));
        return auth2;
    }

    @Test
    public void ownerFillsTheFormUploadsThreePhotosAndAwaitsAudit() throws Exception {
        // Logs in, then removes the seeded user's auth record, so the auth read at the end can
        // only be the one this upload wrote.
        loginAsSeededUser();
        ((ObjectNode) server.data.withArray("users").get(0)).remove("auth");

        AuthenticationActivity1 auth1 = Robolectric.setupActivity(AuthenticationActivity1.class);
        // With no role selected the screen refuses and starts nothing.
        click(auth1, R.id.btn_next);
        assertEquals("请选择身份类型！", ShadowToast.getTextOfLatestToast());
        assertNull(next(auth1));
        click(auth1, R.id.rb_car_owner);
        click(auth1, R.id.btn_next);
        Intent toForm = next(auth1);
        assertEquals(AuthenticationActivity2.class.getName(), toForm.getComponent().getClassName());
        // The owner role reaches the form as userType 0.
        assertEquals(0, toForm.getIntExtra("userType", -1));

        AuthenticationActivity2 auth2 = fillOwnerForm(toForm);
        click(auth2, R.id.cbx_read_agree);
        click(auth2, R.id.btn_next);
        Intent toUpload = next(auth2);
        assertEquals(UploadIDActivity.class.getName(), toUpload.getComponent().getClassName());
        // Per these checks, the other issuing place maps to "1", the yellow plate maps to carttype
        // "1", and holding a licence maps to isdriver 1.
        assertEquals("1", toUpload.getStringExtra("driveradd"));
        assertEquals("1", toUpload.getStringExtra("carttype"));
        assertEquals(1, toUpload.getIntExtra("isdriver", -1));

        final UploadIDActivity upload = Robolectric.buildActivity(UploadIDActivity.class, toUpload).setup().get();
        // The front photo is the first thing the upload checks for.
        click(upload, R.id.btn_next);
        assertEquals("请选择身份证正面照！", ShadowToast.getTextOfLatestToast());
        pickThreePhotos(upload);
        click(upload, R.id.btn_next);
        waitFor(() -> upload.isFinishing());
        Intent toResult = next(upload);
        assertEquals(AuditResultActivity.class.getName(), toResult.getComponent().getClassName());
        // A successful upload also closes the role and form screens.
        assertTrue("the earlier steps close", auth1.isFinishing() && auth2.isFinishing());

        // The server stores status "1" along with the form fields. A non-empty img3 shows that the
        // third photo arrived.
        JsonNode auth = server.data.withArray("users").get(0).get("auth");
        assertEquals("1", auth.get("status").asText());
        assertEquals("李四", auth.get("name").asText());
        assertEquals("1", auth.get("cartype").asText());
        assertEquals("1", auth.get("driveradd").asText());
        assertFalse(auth.get("img3").asText().isEmpty());

        // The result screen takes its text from the intent the upload started.
        AuditResultActivity result = Robolectric.buildActivity(AuditResultActivity.class, toResult).setup().get();
        assertEquals("提交成功，待审核", ((TextView) result.findViewById(R.id.tv_audit_result)).getText().toString());
    }

    @Test
    public void choosingNoDrivingLicenceDropsTheIssuingPlace() {
        // fillOwnerForm has already chosen an issuing place, so this checks that switching to no
        // licence hides that section and drops the extra.
        AuthenticationActivity2 auth2 = fillOwnerForm(new Intent().putExtra("userType", 0));
        click(auth2, R.id.cbx_read_agree);
        click(auth2, R.id.rbn_undriver);
        assertEquals(View.GONE, auth2.findViewById(R.id.ll_dl_award).getVisibility());
        click(auth2, R.id.btn_next);
        Intent toUpload = next(auth2);
        assertEquals(0, toUpload.getIntExtra("isdriver", -1));
        assertNull("an issuing place chosen before is not sent", toUpload.getStringExtra("driveradd"));
    }

    @Test
    public void uploadAnswersExpiredLoginThenWrongInput() throws Exception {
        // The upload is sent under a userid the server answers with an expired login.
        SpUtil.writeString("userid", "999");
        // Built with no intent, so no form fields reach the upload; this produces the status 0
        // reply after logging in again.
        final UploadIDActivity upload = Robolectric.setupActivity(UploadIDActivity.class);
        pickThreePhotos(upload);
        click(upload, R.id.btn_next);
        waitFor(() -> "登录已过期，请重新登录！".equals(ShadowToast.getTextOfLatestToast()));
        // The expired reply clears the stored userid and opens the login screen.
        assertEquals("", SpUtil.readString("userid"));
        assertEquals(LoginActivity.class.getName(), next(upload).getComponent().getClassName());

        // logged in again, but the form's fields never came: the server answers status 0
        loginAsSeededUser();
        click(upload, R.id.btn_next);
        waitFor(() -> "请填写完整信息！".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(upload.isFinishing());
        // The seeded status "2" is unchanged, so the refused upload wrote nothing.
        assertEquals("2", server.data.withArray("users").get(0).get("auth").get("status").asText());
    }
}
