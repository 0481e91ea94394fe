// Stand-in for Firestore's FirebaseFirestoreException (not served by Maven Central); the stand-in raises none.
package com.google.firebase.firestore;

import com.google.firebase.FirebaseException;

public class FirebaseFirestoreException extends FirebaseException {
    public FirebaseFirestoreException(String message) {
        super(message);
    }
}
