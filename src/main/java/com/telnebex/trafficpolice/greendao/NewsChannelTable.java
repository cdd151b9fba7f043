package com.telnebex.trafficpolice.greendao;

/**
 * Entity of the news channel list (INewsView builds one pager page per channel).
 */
public class NewsChannelTable {
}
