// Stand-in for Firestore's Query (not served by Maven Central): filters the in-memory collection and delivers
// snapshots of added documents to its listeners on the main thread, first the documents it matches now.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Query {
    private final CollectionReference collection;
    private final Query parent;
    private final String field;
    private final Object lowerBound;

    Query(CollectionReference collection, Query parent, String field, Object lowerBound) {
        this.collection = collection;
        this.parent = parent;
        this.field = field;
        this.lowerBound = lowerBound;
    }

    CollectionReference collection() {
        return collection;
    }

    /**
     * A null value is accepted here and then matches no document, unlike Firestore, which throws
     * for a null bound in a range filter.
     */
    public Query whereGreaterThanOrEqualTo(String field, Object value) {
        return new Query(collection(), this, field, value);
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        final Registration registration = new Registration(listener);
        collection().registrations.add(registration);
        registration.deliver(new ArrayList<>(collection().documents), true);
        return new ListenerRegistration() {
            @Override
            public void remove() {
                registration.active = false;
                collection().registrations.remove(registration);
            }
        };
    }

    boolean matches(Map<String, Object> document) {
        if (parent != null && !parent.matches(document)) {
            return false;
        }
        if (field == null) {
            return true;
        }
        // The field name is looked up as a top-level key only, whereas Firestore reads a dotted
        // name as a path into nested maps.
        Object value = document.get(field);
        if (value instanceof Number && lowerBound instanceof Number) {
            return Double.compare(((Number) value).doubleValue(), ((Number) lowerBound).doubleValue()) >= 0;
        }
        if (value instanceof Comparable && lowerBound != null && value.getClass() == lowerBound.getClass()) {
            @SuppressWarnings("unchecked")
            Comparable<Object> comparable = (Comparable<Object>) value;
            return comparable.compareTo(lowerBound) >= 0;
        }
        return false;
    }

    class Registration {
        private final Handler handler = new Handler(Looper.getMainLooper());
        private final EventListener<QuerySnapshot> listener;
        volatile boolean active = true;

        Registration(EventListener<QuerySnapshot> listener) {
            this.listener = listener;
        }

        void deliver(List<Map<String, Object>> added, boolean initial) {
            final List<DocumentChange> changes = new ArrayList<>();
            for (Map<String, Object> document : added) {
                if (matches(document)) {
                    changes.add(new DocumentChange(DocumentChange.Type.ADDED, new QueryDocumentSnapshot(document)));
                }
            }
            if (changes.isEmpty() && !initial) {
                return;
            }
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (active) {
                        listener.onEvent(new QuerySnapshot(changes), null);
                    }
                }
            });
        }
    }
}
