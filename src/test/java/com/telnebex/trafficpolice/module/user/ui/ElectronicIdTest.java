/*
 * Checks the electronic licence screen, which loads the seeded user's cards from the server and
 * shows a QR dialog for the driving licence. It also checks the three forms that add a driving,
 * vehicle or e-bike licence. Each form test fills fields in the order of the form's checks,
 * confirming every refusal with assertRefused, and then submits. It then inspects what the server
 * stored under users/0/licenses and, where a card results, reopens the card screen to see it
 * rendered. The QR code is decoded with ZXing from the dialog's bitmap, so the test compares
 * encoded text, not pixels.
 */
package com.telnebex.trafficpolice.module.user.ui;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.telnebex.trafficpolice.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The electronic licence cards, their QR codes, and the three licence forms. */
public class ElectronicIdTest extends FormTestBase {

    /**
     * Cards arrive from the server after setup, so this waits until the driver card's ID is
     * filled.
     */
    private ElectronicIDActivity openCards() throws Exception {
        loginAsSeededUser();
        final ElectronicIDActivity a = Robolectric.buildActivity(ElectronicIDActivity.class).setup().get();
        waitFor(() -> !text(a, R.id.driver_cardid).isEmpty());
        return a;
    }

    /**
     * Copies the ARGB pixels row by row, with stride w, into a flat array. HybridBinarizer turns
     * their luminance into black and white for the reader, and the decode throws if no QR code is
     * found.
     */
    private static String decodeQr(Bitmap bitmap) throws Exception {
        int w = bitmap.getWidth(), h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(w, h, pixels)))).getText();
    }

    /**
     * Compares the target screen's class name and its status extra.
     */
    private static void assertOpens(Intent intent, Class<?> screen, String status) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        assertEquals(status, intent.getStringExtra("status"));
    }

    @Test
    public void cardsFromServerAndQrCodeOfIssuedLicence() throws Exception {
        ElectronicIDActivity a = openCards();
        assertEquals("电子驾驶证/C1", text(a, R.id.tv_driver_type));
        assertEquals("460100199001011234", text(a, R.id.driver_cardid));
        assertEquals("有效期止: 2027-06-01", text(a, R.id.tv_driver_validtime));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_driver_info1).getVisibility());
        // no vehicle or e-bike licence yet: their placeholders stay
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_id_back).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.tv_elecar_id).getVisibility());

        // Tapping the driving-licence card opens a dialog whose image holds the QR code.
        click(a, R.id.rl_driving_licence);
        Dialog qr = ShadowDialog.getLatestDialog();
        assertTrue(qr.isShowing());
        ImageView img = (ImageView) qr.findViewById(R.id.img_qr_code);
        assertEquals("DL-460100001234-5f3a", decodeQr(((BitmapDrawable) img.getDrawable()).getBitmap()));

        // The vehicle and e-bike cards open their forms instead of a QR dialog.
        click(a, R.id.rl_road_worthiness_certificate);
        assertEquals(VehicleLicenseActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        click(a, R.id.rl_elecar_id);
        assertEquals(EleCarVehicleLicenseActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void vehicleLicenceFormChecksSubmitsAndCardShowsIt() throws Exception {
        loginAsSeededUser();
        final VehicleLicenseActivity v = Robolectric.buildActivity(VehicleLicenseActivity.class).setup().get();
        // Car type is the form's first check.
        assertRefused(v, "请选择车辆类型");
        chooseFrom(v, R.id.ll_car_type, "小型汽车");
        assertEquals("小型汽车", text(v, R.id.tv_car_type));
        type(v, R.id.edt_num, "琼B12345");
        // The ID number is checked right after the plate.
        assertRefused(v, "请输入身份证号");
        type(v, R.id.edt_id, "460100199001011234");
        click(v, R.id.ll_car_color);
        choose("黑");
        type(v, R.id.edt_car_brand, "大众");
        type(v, R.id.edt_model, "朗逸");
        type(v, R.id.edt_frame_number, "LSVAA4180E2000001");
        type(v, R.id.edt_engine_num, "E000001");
        assertRefused(v, "请选择年审有效期");
        click(v, R.id.ll_valid_time);
        // pickDate takes 1-based months and subtracts 1 for DatePickerDialog.
        pickDate(2026, 3, 9);
        assertEquals("2026-03-09", text(v, R.id.tv_valid_time));
        assertRefused(v, "请勾选办牌预约须知！");
        click(v, R.id.cbx_read_agree);
        click(v, R.id.btn_commit);
        assertOpens(awaitStarted(v), AuditResultActivity.class, "电子证件认证成功");
        assertTrue(v.isFinishing());

        JsonNode car = server.data.at("/users/0/licenses/car");
        // The server holds the plate without its first character, yet the card later shows the
        // full typed plate.
        assertEquals("B12345", car.get("hphm").asText());
        assertEquals("02", car.get("hpzl").asText());
        ElectronicIDActivity a = openCards();
        waitFor(() -> !text(a, R.id.tv_car_cardid).isEmpty());
        assertEquals("460100199001011234", text(a, R.id.tv_car_cardid));
        assertEquals("琼B12345", text(a, R.id.tv_car_num));
        // The chosen colour is shown in its full form, with white text.
        assertEquals("黑色", text(a, R.id.tv_color));
        assertEquals(Color.WHITE, ((TextView) a.findViewById(R.id.tv_color)).getCurrentTextColor());
        assertEquals("年审有效期: 2026-03-09", text(a, R.id.tv_car_validtime));
    }

    @Test
    public void driverLicenceDatesAndUnauthenticatedUserOffersRealNameAuth() throws Exception {
        loginAsSeededUser();
        ObjectNode auth = (ObjectNode) server.data.at("/users/0/auth");
        // With auth status "1", the server refuses licence submissions as not yet real-name
        // authenticated.
        auth.put("status", "1");
        final DriverLicenseActivity d = Robolectric.buildActivity(DriverLicenseActivity.class).setup().get();
        chooseFrom(d, R.id.ll_driver_car_type, "B2");
        type(d, R.id.edt_name, "李四");
        type(d, R.id.edt_record_num, "460100009999");
        click(d, R.id.ll_license_start_date);
        pickDate(2020, 1, 5);
        assertEquals("2020-01-05", text(d, R.id.tv_license_start_date));
        click(d, R.id.ll_license_end_date);
        // Equal start and end dates fail the end-date check, which is reached only after the terms
        // box is ticked.
        pickDate(2020, 1, 5);
        type(d, R.id.edt_id_number, "460100199202022222");
        click(d, R.id.cbx_read_agree);
        assertRefused(d, "请选择正确的有效期止日期！");
        click(d, R.id.ll_license_end_date);
        pickDate(2026, 1, 5);
        assertEquals("2026-01-05", text(d, R.id.tv_license_end_date));

        click(d, R.id.btn_commit);
        // A refused submit still opens the result screen, carrying statusCode "402", and the form
        // stays open.
        Intent failed = awaitStarted(d);
        assertOpens(failed, AuditResultActivity.class, "电子证件认证失败");
        assertEquals("402", failed.getStringExtra("statusCode"));
        assertFalse(d.isFinishing());
        // The stored first-issue date keeps its seeded value, so the refused submit wrote nothing.
        assertEquals("2015-06-01", server.data.at("/users/0/licenses/driving/firsttime").asText());
        AuditResultActivity r = Robolectric.buildActivity(AuditResultActivity.class, failed).setup().get();
        assertEquals("您的身份信息尚未通过实名认证，请先进行实名认证", text(r, R.id.tv_audit_tip));
        assertEquals(View.VISIBLE, r.findViewById(R.id.btn_re_audit).getVisibility());
        assertEquals("点击实名认证", text(r, R.id.btn_re_audit));
        // The result screen's button leads to the first authentication step.
        click(r, R.id.btn_re_audit);
        assertEquals(AuthenticationActivity1.class.getName(),
                shadowOf(r).getNextStartedActivity().getComponent().getClassName());

        // With status "2" the same open form, its fields still filled, is accepted.
        auth.put("status", "2");
        click(d, R.id.btn_commit);
        assertOpens(awaitStarted(d), AuditResultActivity.class, "电子证件认证成功");
        JsonNode driving = server.data.at("/users/0/licenses/driving");
        assertEquals("B2", driving.get("drivingtype").asText());
        assertEquals("2020-01-05", driving.get("firsttime").asText());
        assertEquals("2026-01-05", driving.get("validtimeend").asText());
        assertEquals("460100009999", driving.get("idnumber").asText());
    }

    @Test
    public void eBikeLicenceFormSubmitsAndCardShowsIt() throws Exception {
        loginAsSeededUser();
        EleCarVehicleLicenseActivity e = Robolectric.buildActivity(EleCarVehicleLicenseActivity.class).setup().get();
        // The plate number is the e-bike form's first check.
        assertRefused(e, "请输入号牌号码");
        type(e, R.id.edt_num, "A08888");
        type(e, R.id.edt_name, "张三");
        type(e, R.id.edt_id, "460100199001011234");
        type(e, R.id.edt_motor_num, "M2024001");
        type(e, R.id.edt_frame_number, "YD2024000009");
        assertRefused(e, "请选择初次登记时间");
        click(e, R.id.ll_valid_time);
        pickDate(2024, 5, 20);
        assertEquals("2024-05-20", text(e, R.id.tv_brand_time));
        // The model text goes into the field named edt_engine_num.
        type(e, R.id.edt_engine_num, "雅迪 DE2");
        assertRefused(e, "请勾选办牌预约须知！");
        click(e, R.id.cbx_read_agree);
        click(e, R.id.btn_commit);
        assertOpens(awaitStarted(e), AuditResultActivity.class, "电子证件认证成功");
        assertTrue(e.isFinishing());

        // The motor number is stored as elenum.
        assertEquals("M2024001", server.data.at("/users/0/licenses/elebicycle/elenum").asText());
        ElectronicIDActivity a = openCards();
        waitFor(() -> !text(a, R.id.tv_elecar_cardid).isEmpty());
        // The card shows the plate after the city name and a space.
        assertEquals("海口 A08888", text(a, R.id.tv_elecar_num));
        assertEquals("初次上牌时间: 2024-05-20", text(a, R.id.tv_elecar_brand_time));
        // Once an e-bike licence exists, its placeholder is hidden.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.tv_elecar_id).getVisibility());
    }
}
