// Stand-in for Firestore's QuerySnapshot (not served by Maven Central): the changes of one delivery, always from
// the (in-memory) server, never from a cache.
package com.google.firebase.firestore;

import java.util.List;

public class QuerySnapshot {
    private final List<DocumentChange> documentChanges;

    QuerySnapshot(List<DocumentChange> documentChanges) {
        this.documentChanges = documentChanges;
    }

    public List<DocumentChange> getDocumentChanges() {
        return documentChanges;
    }

    public SnapshotMetadata getMetadata() {
        return new SnapshotMetadata(false);
    }
}
