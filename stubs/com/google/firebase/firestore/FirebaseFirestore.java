// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore), not served here: an in-memory document store
// that evaluates queries on its data, runs snapshot listeners, loads the back end's own data from seed.json beside it,
// and runs the server's message trigger. Nothing leaves the process; results come on the main looper.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

public class FirebaseFirestore {

    private static FirebaseFirestore instance;

    // collection path -> (document id -> fields); ids kept sorted, Firestore's default order
    private final Map<String, TreeMap<String, Map<String, Object>>> collections = new HashMap<>();
    private final List<Registration> registrations = new ArrayList<>();

    private FirebaseFirestore() {
        loadSeed();
    }

    /**
     * This stub needs no FirebaseApp, unlike Firestore, whose getInstance throws
     * IllegalStateException when the default FirebaseApp has not been initialized.
     */
    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) instance = new FirebaseFirestore();
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath(collectionPath));
    }

    // ---- Stand-in internal API: the Cloud Functions stand-in works on the store through these (admin access). ----

    /** A copy of the document's fields, or null when it does not exist. */
    public synchronized Map<String, Object> read(String documentPath) {
        return copyOf(fields(documentPath(documentPath)));
    }

    /** Copies of the documents of a collection, by id, in id order. */
    public synchronized Map<String, Map<String, Object>> readCollection(String collectionPath) {
        Map<String, Map<String, Object>> out = new LinkedHashMap<>();
        TreeMap<String, Map<String, Object>> docs = collections.get(collectionPath(collectionPath));
        if (docs != null) for (Map.Entry<String, Map<String, Object>> e : docs.entrySet()) out.put(e.getKey(), copyOf(e.getValue()));
        return out;
    }

    /** Sets (or merges) the fields of a document; Java values are stored as Firestore stores them. */
    @SuppressWarnings("unchecked")
    public synchronized void write(String documentPath, Map<String, ?> data, boolean merge) {
        put(documentPath(documentPath), (Map<String, Object>) Mapper.serialize(data), merge);
    }

    public synchronized void delete(String documentPath) {
        String path = documentPath(documentPath);
        TreeMap<String, Map<String, Object>> docs = collections.get(parent(path));
        if (docs != null && docs.remove(id(path)) != null) changed(path);
    }

    // ---- Package internals ----

    synchronized Map<String, Object> fields(String path) {
        TreeMap<String, Map<String, Object>> docs = collections.get(parent(path));
        return docs == null ? null : docs.get(id(path));
    }

    synchronized void put(String path, Map<String, Object> data, boolean merge) {
        TreeMap<String, Map<String, Object>> docs = collections.computeIfAbsent(parent(path), k -> new TreeMap<>());
        Map<String, Object> old = docs.get(id(path));
        Map<String, Object> stored = merge && old != null ? copyOf(old) : new LinkedHashMap<>();
        mergeInto(stored, data);
        docs.put(id(path), stored);
        changed(path);
        if (old == null) created(path, stored);
    }

    synchronized void update(String path, String field, Object value) throws FirebaseFirestoreException {
        Map<String, Object> old = fields(path);
        if (old == null) throw new FirebaseFirestoreException("NOT_FOUND: No document to update: " + path);
        Map<String, Object> stored = copyOf(old);
        // A dotted field name is stored as one top-level key in this stub, unlike Firestore's
        // update, which treats it as a field path and sets the nested field.
        stored.put(field, Mapper.serialize(value));
        collections.get(parent(path)).put(id(path), stored);
        changed(path);
    }

    synchronized QuerySnapshot query(Query query) {
        return snapshot(Collections.emptyList(), query.run(collections.get(query.path)));
    }

    // A query result with its changes since the result before: the documents removed, then those added or changed.
    private static QuerySnapshot snapshot(List<DocumentSnapshot> before, List<DocumentSnapshot> now) {
        Map<String, DocumentSnapshot> old = new HashMap<>();
        for (DocumentSnapshot d : before) old.put(d.getId(), d);
        Set<String> ids = new HashSet<>();
        for (DocumentSnapshot d : now) ids.add(d.getId());
        List<DocumentChange> changes = new ArrayList<>();
        for (DocumentSnapshot d : before) if (!ids.contains(d.getId())) changes.add(new DocumentChange(d));
        for (DocumentSnapshot d : now) {
            DocumentSnapshot o = old.get(d.getId());
            if (o == null || !Objects.equals(o.fields(), d.fields())) changes.add(new DocumentChange(d));
        }
        return new QuerySnapshot(now, changes);
    }

    synchronized ListenerRegistration listen(String documentPath, EventListener<DocumentSnapshot> listener) {
        Registration r = new Registration(documentPath, null, listener, null);
        registrations.add(r);
        r.refresh(true);
        return r;
    }

    synchronized ListenerRegistration listen(Query query, EventListener<QuerySnapshot> listener) {
        Registration r = new Registration(null, query, null, listener);
        registrations.add(r);
        r.refresh(true);
        return r;
    }

    private void changed(String path) {
        String collection = parent(path);
        for (Registration r : new ArrayList<>(registrations)) {
            if (path.equals(r.documentPath) || (r.query != null && r.query.path.equals(collection))) r.refresh(false);
        }
    }

    // The server's trigger on a new message (chats/{chatId}/messages/{id}): the chat shows it as its last message,
    // unseen; an answer from anyone but the first sender takes the chat off the waitlist.
    private void created(String path, Map<String, Object> data) {
        String[] parts = path.split("/");
        if (parts.length != 4 || !parts[0].equals("chats") || !parts[2].equals("messages")) return;
        String chatPath = "chats/" + parts[1];
        Map<String, Object> chat = fields(chatPath);
        Object from = data.get("from");
        if (chat == null || !(chat.get("participants") instanceof List) || from == null) return;
        List<?> participants = (List<?>) chat.get("participants");
        if (!participants.contains(from)) return;
        Object time = data.get("time") instanceof Date ? data.get("time") : new Date();
        Map<String, Object> last = new LinkedHashMap<>();
        last.put("from", from);
        last.put("message", data.get("message"));
        last.put("seen", false);
        last.put("time", time);
        Map<String, Object> update = new LinkedHashMap<>();
        update.put("lastMessage", last);
        update.put("time", time);
        update.put("seen", false);
        if (!from.equals(participants.get(0))) update.put("isActive", true);
        put(chatPath, update, true);
    }

    private void loadSeed() {
        try (InputStream in = FirebaseFirestore.class.getResourceAsStream("seed.json")) {
            if (in == null) throw new IllegalStateException("seed.json is not on the class path");
            JsonElement root = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (Map.Entry<String, JsonElement> e : root.getAsJsonObject().entrySet()) {
                put(documentPath(e.getKey()), asMap(fromJson(e.getValue())), false);
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException("Cannot read seed.json", e);
        }
    }

    private static Object fromJson(JsonElement e) {
        if (e.isJsonNull()) return null;
        if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement item : e.getAsJsonArray()) list.add(fromJson(item));
            return list;
        }
        if (e.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            for (Map.Entry<String, JsonElement> f : e.getAsJsonObject().entrySet()) map.put(f.getKey(), fromJson(f.getValue()));
            return map;
        }
        JsonPrimitive p = e.getAsJsonPrimitive();
        if (p.isBoolean()) return p.getAsBoolean();
        if (p.isString()) return p.getAsString();
        String n = p.getAsString();
        return n.contains(".") || n.contains("e") || n.contains("E") ? (Object) p.getAsDouble() : (Object) p.getAsLong();
    }

    @SuppressWarnings("unchecked")
    private static void mergeInto(Map<String, Object> target, Map<String, Object> data) {
        for (Map.Entry<String, Object> e : data.entrySet()) {
            Object old = target.get(e.getKey());
            if (old instanceof Map && e.getValue() instanceof Map) {
                mergeInto((Map<String, Object>) old, (Map<String, Object>) e.getValue());
            } else {
                target.put(e.getKey(), Mapper.copy(e.getValue()));
            }
        }
    }

    @SuppressWarnings("unchecked")
    static Map<String, Object> asMap(Object o) {
        return (Map<String, Object>) o;
    }

    static Map<String, Object> copyOf(Map<String, Object> data) {
        return data == null ? null : asMap(Mapper.copy(data));
    }

    static String collectionPath(String path) {
        String p = clean(path);
        if (p.isEmpty() || p.split("/").length % 2 != 1) {
            throw new IllegalArgumentException("Invalid collection reference. Collection references must have an odd number of segments, but " + p + " has " + (p.isEmpty() ? 0 : p.split("/").length));
        }
        return p;
    }

    static String documentPath(String path) {
        String p = clean(path);
        if (p.isEmpty() || p.split("/").length % 2 != 0) {
            throw new IllegalArgumentException("Invalid document reference. Document references must have an even number of segments, but " + p + " has " + (p.isEmpty() ? 0 : p.split("/").length));
        }
        return p;
    }

    private static String clean(String path) {
        if (path == null) throw new IllegalArgumentException("Provided path must not be null.");
        String p = path.trim();
        while (p.startsWith("/")) p = p.substring(1);
        while (p.endsWith("/")) p = p.substring(0, p.length() - 1);
        if (p.contains("//")) throw new IllegalArgumentException("Invalid path (" + path + "). Paths must not contain // in them.");
        return p;
    }

    static String parent(String path) {
        return path.substring(0, path.lastIndexOf('/'));
    }

    static String id(String path) {
        return path.substring(path.lastIndexOf('/') + 1);
    }

    static <T> Task<T> complete(T result, Exception error) {
        return Tasks.call(TaskExecutors.MAIN_THREAD, () -> {
            if (error != null) throw error;
            return result;
        });
    }

    private final class Registration implements ListenerRegistration {
        final String documentPath;
        final Query query;
        final EventListener<DocumentSnapshot> documentListener;
        final EventListener<QuerySnapshot> queryListener;
        Map<String, Object> lastFields;
        List<DocumentSnapshot> lastDocs = Collections.emptyList();
        volatile boolean active = true;

        Registration(String documentPath, Query query, EventListener<DocumentSnapshot> documentListener,
                     EventListener<QuerySnapshot> queryListener) {
            this.documentPath = documentPath;
            this.query = query;
            this.documentListener = documentListener;
            this.queryListener = queryListener;
        }

        void refresh(boolean first) {
            if (documentPath != null) {
                Map<String, Object> now = copyOf(fields(documentPath));
                if (!first && Objects.equals(now, lastFields)) return;
                lastFields = now;
                DocumentSnapshot snapshot = new DocumentSnapshot(documentPath, now);
                TaskExecutors.MAIN_THREAD.execute(() -> {
                    if (active) documentListener.onEvent(snapshot, null);
                });
                return;
            }
            List<DocumentSnapshot> now = query.run(collections.get(query.path));
            QuerySnapshot snapshot = snapshot(lastDocs, now);
            if (!first && snapshot.getDocumentChanges().isEmpty()) return; // same documents, so the same order
            lastDocs = now;
            TaskExecutors.MAIN_THREAD.execute(() -> {
                if (active) queryListener.onEvent(snapshot, null);
            });
        }

        @Override
        public void remove() {
            active = false;
            synchronized (FirebaseFirestore.this) {
                registrations.remove(this);
            }
        }
    }
}
