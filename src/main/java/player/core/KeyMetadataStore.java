/*
 * Tracks, per content key ID, a KeyEntry holding its group, owning session bytes and KeyStatus,
 * and moves those statuses as sessions are assigned, filled, refreshed or removed. Most updates
 * pick entries by comparing session byte arrays by content. When groupKeys is on, they also apply
 * the change to every entry sharing the group found among the session's keys. Every mutator holds
 * the instance lock, and it calls listener.notifyPlaybackPaused while still holding it, only when
 * it added, changed or removed an entry. removeSession finds its session through keyAliases rather
 * than by comparing the given bytes directly.
 */
package player.core;

import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import app.log.Logger2;
import app.drm.DrmUtils;
import app.drm.KeyStatus;

/**
 * Stores the status, session and group of content keys by key ID and notifies
 * the listener when they change.
 */
public final class KeyMetadataStore {

    private static final String TAG = "KeyMetadataStore";

    /**
     * When false, only the keys matched by session or ID change; group propagation is skipped and
     * toString prints disabled for groups.
     */
    public final boolean groupKeys;
    /**
     * Keyed by key ID; entries are changed in place and only removeSession deletes them.
     */
    public final HashMap<UUID, KeyEntry> keyStatuses;
    /**
     * ByteBuffer keys are used because ByteBuffer equality and hashCode compare content while byte
     * arrays compare identity; removeSession matches each entry's session against the backing
     * array of the mapped value.
     */
    public final HashMap<ByteBuffer, ByteBuffer> keyAliases;
    public final PlayerListeners listener;

    public KeyMetadataStore(boolean groupKeys, PlayerListeners listener) {
        Logger2.debug(TAG, "key grouping is " + (groupKeys ? "enabled" : "disabled"));
        this.groupKeys = groupKeys;
        this.listener = listener;
        this.keyStatuses = new HashMap<>();
        this.keyAliases = new HashMap<>();
    }

    /**
     * Absent keys report Unknown, the same status addSessionKeys gives a newly added key.
     */
    public synchronized KeyStatus getStatus(UUID kid) {
        KeyEntry entry = this.keyStatuses.get(kid);
        if (entry != null) {
            return entry.status;
        }
        return KeyStatus.Unknown;
    }

    public synchronized boolean updateKRM(byte[] sessionId, byte[] keyId,
                                          KeyStatus keyStatus) {
        // A new key always notifies and is stored under the given session; an existing key keeps
        // its session and notifies only if the status differs, so Usable followed by Usable
        // returns false.
        UUID uuid = DrmUtils.bytesToUuid(keyId);
        boolean notify = true;
        KeyEntry entry = this.keyStatuses.get(uuid);
        if (entry != null) {
            if (entry.status != keyStatus) {
                notify = true;
            } else {
                notify = false;
            }
            entry.status = keyStatus;
        } else {
            this.keyStatuses.put(uuid, new KeyEntry(null, sessionId, keyStatus));
        }

        if (notify) {
            listener.notifyPlaybackPaused();
        }
        return notify;
    }

    /**
     * Returns whether any status changed; for a session with one Waiting and one NotFound key
     * updated to Usable, only the Waiting key changes and the result is true.
     */
    public synchronized boolean updateKMStatus(byte[] sessionId, KeyStatus keyStatus) {
        boolean notify = false;
        String group = null;
        for (Map.Entry<UUID, KeyEntry> kv : this.keyStatuses.entrySet()) {
            if (kv.getValue().sessionId != null &&
                    Arrays.equals(sessionId, kv.getValue().sessionId)) {
                if (group == null) { //calculate group from first matching key
                    // Because the null check repeats, a match without a group lets a later match
                    // supply one, and HashMap iteration order decides which match counts as first.
                    group = kv.getValue().groupId;
                }
                // NotFound, Invalid and OutputNotAllowed are never overwritten here, so those
                // statuses stay until another method changes them.
                if ((kv.getValue().status != KeyStatus.NotFound) &&
                        (kv.getValue().status != KeyStatus.Invalid) &&
                        (kv.getValue().status != KeyStatus.OutputNotAllowed)) {
                    // Once notify is true it stays true; later entries only have their status
                    // written.
                    if (!notify) {
                        notify = kv.getValue().status == keyStatus ?
                                false : true;
                    }
                    kv.getValue().status = keyStatus;
                }
            }
        }
        // Group members outside this session are updated too, with the same statuses protected.
        if (groupKeys && group != null) {
            // in case this is a key group, also update the group that is associated with the key
            for (Map.Entry<UUID, KeyEntry> kv : this.keyStatuses.entrySet()) {
                if ((kv.getValue().groupId != null) && (group.equals(kv.getValue().groupId))) {
                    if ((kv.getValue().status != KeyStatus.NotFound) &&
                            (kv.getValue().status != KeyStatus.Invalid) &&
                            (kv.getValue().status != KeyStatus.OutputNotAllowed)) {
                        if (!notify) {
                            notify = kv.getValue().status == keyStatus ? false : true;
                        }
                        kv.getValue().status = keyStatus;
                    }
                }
            }
        }
        if (notify) {
            listener.notifyPlaybackPaused();
        }
        return notify;
    }

    /**
     * Moving an existing key to a new session does not notify; only adding a key, with status
     * Unknown, does.
     */
    public void addSessionKeys(byte[] sessionId, UUID... kIDs) {
        boolean commit = false;
        synchronized (this) {
            for (UUID kID : kIDs) {
                KeyEntry entry = this.keyStatuses.get(kID);
                if (entry != null) {
                    entry.sessionId = sessionId;
                } else {
                    this.keyStatuses.put(kID, new KeyEntry(null, sessionId, KeyStatus.Unknown));
                    commit = true;
                }
            }
            if (commit) {
                listener.notifyPlaybackPaused();
            }
        }
    }

    // set the session ID of a pending license acquisition
    public void assignSessionToKeys(byte[] sessionId, UUID... kids) {
        synchronized (this) {
            boolean notify = false;
            for (UUID kid : kids) {
                KeyEntry entry = this.keyStatuses.get(kid);
                if (entry != null) {
                    entry.sessionId = sessionId;
                    if (!notify) {
                        // Only a real move to Waiting notifies: Unknown becomes Waiting and
                        // notifies, Waiting stays silent, and a Usable key keeps its status but
                        // still takes the new session.
                        notify = entry.status != KeyStatus.Usable &&
                                entry.status != KeyStatus.Waiting;
                    }
                    if (entry.status != KeyStatus.Usable) {
                        entry.status = KeyStatus.Waiting;
                    }
                } else {
                    entry = new KeyEntry(null, sessionId, KeyStatus.Waiting);
                    this.keyStatuses.put(kid, entry);
                    notify = true;
                }
            }
            if (notify) {
                listener.notifyPlaybackPaused();
            }
        }
    }

    /**
     * Marks the listed keys Usable in this session, then marks every other key of the session that
     * is not Usable as NotFound; with a null list, every non-usable key of the session becomes
     * NotFound.
     */
    public void updateSessionKeys(byte[] sessionId, List<UUID> kids) {
        synchronized (this) {
            String group = null;
            boolean notify = false;
            if (kids != null) {
                // first pass
                for (UUID uuid : kids) {
                    KeyEntry entry = this.keyStatuses.get(uuid);
                    if (entry != null) {
                        entry.sessionId = sessionId;
                        if (!notify) {
                            notify = entry.status != KeyStatus.Usable;
                        }
                        entry.status = KeyStatus.Usable;
                    } else {
                        entry = new KeyEntry(null, sessionId, KeyStatus.Usable);
                        this.keyStatuses.put(uuid, entry);
                        notify = true;
                    }
                }
            }
            // mark obsolete keys in that session
            for (Map.Entry<UUID, KeyEntry> kv : this.keyStatuses.entrySet()) {
                // This sweep runs after the first pass so the listed keys are already Usable and
                // are skipped.
                if (kv.getValue().sessionId != null &&
                        Arrays.equals(sessionId, kv.getValue().sessionId)) {
                    if ((kv.getValue().status != KeyStatus.Usable)) {
                        if (!notify) {
                            notify = kv.getValue().status != KeyStatus.NotFound;
                        }
                        kv.getValue().status = KeyStatus.NotFound;
                    }
                }
            }
            if (this.groupKeys) {
                // in case this is a key group, also update the group that is associated with the key
                if (kids == null) {
                    for (Map.Entry<UUID, KeyEntry> kv : this.keyStatuses.entrySet()) {
                        if (kv.getValue().sessionId != null &&
                                Arrays.equals(sessionId, kv.getValue().sessionId)) {
                            group = kv.getValue().groupId;
                            if (group != null)
                                break;
                        }
                    }
                } else {
                    for (int i = 0; i < kids.size() && group == null; i++) {
                        KeyEntry entry = this.keyStatuses.get(kids.get(i));
                        if (entry != null) {
                            group = entry.groupId;
                        }
                    }
                }
                // Every group member that is not Usable, in any session, is marked NotFound.
                if (group != null) {
                    for (Map.Entry<UUID, KeyEntry> kv : this.keyStatuses.entrySet()) {
                        if ((kv.getValue().groupId != null) && (group.equals(kv.getValue().groupId))) {
                            if ((kv.getValue().status != KeyStatus.Usable)) {
                                if (!notify) {
                                    notify = kv.getValue().status != KeyStatus.NotFound;
                                }
                                kv.getValue().status = KeyStatus.NotFound;
                            }
                        }
                    }
                }
            }
            if (notify) {
                listener.notifyPlaybackPaused();
            }
        }
    }

    /**
     * Unlike updateKMStatus, this overwrites every status, NotFound and Invalid included, for the
     * session and, with grouping, for its group.
     */
    public synchronized void markSessionUsable(byte[] sessionId) {
        boolean notify = false;
        String group = null;
        for (Map.Entry<UUID, KeyEntry> kv : this.keyStatuses.entrySet()) {
            if (kv.getValue().sessionId != null &&
                    Arrays.equals(sessionId, kv.getValue().sessionId)) {
                if (group == null) { //calculate group from first matching key
                    group = kv.getValue().groupId;
                }
                if (!notify) {
                    notify = kv.getValue().status != KeyStatus.Usable;
                }
                kv.getValue().status = KeyStatus.Usable;
            }
        }
        if (groupKeys && group != null) {
            // in case this is a key group, also update the group that is associated with the key
            for (Map.Entry<UUID, KeyEntry> kv : this.keyStatuses.entrySet()) {
                if ((kv.getValue().groupId != null) && (group.equals(kv.getValue().groupId))) {
                    if (!notify) {
                        notify = kv.getValue().status != KeyStatus.Usable;
                    }
                    kv.getValue().status = KeyStatus.Usable;
                }
            }
        }
        if (notify) {
            listener.notifyPlaybackPaused();
        }
    }

    /**
     * Returns without notifying when the session has no alias, even if entries store these exact
     * bytes.
     */
    public synchronized void removeSession(byte[] sessionId) {
        boolean notify = false;
        ByteBuffer alias = this.keyAliases.get(ByteBuffer.wrap(sessionId));
        if (alias == null) {
            return;
        }
        // Iterator.remove is used because removing through the map during the loop can break the
        // iteration with ConcurrentModificationException.
        Iterator<Map.Entry<UUID, KeyEntry>> iterator = this.keyStatuses.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<UUID, KeyEntry> kv = iterator.next();
            // Entries with a null session never match here.
            if (Arrays.equals(alias.array(), kv.getValue().sessionId)) {
                notify = true;
                iterator.remove();
            }
        }
        if (notify) {
            listener.notifyPlaybackPaused();
        }
    }

    @Override
    public synchronized String toString() {
        String ret;
        if (this.keyStatuses.entrySet().isEmpty())
            return "empty";
        ret = "";
        for (Map.Entry<UUID, KeyEntry> kv : this.keyStatuses.entrySet()) {
            ret += "\nUUID = ";
            ret += kv.getKey() == null ? "null" : DrmUtils.toHex(DrmUtils.uuidToBytes(kv.getKey()));
            ret += ", Status = " + kv.getValue().status;
            ret += ", Group = " + (this.groupKeys ? kv.getValue().groupId : "disabled");
            ret += ", Session = " + DrmUtils.toHex(kv.getValue().sessionId);
        }
        return ret;
    }

    /**
     * Mutable holder whose fields the store changes in place while holding its own lock.
     */
    public static final class KeyEntry {
        /**
         * Compared only when groupKeys is on; a null group never matches another entry.
         */
        public String groupId;
        public byte[] sessionId;
        public KeyStatus status;

        public KeyEntry(String groupId, byte[] sessionId, KeyStatus status) {
            super();
            this.groupId = groupId;
            this.sessionId = sessionId;
            this.status = status;
        }
    }
}
