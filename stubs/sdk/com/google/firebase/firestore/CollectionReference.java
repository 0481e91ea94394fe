// Stand-in for Firestore's CollectionReference (not served by Maven Central): holds the collection's documents in
// memory; add() stores one and tells each snapshot listener whose query it matches.
package com.google.firebase.firestore;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class CollectionReference extends Query {
    final List<Map<String, Object>> documents = new CopyOnWriteArrayList<>();
    final List<Query.Registration> registrations = new CopyOnWriteArrayList<>();

    CollectionReference() {
        super(null, null, null, null);
    }

    @Override
    CollectionReference collection() {
        return this;
    }

    public void add(Map<String, Object> data) {
        Map<String, Object> document = new HashMap<>(data);
        documents.add(document);
        for (Query.Registration registration : registrations) {
            registration.deliver(Collections.singletonList(document), false);
        }
    }
}
