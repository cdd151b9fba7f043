/*
 * Checks that OPRecordListActivity's complaint rows with pictures still show their own title and
 * reply after being scrolled away, scrolled back and bound again. Seven copies of the seeded
 * report make eight rows, enough that scrolling to the last one takes the first row off screen, so
 * its holder can be recycled.
 */
package com.telnebex.trafficpolice.module.policepublic.ui;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.telnebex.trafficpolice.AppTestBase;
import com.telnebex.trafficpolice.R;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertEquals;

/** Complaint rows with pictures bind their own layout again when scrolled back. */
public class OPRecordListTest extends AppTestBase {

    @Test
    public void complaintsWithPicturesScrollDownAndBack() throws Exception {
        loginAsSeededUser();
        ArrayNode reports = (ArrayNode) server.data.at("/users/0/reports");
        // Each copy is a deep copy with its own id and title, so changing it leaves the seeded
        // report unchanged.
        for (int i = 2; i <= 8; i++) {
            reports.add(((ObjectNode) reports.get(0).deepCopy()).put("id", "" + i).put("title", "投诉" + i));
        }
        Intent intent = new Intent().putExtra("itemtype", 1);
        OPRecordListActivity records = Robolectric.buildActivity(OPRecordListActivity.class, intent).setup().get();
        final RecyclerView list = (RecyclerView) records.findViewById(R.id.recycler_view);
        // Waiting for the holder at position 0, not just the adapter, ensures the first rows are
        // laid out before scrolling.
        waitFor(() -> list.getAdapter() != null && list.findViewHolderForAdapterPosition(0) != null);
        assertEquals(8, list.getAdapter().getItemCount());

        list.scrollToPosition(7);
        // No holder at position 0 means its view has left the screen and may be reused for another
        // row.
        waitFor(() -> list.findViewHolderForAdapterPosition(0) == null
                && list.findViewHolderForAdapterPosition(7) != null);
        list.scrollToPosition(0);
        waitFor(() -> list.findViewHolderForAdapterPosition(0) != null);
        // notifyDataSetChanged makes every visible holder bind again; a cleared layout request
        // means that pass has finished.
        list.getAdapter().notifyDataSetChanged();
        waitFor(() -> !list.isLayoutRequested());
        RecyclerView.ViewHolder first = list.findViewHolderForAdapterPosition(0);
        // After all the recycling the first row must still show the seeded report's title and
        // reply.
        assertEquals("路口信号灯时间过短", ((TextView) first.itemView.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("回复: 已转交相关部门调整，感谢您的建议。",
                ((TextView) first.itemView.findViewById(R.id.tv_reply)).getText().toString());
    }
}
