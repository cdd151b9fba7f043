/*
 * Builds presenters directly, each reporting into a small recording view, and checks what the test
 * server's seeded data turns into. Each presenter starts its request from its constructor, so a
 * test only constructs it and then uses waitFor until the view records an answer or hideProgress.
 * The bulletin test also grows the server's data and walks its paging through loadMoreData and
 * refreshData.
 */
package com.telnebex.trafficpolice.module.home.presenter;

import com.fasterxml.jackson.databind.node.ArrayNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.telnebex.trafficpolice.AppTestBase;
import com.telnebex.trafficpolice.base.BaseView;
import com.telnebex.trafficpolice.bean.BBS;
import com.telnebex.trafficpolice.bean.Bulletin;
import com.telnebex.trafficpolice.bean.Channel;
import com.telnebex.trafficpolice.bean.HomeSlide;
import com.telnebex.trafficpolice.bean.NeteastNewsSummary;
import com.telnebex.trafficpolice.bean.Pictrue;
import com.telnebex.trafficpolice.module.home.view.IBBSListView;
import com.telnebex.trafficpolice.module.home.view.IBulletinListView;
import com.telnebex.trafficpolice.module.home.view.IChannelListView;
import com.telnebex.trafficpolice.module.home.view.IHomeSlideListView;
import com.telnebex.trafficpolice.module.home.view.IPictrueListView;
import com.telnebex.trafficpolice.module.home.view.IVideoView;
import com.telnebex.trafficpolice.module.news.presenter.INewsListPresenterImpl;
import com.telnebex.trafficpolice.module.news.view.INewsListView;

import org.junit.Test;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The presenters no screen uses, called as public API with small views of their own. */
public class UnusedPresentersTest extends AppTestBase {

    /** Records what a presenter hands its view. */
    static class Recorder implements BaseView {
        /**
         * These hold the last list and load type handed over; shown, hidden and pagerReady record
         * progress calls, and toast holds the last message.
         */
        List<?> list;
        int loadType;
        boolean shown, hidden, pagerReady;
        String toast;

        void got(List<?> list, int loadType) { this.list = list; this.loadType = loadType; }
        /**
         * Throws if no list has arrived or the list is empty; the caller picks the element type.
         */
        @SuppressWarnings("unchecked") <T> T first() { return (T) list.get(0); }
        public void showProgress() { shown = true; }
        public void hideProgress() { hidden = true; }
        public void toast(String msg) { toast = msg; }
        public void snackbar(String msg) { }
    }

    /**
     * One class can serve four view interfaces because their callbacks have different names.
     */
    static class Views extends Recorder implements IBulletinListView, IHomeSlideListView, INewsListView, IVideoView {
        public void requestBulletinList(List<Bulletin> list, int loadType) { got(list, loadType); }
        public void updateHomeSlideList(List<HomeSlide> list, int loadType) { got(list, loadType); }
        public void updateNewsList(List<NeteastNewsSummary> list, int loadType) { got(list, loadType); }
        public void initViewPager() { pagerReady = true; }
    }

    /**
     * These three interfaces share the method name updateVideoList with different List types, so
     * each needs its own class: one class could not declare all three, since their erasures are
     * equal.
     */
    static class BBSView extends Recorder implements IBBSListView {
        public void updateVideoList(List<BBS> list, int loadType) { got(list, loadType); }
    }

    static class ChannelView extends Recorder implements IChannelListView {
        public void updateVideoList(List<Channel> list, int loadType) { got(list, loadType); }
    }

    static class PictrueView extends Recorder implements IPictrueListView {
        public void updateVideoList(List<Pictrue> list, int loadType) { got(list, loadType); }
    }

    @Test
    public void contentHostPresentersGiveTheirLists() throws Exception {
        BBSView bbs = new BBSView();
        ChannelView channels = new ChannelView();
        PictrueView pictures = new PictrueView();
        Views news = new Views(), video = new Views();
        new IBBSListPresenterImpl(bbs, 1, 0);
        new IChannelListPresenterImpl(channels, 1, 0);
        new IPictrueListPresenterImpl(pictures, 1, 0);
        new INewsListPresenterImpl(news, "T1348647909107", "headline");
        new IVideoPresenterImpl(video);
        // hideProgress on every view marks each request as done before the lists are checked.
        waitFor(() -> bbs.hidden && channels.hidden && pictures.hidden && news.hidden && video.hidden);
        assertEquals("交通安全论坛", bbs.<BBS>first().name);
        assertEquals("交通新闻", channels.<Channel>first().name);
        assertEquals("文明出行", pictures.<Pictrue>first().name);
        assertEquals("本市开展电动自行车登记上牌", news.<NeteastNewsSummary>first().title);
        assertEquals(2, news.list.size());
        // The video view is left out here because it receives no list.
        for (Recorder view : new Recorder[]{bbs, channels, pictures, news}) {
            assertEquals(1, view.loadType);
            assertTrue(view.shown);
        }
        // the video config is fetched for no view data: the pager is set up and the request ends without error
        assertTrue(video.pagerReady && video.shown);
        assertNull(video.toast);
    }

    @Test
    public void bulletinsPageAndHomeSlidesLoad() throws Exception {
        // Pads the bulletins to 12 by copying the first one and setting each copy's text to 公告
        // plus its index; the copy at index 11 is 公告11, which the second page checks.
        ArrayNode bulletins = server.data.withArray("bulletins");
        while (bulletins.size() < 12) {
            bulletins.add(((ObjectNode) bulletins.get(0).deepCopy()).put("text", "公告" + bulletins.size()));
        }
        Views view = new Views();
        // the bulletin list pages from 0, as its refresh does
        IBulletinListPresenterImpl presenter = new IBulletinListPresenterImpl(view, 0);
        // The first page holds 10 of the 12 bulletins, with load type 1.
        waitFor(() -> view.list != null);
        assertEquals(10, view.list.size());
        assertEquals(1, view.loadType);
        // Clearing list makes the next waitFor wait for the new answer instead of passing on the
        // old one.
        view.list = null;
        presenter.loadMoreData();
        waitFor(() -> view.list != null);
        // Pages of 10 leave 2 for the second page (load type 3); a third page comes back empty,
        // and refresh starts again at 10 with type 1.
        assertEquals(2, view.list.size());
        assertEquals("公告11", ((Bulletin) view.list.get(1)).text);
        assertEquals(3, view.loadType);
        view.list = null;
        presenter.loadMoreData();
        waitFor(() -> view.list != null);
        assertEquals(0, view.list.size());
        view.list = null;
        presenter.refreshData();
        waitFor(() -> view.list != null);
        assertEquals(10, view.list.size());
        assertEquals(1, view.loadType);

        Views home = new Views();
        new IHomeSlideListPresenterImpl(home);
        waitFor(() -> home.list != null);
        // One HomeSlide carries both the slide shows and the home bulletins.
        HomeSlide slide = home.first();
        assertEquals("文明出行 安全回家", slide.slidesShows.get(0).title);
        assertEquals("关于电动自行车登记上牌的通告", slide.homeBulles.get(0).text);
    }
}
