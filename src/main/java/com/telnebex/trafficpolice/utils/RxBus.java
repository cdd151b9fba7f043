/*
 * A single shared instance, got through get(). register and unregister are synchronized, while
 * post reads the concurrent map without locking. post iterates a copy-on-write list, so subjects
 * registered during a post don't disturb the loop. Each Observable from register must later go
 * back to unregister with the same tag to be dropped.
 */
package com.telnebex.trafficpolice.utils;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import rx.Observable;
import rx.subjects.PublishSubject;
import rx.subjects.Subject;

/**
 * Event bus by tag: each register gets its own subject, and post hands the content to all of the
 * tag's subjects.
 */
public class RxBus {
    private static final RxBus sInstance = new RxBus();
    /**
     * Maps each tag to the subjects of its current registrations. A tag is present only while it
     * has at least one subject.
     */
    private Map<Object, List<Subject>> mSubjects = new ConcurrentHashMap<>();

    public static RxBus get() {
        return sInstance;
    }

    /**
     * Each call makes a new subject, so two registrations on one tag each receive every post.
     */
    public synchronized <T> Observable<T> register(Object tag) {
        List<Subject> subjects = mSubjects.get(tag);
        if (subjects == null) {
            subjects = new CopyOnWriteArrayList<>();
            mSubjects.put(tag, subjects);
        }
        Subject<T, T> subject = PublishSubject.create();
        subjects.add(subject);
        return subject;
    }

    public synchronized void unregister(Object tag, Observable observable) {
        List<Subject> subjects = mSubjects.get(tag);
        if (subjects != null) {
            // The subject is removed by equals. Only the exact Observable from register matches,
            // and once the last one goes the tag is removed too.
            subjects.remove(observable);
            if (subjects.isEmpty()) {
                mSubjects.remove(tag);
            }
        }
    }

    @SuppressWarnings("unchecked")
    public void post(Object tag, Object content) {
        // An unknown tag makes this a no-op. PublishSubject delivers only to current subscribers,
        // so content posted earlier is never replayed.
        List<Subject> subjects = mSubjects.get(tag);
        if (subjects != null) {
            for (Subject subject : subjects) {
                subject.onNext(content);
            }
        }
    }
}
