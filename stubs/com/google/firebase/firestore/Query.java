// Stand-in for Cloud Firestore's Query (firebase-firestore, not served): filters, order, cursor and limit, evaluated
// on the in-memory store with Firestore's value ordering (numbers compare numerically, dates by time).
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Query {

    public enum Direction {
        ASCENDING, DESCENDING
    }

    private enum Op { EQUAL, ARRAY_CONTAINS, IN, GREATER, GREATER_OR_EQUAL }

    private static final Object MISSING = new Object();

    final FirebaseFirestore firestore;
    final String path;
    private final List<Object[]> filters; // {field, Op, value}
    private final List<Object[]> orders;  // {field, Direction}
    private final long limit;
    private final DocumentSnapshot startAfter;

    Query(FirebaseFirestore firestore, String path) {
        this(firestore, path, new ArrayList<>(), new ArrayList<>(), -1, null);
    }

    private Query(FirebaseFirestore firestore, String path, List<Object[]> filters, List<Object[]> orders, long limit,
                  DocumentSnapshot startAfter) {
        this.firestore = firestore;
        this.path = path;
        this.filters = filters;
        this.orders = orders;
        this.limit = limit;
        this.startAfter = startAfter;
    }

    public Query whereEqualTo(String field, Object value) {
        return where(field, Op.EQUAL, value);
    }

    public Query whereArrayContains(String field, Object value) {
        return where(field, Op.ARRAY_CONTAINS, value);
    }

    public Query whereIn(String field, List<? extends Object> values) {
        if (values == null || values.isEmpty()) {
            throw new IllegalArgumentException("Invalid Query. A non-empty array is required for 'in' filters.");
        }
        return where(field, Op.IN, values);
    }

    public Query whereGreaterThan(String field, Object value) {
        return where(field, Op.GREATER, value);
    }

    public Query whereGreaterThanOrEqualTo(String field, Object value) {
        return where(field, Op.GREATER_OR_EQUAL, value);
    }

    public Query orderBy(String field, Direction direction) {
        List<Object[]> o = new ArrayList<>(orders);
        o.add(new Object[]{field, direction});
        return new Query(firestore, path, filters, o, limit, startAfter);
    }

    public Query limit(long limit) {
        if (limit <= 0) throw new IllegalArgumentException("Invalid Query. Query limit (" + limit + ") is invalid. Limit must be positive.");
        return new Query(firestore, path, filters, orders, limit, startAfter);
    }

    public Query startAfter(DocumentSnapshot snapshot) {
        if (snapshot == null || snapshot.fields() == null) {
            throw new IllegalArgumentException("Can't use a DocumentSnapshot for a document that doesn't exist.");
        }
        return new Query(firestore, path, filters, orders, limit, snapshot);
    }

    public Task<QuerySnapshot> get() {
        return FirebaseFirestore.complete(firestore.query(this), null);
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return firestore.listen(this, listener);
    }

    private Query where(String field, Op op, Object value) {
        List<Object[]> f = new ArrayList<>(filters);
        f.add(new Object[]{field, op, Mapper.serialize(value)});
        return new Query(firestore, path, f, orders, limit, startAfter);
    }

    /** The query's result on the given collection (id -> fields), as snapshots. */
    List<DocumentSnapshot> run(Map<String, Map<String, Object>> docs) {
        boolean idDescending = !orders.isEmpty() && orders.get(orders.size() - 1)[1] == Direction.DESCENDING;
        List<Map.Entry<String, Map<String, Object>>> hits = new ArrayList<>();
        if (docs != null) {
            for (Map.Entry<String, Map<String, Object>> doc : docs.entrySet()) {
                if (matches(doc.getValue())) hits.add(doc);
            }
        }
        Comparator<Map.Entry<String, Map<String, Object>>> comparator =
                (a, b) -> compareDocs(a.getValue(), a.getKey(), b.getValue(), b.getKey(), orders, idDescending);
        Collections.sort(hits, comparator);
        List<DocumentSnapshot> out = new ArrayList<>();
        for (Map.Entry<String, Map<String, Object>> doc : hits) {
            if (startAfter != null && compareDocs(doc.getValue(), doc.getKey(), startAfter.fields(),
                    startAfter.getId(), orders, idDescending) <= 0) continue;
            if (limit >= 0 && out.size() >= limit) break;
            out.add(new DocumentSnapshot(path + "/" + doc.getKey(),
                    FirebaseFirestore.copyOf(doc.getValue())));
        }
        return out;
    }

    private boolean matches(Map<String, Object> data) {
        for (Object[] o : orders) {
            if (field(data, (String) o[0]) == MISSING) return false; // documents without an orderBy field are left out
        }
        for (Object[] f : filters) {
            Object v = field(data, (String) f[0]);
            if (v == MISSING) return false;
            Object target = f[2];
            switch ((Op) f[1]) {
                case EQUAL:
                    if (!same(v, target)) return false;
                    break;
                case IN:
                    boolean found = false;
                    for (Object t : (List<?>) target) found |= same(v, t);
                    if (!found) return false;
                    break;
                case ARRAY_CONTAINS:
                    if (!(v instanceof List)) return false;
                    boolean contains = false;
                    for (Object item : (List<?>) v) contains |= same(item, target);
                    if (!contains) return false;
                    break;
                case GREATER:
                    if (rank(v) != rank(target) || compare(v, target) <= 0) return false;
                    break;
                case GREATER_OR_EQUAL:
                    if (rank(v) != rank(target) || compare(v, target) < 0) return false;
                    break;
            }
        }
        return true;
    }

    private static int compareDocs(Map<String, Object> a, String idA, Map<String, Object> b, String idB,
                                   List<Object[]> order, boolean idDescending) {
        for (Object[] o : order) {
            Object va = field(a, (String) o[0]);
            Object vb = field(b, (String) o[0]);
            int c = compare(va == MISSING ? null : va, vb == MISSING ? null : vb);
            if (c != 0) return o[1] == Direction.DESCENDING ? -c : c;
        }
        int c = idA.compareTo(idB);
        return idDescending ? -c : c;
    }

    private static Object field(Map<String, Object> data, String fieldPath) {
        Object v = data;
        for (String part : fieldPath.split("\\.")) {
            if (!(v instanceof Map) || !((Map<?, ?>) v).containsKey(part)) return MISSING;
            v = ((Map<?, ?>) v).get(part);
        }
        return v;
    }

    private static boolean same(Object a, Object b) {
        return compare(a, b) == 0;
    }

    // Firestore's order of value types: null, booleans, numbers, dates, strings, arrays, maps.
    private static int rank(Object v) {
        if (v == null) return 0;
        if (v instanceof Boolean) return 1;
        if (v instanceof Number) return 2;
        if (v instanceof Date) return 3;
        if (v instanceof String) return 4;
        if (v instanceof List) return 8;
        return 9;
    }

    private static int compare(Object a, Object b) {
        int ra = rank(a), rb = rank(b);
        if (ra != rb) return Integer.compare(ra, rb);
        switch (ra) {
            case 0:
                return 0;
            case 1:
                return Boolean.compare((Boolean) a, (Boolean) b);
            case 2:
                if ((a instanceof Long || a instanceof Integer) && (b instanceof Long || b instanceof Integer)) {
                    return Long.compare(((Number) a).longValue(), ((Number) b).longValue());
                }
                // Double.compare ranks NaN above every number in this stub, unlike Firestore,
                // which orders NaN before all other numbers.
                return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
            case 3:
                return Long.compare(((Date) a).getTime(), ((Date) b).getTime());
            case 4:
                return ((String) a).compareTo((String) b);
            case 8:
                List<?> la = (List<?>) a, lb = (List<?>) b;
                for (int i = 0; i < Math.min(la.size(), lb.size()); i++) {
                    int c = compare(la.get(i), lb.get(i));
                    if (c != 0) return c;
                }
                return Integer.compare(la.size(), lb.size());
            default:
                // Maps, like any other value of this rank, are ordered by hash code in this stub,
                // unlike Firestore, which orders maps by their sorted keys and then their values.
                return a.equals(b) ? 0 : Integer.compare(a.hashCode(), b.hashCode());
        }
    }
}
