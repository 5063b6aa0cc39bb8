// Stand-in for the realtime database's FirebaseDatabase: references into the database whose base URL
// is the system property "qhd.database.url" (node X is read from <url>/X.json).
package com.google.firebase.database;

public final class FirebaseDatabase {
    private static final FirebaseDatabase instance = new FirebaseDatabase();

    private FirebaseDatabase() {
    }

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    /**
     * Unlike the SDK, no check rejects paths holding '.', '#' or '$'.
     */
    public DatabaseReference getReference(String path) {
        return new DatabaseReference(path);
    }
}
