// Stand-in for Firestore's DocumentChange (not served by Maven Central); the stand-in only adds documents.
package com.google.firebase.firestore;

public class DocumentChange {
    public enum Type {
        ADDED
    }

    private final Type type;
    private final QueryDocumentSnapshot document;

    DocumentChange(Type type, QueryDocumentSnapshot document) {
        this.type = type;
        this.document = document;
    }

    public Type getType() {
        return type;
    }

    public QueryDocumentSnapshot getDocument() {
        return document;
    }
}
