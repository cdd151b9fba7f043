/*
 * Fills the e-bike plate booking form step by step, confirming each refusal before setting the
 * next field. It then submits once against a status 0 reply and once successfully, and finally
 * reads the booking back from the record list. The place, date, company and model sheets come from
 * server data, so the test edits server.data directly to force the failure and restores it
 * afterwards. inDays builds the date strings that both the sheet and the stored booking are
 * compared with.
 */
package com.telnebex.trafficpolice.module.user.ui;

import android.content.Intent;
import android.view.View;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ArrayNode;
import com.telnebex.trafficpolice.R;
import com.telnebex.trafficpolice.module.policepublic.ui.BookRecordListActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** E-bike plate booking, its sheets and checks, a status 0 reply, and the booking record list. */
public class ElectricCarBrandTest extends FormTestBase {

    /**
     * Returns today plus the given number of days as yyyy-MM-dd in the default time zone. Calendar
     * carries the count over month and year ends.
     */
    private static String inDays(int days) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, days);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    @Test
    public void bookingIsStoredAndListed() throws Exception {
        loginAsSeededUser();
        ElectricCarBrandActivity b = Robolectric.buildActivity(ElectricCarBrandActivity.class).setup().get();
        assertRefused(b, "请选择上牌地点");
        chooseFrom(b, R.id.ll_brand_address, "美兰区车管所");
        assertEquals("美兰区车管所", text(b, R.id.tv_brand_address));
        // the date sheet offers the server's dispaydays (5) days from reportdays (1) on
        click(b, R.id.ll_brand_date);
        View sheet = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        // Tomorrow is offered and the sixth day is not: five days starting tomorrow end at day 5.
        assertNotNull(find(sheet, inDays(1)));
        assertNull(find(sheet, inDays(6)));
        choose(inDays(5));
        assertEquals(inDays(5), text(b, R.id.tv_brand_date));
        type(b, R.id.edt_name, "李四");
        type(b, R.id.edt_phone, "13900000001");
        type(b, R.id.edt_id, "460100199202022222");
        type(b, R.id.edt_address, "海口市美兰区海甸岛");
        click(b, R.id.ll_factory_type);
        // The model sheet needs a company first; the commit check reports the company as missing.
        assertEquals("请先选择企业名称！", ShadowToast.getTextOfLatestToast());
        assertRefused(b, "请选择企业名称");
        click(b, R.id.ll_company);
        choose("爱玛");
        // the models come from the server for the chosen company only
        chooseFrom(b, R.id.ll_factory_type, "爱玛 A500");
        // The reopened model sheet contains no model from another company.
        assertNull(find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "雅迪 DE2"));
        // another company drops the model chosen for the first one
        click(b, R.id.ll_company);
        choose("雅迪");
        // Switching the company clears the chosen model, so commit now stops at the model.
        assertRefused(b, "请选择电动车型");
        click(b, R.id.ll_company);
        choose("爱玛");
        chooseFrom(b, R.id.ll_factory_type, "爱玛 A500");
        type(b, R.id.edt_frame_number, "AM2024000007");
        assertRefused(b, "请勾选办牌预约须知！");
        click(b, R.id.cbx_read_agree);

        // status 0: staff withdrew the chosen place meanwhile; the server's msg is shown, the form stays
        ArrayNode places = (ArrayNode) server.data.at("/electricInit/place");
        // The removed node is kept so it can be put back; without restoring it, the second commit
        // would fail the same way.
        JsonNode withdrawn = places.remove(1);
        click(b, R.id.btn_commit);
        waitFor(() -> "参数错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(b.isFinishing());
        // The status 0 reply opens no screen.
        assertNull(shadowOf(b).getNextStartedActivity());
        // The place is re-added at the end of the list rather than at its old index. Only its
        // presence matters for the second commit.
        places.add(withdrawn);

        click(b, R.id.btn_commit);
        Intent done = awaitStarted(b);
        assertEquals(AuditResultActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("提交成功", done.getStringExtra("status"));
        assertTrue(b.isFinishing());
        // The first booking of the seeded user is the one just made.
        JsonNode booking = server.data.at("/users/0/bookings/0");
        assertEquals("爱玛 A500", booking.get("model").asText());
        assertEquals(inDays(5), booking.get("date").asText());

        // Opens the record list with itemtype 7 and takes its first row, which must show the
        // booking with its pending label.
        View first = firstListedRow(BookRecordListActivity.class, 7);
        assertNotNull(find(first, "姓名: 李四"));
        assertNotNull(find(first, "上牌地点: 美兰区车管所"));
        assertNotNull(find(first, "厂牌型号: 爱玛 A500"));
        assertNotNull(find(first, "办牌日期: " + inDays(5)));
        assertNotNull(find(first, "待处理"));
    }
}
