// Stand-in for the realtime database's DatabaseException (a value that cannot be converted).
package com.google.firebase.database;

public class DatabaseException extends RuntimeException {
    public DatabaseException(String message, Throwable cause) {
        super(message, cause);
    }
}
