/*
 * Tracks playback sessions under generated ids, one per window or per grouped period, and reports
 * them to a listener as they become active and finish. A session's sequenceNumber stays -1 until
 * its period is reached. lastPlayedPosition records the last finished sequence, so periods before
 * it are ignored. updateSession creates and activates sessions for events. removeFinishedSessions
 * drops sessions finished at an event and then recomputes the current one through
 * updateCurrentSession; finishAllSessions clears everything. finishCurrentSession, getOrAddSession
 * and updateCurrentSession are not synchronized themselves; within this class they are called only
 * from synchronized methods.
 */
package unnamed;

import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Random;

public final class SessionTracker {
    /**
     * getOrAddSession draws each new session id from idPool.get().
     */
    public static final MediaCompatHelper idPool = new MediaCompatHelper(8);
    public static final Random RANDOM = new Random();

    public SessionListener listener;
    public String currentSessionId;
    public final TimelineWindow periodInfoQueue = new TimelineWindow();
    public final TimelinePeriod windowInfoQueue = new TimelinePeriod();
    public final HashMap sessionsById = new HashMap();
    public MediaTimeline timeline = MediaTimeline.EMPTY;
    /**
     * Starts at -1, so the lower bound lastPlayedPosition + 1 is 0 and any real sequence is
     * accepted.
     */
    public long lastPlayedPosition = -1L;

    public final void finishCurrentSession(TrackedSession session) {
        long sequenceNumber = session.sequenceNumber;
        // Only a created session with a real sequence advances lastPlayedPosition. The current id
        // is cleared in every case.
        if (sequenceNumber != -1 && session.created) {
            lastPlayedPosition = sequenceNumber;
        }
        currentSessionId = null;
    }

    public final synchronized void finishAllSessions(PlaybackEventInfo eventInfo) {
        if (currentSessionId != null) {
            TrackedSession session = (TrackedSession) sessionsById.get(currentSessionId);
            // The current id must map to a stored session; otherwise getClass throws
            // NullPointerException.
            session.getClass();
            finishCurrentSession(session);
        }
        Iterator it = sessionsById.values().iterator();
        while (it.hasNext()) {
            TrackedSession session = (TrackedSession) it.next();
            // Removal goes through the iterator to avoid ConcurrentModificationException. Only
            // created sessions are reported as finished, and only when a listener is set.
            it.remove();
            if (session.created && listener != null) {
                this.listener.onSessionFinished(eventInfo, session.id);
            }
        }
    }

    public final synchronized String getSessionId(MediaTimeline timeline, MediaPeriodKey periodKey) {
        // Resolves the period's window index from the timeline, using windowInfoQueue as scratch,
        // then returns or creates the matching session.
        return getOrAddSession(timeline.getPeriod(periodKey.uid, windowInfoQueue).windowIndex, periodKey).id;
    }

    /**
     * Among sessions matching the window or period key, prefers the lowest real sequence. A
     * session still at -1 always takes over and sets the bar to -1, so no later session with a
     * real sequence can displace it. If nothing matches, a new session is created.
     */
    public final TrackedSession getOrAddSession(int windowIndex, MediaPeriodKey periodKey) {
        TrackedSession best = null;
        long bestSequence = Long.MAX_VALUE;
        for (TrackedSession session : (Collection<TrackedSession>) sessionsById.values()) {
            long sessionSequence = session.sequenceNumber;
            MediaPeriodKey sessionKey = session.periodKey;
            // Assign a sequence number to a pending session of the same window once it is reached.
            if (sessionSequence == -1 && windowIndex == session.windowIndex && periodKey != null) {
                long periodSequence = periodKey.sequenceNumber;
                SessionTracker component = session.owner;
                TrackedSession session2 = (TrackedSession) component.sessionsById.get(component.currentSessionId);
                if (session2 == null || session2.sequenceNumber == -1) {
                    session2 = null;
                }
                long minSequence = session2 == null ? component.lastPlayedPosition + 1 : session2.sequenceNumber;
                if (periodSequence >= minSequence) {
                    session.sequenceNumber = periodKey.sequenceNumber;
                }
            }
            long keySequence = periodKey != null ? periodKey.sequenceNumber : -1L;
            // With no key sequence, sessions match by window index alone. A session without a key
            // matches only an ungrouped key with the same sequence. A session with a key needs the
            // same sequence, groupIndex and indexInGroup.
            if ((keySequence != -1 && (sessionKey == null ? periodKey.isGrouped() || keySequence != session.sequenceNumber : keySequence != sessionKey.sequenceNumber || periodKey.groupIndex != sessionKey.groupIndex || periodKey.indexInGroup != sessionKey.indexInGroup)) || (keySequence == -1 && windowIndex != session.windowIndex)) {
                continue;
            }
            long candidateSequence = session.sequenceNumber;
            if (candidateSequence == -1 || candidateSequence < bestSequence) {
                best = session;
                bestSequence = candidateSequence;
            } else if (candidateSequence == bestSequence) {
                String tag = MediaUtil.TAG;
                if (best.periodKey != null && sessionKey != null) {
                    best = session;
                }
            }
        }
        // Nothing matched, so a new session is stored under a fresh id from idPool.
        if (best == null) {
            String id = (String) idPool.get();
            best = new TrackedSession(this, id, windowIndex, periodKey);
            sessionsById.put(id, best);
        }
        return best;
    }

    public final void updateCurrentSession(PlaybackEventInfo eventInfo) {
        MediaTimeline timeline = eventInfo.timeline;
        int windowIndex = eventInfo.windowIndex;
        MediaPeriodKey periodKey = eventInfo.periodKey;
        // An empty timeline only ends the current session; stored sessions remain in the map.
        if (timeline.isEmpty()) {
            if (currentSessionId != null) {
                TrackedSession session = (TrackedSession) sessionsById.get(currentSessionId);
                session.getClass();
                finishCurrentSession(session);
                return;
            }
            return;
        }
        // The previous current session is kept, so a grouped period can be compared against it
        // after the current id moves.
        TrackedSession currentSession = (TrackedSession) sessionsById.get(currentSessionId);
        this.currentSessionId = getOrAddSession(windowIndex, periodKey).id;
        updateSession(eventInfo);
        if (periodKey == null || !periodKey.isGrouped()) {
            return;
        }
        long sequenceNumber = periodKey.sequenceNumber;
        // Stops when the previous current session already had this sequence, groupIndex and
        // indexInGroup.
        if (currentSession != null && currentSession.sequenceNumber == sequenceNumber) {
            MediaPeriodKey currentKey = currentSession.periodKey;
            if (currentKey != null && currentKey.groupIndex == periodKey.groupIndex && currentKey.indexInGroup == periodKey.indexInGroup) {
                return;
            }
        }
        // Otherwise makes sure a session exists for a key built from the event's sequence number
        // and uid.
        getOrAddSession(windowIndex, new MediaPeriodKey(sequenceNumber, periodKey.uid));
        this.listener.getClass();
    }

    public final synchronized void updateSession(PlaybackEventInfo eventInfo) {
        // Throws NullPointerException if no listener is set.
        this.listener.getClass();
        if (eventInfo.timeline.isEmpty()) {
            return;
        }
        MediaPeriodKey periodKey = eventInfo.periodKey;
        if (periodKey != null) {
            long sequenceNumber = periodKey.sequenceNumber;
            // Ignores events behind playback. For example, when the current session has sequence
            // 7, an event with sequence 6 returns here.
            if (sequenceNumber != -1) {
                TrackedSession currentSession = (TrackedSession) sessionsById.get(currentSessionId);
                long minSequence = currentSession == null || currentSession.sequenceNumber == -1 ? this.lastPlayedPosition + 1 : currentSession.sequenceNumber;
                if (sequenceNumber < minSequence) {
                    return;
                }
            }
            TrackedSession currentSession = (TrackedSession) sessionsById.get(currentSessionId);
            // While the current session is still pending (-1) on another window, events for this
            // window are ignored.
            if (currentSession != null && currentSession.sequenceNumber == -1 && currentSession.windowIndex != eventInfo.windowIndex) {
                return;
            }
        }
        TrackedSession session = getOrAddSession(eventInfo.windowIndex, periodKey);
        // The first session handled becomes current when none is set.
        if (currentSessionId == null) {
            currentSessionId = session.id;
        }
        if (periodKey != null && periodKey.isGrouped()) {
            MediaPeriodKey eventKey = eventInfo.periodKey;
            // A grouped period also gets a companion session, keyed by the event's uid, sequence
            // number and groupIndex. It is marked created once.
            MediaPeriodKey contentKey = new MediaPeriodKey(eventKey.uid, eventKey.sequenceNumber, eventKey.groupIndex);
            TrackedSession session2 = getOrAddSession(eventInfo.windowIndex, contentKey);
            if (!session2.created) {
                session2.created = true;
                eventInfo.timeline.getPeriod(eventInfo.periodKey.uid, windowInfoQueue);
                windowInfoQueue.getGroupTime(eventInfo.periodKey.groupIndex);
                long startTime = Math.max(0L, MediaUtil.usToMs(0L) + MediaUtil.usToMs(this.windowInfoQueue.positionInWindow));
                this.listener.getClass();
            }
        }
        // created is set once per session; finish is reported only for created sessions.
        if (!session.created) {
            session.created = true;
            this.listener.getClass();
        }
        // onSessionActive fires at most once per session, and only while that session is current.
        if (session.id.equals(currentSessionId) && !session.active) {
            session.active = true;
            this.listener.onSessionActive(eventInfo, session.id);
        }
    }

    public final synchronized void removeFinishedSessions(PlaybackEventInfo eventInfo, int reason) {
        this.listener.getClass();
        boolean isTransition = reason == 0;
        Iterator it = sessionsById.values().iterator();
        while (it.hasNext()) {
            TrackedSession session = (TrackedSession) it.next();
            // Each session finished at this event is removed. If it was current,
            // finishCurrentSession advances lastPlayedPosition and clears the current id.
            if (session.isFinishedAt(eventInfo)) {
                it.remove();
                boolean isCurrent = session.id.equals(currentSessionId);
                if (isCurrent) {
                    finishCurrentSession(session);
                }
                if (session.created) {
                    if (isTransition && isCurrent) {
                        boolean finished = session.active;
                    }
                    this.listener.onSessionFinished(eventInfo, session.id);
                }
            }
        }
        // After removals, the current session is recomputed from the same event.
        updateCurrentSession(eventInfo);
    }
}
